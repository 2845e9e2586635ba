/*
 * Adapts many unrelated callbacks (billing setup, menu presenter events, measurement network
 * responses, session lifecycle, consent state, app set ID task continuation and batched app
 * events) onto one class. Which behaviour applies depends on `kind` and on the object stored in
 * `target`. Most methods cast `target` to the single type they need, so an instance only works for
 * the callbacks matching how it was constructed. A kind-14 instance holds a consent map read by
 * `toString`. A default instance holds a HashMap from access-token/app-id pairs to event queues,
 * which the synchronized session methods share under this object's monitor.
 */
package app.main

import android.app.ActivityManager
import android.app.BroadcastOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.widget.EditText
import app.widget.Toolbar
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentManagerMenuProvider
import app.appset.AppSetIdClient
import app.async.TaskUtils
import billing.BillingManager
import app.compat.BroadcastCompat
import app.config.ConfigLoader
import app.core.AppContextProvider
import app.core.EventSink
import app.device.DeviceIdProvider
import app.emoji.EditableFactoryHolder
import app.emoji.TextWatcherHelper
import app.events.AccessTokenAppIdPair
import app.events.AppEvent
import app.events.EventBatch
import app.events.EventQueue
import app.events.TaskWrapper
import app.helper.EditTextHelper
import app.measurement.ActivityLifecycleComponent
import app.measurement.ConsentSource
import app.measurement.ConsentType
import app.measurement.ErrorEventListener
import app.measurement.EventLogger
import app.measurement.MeasurementRuntime
import app.measurement.RequestCallback
import app.measurement.ResponseCallback
import app.measurement.UploadController
import app.menu.MenuBuilder
import app.menu.MenuCallbackInterface
import app.menu.MenuPresenterInterface
import app.menu.NestedMenu
import app.safety.CrashShield
import app.tasks.CompletionSource
import app.tasks.Payload
import app.tasks.PendingTask
import app.tasks.SuccessListener
import app.tasks.TaskContinuation
import app.text.StringBuilders
import app.view.OnMenuListener
import app.widget.MenuHolder
import app.widget.PositionListener
import app.window.WindowDecor
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.measurement.AppMeasurementReceiver
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONException
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
class AppEventHandler : BillingClientStateListener, MenuCallbackInterface, EventSink, TaskContinuation,
    MenuPresenterInterface, PositionListener, ErrorEventListener, ResponseCallback, RequestCallback,
    SuccessListener {
    /**
     * Chosen by the constructor; `onMenuModeChange` and `toString` branch on it (3 and 14
     * respectively), so it must agree with the type of `target`.
     */
    @JvmField
    val kind: Int

    /**
     * The object every callback casts to its own expected type; calling a callback whose cast does
     * not match this object throws ClassCastException.
     */
    @JvmField
    val target: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Kind 14 gets an empty consent map for the consent methods and `toString`, 21 gets a
        // Payload, and any other kind gets the HashMap that the session methods cast `target` to.
        this.target = when (kind) {
            14 -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            21 -> Payload()
            else -> HashMap<Any?, Any?>()
        }
    }

    /**
     * The caller supplies `target` directly, so it must already be the type that the callbacks
     * later invoked on this instance cast it to.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Registers a text watcher on the field and installs a process-wide Editable factory; `kind` 6
     * is fixed here and `target` becomes the helper holding both the field and its watcher.
     */
    constructor(editText: EditText) {
        this.kind = 6
        val helper = EditTextHelper(0)
        helper.editText = editText
        val textWatcher = TextWatcherHelper(editText)
        helper.textWatcher = textWatcher
        editText.addTextChangedListener(textWatcher)
        // Double-checked locking: the unlocked null test skips the lock once the factory exists,
        // and the second test inside the lock stops two threads from each creating one.
        if (EditableFactoryHolder.instance == null) {
            synchronized(EditableFactoryHolder.lock) {
                if (EditableFactoryHolder.instance == null) {
                    val factory = EditableFactoryHolder()
                    try {
                        // The lookup passes `false` for initialization, so the class is only
                        // located, not initialized; if it is absent, `watcherClass` is simply left
                        // unset.
                        EditableFactoryHolder.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EditableFactoryHolder::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // The watcher class is optional.
                    }
                    EditableFactoryHolder.instance = factory
                }
            }
        }
        // Runs after the block, when `instance` has been set by this or an earlier call.
        editText.setEditableFactory(EditableFactoryHolder.instance)
        this.target = helper
    }

    constructor(receiver: AppMeasurementReceiver) {
        this.kind = 15
        // Rejects a null receiver up front with a NullPointerException instead of failing later
        // when the target is used.
        Preconditions.checkNotNull(receiver)
        this.target = receiver
    }

    constructor(map: EnumMap<ConsentType, ConsentSource>) {
        this.kind = 14
        // Copies the entries into a fresh map, so later changes to the caller's map are not
        // reflected here.
        val copy = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        this.target = copy
        copy.putAll(map)
    }

    /**
     * Returns false for every kind, so a selected item is never reported as handled by this
     * callback.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        when (kind) {
            3 -> return false
            else -> return false
        }
    }

    /**
     * Handles the deferred deep link fetch for a MeasurementRuntime target. Only 200, 204 and 304
     * with no exception proceed; any other status, or a throwable alongside an accepted status, is
     * logged as a failed request. A usable link must resolve to at least one activity; it then
     * logs a `_cmp` event, persists the link and broadcasts the deep link action.
     */
    override fun onComplete(status: Int, error: Throwable?, body: ByteArray?) {
        val measurementRuntime = target as MeasurementRuntime
        val logger = measurementRuntime.logger
        if (status != 200 && status != 204 && status != 304) {
            MeasurementRuntime.checkLoggerInitialized(logger)
            logger.warning.logWithCode(status, error, "Network Request for Deferred Deep Link failed. response, exception")
            return
        }
        if (error == null) {
            val prefs = measurementRuntime.prefs
            MeasurementRuntime.checkInitialized(prefs)
            // Set before the body is examined, so an empty, unparsable or rejected response still
            // counts as fetched.
            prefs.deferredDeepLinkFetched.set(true)
            if (body != null && body.size != 0) {
                // Android's default charset is UTF-8, so the body is decoded as UTF-8 text.
                val response = String(body)
                try {
                    val json = JSONObject(response)
                    val deepLink = json.optString("deeplink", "")
                    if (TextUtils.isEmpty(deepLink)) {
                        MeasurementRuntime.checkLoggerInitialized(logger)
                        logger.debug.log("Deferred Deep Link is empty.")
                        return
                    }
                    val gclid = json.optString("gclid", "")
                    val gbraid = json.optString("gbraid", "")
                    val gadSource = json.optString("gad_source", "")
                    // A missing timestamp falls back to 0.0, which is still persisted below.
                    val timestamp = json.optDouble("timestamp", 0.0)
                    val bundle = Bundle()
                    val serviceComponent = measurementRuntime.serviceComponent
                    MeasurementRuntime.checkInitialized(serviceComponent)
                    val componentRuntime = serviceComponent.runtime
                    if (!TextUtils.isEmpty(deepLink)) {
                        val context = componentRuntime.context
                        // The link is accepted only if some installed activity can handle a VIEW
                        // intent for it; with no match, control drops to the validation warning
                        // after this block.
                        val activities = context.packageManager
                            .queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0)
                        if (activities != null && !activities.isEmpty()) {
                            // gbraid and gad_source are added only when present, whereas gclid is
                            // always put, possibly as an empty string.
                            if (!TextUtils.isEmpty(gbraid)) {
                                bundle.putString("gbraid", gbraid)
                            }
                            if (!TextUtils.isEmpty(gadSource)) {
                                bundle.putString("gad_source", gadSource)
                            }
                            bundle.putString("gclid", gclid)
                            bundle.putString("_cis", "ddp")
                            measurementRuntime.eventLogger.logEvent("auto", bundle, "_cmp")
                            if (TextUtils.isEmpty(deepLink)) {
                                return
                            }
                            try {
                                val editor = context.getSharedPreferences(
                                    "google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE
                                ).edit()
                                editor.putString("deeplink", deepLink)
                                // SharedPreferences has no double type, so the double's IEEE bits
                                // are stored as a long; a reader must use `Double.fromBits` to get
                                // the value back.
                                editor.putLong("timestamp", timestamp.toRawBits())
                                // If the commit is not written, the method returns before
                                // broadcasting, so listeners are never told about a link that was
                                // not saved.
                                if (!editor.commit()) {
                                    return
                                }
                            } catch (e: RuntimeException) {
                                val componentLogger = serviceComponent.runtime.logger
                                MeasurementRuntime.checkLoggerInitialized(componentLogger)
                                componentLogger.error.logWith(e, "Failed to persist Deferred Deep Link. exception")
                                return
                            }
                            val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                            val broadcastContext = componentRuntime.context
                            // Below API 34 a plain broadcast is sent; from 34 on, the intent goes
                            // out with a BroadcastOptions bundle built by BroadcastCompat.
                            if (Build.VERSION.SDK_INT < 34) {
                                broadcastContext.sendBroadcast(intent)
                                return
                            }
                            BroadcastCompat.sendBroadcast(
                                broadcastContext, intent,
                                BroadcastCompat.applyOptions(BroadcastOptions.makeBasic()).toBundle()
                            )
                            return
                        }
                    }
                    MeasurementRuntime.checkLoggerInitialized(logger)
                    logger.warning.logWithArgs(
                        "Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink
                    )
                    return
                } catch (e: JSONException) {
                    MeasurementRuntime.checkLoggerInitialized(logger)
                    logger.error.logWith(e, "Failed to parse the Deferred Deep Link response. exception")
                }
                return
            }
            MeasurementRuntime.checkLoggerInitialized(logger)
            logger.debug.log("Deferred Deep Link response empty.")
            return
        }
        MeasurementRuntime.checkLoggerInitialized(logger)
        logger.warning.logWithCode(status, error, "Network Request for Deferred Deep Link failed. response, exception")
    }

    /**
     * For a nested menu, the root of its parent chain is closed, so the whole menu stack closes;
     * the holder's callback, if any, is told afterwards either way.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (menu is NestedMenu) {
            menu.parentMenu.rootMenu().close(false)
        }
        val callback = (target as MenuHolder).callback
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing)
        }
    }

    /**
     * Passes every argument unchanged to the UploadController target, which owns all handling of
     * the upload result.
     */
    override fun onResponse(
        url: String?,
        status: Int,
        error: Throwable?,
        body: ByteArray?,
        headers: Map<String, List<String>>?
    ) {
        (target as UploadController).onUploadResponse(url, status, error, body, headers)
    }

    override fun onStateChanged(state: Int) {
    }

    override fun onPositionSelected(position: Int) {
    }

    /**
     * Kind 3 works with a WindowDecor target. When the toolbar's `p()` is true, the panel is
     * reported closed. Otherwise the menu is reported opened, but only if `onPreparePanel(0, null,
     * menu)` accepts it. Any other kind treats the target as a Toolbar.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        when (kind) {
            3 -> {
                val decor = target as WindowDecor
                val callback = decor.windowCallback
                if (decor.decorToolbar.toolbar.p()) {
                    callback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
                } else if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
                }
            }
            else -> {
                val toolbar = target as Toolbar
                val presenter: MenuHolder? = toolbar.b.Q
                // Fragment menus are re-prepared unless an overflow menu is currently showing;
                // with no presenter, they are always re-prepared.
                if (presenter == null || !presenter.isOverflowMenuShowing()) {
                    // Each listener in `g0.b` must be a FragmentManagerMenuProvider, or the cast
                    // throws. CopyOnWriteArrayList iterates over a snapshot, so listeners added
                    // during dispatch are not visited this time.
                    for (listener in toolbar.g0.b as CopyOnWriteArrayList<OnMenuListener>) {
                        (listener as FragmentManagerMenuProvider).fragmentManager.dispatchPrepareOptionsMenu(menu)
                    }
                }
                // After its own work, the event is passed on to `o0` when one is set.
                val next = toolbar.o0
                if (next != null) {
                    next.onMenuModeChange(menu)
                }
            }
        }
    }

    override fun onPositionOffset(position: Int, offset: Float) {
    }

    /**
     * Appends one `key=value` entry to the ArrayList target, with the value URL-encoded. For
     * example, key `q` and value `a b` give `q=a+b`, and a null key is formatted as `null`.
     * Locale.US keeps the formatting independent of the device locale.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun writeString(key: String?, value: String) {
        (target as ArrayList<String>)
            .add(String.format(Locale.US, "%s=%s", key, URLEncoder.encode(value, "UTF-8")))
    }

    /**
     * Returns false for the holder's own root menu. Any other menu must be a NestedMenu with a
     * non-null item, and the decision is left to the holder's callback; with no callback, the
     * result is false.
     */
    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val presenter = target as MenuHolder
        if (menu === presenter.menu) {
            return false
        }
        // A sub-menu opened here always carries its item.
        checkNotNull((menu as NestedMenu).item)
        val callback = presenter.callback
        if (callback != null) {
            return callback.onOpenSubMenu(menu)
        }
        return false
    }

    /**
     * Moves every event in the batch into its per-key queue. If CrashShield reports the batch
     * disabled, or reading its entries throws, `entries` stays null and the elvis returns without
     * adding anything. Keys whose queue cannot be created (no config) have their events dropped.
     */
    @Synchronized
    fun flushEvents(eventBatch: EventBatch) {
        val disabled = CrashShield.isDisabled(eventBatch)
        var entries: Set<Map.Entry<AccessTokenAppIdPair, List<AppEvent>>>? = null
        if (!disabled) {
            try {
                entries = eventBatch.events.entries
            } catch (e: Throwable) {
                CrashShield.handleThrowable(eventBatch, e)
            }
        }
        for (entry in entries ?: return) {
            val eventQueue = getOrCreateSession(entry.key)
            if (eventQueue != null) {
                for (event in entry.value) {
                    eventQueue.addEvent(event)
                }
            }
        }
    }

    /**
     * Looks up only; unlike `getOrCreateSession`, it never creates a queue and returns null for an
     * unknown key.
     */
    @Synchronized
    fun getSession(accessTokenAppIdPair: AccessTokenAppIdPair): EventQueue? {
        return (target as HashMap<AccessTokenAppIdPair, EventQueue>)[accessTokenAppIdPair]
    }

    /**
     * Holds this object's lock and then each queue's lock while reading its pending count. A queue
     * that CrashShield reports disabled, or whose read throws, adds 0, and an empty map gives 0.
     */
    @Synchronized
    fun countEvents(): Int {
        var total = 0
        for (eventQueue in (target as HashMap<AccessTokenAppIdPair, EventQueue>).values) {
            var size = 0
            synchronized(eventQueue) {
                if (!CrashShield.isDisabled(eventQueue)) {
                    try {
                        size = eventQueue.pendingEvents.size
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(eventQueue, e)
                    }
                }
            }
            total += size
        }
        return total
    }

    /**
     * Returns the existing queue or builds one from the loaded config and the anonymous device id.
     * When the config cannot be loaded, it returns null and stores nothing, so a later call tries
     * again. A null key is accepted because the map is a HashMap.
     */
    @Synchronized
    fun getOrCreateSession(accessTokenAppIdPair: AccessTokenAppIdPair?): EventQueue? {
        val sessions = target as HashMap<AccessTokenAppIdPair?, EventQueue>
        var eventQueue = sessions[accessTokenAppIdPair]
        if (eventQueue == null) {
            val appContext = AppContextProvider.getContext()
            val config = ConfigLoader.load(appContext)
            if (config != null) {
                eventQueue = EventQueue(config, DeviceIdProvider.getAnonymousId(appContext))
            }
        }
        if (eventQueue == null) {
            return null
        }
        sessions[accessTokenAppIdPair] = eventQueue
        return eventQueue
    }

    /**
     * Returns the map's live key view rather than a copy: later changes to the sessions show
     * through it, and removing a key from it removes that session. Only this call is made under
     * the lock; later use of the view is not.
     */
    @Synchronized
    fun getSessionKeys(): MutableSet<AccessTokenAppIdPair> {
        return (target as HashMap<AccessTokenAppIdPair, EventQueue>).keys
    }

    /**
     * Only clears the connecting flag and logs; no reconnect is started here.
     */
    override fun onBillingServiceDisconnected() {
        (target as BillingManager).connecting = false
        Log.w("BillingManager", "Billing service disconnected")
    }

    /**
     * Clears the connecting flag whatever the outcome. On code 0, it queries products and owned
     * purchases and then runs any pending action once. On failure, the pending action is kept.
     * Codes -2, 1, 2 and 3 add a specific log line, and other failure codes get only the generic
     * warning.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        val billingManager = target as BillingManager
        billingManager.connecting = false
        val responseCode = result.responseCode
        Log.d(
            "BillingManager",
            StringBuilders.withNumber(responseCode, "onBillingSetupFinished: code=", " msg=")
                .append(result.debugMessage).toString()
        )
        if (responseCode == 0) {
            Log.d("BillingManager", "Billing client setup successful")
            billingManager.queryProductDetails(null)
            billingManager.queryOwnedPurchases()
            if (billingManager.pendingAction != null) {
                Log.d("BillingManager", "Executing pending action")
                // The field is cleared before `run()`, so the action executes at most once; an
                // action that stores a new pending action during its run keeps it.
                val pendingAction = billingManager.pendingAction
                billingManager.pendingAction = null
                pendingAction.run()
            }
        } else {
            Log.w(
                "BillingManager",
                StringBuilders.withNumber(responseCode, "Billing setup failed: ", " / ")
                    .append(result.debugMessage).toString()
            )
            if (responseCode == -2) {
                Log.e("BillingManager", "Feature not supported")
                return
            }
            if (responseCode == 1) {
                Log.d("BillingManager", "User canceled billing setup")
                return
            }
            if (responseCode == 2) {
                Log.e("BillingManager", "Service unavailable - check network/Play Store")
                return
            }
            if (responseCode == 3) {
                Log.e("BillingManager", "Billing unavailable - check device/account setup")
                return
            }
        }
    }

    /**
     * Ignores the result and completes the task of the CompletionSource held by the TaskWrapper
     * target.
     */
    override fun onSuccess(result: Any?) {
        ((target as TaskWrapper).source as CompletionSource).task.complete()
    }

    /**
     * Must run on the worker thread. When the session has expired at the current clock time, it
     * marks that a new session is needed. It starts the session at once only if the process is in
     * the foreground; otherwise the flag stays set for `onResumed` to act on.
     */
    fun checkForeground() {
        val component = target as ActivityLifecycleComponent
        component.assertOnWorker()
        val measurementRuntime = component.runtime
        val prefs = measurementRuntime.prefs
        MeasurementRuntime.checkInitialized(prefs)
        val clock = measurementRuntime.clock
        if (prefs.isSessionExpired(clock.currentTimeMillis())) {
            val runtimePrefs = measurementRuntime.prefs
            MeasurementRuntime.checkInitialized(runtimePrefs)
            runtimePrefs.startNewSession.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val logger = measurementRuntime.logger
                MeasurementRuntime.checkLoggerInitialized(logger)
                logger.verbose.log("Detected application was in foreground")
                startSession(clock.currentTimeMillis())
            }
        }
    }

    /**
     * Records `time` as the last activity after checking for expiry. An expired session sets the
     * new-session flag and resets the session tracker. `startSession` runs whenever the flag is
     * set, whether by this call or an earlier `checkForeground`.
     */
    fun onResumed(time: Long) {
        val component = target as ActivityLifecycleComponent
        component.assertOnWorker()
        component.assertActive()
        val measurementRuntime = component.runtime
        val prefs = measurementRuntime.prefs
        MeasurementRuntime.checkInitialized(prefs)
        if (prefs.isSessionExpired(time)) {
            MeasurementRuntime.checkInitialized(prefs)
            prefs.startNewSession.set(true)
            measurementRuntime.sessionTracker().reset()
        }
        MeasurementRuntime.checkInitialized(prefs)
        prefs.lastActivityTime.set(time)
        if (prefs.startNewSession.get()) {
            startSession(time)
        }
    }

    /**
     * Maps a numeric code to a consent source and stores it, replacing any earlier value. Both -20
     * and 0 give API, and any unlisted code, such as 15, gives UNSET.
     */
    fun setConsentFromCode(type: ConsentType, code: Int) {
        val source = when (code) {
            -30 -> ConsentSource.TCF
            -20 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            0 -> ConsentSource.API
            30 -> ConsentSource.INITIALIZATION
            else -> ConsentSource.UNSET
        }
        (target as EnumMap<ConsentType, ConsentSource>).put(type, source)
    }

    /**
     * Does nothing while measurement is disabled, leaving the new-session flag set. Otherwise it
     * derives the session id as whole seconds (for example, time 5250 gives 5). It stores the id
     * as the `_sid` user property and in prefs, clears the flag, and logs an `_s` event carrying
     * `_sid`.
     */
    fun startSession(time: Long) {
        val component = target as ActivityLifecycleComponent
        component.assertOnWorker()
        val measurementRuntime = component.runtime
        if (measurementRuntime.isEnabled()) {
            val prefs = measurementRuntime.prefs
            MeasurementRuntime.checkInitialized(prefs)
            prefs.lastActivityTime.set(time)
            val elapsedRealtime = measurementRuntime.clock.elapsedRealtime()
            val logger = measurementRuntime.logger
            MeasurementRuntime.checkLoggerInitialized(logger)
            logger.verbose.logWith(elapsedRealtime, "Session started, time")
            val sessionId = time / 1000L
            val eventLogger: EventLogger = measurementRuntime.eventLogger
            MeasurementRuntime.checkInitializedActive(eventLogger)
            eventLogger.setUserProperty(time, sessionId, "auto", "_sid")
            MeasurementRuntime.checkInitialized(prefs)
            prefs.sessionId.set(sessionId)
            prefs.startNewSession.set(false)
            val params = Bundle()
            params.putLong("_sid", sessionId)
            MeasurementRuntime.checkInitializedActive(eventLogger)
            eventLogger.logEventAt("auto", "_s", params, time)
            // A `_ssr` event carrying the rollouts under `_ffr` is logged only when the stored
            // rollout string is non-empty.
            val featureRollouts = prefs.featureRollouts.getValue()
            if (!TextUtils.isEmpty(featureRollouts)) {
                val rolloutParams = Bundle()
                rolloutParams.putString("_ffr", featureRollouts)
                MeasurementRuntime.checkInitializedActive(eventLogger)
                eventLogger.logEventAt("auto", "_ssr", rolloutParams, time)
            }
        }
    }

    /**
     * Replaces any source previously stored for `type` in the consent map.
     */
    fun setConsentState(type: ConsentType, source: ConsentSource) {
        (target as EnumMap<ConsentType, ConsentSource>).put(type, source)
    }

    /**
     * Continuation for an app set ID task. Successful or canceled tasks are returned unchanged. An
     * ApiException with code 43001, 43002, 43003 or 17 switches to the fallback client's result.
     * Codes 43000 and 15 produce failed tasks with retry messages. Any other failure is passed
     * through as is.
     */
    override fun then(task: PendingTask): Any? {
        val appSetIdClient = target as AppSetIdClient
        var result: Any? = task
        // Reading `canceled` requires the task to be a Payload; any other PendingTask type throws
        // ClassCastException.
        if (!task.isSuccessful() && !(task as Payload).canceled) {
            val exception = task.getException()
            if (exception is ApiException) {
                val statusCode = exception.statusCode
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        return TaskUtils.forException(Exception("Failed to get app set ID due to an internal error. Please try again later."))
                    }
                    if (statusCode == 15) {
                        return TaskUtils.forException(Exception("The operation to get app set ID timed out. Please try again later."))
                    }
                } else {
                    result = appSetIdClient.fallbackClient.getAppSetIdInfo()
                }
            }
        }
        return result
    }

    override fun toString(): String {
        when (kind) {
            // Builds `1` followed by one source code per ConsentType, in enum order. Types missing
            // from the map contribute UNSET's code, so an empty map still yields a string of full
            // length.
            14 -> {
                val builder = StringBuilder("1")
                for (type in ConsentType.values()) {
                    var source = (target as EnumMap<ConsentType, ConsentSource>)[type]
                    if (source == null) {
                        source = ConsentSource.UNSET
                    }
                    builder.append(source.code)
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Rejects any call with a non-empty origin by throwing. Otherwise it logs an `_err` event with
     * origin `auto`, the given params and the current clock time.
     */
    override fun onError(origin: String?, name: String?, params: Bundle?) {
        val eventLogger = target as EventLogger
        if (!TextUtils.isEmpty(origin)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        eventLogger.logEventInternal(
            "auto", "_err", params, true, true, eventLogger.runtime.clock.currentTimeMillis()
        )
    }
}
