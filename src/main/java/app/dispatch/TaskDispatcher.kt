/*
 * Routes many unrelated callback interfaces through one class, picking the behaviour of each
 * method by the integer kind set at construction. Kinds select an event-listener call, a byte
 * encoder for session, crash or messaging events, a component factory, a screen's inset handler or
 * a task continuation. onStateChanged is the largest path: when a feature is switched on, it
 * installs a process-wide crash handler, uploads saved crash or error reports, or starts a
 * periodic hang check, depending on kind. These startup branches use locks and atomic flags, so
 * repeated enable calls do not install or schedule twice.
 */
package app.dispatch

import features.Feature
import features.FeatureCallback
import features.FeatureRegistry
import features.ProcessingPolicy
import features.ReportFileFilter
import features.RequestChecks

import sessions.SessionConfig
import sessions.SessionEvent
import sessions.SessionEventCodec

import events.Event
import events.EventDispatch
import events.EventListener

import reporting.ErrorHandler
import reporting.FailureHandler

import viewsupport.InsetsListener
import viewsupport.WindowInsetsState

import android.util.Log
import android.view.View

import handlers.ResultHandler

import instrument.ExceptionAnalyzer
import instrument.InstrumentData
import instrument.InstrumentUtility
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.dalteria.talking_clock.UI.Screen.AnalogMainActivity
import com.dalteria.talking_clock.UI.Screen.DigitalClockListActivity
import com.dalteria.talking_clock.UI.Screen.MainActivity
import com.dalteria.talking_clock.UI.Screen.RemoveAdsActivity
import com.dalteria.talking_clock.UI.Screen.SettingsActivity
import com.dalteria.talking_clock.UI.Screen.StopwatchActivity
import com.dalteria.talking_clock.UI.Screen.WallpaperActivity

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

import sdk.BatchTask
import sdk.Request
import sdk.RequestBatch
import sdk.SdkSettings
import sdk.SdkState

import components.ComponentCreator
import components.ComponentSource
import components.QualifiedType
import components.RestrictedComponentSource

import crash.UncaughtCrashHandler
import errors.ErrorReportEntry
import guard.ExceptionGuard
import reports.ReportCallback
import requests.RequestFactory
import text.TextCharsets
import util.SharedOps
import watchdog.EntryComparator
import watchdog.HangDetector
import watchdog.HangMonitor

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.tasks.PendingTask
import app.tasks.TaskContinuation
import tasks.TaskFailureListener

import transform.Transform

class TaskDispatcher : ComponentCreator, FeatureCallback, FailureHandler, EventDispatch, ErrorHandler,
    ResultHandler, TaskFailureListener, TaskContinuation, Transform, InsetsListener {

    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * The session config is not kept; this constructor only fixes kind 4, the session-event branch
     * of apply.
     */
    constructor(config: SessionConfig) {
        this.kind = 4
    }

    /**
     * Kinds 8 to 11 pick a specific listener call, and every other kind resets the listener.
     */
    override fun dispatch(listener: EventListener, event: Event) {
        when (kind) {
            8 -> listener.accept(event)
            9 -> listener.update(event)
            10 -> listener.complete(event)
            11 -> listener.clear()
            else -> listener.reset()
        }
    }

    /**
     * Kind 4 encodes a session event and returns its bytes in TextCharsets.ENCODING; its log line
     * always names SESSION_START whatever the event is. Kind 18 hands a crash report to the report
     * sender. Any other kind expects a messaging event extension.
     */
    override fun apply(value: Any?): Any? {
        when (kind) {
            4 -> {
                val event = value as SessionEvent
                val encoded = SessionEventCodec.ENCODER.encode(event)
                Log.d("FirebaseSessions", "Session Event Type: SESSION_START")
                return encoded.toByteArray(TextCharsets.ENCODING)
            }
            18 -> {
                val report = value as CrashlyticsReport?
                return DataTransportCrashlyticsReportSender.a(report)
            }
            else -> {
                val event = value as MessagingClientEventExtension
                return event.toByteArray()
            }
        }
    }

    override fun onFailure(exception: Exception) {}

    override fun onStateChanged(enabled: Boolean) {
        when (kind) {
            // Kind 1 runs only when enabled. Under the crash-handler lock, it first sends pending
            // data if the SDK is enabled, then installs a default uncaught-exception handler that
            // is given the previous default.
            1 -> {
                if (enabled) {
                    synchronized(UncaughtCrashHandler.LOCK) {
                        if (SdkSettings.isEnabled()) {
                            SharedOps.sendPending()
                        }

                        // The installed reference makes installation happen once: later enable
                        // calls only log a warning.
                        if (UncaughtCrashHandler.installed != null) {
                            Log.w("H1.a", "Already enabled!")
                        } else {
                            val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
                            val handler = UncaughtCrashHandler(defaultHandler)
                            UncaughtCrashHandler.installed = handler
                            Thread.setDefaultUncaughtExceptionHandler(handler)
                        }
                    }

                    // The crash-shield step marks the analyzer active, uploads valid saved reports
                    // and then turns ExceptionGuard on. The guard is enabled even when uploading
                    // is skipped because the SDK is off or processing is restricted.
                    if (FeatureRegistry.isEnabled(Feature.CrashShield)) {
                        ExceptionAnalyzer.enabled = true
                        if (SdkSettings.isEnabled() && !ProcessingPolicy.isRestricted()) {
                            val reportDir: File? = InstrumentUtility.getInstrumentReportDir()
                            val files: Array<File> = if (reportDir == null) {
                                emptyArray()
                            } else {
                                reportDir.listFiles(ReportFileFilter(3)) ?: emptyArray()
                            }

                            val validReports = ArrayList<Request>()
                            for (reportFile in files) {
                                val report = InstrumentData.load(reportFile)
                                if (report.isValid()) {
                                    val params = JSONObject()

                                    // A report whose JSON cannot be built is left out instead of
                                    // stopping the loop.
                                    try {
                                        params.put("crash_shield", report.toString())
                                        validReports.add(
                                            RequestFactory.newPost(
                                                null,
                                                String.format("%s/instruments", SdkState.pathPrefix()),
                                                params,
                                                ReportCallback(0, report)
                                            )
                                        )
                                    } catch (e: JSONException) {
                                    }
                                }
                            }
                            // A request batch is built, checked and run on the SDK executor only
                            // when at least one report is valid.
                            if (!validReports.isEmpty()) {
                                val requestBatch = RequestBatch(validReports)
                                RequestChecks.validate(requestBatch)
                                BatchTask(requestBatch).executeOnExecutor(SdkState.executor())
                            }
                        }
                        ExceptionGuard.enabled = true
                    }

                    FeatureRegistry.isEnabled(Feature.ThreadCheck)
                }
            }

            // Kind 2 collects saved error reports. Each file's JSON is read by its name, and an
            // entry is kept only when both the message and the timestamp are set. The message is
            // null when the file or its error_message field is absent, so such files are dropped.
            2 -> {
                if (enabled) {
                    if (SdkSettings.isEnabled() && !ProcessingPolicy.isRestricted()) {
                        val reportDir: File? = InstrumentUtility.getInstrumentReportDir()
                        val files: Array<File> = if (reportDir == null) {
                            emptyArray()
                        } else {
                            reportDir.listFiles(ReportFileFilter(4)) ?: emptyArray()
                        }

                        val validReports = ArrayList<ErrorReportEntry>()
                        for (reportFile in files) {
                            val entry = ErrorReportEntry()
                            val name = reportFile.name
                            entry.fileName = name
                            val itemAsJson = InstrumentUtility.readFile(name)
                            if (itemAsJson != null) {
                                entry.timestamp = itemAsJson.optLong("timestamp", 0L)
                                entry.errorMessage = itemAsJson.optString("error_message", null)
                            }

                            if (entry.errorMessage != null && entry.timestamp != null) {
                                validReports.add(entry)
                            }
                        }

                        // The entries are sorted before the cap is applied, so the sort order
                        // decides which 1000 entries are sent.
                        val comparator = EntryComparator(2)
                        if (validReports.size > 1) {
                            Collections.sort(validReports, comparator)
                        }

                        // At most 1000 reports are sent
                        val reports = JSONArray()
                        var index = 0
                        while (index < validReports.size && index < 1000) {
                            reports.put(validReports[index])
                            ++index
                        }

                        // The send runs even when no entry was valid, with an empty array in that
                        // case.
                        InstrumentUtility.sendReports("error_reports", reports, ReportCallback(1, validReports))
                    }
                }
            }

            else -> {
                // Any other kind starts the hang monitor. The class lock and getAndSet(true) make
                // this run at most once per process.
                if (enabled) {
                    val monitorClass = HangMonitor::class.java
                    synchronized(monitorClass) {
                        if (!ExceptionGuard.isDisabled(monitorClass)) {
                            try {
                                if (!HangMonitor.started.getAndSet(true)) {
                                    if (SdkSettings.isEnabled()) {
                                        HangMonitor.processReports()
                                    }

                                    if (!ExceptionGuard.isDisabled(HangDetector::class.java)) {
                                        try {
                                            // Starts the hang check immediately and repeats it
                                            // every 500 ms. A failure here is reported against the
                                            // detector, while other failures are reported against
                                            // the monitor.
                                            HangDetector.scheduler.scheduleWithFixedDelay(
                                                HangDetector.checkTask,
                                                0L,
                                                500L,
                                                TimeUnit.MILLISECONDS
                                            )
                                        } catch (e: Throwable) {
                                            ExceptionGuard.handleThrowable(HangDetector::class.java, e)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                ExceptionGuard.handleThrowable(monitorClass, e)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 0 builds a publisher from the set of registered entries and a shared ObjectHolder. That
     * holder is created with kind 0, so its value is an empty HashSet. Kind 6 returns the session
     * settings component, and any other kind returns the sessions component.
     */
    override fun create(source: ComponentSource): Any? {
        when (kind) {
            0 -> {
                val qualified = QualifiedType.of(RegisteredEntry::class.java)
                val entries = (source as RestrictedComponentSource).getSet(qualified)
                // Lazily creates the shared holder with double-checked locking
                val holder = ObjectHolder.instance ?: synchronized(ObjectHolder::class.java) {
                    ObjectHolder.instance ?: ObjectHolder(0).also { ObjectHolder.instance = it }
                }
                return EntryPublisher(entries, holder)
            }
            6 -> {
                return FirebaseSessionsRegistrar.sessionsSettingsComponent(source as RestrictedComponentSource)
            }
            else -> {
                return FirebaseSessionsRegistrar.sessionsComponent(source as RestrictedComponentSource)
            }
        }
    }

    /**
     * Kinds 23 to 28 map to one screen's inset handler each; any other kind uses the wallpaper
     * screen's handler.
     */
    override fun applyInsets(v: View, insets: WindowInsetsState): WindowInsetsState {
        return when (kind) {
            23 -> AnalogMainActivity.applyInsetPadding(v, insets)
            24 -> DigitalClockListActivity.applyWindowInsets(v, insets)
            25 -> MainActivity.applyWindowInsetPadding(v, insets)
            26 -> RemoveAdsActivity.applyWindowInsets(v, insets)
            27 -> SettingsActivity.applyInsetPadding(v, insets)
            28 -> StopwatchActivity.applyWindowInsets(v, insets)
            else -> WallpaperActivity.applyWindowInsets(v, insets)
        }
    }

    /**
     * Forwards the exception to Crashlytics for recording.
     */
    override fun recordException(exception: Exception) {
        FirebaseCrashlytics.a(exception)
    }

    /**
     * Kind 19 continues the pending task with d; every other kind continues it with c.
     */
    override fun then(task: PendingTask): Any? {
        return when (kind) {
            19 -> FcmBroadcastProcessor.d(task)
            else -> FcmBroadcastProcessor.c(task)
        }
    }
}
