/*
 * Runs one of 29 unrelated small jobs, chosen by the integer type, by casting target and argument
 * to whatever that case needs, so a wrong pairing fails with a cast error only when run is called.
 * The cases cover work-scheduling callbacks, ad display, activity helpers, token refresh after a
 * request batch, app event queueing and persistence, reporting which libraries are present, thread
 * setup and retry bookkeeping. The cases share no state except the static state of the classes
 * they call. Each case returns right after its work, and any type outside 0 to 28 falls through to
 * the retry handling at the end.
 */
package app.tracking

import android.app.Activity
import android.app.Dialog
import android.app.job.JobParameters
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.EditText

import app.events.AccessTokenAppIdPair
import app.events.AppEvent
import app.events.AppEventQueue
import app.events.AppEventStore
import app.events.AppEventsLogger
import app.events.EventQueue
import app.events.InternalAppEventsLogger
import app.events.TaskWrapper
import app.safety.CrashShield
import app.suggestedevents.ClickHistory
import app.suggestedevents.ViewObserver
import app.tasks.CompletionSource
import app.threads.CustomThreadFactory

import androidx.work.ListenableWorker
import androidx.work.impl.Processor
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker

import components.DeferredHandler
import components.LazySet
import components.OptionalProvider

import concurrent.ListenableFuture
import concurrent.TaskExecutor

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.dalteria.talking_clock.UI.Screen.FullScreenAdCallback
import com.dalteria.talking_clock.UI.Screen.MainActivity
import com.dalteria.talking_clock.UI.Screen.RemoveAdsActivity
import com.dalteria.talking_clock.UI.Screen.SettingsActivity
import com.dalteria.talking_clock.UI.Screen.SplashActivity
import com.dalteria.talking_clock.UI.Screen.WallpaperActivity
import com.dalteria.talking_clock.reminder.AddEditReminderActivity
import com.dalteria.talking_clock.reminder.RemindersActivity

import androidx.activity.OnBackPressedDispatcher as C_2
import androidx.activity.ComponentActivity as o_2

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import sdk.AccessToken
import sdk.AccessTokenManager
import sdk.Request
import sdk.RequestBatch
import sdk.Response
import sdk.TokenRefreshCallback

import inject.ValueSupplier
import reminders.Reminder
import requests.RetryBuffer
import ads.AppOpenAdManager
import ads.InterstitialAdManager
import billing.BillingManager

/**
 * Runs one of several small tasks, picked by [type], on [target] with [argument].
 */
class ActionRunnable(val type: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Reorders its parameters so that text becomes target and source becomes argument, the same
     * order cases 8 and 9 cast in, where the string is the target and the activity is the
     * argument.
     */
    constructor(source: androidx.appcompat.app.AppCompatActivity?, text: String?, type: Int) : this(type, text, source)

    /**
     * Each case casts target and argument to the types it expects, so a mismatched or null value
     * throws here instead of being ignored.
     */
    override fun run() {
        when (type) {
                        0 -> {
                val t = target as String
                val buttonText = argument as String
                ClickHistory.process(t, buttonText, FloatArray(0))
                return
            }
                        1 -> {
                (target as androidx.core.content.res.ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
                return
            }
                        2 -> {
                (target as Processor).onExecuted(argument as WorkGenerationalId, false)
                return
            }
                        3 -> {
                val t = target as WorkerWrapper
                val future = argument as ListenableFuture
                // The worker's own result future is checked for cancellation, and only then is the
                // given future cancelled too, with interruption allowed; otherwise this case does
                // nothing.
                if (t.workerResultFuture.value is SettableFuture.Cancellation) {
                    future.cancel(true)
                }
                return
            }
                        4 -> {
                val t = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // Passing false for wantsReschedule tells the job scheduler that this job is done
                // and must not be run again.
                t.jobFinished(params, false)
                return
            }
                        5 -> {
                val t = target as List<*>
                val tracker = argument as ConstraintTracker
                // The tracker's state is read again for each controller, so a change during the
                // loop can give later controllers a newer value than earlier ones.
                for (item in t) {
                    val listener = item as ConstraintController
                    val value = tracker.currentState
                    // The field is set before the callback, so both hold the same value when
                    // updateCallback(matchingWorkSpecs, value) runs.
                    listener.currentValue = value
                    listener.updateCallback(listener.matchingWorkSpecs, value)
                }
                return
            }
                        6 -> {
                val t = target as WorkForegroundRunnable
                val other = argument as SettableFuture
                // Cancellation of the runnable's own future is passed on to other; otherwise other
                // is chained to the worker's foreground info future and completes when that future
                // does.
                if (t.future.value is SettableFuture.Cancellation) {
                    other.cancel(true)
                } else {
                    val info = t.worker.getForegroundInfoAsync()
                    other.setFuture(info)
                }
                return
            }
                        7 -> {
                UserMetadata.b(target as UserMetadata, argument as List<*>)
                return
            }
                        8 -> {
                // Unlike most cases, the section name here is the target and the activity is the
                // argument.
                MainActivity.handleOpenSettingsSection(argument as MainActivity, target as String)
                return
            }
                        9 -> {
                SettingsActivity.onOpenExtra(argument as SettingsActivity, target as String)
                return
            }
                        10 -> {
                SplashActivity.showOpenAdAfterDialog(target as SplashActivity, argument as Dialog)
                return
            }
                        11 -> {
                WallpaperActivity.runUnlessFinishing(target as WallpaperActivity, argument as Runnable)
                return
            }
                        12 -> {
                val t = target as AppOpenAdManager
                val o = argument as Activity
                // Inside the hourly limit there are three outcomes: an ad already showing is left
                // alone, a missing ad starts a load without showing anything, and only an
                // available ad is shown. The callback is attached before show, so the ad's
                // full-screen events reach the manager.
                if (t.isWithinHourlyLimit()) {
                    if (t.isShowingAd) {
                        Log.d("AppOpenAdManager", "Ad is already showing, skipping")
                    } else if (!t.isAdAvailable()) {
                        Log.d("AppOpenAdManager", "Ad is not available, will try to load")
                        t.loadAd()
                    } else {
                        Log.d("AppOpenAdManager", "Showing App Open Ad now...")
                        t.appOpenAd.fullScreenContentCallback = FullScreenAdCallback(1, t)
                        t.appOpenAd.show(o)
                    }
                } else {
                    Log.d("AppOpenAdManager", "Ad limit reached for this hour, skipping ad")
                }
                return
            }
                        13 -> {
                val t = target as InterstitialAdManager
                val r = argument as Runnable
                val activity = t.activity
                // The interstitial is shown only to an activity that is neither finishing nor
                // destroyed. In that case, or when show throws, the showing flag is cleared and r
                // runs at once, so the caller's next step still happens. A failed show also drops
                // the ad, and the !! on a missing ad throws into the same catch.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    try {
                        t.interstitialAd!!.show(activity)
                    } catch (e: Exception) {
                        t.setAdShowing(false)
                        t.interstitialAd = null
                        r.run()
                    }
                } else {
                    t.setAdShowing(false)
                    r.run()
                }
                return
            }
                        14 -> {
                val t = target as o_2
                val other = argument as C_2
                // The callback is registered only on API 33 and above, at priority 0, and forwards
                // back gestures to the dispatcher's onBackPressed; on older versions this case
                // does nothing.
                if (android.os.Build.VERSION.SDK_INT >= 33) t.onBackInvokedDispatcher.registerOnBackInvokedCallback(0) { other.onBackPressed() }
                return
            }
                        15 -> {
                val t = target as ConstraintTrackingWorker
                val b = argument as ListenableFuture
                // t.areConstraintsUnmet is read under t.lock, so the choice between the two calls
                // is made against the flag as it stands under that lock.
                synchronized(t.lock) {
                    // Unmet constraints end the work with a retry result; otherwise the worker's
                    // future follows b and completes with b's outcome.
                    if (t.areConstraintsUnmet) {
                        t.future.set(ListenableWorker.Result.retry())
                    } else {
                        t.future.setFuture(b)
                    }
                }
                return
            }
                        16 -> {
                (target as BillingManager).launchPurchaseFlow(argument as RemoveAdsActivity)
                return
            }
                        17 -> {
                val t = target as TaskExecutor
                val r = argument as Runnable
                // t.scheduleNext() runs in finally, so it is called even when r throws; the
                // exception still propagates.
                try {
                    r.run()
                } finally {
                    t.scheduleNext()
                }
                return
            }
                        18 -> {
                val t = target as ArrayList<*>
                val requests = argument as RequestBatch
                // Every request callback receives its paired response first, in list order, before
                // any token refresh is applied.
                for (item in t) {
                    val p = item as Pair<*, *>
                    (p.first as Request.Callback).onCompleted(p.second as Response)
                }
                // Each batch callback is then treated as a token refresh. Its result fields are
                // read up front, and pending, the manager's in-progress flag, is cleared on every
                // exit: no current token, a different user, normal completion, or a thrown error.
                for (entry in requests.callbacks) {
                    val callback = entry as TokenRefreshCallback
                    val refreshResult = callback.refreshResult
                    val oldToken = callback.token
                    val collectedSets: AtomicBoolean = callback.permissionsCallSucceeded
                    val firstSet = callback.permissions
                    val secondSet = callback.declinedPermissions
                    val thirdSet = callback.expiredPermissions
                    val pending: AtomicBoolean = callback.manager.tokenRefreshInProgress
                    // A null token string or data-access expiry means the refresh did not return
                    // that field, and an expiresAt of 0 means the same for the absolute expiry.
                    val tokenValue = refreshResult.accessToken as String?
                    val expiresAt = refreshResult.expiresAt
                    val dataExpiresAt = refreshResult.dataAccessExpirationTime as Long?
                    val extraValue = refreshResult.graphDomain as String?

                    try {
                        val manager = AccessTokenManager.companion
                        // Only update the current token when it matches the refreshed one
                        if (manager.getInstance().currentAccessToken == null) {
                            pending.set(false)
                            continue
                        }
                        val current = manager.getInstance().currentAccessToken
                        // A current token that belongs to another user means the refresh result no
                        // longer applies, so it is dropped without building a new token.
                        if (current?.userId !== oldToken.userId) {
                            pending.set(false)
                            continue
                        }

                        // A new token is built only when permission sets were fetched, a token
                        // string came back, or an absolute expiry was given. For example, a
                        // refresh that sets only expiresIn = 3600 fails all three tests and leaves
                        // the current token unchanged.
                        if (collectedSets.get() || tokenValue != null || expiresAt != 0) {
                            var expirationDate: Date? = oldToken.expires
                            // An absolute expiry in seconds wins over a relative one. For example,
                            // expiresIn = 3600 gives now plus one hour. With neither set, the old
                            // expiration date is kept.
                            if (refreshResult.expiresAt != 0) {
                                expirationDate = Date(refreshResult.expiresAt * 1000L)
                            } else if (refreshResult.expiresIn != 0) {
                                val now = Date().time
                                expirationDate = Date(refreshResult.expiresIn * 1000L + now)
                            }

                            // Each field falls back to the old token when the refresh gave
                            // nothing: the token string and domain when they are null, the three
                            // permission sets when they were not fetched, and the data-access
                            // expiry when it is null, with seconds turned into milliseconds. The
                            // application id, user id and source always come from the old token,
                            // and the refresh time is now.
                            val newToken = AccessToken(
                                tokenValue ?: oldToken.token,
                                oldToken.applicationId,
                                oldToken.userId,
                                if (!collectedSets.get()) oldToken.permissions else firstSet,
                                if (!collectedSets.get()) oldToken.declinedPermissions else secondSet,
                                if (!collectedSets.get()) oldToken.expiredPermissions else thirdSet,
                                oldToken.source,
                                expirationDate,
                                Date(),
                                if (dataExpiresAt != null) Date(dataExpiresAt * 1000L) else oldToken.dataAccessExpirationTime,
                                extraValue ?: oldToken.graphDomain
                            )

                            manager.getInstance().setCurrentAccessToken(newToken, true)
                        }
                    } catch (e: Throwable) {
                        pending.set(false)
                        // The flag is cleared before the error is rethrown, and the throw also
                        // leaves run, so the remaining callbacks in the batch are not processed.
                        throw e
                    }
                    pending.set(false)
                }
                return
            }
                        19 -> {
                val t = target as OptionalProvider
                val other = argument as ValueSupplier
                // t.delegate holds OptionalProvider.EMPTY_PROVIDER until the first call, so a
                // second call throws before anything changes.
                if (t.delegate !== OptionalProvider.EMPTY_PROVIDER) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val listenerToNotify: DeferredHandler
                // The handler is taken and cleared and the delegate is set under the lock on t,
                // but handle runs after the lock is released, so the handler's code never runs
                // while that lock is held.
                synchronized(t) {
                    listenerToNotify = t.handler
                    t.handler = null
                    t.delegate = other
                }
                listenerToNotify.handle(other)
                return
            }
                        20 -> {
                val t = target as LazySet
                val other = argument as ValueSupplier
                synchronized(t) {
                    // Both branches run under the lock on t, so the check of t.actualSet and the
                    // add happen together. Until t.actualSet is set, other is queued in
                    // t.providers. Afterwards its value is fetched at once.
                    if (t.actualSet == null) {
                        t.providers.add(other)
                    } else {
                        t.actualSet!!.add(other.get())
                    }
                }
                return
            }
                        21 -> {
                AddEditReminderActivity.bindReminder(target as AddEditReminderActivity, argument as Reminder)
                return
            }
                        22 -> {
                RemindersActivity.showReminders(target as RemindersActivity, argument as ArrayList<*>)
                return
            }
                        23 -> {
                val t = target as AccessTokenAppIdPair
                val o = argument as AppEvent
                // When CrashShield.isDisabled is true for this class, the work is skipped. Errors go
                // to CrashShield.handleThrowable instead of being thrown.
                if (CrashShield.isDisabled(AppEventQueue::class.java)) {
                    return
                }
                try {
                    val store = AppEventQueue.collection
                    synchronized(store) {
                        // stateFor may return null, in which case the event is not added, but the
                        // flush check below still runs.
                        val state: EventQueue? = store.stateFor(t)
                        state?.addEvent(o)
                    }
                    // More than 100 pending: hand off at once, else schedule it in 15 seconds
                    if (AppEventsLogger.getFlushBehavior() != 2 && AppEventQueue.collection.eventCount() > 100) {
                        AppEventQueue.flush(5)
                    } else if (AppEventQueue.scheduledFlush == null) {
                        AppEventQueue.scheduledFlush = AppEventQueue.executor.schedule(AppEventQueue.flushTask, 15L, TimeUnit.SECONDS)
                    }
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(AppEventQueue::class.java, th)
                }
                return
            }
                        24 -> {
                val t = target as AccessTokenAppIdPair
                val o = argument as EventQueue
                if (CrashShield.isDisabled(AppEventQueue::class.java)) {
                    return
                }
                try {
                    // Follows the same guard as case 23: the work is skipped when CrashShield is
                    // disabled for the class, and errors go to handleThrowable.
                    AppEventStore.persistEvents(t, o)
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(AppEventQueue::class.java, th)
                }
                return
            }
                        25 -> {
                val t = target as Context
                val l = argument as InternalAppEventsLogger
                val param = Bundle()
                // The two arrays are index-aligned: classNames[i] is probed, and keys[i] is the
                // bundle key set to 1 when that class is found.
                val classNames = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val keys =
                    arrayOf(
                        "core_lib_included",
                        "login_lib_included",
                        "share_lib_included",
                        "places_lib_included",
                        "messenger_lib_included",
                        "applinks_lib_included",
                        "marketing_lib_included",
                        "gamingservices_lib_included",
                        "all_lib_included",
                        "billing_client_lib_included",
                        "billing_service_lib_included"
                    )
                // One bit per class that is present at runtime
                var bitmask = 0
                // Worked example: if only the classes at index 0 and 9 load, bitmask is 1 or 512 =
                // 513, and the bundle holds exactly those two keys.
                for (i in 0 until 11) {
                    val property =  try {
                        Class.forName(classNames[i])
                        param.putInt(keys[i], 1)
                        1 shl i
                    } catch (e: ClassNotFoundException) {
                        0
                    }
                    bitmask = property or bitmask
                }
                val sharedPreferences: SharedPreferences =
                    t.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                // The event is logged only when the mask differs from the stored one, which reads
                // as 0 if nothing was stored. So an unchanged set of libraries logs nothing on
                // later runs, and neither does a first run where no class is found. apply writes
                // the new mask asynchronously.
                if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                    sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                    l.logEvent("fb_sdk_initialize", param)
                }
                return
            }
                        26 -> {
                val t = target as CustomThreadFactory
                val r = argument as Runnable
                // The priority and the optional StrictMode policy are applied to the current
                // thread before r runs, so r and anything after it on this thread run under them.
                android.os.Process.setThreadPriority(t.priority)
                val policy = t.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                r.run()
                return
            }
                        27 -> {
                val t = target as Callable<*>
                val other = (argument as TaskWrapper).source as CompletionSource
                // The callable's result or exception completes the source. Only Exception is
                // caught, so an Error propagates and leaves the source uncompleted.
                try {
                    other.setResult(t.call())
                } catch (e: Exception) {
                    other.setException(e)
                }
                return
            }
                        28 -> {
                val t = target as View
                val d = argument as ViewObserver
                if (CrashShield.isDisabled(ViewObserver::class.java)) {
                    return
                }
                try {
                    // Only EditText views are watched; any other view is ignored.
                    if (t is EditText) {
                        d.watch(t as EditText)
                    }
                } catch (th: Throwable) {
                    CrashShield.handleThrowable(ViewObserver::class.java, th)
                }
                return
            }
                        else -> {
                        // Any other type treats target as a response code and argument as the
                        // items just sent. An accepted code does nothing, a retry code puts the
                        // items back, and a code in neither set leaves them out of the pending
                        // list.
                        val adapterId = target as Int
                        val aMappingData = argument as MutableList<*>

                        if (!RetryBuffer.acceptedCodes.contains(adapterId)) {
                            if (RetryBuffer.retryCodes.contains(adapterId)) {
                                // Keep the items for another try, at most five times in a row
                                if (RetryBuffer.retryCount >= 5) {
                                    RetryBuffer.pending().clear()
                                    RetryBuffer.retryCount = 0
                                } else {
                                    // Inserting at index 0 keeps the retried items ahead of newer
                                    // ones and in their original order.
                                    RetryBuffer.pending().addAll(0, aMappingData)
                                    RetryBuffer.retryCount ++
                                }
                            }
                        }
                        return
            }
        }
    }
}
