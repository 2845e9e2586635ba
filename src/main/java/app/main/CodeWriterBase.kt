/*
 * Base for one-dimensional barcode writers. A subclass turns the contents into a row of boolean
 * modules via `encode`, and `encodeToMatrix` scales that row into a bitmap grid at least 200
 * pixels wide and exactly 200 tall, centred between margins. Subclasses also supply the
 * text-related members: filters, enabled state, all-caps and transformation. The companion holds
 * standalone helpers for run filling, clamping, Base64 bitmap decoding, parenthesis matching,
 * one-time context setup with a preferences accessor, thread launching and a compare-and-set
 * retry.
 */
package app.main

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Base64
import app.barcode.BarcodeWriter
import app.barcode.EncodeHint
import app.func.Action
import app.matrix.BitGrid
import app.strings.StringExtensions
import app.threads.ActionThread
import com.google.android.gms.internal.play_billing.c0
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class CodeWriterBase : BarcodeWriter {
    companion object {
        /**
         * Written once by `init` and read by `prefs`; volatile so the unlocked check in `init` and
         * reads on other threads see the stored context.
         */
        @Volatile
        @JvmField
        var appContext: Context? = null

        /**
         * Writes alternating runs of [starting] and its negation into [result] from [inputPos];
         * returns the total length of the runs.
         */
        @JvmStatic
        fun fillRuns(result: BooleanArray, inputPos: Int, runs: IntArray, starting: Boolean): Int {
            // Example: runs [2, 1, 3] starting true at position 4 set indices 4 and 5 to true, 6
            // to false, and 7 through 9 to true, then return 6. `result` must hold at least
            // `inputPos` plus the sum of the runs.
            var inputPos = inputPos
            var pos = 0
            var color = starting
            for (run in runs) {
                var j = 0
                while (j < run) {
                    result[inputPos] = color
                    j++
                    inputPos++
                }
                pos += run
                color = !color
            }
            return pos
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            return when {
                value < min -> min
                value > max -> max
                else -> value
            }
        }

        @JvmStatic
        fun decodeBitmap(base64: String): Bitmap? {
            // An invalid Base64 string makes `Base64.decode` throw IllegalArgumentException; bytes
            // that are not a recognisable image make the method return null.
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }

        /**
         * @return true if [current] equals [expected], or if [current] is wrapped in parens
         * and the trimmed content of the parens equals [expected].
         */
        @JvmStatic
        fun matchesWrapped(current: String, expected: String?): Boolean {
            if (current == expected) {
                return true
            }
            if (current.isEmpty()) {
                return false
            }
            var parenDepth = 0
            var index = 0
            while (index < current.length) {
                val ch = current[index]
                // `index` is incremented as part of this test, so it only rejects input whose
                // first character is not `(`; for example, `abc` fails here.
                if (index++ == 0 && ch != '(') {
                    return false
                }
                if (ch == '(') {
                    parenDepth++
                } else if (ch == ')') {
                    parenDepth--
                    if (parenDepth == 0 && index != current.length) {
                        return false
                    }
                }
            }
            // The `&&` short-circuits, so the outer parentheses are removed only for balanced
            // input. For example, `( abc )` matches `abc`, while `((a)` ends with depth 1 and
            // fails.
            return parenDepth == 0 &&
                StringExtensions.trim(current.substring(1, current.length - 1)).toString() == expected
        }

        /**
         * Get UniversalPrefs instance.
         * Requires init() to be called first.
         */
        @JvmStatic
        val prefs: AppEventHandler
            get() {
                // Each access builds a new kind-0 wrapper around the same preferences file; before
                // `init`, it throws IllegalStateException.
                val context = checkNotNull(appContext) { "UniversalPrefs.init(context) not called." }
                val sharedPrefs = context.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE)
                return AppEventHandler(0, sharedPrefs)
            }

        /**
         * Initialize UniversalPrefs with application context.
         */
        @JvmStatic
        fun init(context: Context?) {
            if (context == null) {
                throw IllegalArgumentException("Context is null")
            }
            // The first successful call wins; later calls with other contexts are ignored. Storing
            // the application context keeps the stored reference from being tied to an activity.
            if (appContext == null) {
                synchronized(CodeWriterBase::class.java) {
                    if (appContext == null) {
                        appContext = context.applicationContext
                    }
                }
            }
        }

        /** Bits 8 and 0x10 of [mask] select the default name and priority. */
        @JvmStatic
        fun startThread(name: String?, priority: Int, block: Action, mask: Int) {
            var threadName = name
            var threadPriority = priority
            // Bit 8 discards the given name and bit 0x10 forces the priority to -1; both may be
            // set together.
            if ((mask and 8) != 0) {
                threadName = null
            }
            if ((mask and 0x10) != 0) {
                threadPriority = -1
            }
            val thread: Thread = ActionThread(block)
            // Only a positive priority is applied, so 0, a negative value or a priority cleared by
            // the mask keeps the thread's default.
            if (threadPriority > 0) {
                thread.priority = threadPriority
            }
            if (threadName != null) {
                thread.name = threadName
            }
            thread.start()
        }

        /** Retries the update while the field still holds [expected]. */
        @JvmStatic
        fun compareAndSetField(
            updater: AtomicReferenceFieldUpdater<c0, Any?>,
            holder: c0,
            expected: Any?,
            update: Any?
        ): Boolean {
            // Retries only while the field still holds `expected`, and returns false as soon as it
            // holds anything else.
            do {
                if (updater.compareAndSet(holder, expected, update)) {
                    return true
                }
            } while (updater.get(holder) === expected || updater.get(holder) === expected)
            return false
        }
    }

    abstract fun encode(contents: String): BooleanArray

    /**
     * @return the default margin to use (e.g. if none is specified in the hints)
     */
    open val defaultMargin: Int
        get() = 10

    abstract fun applyFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract var isEnabled: Boolean

    abstract fun setAllCaps(allCaps: Boolean)

    /**
     * Empty contents throw. A MARGIN hint overrides `defaultMargin`, and its text must parse as an
     * int or a NumberFormatException results.
     */
    override fun encodeToMatrix(contents: String, format: Int, hints: EnumMap<EncodeHint, *>): BitGrid {
        if (contents.isEmpty()) {
            throw IllegalArgumentException("Found empty contents")
        }

        val margin = defaultMargin
        val sidesMargin = if (hints.containsKey(EncodeHint.MARGIN)) {
            Integer.parseInt(hints[EncodeHint.MARGIN]!!.toString())
        } else {
            margin
        }

        val code = encode(contents)
        val inputWidth = code.size
        val fullWidth = sidesMargin + inputWidth
        // Example: 67 modules with margin 10 give a full width of 77, so the output is 200 wide,
        // each module is 200 / 77 = 2 pixels, and the left padding is (200 - 134) / 2 = 33. With
        // 250 modules, the width becomes 260, each module is 1 pixel and the padding is 5.
        val outputWidth: Int = Math.max(200, fullWidth)
        val outputHeight: Int = Math.max(1, 200)
        val multiple = outputWidth / fullWidth
        val leftPadding = (outputWidth - inputWidth * multiple) / 2

        val output = BitGrid(outputWidth, outputHeight)
        var inputX = 0
        var outputX = leftPadding
        while (inputX < inputWidth) {
            // Each true module fills a full-height column block `multiple` pixels wide; false
            // modules leave the grid unset.
            if (code[inputX]) {
                output.setRegion(outputX, 0, multiple, outputHeight)
            }
            inputX++
            outputX += multiple
        }
        return output
    }

    abstract fun applyTransformation(transformation: TransformationMethod): TransformationMethod
}
