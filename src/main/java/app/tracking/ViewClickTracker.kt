/*
 * Wraps a view's click listener so that each click first runs the listener that was already set
 * and then may record the click. The constructor captures that earlier listener and keeps the
 * clicked view and its root only through weak references, so the tracker does not keep them alive.
 * logClickEvent builds a JSON description from the view path and the screen name and hands it to
 * the SDK executor. Each stage is guarded by CrashShield.
 */
package app.tracking

import app.safety.CrashShield
import app.suggestedevents.ClickHistory
import app.suggestedevents.ClickProcessTask
import app.suggestedevents.ViewHierarchy
import app.suggestedevents.ViewPaths
import app.suggestedevents.ViewTexts

import android.view.View

import java.lang.ref.WeakReference
import java.util.Locale

import sdk.SdkState

import org.json.JSONObject

/**
 * This class listens to each click on the view and logs the event
 */
class ViewClickTracker(view: View, rootView: View, activityName: String) :
    View.OnClickListener {
    /**
     * This listener is captured once at construction, so a listener set on the view later is never
     * called from here.
     */
    val existingOnClickListener: View.OnClickListener?
    val targetViewReference: WeakReference<View>
    val hostViewReference: WeakReference<View>
    val screenName: String

    init {
        // The activity name is lowercased and every "activity" is removed, so "MainActivity"
        // becomes "main".
        screenName = activityName.lowercase(Locale.getDefault()).replace("activity", "")
        existingOnClickListener = ViewHierarchy.getExistingOnClickListener(view)
        hostViewReference = WeakReference<View>(rootView)
        targetViewReference = WeakReference(view)
    }

    /**
     * Check if the any click event to be logged or not
     */
    fun logClickEvent() {
        if (CrashShield.isDisabled(this)) {
            return
        }
        try {
            // If either view has already been collected, the call ends silently.
            val hostView = hostViewReference.get() ?: return
            val targetView = targetViewReference.get() ?: return
            try {
                val mappingId = ViewPaths.pathId(targetView)
                val buttonText = ViewTexts.textOf(targetView, mappingId)
                // Clicks with no readable text, or whose text and path were already processed, are
                // not sent again.
                if (buttonText == null || ClickHistory.isProcessed(buttonText, mappingId)) {
                    return
                }
                val eventParameters = JSONObject()

                eventParameters.put("view", ViewPaths.describe(hostView, targetView))
                eventParameters.put("screenname", screenName)
                if (CrashShield.isDisabled(this)) {
                    return
                }
                try {
                    val processEventRunnable = ClickProcessTask(eventParameters, mappingId, this, buttonText)
                    try {
                        SdkState.executor().execute(processEventRunnable)
                    } catch (e: Exception) {
                        // A failed hand-off is ignored
                    }
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(this, e)
                }
            } catch (e: Exception) {
                // Views whose details can't be read are skipped
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
        }
    }

    override fun onClick(view: View) {
        if (CrashShield.isDisabled(this)) {
            return
        }
        try {
            if (existingOnClickListener != null) {
                // If this listener throws, the error goes to CrashShield.handleThrowable and the
                // click is not logged.
                existingOnClickListener.onClick(view)
            }
            logClickEvent()
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
        }
    }

    companion object {
        @JvmField
        val activeViews = HashSet<Any>()
    }
}
