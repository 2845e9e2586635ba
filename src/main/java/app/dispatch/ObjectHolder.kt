/*
 * Holds one untyped value whose type is fixed by an integer kind chosen at construction, and lets
 * that single class serve many callback interfaces by casting the value to whatever each method
 * needs. Constructors set the kind and build the matching value: a migration map, a main-looper
 * handler, an accessibility wrapper, counters, a state holder, a content-info builder, a gesture
 * detector, a referrer client or a set. Each method then assumes its kind's value type, so calling
 * a method meant for another kind fails with a ClassCastException. The state methods share one
 * StateHolder and update it lock-free through an atomic field updater.
 */
package app.dispatch

import lists.BoundsCallback
import lists.GestureHandler
import lists.ListLayout
import lists.ListLayoutParams

import compat.ContentInfoOps
import compat.EdgeToEdgeCallback
import compat.SheetDialog

import sessions.SessionSource
import sessions.SessionWrapper

import kotlin.NoWhenBranchMatchedException as UnmatchedBranchException

import contracts.HolderContract

import flow.StateHolder
import flowinternal.NullMarker

import looper.AsyncHandlers

import contentwrap.ContentInfoWrapper

import viewsupport.ContentBuilder
import viewsupport.ContentPayload
import viewsupport.InsetsListener
import viewsupport.WindowInsetsState

import accessibility.NodeInfo
import accessibility.NodeProviderWrapper

import panels.InsetPanel

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import android.view.ContentInfo
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup

import androidx.profileinstaller.ProfileInstallReceiver

import com.android.installreferrer.api.ReferrerDetails
import com.google.android.material.bottomsheet.BottomSheetBehavior

import datastate.DataState
import datastate.FinalState
import datastate.InitialState
import datastate.LoadedState
import datastate.PendingState

import java.lang.reflect.InvocationTargetException
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import sdk.SdkListener
import sdk.SdkState

import deps.ContextProvider
import eventstore.EventDatabase
import factories.HolderBinding
import guard.ExceptionGuard
import inject.ValueProvider
import inject.ValueSupplier
import migrations.SchemaMigration
import profiling.InstallDiagnostics
import referrer.ReferrerClient
import shared.SharedHandle
import storage.StorageConfig
import text.TextMatching
import timing.TickSource
import util.SharedOps

/**
 * The kind field decides both which value a constructor builds and which branch the multi-kind
 * methods get, apply and applyInsets take, so one instance only serves the interfaces that match
 * its kind.
 */
open class ObjectHolder : InstallDiagnostics, BoundsCallback, InsetsListener, ValueSupplier, SharedHandle,
    HolderContract, HolderBinding, ContentBuilder {

    val kind: Int
    var value: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Kinds without a case here, for example 0, get an empty HashSet as their value.
        when (kind) {
            5 -> value = LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>()
            9 -> value = null
            18 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // From API 28 the handler factory is used; older releases reach the non-public
                // Handler(Looper, Callback, boolean) constructor by reflection and pass true for
                // its last argument.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlers.create(mainLooper)
                } else {
                    // Reflection failures that mean the constructor is unavailable fall back to a
                    // plain main-looper Handler with a warning. Failures thrown inside the
                    // constructor are unwrapped instead: a RuntimeException or Error cause is
                    // rethrown as is, and any other cause is wrapped in a RuntimeException.
                    handler = try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        ).newInstance(mainLooper, null, true)
                    } catch (e: IllegalAccessException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                value = handler
            }
            20 -> value = NodeProviderWrapper(this)
            27 -> value = AtomicInteger(0)
            28 -> value = StateHolder(InitialState.INSTANCE)
            else -> value = HashSet<Any?>()
        }
    }

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    constructor(kind: Int, isEnabled: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 16 wraps a content-info builder that build, setUri, setFlags and setExtras all act on.
     */
    constructor(data: ClipData, flags: Int) {
        kind = 16
        value = ContentInfoOps.newBuilder(data, flags)
    }

    constructor(context: Context, listener: GestureHandler) {
        kind = 17
        value = GestureDetector(context, listener, null)
    }

    constructor(client: ReferrerClient, listener: SdkListener) {
        kind = 4
        value = client
    }

    constructor(initial: Boolean) {
        kind = 29
        value = AtomicBoolean(initial)
    }

    /**
     * Migrations are grouped by start version, then sorted by end version in a TreeMap. Adding 1→2
     * and then 1→3 leaves key 1 holding {2, 3}. Adding another 1→2 replaces the earlier one and
     * logs a warning. Only holders built with kind 5 have the required map.
     */
    open fun addMigrations(vararg migrations: SchemaMigration) {
        for (migration in migrations) {
            val from = migration.fromVersion
            val to = migration.toVersion
            @Suppress("UNCHECKED_CAST")
            val byStart = value as LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>
            var targets = byStart[from]
            if (targets == null) {
                targets = TreeMap()
                byStart[from] = targets
            }
            if (targets.containsKey(to)) {
                Log.w("ROOM", "Overriding migration " + targets[to] + " with " + migration)
            }
            targets[to] = migration
        }
    }

    override fun onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Ends the kind-16 builder and wraps the resulting ContentInfo for callers of the content
     * builder interface.
     */
    override fun build(): ContentPayload {
        return ContentPayload(ContentInfoWrapper((value as ContentInfo.Builder).build()))
    }

    /**
     * Subtracts the decoration inset and the top margin from the view's top. With top 100, decor
     * inset 8 and margin 4, the result is 88.
     */
    override fun getInsetTop(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ListLayoutParams
        return view.top - (view.layoutParams as ListLayoutParams).decorInsets.top - layoutParams.topMargin
    }

    /**
     * Turns the installer result code into a readable name for logging. Codes 6, 7 and 8 are
     * logged as errors together with data treated as a Throwable. All other codes, including
     * unknown ones that log an empty name, go to debug. The code is then forwarded to the receiver
     * held as value.
     */
    override fun onResultCode(resultCode: Int, data: Any?) {
        var resultName: String? = null
        when (resultCode) {
            1 -> resultName = "RESULT_INSTALL_SUCCESS"
            2 -> resultName = "RESULT_ALREADY_INSTALLED"
            3 -> resultName = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> resultName = "RESULT_NOT_WRITABLE"
            5 -> resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> resultName = "RESULT_IO_EXCEPTION"
            8 -> resultName = "RESULT_PARSE_EXCEPTION"
            10 -> resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> resultName = ""
        }

        if (resultCode != 6
            && resultCode != 7
            && resultCode != 8
        ) {
            Log.d("ProfileInstaller", resultName)
        } else {
            Log.e("ProfileInstaller", resultName, data as Throwable?)
        }

        (value as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun getExtent(): Int {
        return (value as ListLayout).startPadding()
    }

    override fun setUri(uri: Uri?) {
        ContentInfoOps.setLinkUri(value as ContentInfo.Builder, uri)
    }

    override fun setFlags(flags: Int) {
        ContentInfoOps.setFlags(value as ContentInfo.Builder, flags)
    }

    /**
     * Kind 7 wraps the provider's session source, and kind 15 reads a Context from the nested
     * holder's value to build a storage config. Kind 19 returns the stored value unchanged. Every
     * other kind builds the event database from a ContextProvider.
     */
    override fun get(): Any? {
        when (kind) {
            7 -> {
                val source = (value as ValueProvider).get() as SessionSource?
                return SessionWrapper(source)
            }

            15 -> {
                val context = (value as ObjectHolder).value as Context?
                val ops = SharedOps(17)
                val ticks = TickSource(17)
                return StorageConfig(context, ops, ticks, 10)
            }

            19 -> return value
            else -> {
                val context = (value as ContextProvider).get() as Context?
                return EventDatabase(context, EventDatabase.VERSION, "com.google.android.datatransport.events")
            }
        }
    }

    /**
     * Measures the usable end of the list: extent minus end padding, so an extent of 1080 with 24
     * end padding gives 1056.
     */
    override fun getContentEnd(): Int {
        val layout = value as ListLayout
        return layout.extent - layout.endPadding()
    }

    /**
     * Both branches return the insets unchanged, so later listeners still see them.
     */
    override fun applyInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        return when (kind) {
            // The previous edge-to-edge callback is removed first. Without that, each new inset
            // pass would leave another stale callback on the sheet behaviour.
            6 -> {
                val dialog = value as SheetDialog
                val oldBottomSheetCallback = dialog.edgeCallback
                if (oldBottomSheetCallback != null) {
                    dialog.behavior.removeBottomSheetCallback(oldBottomSheetCallback)
                }
                val newBottomSheetCallback = EdgeToEdgeCallback(dialog.container, insets)
                dialog.edgeCallback = newBottomSheetCallback
                newBottomSheetCallback.applyTo(dialog.window)
                val behavior: BottomSheetBehavior<*> = dialog.behavior
                val callback = dialog.edgeCallback
                // addBottomSheetCallback skips a callback that is already registered.
                behavior.addBottomSheetCallback(callback)
                insets
            }

            else -> {
                // Copies only the bottom, left and right system-window insets into the panel, then
                // refreshes it so the new values take effect.
                val panel = value as InsetPanel
                panel.insetBottom = insets.systemWindowInsetBottom
                panel.insetLeft = insets.systemWindowInsetLeft
                panel.insetRight = insets.systemWindowInsetRight
                panel.refresh()
                insets
            }
        }
    }

    open fun createNodeInfo(virtualViewId: Int): NodeInfo? {
        return null
    }

    open fun findFocusedNode(focus: Int): NodeInfo? {
        return null
    }

    /**
     * The holder stores a marker object in place of null, so the marker is mapped back to null
     * here.
     */
    open fun currentState(): DataState? {
        val holder = value as StateHolder
        val current = StateHolder.STATE_UPDATER.get(holder)
        return (if (current === NullMarker.NULL) null else current) as DataState?
    }

    override fun getChildAt(index: Int): View {
        return (value as ListLayout).childAt(index)
    }

    /**
     * Result code 0 fetches the referrer details. The referrer string is kept only when it matches
     * "fb" or "facebook", but the updated flag is set either way. Code 2 sets only the flag, and
     * other codes store nothing. The client is closed afterwards, and close errors are ignored.
     * Any other Throwable goes to ExceptionGuard, and a disabled guard skips the whole method.
     */
    open fun onReferrerFinished(resultCode: Int) {
        val client = value as ReferrerClient
        if (ExceptionGuard.isDisabled(this)) {
            return
        }
        try {
            if (resultCode != 0) {
                if (resultCode == 2) {
                    SdkState.context().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                        .putBoolean("is_referrer_updated", true).apply()
                }
            } else {
                val details: ReferrerDetails
                try {
                    // On RemoteException the method closes the client and returns before recording
                    // anything.
                    details = client.fetchDetails()
                } catch (ex: RemoteException) {
                    try { client.close() } catch (e: Exception) { }
                    return
                }
                val referrerUrl = details.a.getString("install_referrer")
                if (referrerUrl != null && (TextMatching.matches(referrerUrl, "fb") || TextMatching.matches(
                        referrerUrl,
                        "facebook"
                    ))
                ) {
                    SdkState.context().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                        .putString("install_referrer", referrerUrl).apply()
                }
                SdkState.context().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("is_referrer_updated", true).apply()
            }
            try {
                client.close()
            } catch (e: Exception) {
            }
        } catch (e: Throwable) {
            ExceptionGuard.handleThrowable(this, e)
        }
    }

    /**
     * Mirrors getInsetBottom's counterpart by adding the decoration inset and the margin to the
     * bottom. With bottom 200, decor 6 and margin 10, the result is 216.
     */
    override fun getInsetBottom(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ListLayoutParams
        return view.bottom + (view.layoutParams as ListLayoutParams).decorInsets.bottom + layoutParams.bottomMargin
    }

    open fun performAction(
        first: Int,
        second: Int,
        bundle: Bundle?
    ): Boolean {
        return false
    }

    /**
     * A pending, initial or loaded state with a lower version is replaced by newState. A final
     * state stays as it is, so the compare-and-set swaps it for itself. A null or unrecognised
     * current state throws. For example, loaded version 3 becomes version 5 for a new version 5,
     * but stays version 3 for a new version 2.
     */
    open fun setState(newState: DataState) {
        val holder = value as StateHolder
        var current: Any?
        var next: Any?
        // Retries until the compare-and-set succeeds; a null state is stored as the marker
        do {
            current = StateHolder.STATE_UPDATER.get(holder)
            next = NullMarker.NULL
            if (current === next) {
                current = null
            }
            var state = current as DataState?
            if (state !is PendingState && state != InitialState.INSTANCE) {
                if (state !is LoadedState) {
                    if (state !is FinalState) {
                        throw UnmatchedBranchException()
                    }
                } else if (newState.version > state.version) {
                    state = newState
                }
            } else {
                state = newState
            }
            // Maps null back to the marker, because the compare-and-set must compare against the
            // exact object that was read.
            if (current == null) {
                current = next
            }
            if (state != null) {
                next = state
            }
        } while (!holder.compareAndSet(current, next))
    }

    override fun setExtras(extra: Bundle?) {
        ContentInfoOps.setExtras(value as ContentInfo.Builder, extra)
    }

    /**
     * Only kind 12 has its own text: value "x" gives "<x>", and a null value gives "<null>".
     */
    override fun toString(): String {
        return when (kind) {
            12 -> "<" + (value as String?) + ">"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Volatile, so the double-checked creation in TaskDispatcher.create never sees a partly
         * built holder.
         */
        @Volatile
        var instance: ObjectHolder? = null
    }
}
