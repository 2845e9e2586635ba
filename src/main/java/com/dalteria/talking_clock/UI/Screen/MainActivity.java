/*
 * The main screen of a talking clock. A switch turns periodic time announcements on and off
 * through AnnouncementScheduler, a radio group picks 15, 30 or 60 minutes, and sleep start and end
 * times are kept in shared preferences. Whether announcements are running is judged from three
 * sources, checked in order: a short-lived hint set at start, the last ServiceStatusReceiver
 * broadcast, and a heartbeat time stored in preferences. Timers on mainHandler re-check a start
 * after 1.5 s and after 3.5 s. A bottom sheet shows the notification, exact-alarm and
 * battery-optimization state with Fix buttons, and onResume runs the setup flow again after the
 * user comes back from a system settings screen.
 */
package com.dalteria.talking_clock.UI.Screen;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.activity.result.contract.ActivityResultContracts;

import app.main.CodeWriterBase;
import billing.BillingManager;
import reminders.ReminderDatabase;
import scheduler.AnnouncementScheduler;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.bengali.TimeAnnouncementReceiver;
import com.dalteria.talking_clock.reminder.RemindersActivity;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {


    private static final String TAG = "TalkingClock";
    /**
     * Preferences file PREFS_APP, which holds the enabled flag, the interval, the sleep times and
     * the language codes; it is opened in onCreate before anything else reads it.
     */
    private SharedPreferences appPrefs;
    private MaterialSwitch switchEnable;
    private TextView tvServiceStatus;
    /**
     * Language code in effect when this instance was built; onResume compares it with the stored
     * "lang" value and rebuilds the screen if they differ.
     */
    private String lastLang = "bn";
    private SwitchCompat switchSleepEnable;
    private MaterialButton btnSleepStart, btnSleepEnd;
    private TextView lblSleepStart, lblSleepEnd;
    private RadioGroup radioGroupInterval;
    private static final String PREFS_APP = "TalkingClockPrefs";
    private static final int DEFAULT_INTERVAL_MINUTES = 15;

    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_INTERVAL = "interval_min";
    private static final String KEY_SLEEP_START = "sleep_start";
    private static final String KEY_SLEEP_END = "sleep_end";
    private static final String KEY_SETUP_DONE = "setup_done";
    private static final String KEY_SLEEP_ENABLE = "sleep_enable";


    /**
     * Every delayed check in this screen is posted here, so the one
     * removeCallbacksAndMessages(null) call in onDestroy cancels them all together.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so that safeSetChecked can put the same listener back after it detaches it.
     */
    private CompoundButton.OnCheckedChangeListener switchListener;
    /**
     * True only while safeSetChecked runs, so handleEnableSwitchChanged ignores changes made by
     * code and reacts only to the user.
     */
    private boolean uiChangingSwitch = false;
    /**
     * Set while a setup is waiting on the exact-alarm dialog; evaluateSetupFlow(false) returns at
     * once while it is set, and only a call with true gets past it.
     */
    private boolean setupInProgress = false;
    /**
     * Set just before a system settings screen is launched and cleared by the next onResume, which
     * then re-checks permissions and the setup once.
     */
    private boolean comingBackFromSettings = false;

    /**
     * Stops a second notification-permission request from being launched while one is still
     * waiting for the user's answer.
     */
    private final AtomicBoolean isRequestingNotificationPermission = new AtomicBoolean(false);
    private final AtomicBoolean isBatteryDialogShown = new AtomicBoolean(false);
    private final AtomicBoolean isExactAlarmDialogShown = new AtomicBoolean(false);

    /**
     * For this many milliseconds after a start the heartbeat is not trusted, and checkStartTimeout
     * makes its decision once the time has passed.
     */
    private static final long START_VERIFY_MS = 3500L;
    /**
     * Delay before handleHintTimeout re-checks the UI state after a start.
     */
    private static final long HINT_TIMEOUT_MS = 1500L;

    /**
     * Running state from the last ServiceStatusReceiver broadcast; null means no broadcast has
     * arrived since the last start or stop.
     */
    private Boolean lastRunningFromBroadcast = null;
    /**
     * TRUE just after a start, FALSE after a stop or a cancelled setup, and null once a running
     * broadcast arrives. When it is not null it takes priority over every other source of running
     * state.
     */
    private Boolean pendingRunningHint = null;

    /**
     * Built on first use by showOptimizationBottomSheet and then reused, so its three rows are
     * inflated only once.
     */
    private BottomSheetDialog optimizationSheet;
    private Dialog exactAlarmDialog, batteryDialog, guideDialog;
    private View sheetView;
    private View rowNotif, rowExact, rowBattery;
    /**
     * Limits the automatic opening of the sheet to one time. It is cleared when the user flips the
     * switch, when a running broadcast arrives, or when battery optimization no longer needs
     * fixing.
     */
    private boolean sheetAlreadyShownForStuck = false;

    /**
     * Registered in a field initializer because registerForActivityResult has to be called before
     * the activity is started. The callback runs the same way for a grant and for a denial: it
     * clears the guard, updates the sheet rows and runs the setup flow with the guard bypassed.
     */
    private final androidx.activity.result.ActivityResultLauncher<String> notifPermLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                isRequestingNotificationPermission.set(false);
                refreshOptimizationSheet();
                evaluateSetupFlow(true);
            });

    /**
     * Zero until the first start, so before any start the time since it is huge and both checks
     * that depend on it treat the start as long past.
     */
    private long lastStartAttemptAt = 0L;
    private ServiceStatusReceiver serviceStatusReceiver;
    /**
     * The Runnables are stored once in fields because removeCallbacks matches by instance; a fresh
     * method reference at each call would never be removed.
     */
    private final Runnable hintTimeoutCheck = this::handleHintTimeout;
    private final Runnable verifyStartRunnable = this::checkStartTimeout;
    private FrameLayout container;
    private LinearLayout containerCards;
    /**
     * The loaded ad is held here so it can be destroyed when it is replaced and again in
     * onDestroy.
     */
    private NativeAd currentNativeAd;
    ImageView removeAds;
    ReminderDatabase dbHelper;
    MaterialCardView cardRateUs, cardUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies is in place when
        // the layout is inflated.
        remote.ThemeApplier.apply(this);
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);

        removeAds = findViewById(R.id.removeAds);
        cardRateUs = findViewById(R.id.cardRateUs);
        cardUpdate = findViewById(R.id.cardUpdate);

        // Opened before initializeViews, setupSleepTime and initializeAppState, all of which read
        // from it.
        appPrefs = getSharedPreferences(PREFS_APP, MODE_PRIVATE);
        dbHelper = new ReminderDatabase(this);

        // System-bar insets are turned into padding on the root view, because edge-to-edge drawing
        // is enabled on the line before.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), MainActivity::applyWindowInsetPadding);
        BillingManager.getInstance(this).connect();
        BillingManager.getInstance(this).queryOwnedPurchases();
        lastLang = appPrefs.getString("lang", "bn");
        findViewById(R.id.imgBtnSettings).setOnClickListener(this::handleSettingsClick);
        findViewById(R.id.navStopWatch).setOnClickListener(this::handleStopwatchClick);
        findViewById(R.id.navReminder).setOnClickListener(this::handleRemindersClick);
        findViewById(R.id.navWallpaper).setOnClickListener(this::handleWallpaperClick);
        removeAds.setOnClickListener(this::handleRemoveAdsClick);

        // Order matters here: initializeViews finds the switch and radio group that
        // setupEventListeners then uses, and setupEventListeners calls radioGroupInterval without
        // a null check.
        initializeViews();
        setupSleepTime();
        setupEventListeners();
        // Registered before initializeAppState, whose delayed setup can start the service, so a
        // status broadcast that follows the start can be received.
        registerServiceStatusReceiver();
        initializeAppState();

        container = findViewById(R.id.nativeAdContainer);
        boolean showNative;
        try {
            // Only a value that parses to 1 turns the ad on. A value that does not parse, null
            // included, throws NumberFormatException and counts as off.
            showNative = Integer.parseInt(dbHelper.getConfig("show_admob_native_ad_home")) == 1;
        } catch (NumberFormatException e) {
            showNative = false;
        }

        if (showNative) {
            maybeLoadSmallNative();
        } else {
            container.setVisibility(View.GONE);
        }

        boolean showRate;
        try {
            // Same rule as the ad flag: only a value that parses to 1 shows the rate card.
            showRate = Integer.parseInt(dbHelper.getConfig("show_home_rate_layout")) == 1;
        } catch (NumberFormatException e) {
            showRate = false;
        }

        if (showRate) {
            cardRateUs.setVisibility(View.VISIBLE);
            cardRateUs.setOnClickListener(this::handleRateUsClick);
        } else {
            cardRateUs.setVisibility(View.GONE);
        }

        manageUpdate();

        // The interstitial is tried 1.5 s after creation, on mainHandler, which onDestroy clears.
        mainHandler.postDelayed(this::handleInterAdRequest, 1500);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();

        // A second press within 2000 ms exits. For example, presses at t=0 and t=1500 ms exit;
        // presses at t=0 and t=2500 ms only show the toast again and restart the window.
        if (currentTime - lastBackPressAt < 2000) {

            // The hint toast is cancelled first so it does not stay on screen after the app has
            // closed.
            if (backToast != null) backToast.cancel();

            // finishAffinity closes every activity in this task, not only this one.
            finishAffinity();
            overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
        } else {

            lastBackPressAt = currentTime;

            if (backToast != null) backToast.cancel();
            // Any earlier toast is cancelled above so that quick presses do not stack hints.
            backToast = Toast.makeText(this, getString(R.string.back_text), Toast.LENGTH_SHORT);
            backToast.show();
        }
    }

    private long lastBackPressAt = 0;
    private Toast backToast;

    @Override
    public void onResume() {
        super.onResume();
        tvServiceStatus.setClickable(true);
        // lastLang is used as the default, so a missing key never counts as a change of language.
        String currentLang = appPrefs.getString("lang", lastLang);
        // After recreate the rest of this method would run on a screen that is being torn down, so
        // it returns and the new instance refreshes itself.
        if (!currentLang.equals(lastLang)) {
            lastLang = currentLang;
            recreate(); // ✅ MainActivity নিজেই restart করবে
            return;
        }

        if (comingBackFromSettings) {
            comingBackFromSettings = false;
            // The setup flow runs with the guard bypassed, 200 ms later, while the sheet rows are
            // updated at once to show the answer the user just gave in settings.
            mainHandler.postDelayed(this::runEvaluateSetupFlowOnResume, 200);
            refreshOptimizationSheet();
        }

        updateServiceStatusText();
        if (isBatteryFixNeededWhileStuck()) {
            showOptimizationBottomSheetOnce("ui-mismatch-battery");
        }
        // Once battery optimization is ignored, the automatic sheet may open again later if
        // something else goes wrong.
        if (!needBatteryFix()) sheetAlreadyShownForStuck = false;
        // When the service should be on but no broadcast has come in yet, the status is read again
        // 300 ms later.
        if (appPrefs.getBoolean(KEY_ENABLED, false) && areAllPermissionsGranted() && lastRunningFromBroadcast == null) {
            mainHandler.postDelayed(this::updateServiceStatusText, 300);
        }
        // The result of a_2.k(this) picks the icon: false gives ic_remove_ad and true gives
        // ic_remove_ad_done. The same call decides in maybeLoadSmallNative whether an ad loads.
        if (!android.support.v4.media.session.a_2.k(this)) {
            removeAds.setImageResource(R.drawable.ic_remove_ad);
        } else {
            removeAds.setImageResource(R.drawable.ic_remove_ad_done);

        }
        // Run on every resume, so the update card comes back after "Later" and goes away once the
        // installed version has caught up.
        manageUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (backToast != null) {
            backToast.cancel();
        }

        // Cancels the hint and start checks, the delayed setup and status refreshes, and the
        // pending interstitial attempt together.
        mainHandler.removeCallbacksAndMessages(null);
        if (serviceStatusReceiver != null) {
            try {
                // Wrapped in a try because registerServiceStatusReceiver catches its own failures,
                // so the receiver may never have been registered.
                unregisterReceiver(serviceStatusReceiver);
            } catch (Exception ignored) {
            }
        }

        isRequestingNotificationPermission.set(false);
        isBatteryDialogShown.set(false);
        isExactAlarmDialogShown.set(false);
        setupInProgress = false;
        // The sheet's and the dialogs' windows belong to this activity, so they go with it.
        if (optimizationSheet != null) optimizationSheet.dismiss();
        if (exactAlarmDialog != null) exactAlarmDialog.dismiss();
        if (batteryDialog != null) batteryDialog.dismiss();
        if (guideDialog != null) guideDialog.dismiss();
        // The native ad holds resources until destroy is called; the field is cleared so nothing
        // uses it afterwards.
        if (currentNativeAd != null) {
            currentNativeAd.destroy();
            currentNativeAd = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the hint check is removed here; verifyStartRunnable still runs while the screen is
        // paused.
        mainHandler.removeCallbacks(hintTimeoutCheck);
    }

    private boolean isAdsRemoved() {
        return ((SharedPreferences) CodeWriterBase.getPrefs().target).getBoolean("ads_removed", false);
    }

    private void manageUpdate() {
        // The server's "app_version" config has to be a whole number that is compared with the
        // installed version code. For example, a config of "42" against an installed code of 41
        // shows the card, and 41 or less hides it.
        String serverVersion = dbHelper != null ? dbHelper.getConfig("app_version") : null;

        if (serverVersion == null || serverVersion.trim().isEmpty()) {
            if (cardUpdate != null) cardUpdate.setVisibility(View.GONE);
            Log.d("app_update", "Server app_version is empty");
            return;
        }

        final long serverCode;
        try {
            serverCode = Long.parseLong(serverVersion.trim());
        } catch (NumberFormatException e) {
            Log.w("app_update", "Invalid server app_version: " + serverVersion, e);
            if (cardUpdate != null) cardUpdate.setVisibility(View.GONE);
            return;
        }

        final long currentCode;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // getLongVersionCode exists from API 28; older releases only have the int versionCode
            // field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                currentCode = pInfo.getLongVersionCode();
            } else {
                //noinspection deprecation
                currentCode = pInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("app_update", "Package info not found", e);
            if (cardUpdate != null) cardUpdate.setVisibility(View.GONE);
            return;
        }

        if (serverCode > currentCode) {
            handleUpdateLayout();
        } else {
            if (cardUpdate != null) cardUpdate.setVisibility(View.GONE);
        }
    }

    private void handleUpdateLayout() {
        if (cardUpdate != null) cardUpdate.setVisibility(View.VISIBLE);

        // "Later" hides the card only for now, because manageUpdate runs again on each resume.
        View btnNotify = findViewById(R.id.btnLater);

        if (btnNotify != null) {
            btnNotify.setOnClickListener(v -> {
                if (cardUpdate != null) cardUpdate.setVisibility(View.GONE);
            });
        }

        View btnUpdate = findViewById(R.id.btnUpdateNow);

        if (btnUpdate != null) {
            btnUpdate.setOnClickListener(this::handleUpdateNowClick);
        }
    }

    private void handleUpdateNowClick(View v) {
        final String defaultLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // An empty app_link resource falls back to the store page for this package.
        String updateLink = getString(R.string.app_link);

        if (updateLink == null || updateLink.trim().isEmpty()) {
            updateLink = defaultLink;
        }

        try {
            // A store link is opened with the market: scheme so the store app handles it; any
            // other link opens as it is.
            if (updateLink.contains("play.google.com")) {
                Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(market);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink)));
            }
        } catch (android.content.ActivityNotFoundException ex) {
            // If no app can handle the market: or custom link, the https store page is opened
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(defaultLink)));
        }
    }

    private void initializeViews() {
        switchEnable = findViewById(R.id.switchEnable);
        radioGroupInterval = findViewById(R.id.radioGroupInterval);
        tvServiceStatus = findViewById(R.id.tvServiceStatus);

        int savedInterval = appPrefs.getInt(KEY_INTERVAL, DEFAULT_INTERVAL_MINUTES);
        // The stored interval is kept only within 1 to 1440 minutes (one day); anything outside is
        // reset to 15 and written back.
        if (savedInterval < 1 || savedInterval > 24 * 60) {
            savedInterval = DEFAULT_INTERVAL_MINUTES;
            appPrefs.edit().putInt(KEY_INTERVAL, savedInterval).apply();
        }

        if (radioGroupInterval != null) {
            int radioId = getRadioIdForInterval(savedInterval);
            if (radioId != View.NO_ID) radioGroupInterval.check(radioId);
        }

        // The switch is always enabled here; its checked state is set later by
        // applyServiceRunningUI.
        safeSetEnabled(switchEnable, true);
        updateServiceStatusText();
    }

    private int getRadioIdForInterval(int minutes) {
        switch (minutes) {
            case 15:
                return R.id.radio15min;
            case 30:
                return R.id.radio30min;
            case 60:
                return R.id.radio1hr;
            // Any value other than 15, 30 or 60 selects the 15-minute button. For example, a
            // stored 45 shows as 15 while the preference keeps 45 until the user picks a button.
            default:
                return R.id.radio15min;
        }
    }

    private String formatIntervalShort(int minutes) {
        // Whole hours are shown in hours: 60 gives "1 hr" and 120 gives "2 hrs", while 15 and 90
        // give "15 min" and "90 min".
        if (minutes % 60 == 0) {
            int hours = minutes / 60;
            return hours == 1 ? "1 hr" : hours + " hrs";
        } else {
            return minutes + " min";
        }
    }

    private void paintStatusChip(boolean isStarting, boolean running, int intervalMinutes, boolean batteryIgnored) {
        // The same view as tvServiceStatus, looked up again as a Chip so its chip styling can be
        // set.
        Chip chip = findViewById(R.id.tvServiceStatus);
        tvServiceStatus.setClickable(true);
        if (chip == null) return;

        // The stopped state uses the error colours and returns before any warnings are added.
        if (!running) {
            chip.setText(getString(R.string.service_off));
            chip.setChipBackgroundColorResource(R.color.colorErrorContainer);
            chip.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorOnErrorContainer));
            chip.setChipIconResource(R.drawable.ic_alarm);
            chip.setChipIconTint(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this, R.color.colorOnErrorContainer)));
            return;
        }

        // The interval text is put into the speek_time_top string, for example "15 min" or "1 hr".
        String text = getString(R.string.speek_time_top, formatIntervalShort(intervalMinutes));

        // Both warnings can be added together, one after the other, and either one makes the chip
        // open the optimization sheet when tapped.
        if (!hasExactAlarmPermission()) {
            text = text + "  • ⚠ Exact";
            tvServiceStatus.setClickable(true);
            tvServiceStatus.setOnClickListener(v -> showOptimizationBottomSheet());
        }

        if (!batteryIgnored) {
            text = text + "  • 🚨 Fix Battery 👈";
            tvServiceStatus.setClickable(true);
            tvServiceStatus.setOnClickListener(v -> showOptimizationBottomSheet());
        }

        chip.setText(text);
        chip.setChipBackgroundColorResource(R.color.colorSecondaryContainer);
        chip.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorOnSecondaryContainer));
        chip.setChipIconResource(R.drawable.ic_alarm);
        chip.setChipIconTint(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this, R.color.colorOnSecondaryContainer)));
    }

    private void updateServiceStatusText() {
        if (!isValidActivityState()) return;

        // The heartbeat is ignored for START_VERIFY_MS after a start, so an old heartbeat from
        // before the start cannot show the service as running too soon.
        boolean running = System.currentTimeMillis() - lastStartAttemptAt > START_VERIFY_MS
                && isServiceAliveByHeartbeat();

        // Priority is the pending hint, then the last broadcast, then the heartbeat. For example,
        // just after a start the hint is TRUE and the chip shows running even if no broadcast has
        // arrived yet.
        boolean startingFlag = pendingRunningHint != null
                ? pendingRunningHint
                : (lastRunningFromBroadcast != null ? lastRunningFromBroadcast : (running));

        applyServiceRunningUI(startingFlag, null);

        // The stuck check is run again on every status refresh, but
        // showOptimizationBottomSheetOnce opens the sheet at most once until the flag is reset.
        if (isBatteryFixNeededWhileStuck()) showOptimizationBottomSheetOnce("ui-mismatch-battery");
        if (!needBatteryFix()) sheetAlreadyShownForStuck = false;
    }

    private boolean isValidActivityState() {
        return !isFinishing() && !isDestroyed();
    }

    private void evaluateSetupFlow(boolean isAfterPermissionGrant) {
        // A call made after a permission answer or a settings return gets past the in-progress
        // guard, so a setup that was waiting on a dialog can finish.
        if (setupInProgress && !isAfterPermissionGrant) return;
        // Only a service the user switched on is started here: a permission answer or a return
        // from settings must not turn the announcements on by itself.
        if (!appPrefs.getBoolean(KEY_ENABLED, false)) {
            setupInProgress = false;
            return;
        }
        setupInProgress = true;

        // Without exact alarms the flow stops at the dialog and setupInProgress stays true. The
        // next call with true, or a disabled flag, ends it.
        if (!hasExactAlarmPermission()) {
            openExactDialog();
            return;
        }
        // setupInProgress is cleared only after the start has been requested.
        startPersistentTimeService();
        setupInProgress = false;
    }

    private void initializeAppState() {
        boolean userWantsService = appPrefs.getBoolean(KEY_ENABLED, false);
        boolean setupDone = appPrefs.getBoolean(KEY_SETUP_DONE, false);

        // A delayed setup is run only when the user had the service on and either setup was never
        // marked done or a permission is now missing. Notification permission is not part of this
        // check.
        if (userWantsService && (!setupDone || !areAllPermissionsGranted())) {
            mainHandler.postDelayed(() -> evaluateSetupFlow(false), 300);
        }
    }

    private void runEvaluateSetupFlowOnResume() {
        // The return from a settings screen is where a grant comes back, so it passes the guard.
        evaluateSetupFlow(true);
    }

    private void stopServiceFlow() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // cancel removes only alarms whose PendingIntent matches this one: the same receiver
            // component and request code 0.
            Intent alarmIntent = new Intent(this, TimeAnnouncementReceiver.class).setPackage(getPackageName());
            PendingIntent alarmPi = PendingIntent.getBroadcast(
                    this, 0, alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            am.cancel(alarmPi);
        }
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 4242 is removed together with the alarm.
        if (nm != null) nm.cancel(4242);

        getSharedPreferences(PREFS_APP, MODE_PRIVATE).edit().putBoolean("enabled", false).apply();

        // The FALSE hint makes the UI show stopped at once, and the pending start checks are
        // cancelled so they cannot bring the running state back.
        lastRunningFromBroadcast = null;
        pendingRunningHint = Boolean.FALSE;
        mainHandler.removeCallbacks(hintTimeoutCheck);
        mainHandler.removeCallbacks(verifyStartRunnable);

        appPrefs.edit().putBoolean(KEY_ENABLED, false).apply();
        applyServiceRunningUI(false, null);
    }

    private void startPersistentTimeService() {
        // The interval is read from preferences, so a change made in the radio group just before
        // this call is used.
        int minutes = appPrefs.getInt(KEY_INTERVAL, DEFAULT_INTERVAL_MINUTES);
        AnnouncementScheduler.schedule(this, minutes);

        // The start time opens the START_VERIFY_MS window in which the heartbeat is ignored and a
        // false broadcast is dropped.
        lastStartAttemptAt = System.currentTimeMillis();
        lastRunningFromBroadcast = null;
        // The TRUE hint makes the UI show running before any confirmation arrives; a running
        // broadcast clears it, and checkStartTimeout turns it off if nothing confirms the start.
        pendingRunningHint = Boolean.TRUE;
        applyServiceRunningUI(true, minutes);

        // Each check is removed before it is posted again, so repeated starts leave one pending
        // copy of each check, not several.
        mainHandler.removeCallbacks(hintTimeoutCheck);
        mainHandler.postDelayed(hintTimeoutCheck, HINT_TIMEOUT_MS);
        mainHandler.removeCallbacks(verifyStartRunnable);
        mainHandler.postDelayed(verifyStartRunnable, START_VERIFY_MS);
    }

    private void handleHintTimeout() {
        // If the user still wants the service, the running hint is kept. Otherwise the hint is
        // dropped, so the next refresh goes by the broadcast or the heartbeat.
        boolean enabled = appPrefs.getBoolean(KEY_ENABLED, false);
        if (enabled) {
            pendingRunningHint = Boolean.TRUE;
            lastRunningFromBroadcast = null;
            applyServiceRunningUI(true, null);
            if (isBatteryFixNeededWhileStuck()) showOptimizationBottomSheetOnce("hint-timeout-battery");
        } else {
            pendingRunningHint = null;
        }
    }

    /**
     * Turns the service off and opens the sheet only when all of these hold: it is enabled, there
     * is no fresh heartbeat, no broadcast has said running, and START_VERIFY_MS has passed since
     * the start.
     */
    private void checkStartTimeout() {
        boolean enabled = appPrefs.getBoolean(KEY_ENABLED, false);
        boolean alive = isServiceAliveByHeartbeat();
        boolean startingRecent = (System.currentTimeMillis() - lastStartAttemptAt) < START_VERIFY_MS;

        if (enabled && !alive && !Boolean.TRUE.equals(lastRunningFromBroadcast) && !startingRecent) {
            pendingRunningHint = null;
            appPrefs.edit().putBoolean(KEY_ENABLED, false).apply();
            applyServiceRunningUI(false, null);
            showOptimizationBottomSheetOnce("start-timeout");
        }
    }

    private boolean isServiceActuallyRunning() {
        // Only a broadcast saying running counts here; the hint and the heartbeat do not.
        return Boolean.TRUE.equals(lastRunningFromBroadcast);
    }

    private boolean isServiceAliveByHeartbeat() {
        // CodeWriterBase is initialised on demand so getPrefs has a context to work from.
        if (CodeWriterBase.appContext == null) CodeWriterBase.init(getApplicationContext());
        long lastBeat = ((SharedPreferences) CodeWriterBase.getPrefs().target).getLong("last_heartbeat", 0L);
        int intervalMin = appPrefs.getInt(KEY_INTERVAL, DEFAULT_INTERVAL_MINUTES);
        // The allowed gap is twice the interval, but never under five minutes. For example, 15 min
        // allows 30 min (1,800,000 ms), 60 min allows 2 h, and a 1-minute interval allows 5 min.
        long maxAllowedDelay = Math.max(intervalMin * 2 * 60_000L, 5 * 60_000L);
        // A stored value of 0 means no heartbeat was ever written, and it always counts as not
        // alive.
        return lastBeat > 0 && (System.currentTimeMillis() - lastBeat) <= maxAllowedDelay;
    }

    private boolean areAllPermissionsGranted() {
        // Only exact alarms and battery optimization are checked; notification permission is
        // checked on its own in handleEnableSwitchChanged.
        return hasExactAlarmPermission() && isIgnoringBatteryOptimization();
    }

    private boolean needBatteryFix() {
        return !isIgnoringBatteryOptimization();
    }

    private boolean isBatteryFixNeededWhileStuck() {
        boolean enabled = appPrefs.getBoolean(KEY_ENABLED, false);
        // Uses the same order of sources as updateServiceStatusText: hint, then broadcast, then
        // heartbeat. The sheet opens only when the service should be on, appears stopped, and
        // battery optimization is still active.
        boolean uiSaysRunning = pendingRunningHint != null
                ? pendingRunningHint
                : (lastRunningFromBroadcast != null ? lastRunningFromBroadcast : isServiceAliveByHeartbeat());
        return enabled && !uiSaysRunning && needBatteryFix() && !sheetAlreadyShownForStuck;
    }

    private boolean hasExactAlarmPermission() {
        // Before Android 12 there is no exact-alarm permission, so the check always passes; a
        // failed check on 12 and later counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                return am != null && am.canScheduleExactAlarms();
            } catch (Exception ignored) {
            }
            return false;
        }
        return true;
    }

    private boolean hasNotificationPermission() {
        // Notification permission is asked for only from Android 13; on earlier releases it always
        // counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    private boolean isIgnoringBatteryOptimization() {
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A missing PowerManager or any exception counts as still optimized, which keeps the
            // battery row in its "fix" state.
            return pm != null && pm.isIgnoringBatteryOptimizations(getPackageName());
        } catch (Exception ignored) {
        }
        return false;
    }

    private void openExactDialog() {
        // Only one copy of this dialog can be open. The flag is cleared in the dismiss listener.
        if (isExactAlarmDialogShown.getAndSet(true)) return;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("Exact alarm required");
        builder.setMessage("Enable “Schedule exact alarms” for precise announcements.");
        builder.setPositiveButton("Open Settings", (d, w) -> {
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The flag is set before startActivity so the next onResume re-runs the setup once
                // the user comes back.
                comingBackFromSettings = true;
                startActivity(intent);
            } catch (Exception e) {
                openAppSettings();
            }
        });
        // Cancel turns the service off and sets the hint to FALSE so the chip shows stopped
        // without waiting for the heartbeat.
        builder.setNegativeButton("Cancel", (d, w) -> {
            appPrefs.edit().putBoolean(KEY_ENABLED, false).apply();
            pendingRunningHint = Boolean.FALSE;
            updateServiceStatusText();
        });
        // Runs after either button and after a back press, so the guard is always cleared and the
        // sheet rows always updated.
        builder.setOnDismissListener(dialog -> {
            isExactAlarmDialogShown.set(false);
            refreshOptimizationSheet();
        });
        exactAlarmDialog = builder.create();
        exactAlarmDialog.show();
    }

    private void openBatteryDialog() {
        // Same one-copy rule as the exact-alarm dialog. If the direct request cannot be launched,
        // BatteryOptimizationSettings.openList is tried next, then the app details screen.
        if (isBatteryDialogShown.getAndSet(true)) return;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("Battery Optimization");
        builder.setMessage("Disable optimization so the service can run reliably in the background.");
        builder.setPositiveButton("Disable", (d, w) -> {
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                comingBackFromSettings = true;
                startActivity(intent);
            } catch (Exception e) {
                try {
                    BatteryOptimizationSettings.openList(this);
                    comingBackFromSettings = true;
                } catch (Exception ex) {
                    openAppSettings();
                }
            }
        });
        // Skip calls evaluateSetupFlow(false), which the setupInProgress guard ignores while a
        // setup is pending.
        builder.setNegativeButton("Skip", (d, w) -> evaluateSetupFlow(false));
        builder.setOnDismissListener(dialog -> {
            isBatteryDialogShown.set(false);
            refreshOptimizationSheet();
        });
        batteryDialog = builder.create();
        batteryDialog.show();
    }

    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // The flag is set before each launch attempt, so a return from the general settings
            // screen also triggers the re-check.
            comingBackFromSettings = true;
            startActivity(intent);
        } catch (Exception e) {
            try {
                comingBackFromSettings = true;
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception ex) {
                showToast("Please open app settings manually");
            }
        }
    }

    private void fixNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // If the permission is already granted, only the rows are updated.
            if (androidx.core.content.ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED) {
                showToast("Notifications already allowed");
                refreshOptimizationSheet();
                return;
            }
            // A request that is already waiting for an answer is not launched a second time.
            if (isRequestingNotificationPermission.get()) return;

            // When the rationale check returns false, the user is sent to the app's notification
            // settings instead of the system prompt.
            boolean canAsk = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
            if (!canAsk) {
                openAppNotificationSettings();
                showToast("Enable notifications and return to the app");
                return;
            }
            try {
                // The guard is set before launch and cleared in the result callback, or right away
                // if the launch throws.
                isRequestingNotificationPermission.set(true);
                notifPermLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            } catch (IllegalStateException e) {
                isRequestingNotificationPermission.set(false);
                openAppNotificationSettings();
            }
        } else {
            openAppNotificationSettings();
            showToast("Please enable notifications and return to app");
        }
    }

    private void openAppNotificationSettings() {
        try {
            // EXTRA_APP_PACKAGE makes the notification settings screen open on this app.
            Intent i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            comingBackFromSettings = true;
            startActivity(i);
        } catch (Exception e) {
            try {
                comingBackFromSettings = true;
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception ex) {
                showToast("Open Settings → Apps → " + getString(R.string.app_name) + " → Notifications");
            }
        }
    }

    private void fixExactAlarmPermission() {
        // Below Android 12 the Fix button does nothing, and hasExactAlarmPermission already
        // reports granted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                Intent i = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                i.setData(Uri.parse("package:" + getPackageName()));
                comingBackFromSettings = true;
                startActivity(i);
                showToast("Please allow 'Schedule exact alarms' and return to app");
            } catch (Exception e) {
                openAppSettings();
            }
        }
    }

    private void fixBatteryOptimization() {
        try {
            Intent i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            i.setData(Uri.parse("package:" + getPackageName()));
            comingBackFromSettings = true;
            startActivity(i);
            // The toast is shown only once the settings screen has been started without an
            // exception.
            showToast("Please select Allow or 'Don't optimize' and return to app");
        } catch (Exception e) {
            try {
                BatteryOptimizationSettings.openList(this);
                comingBackFromSettings = true;
            } catch (Exception ex) {
                openAppSettings();
            }
        }
    }

    private void setupSleepTime() {
        switchSleepEnable = findViewById(R.id.switchSleepEnable);
        btnSleepStart = findViewById(R.id.btnSleepStart);
        btnSleepEnd = findViewById(R.id.btnSleepEnd);

        lblSleepStart = findViewById(R.id.lblSleepStart);
        lblSleepEnd = findViewById(R.id.lblSleepEnd);

        // Defaults are 22:00 for the start and 07:00 for the end when nothing has been saved yet.
        int[] s = loadTime(appPrefs, KEY_SLEEP_START, 22, 0);
        int[] e = loadTime(appPrefs, KEY_SLEEP_END, 7, 0);
        btnSleepStart.setText(format12(s[0], s[1]));
        btnSleepEnd.setText(format12(e[0], e[1]));

        boolean enabled = appPrefs.getBoolean(KEY_SLEEP_ENABLE, false);

        if (switchSleepEnable != null) {
            switchSleepEnable.setChecked(enabled);
            switchSleepEnable.setOnCheckedChangeListener(this::handleSleepSwitchChanged);
        }

        // The time buttons can be used only while the sleep switch is off; turning it on greys
        // them out.
        setSleepControlsEnabled(!enabled);

        btnSleepStart.setOnClickListener(this::handleSleepStartClick);
        btnSleepEnd.setOnClickListener(this::handleSleepEndClick);
    }

    private void handleSleepStartClick(View v) {
        int[] s = loadTime(appPrefs, KEY_SLEEP_START, 22, 0);
        showTimePicker12(s[0], s[1], R.string.sleep_start, this::handleSleepStartPicked);
    }

    private void handleSleepEndClick(View v) {
        int[] e = loadTime(appPrefs, KEY_SLEEP_END, 7, 0);
        showTimePicker12(e[0], e[1], R.string.sleep_end, this::handleSleepEndPicked);
    }

    private void handleSleepStartPicked(int h, int m) {
        // The new start is checked against the saved end; a rejected value is not saved and only a
        // toast is shown.
        int[] e = loadTime(appPrefs, KEY_SLEEP_END, 7, 0);

        if (isValidStart(h, m, e[0], e[1])) {
            saveTime(appPrefs, KEY_SLEEP_START, h, m);
            btnSleepStart.setText(format12(h, m));
        } else {
            Toast.makeText(this, R.string.toast_am_pm_time_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleSleepEndPicked(int h, int m) {
        int[] s = loadTime(appPrefs, KEY_SLEEP_START, 22, 0);

        if (isValidEnd(s[0], s[1], h, m)) {
            saveTime(appPrefs, KEY_SLEEP_END, h, m);
            btnSleepEnd.setText(format12(h, m));
        } else {
            Toast.makeText(this, R.string.toast_am_pm_time_error, Toast.LENGTH_SHORT).show();
        }
    }

    private int[] loadTime(SharedPreferences sp, String key, int defH, int defM) {
        // Each time is stored as two ints under the key plus "_h" and "_m", for example
        // "sleep_start_h" and "sleep_start_m".
        return new int[]{sp.getInt(key + "_h", defH), sp.getInt(key + "_m", defM)};
    }

    private void saveTime(SharedPreferences sp, String key, int h, int m) {
        sp.edit().putInt(key + "_h", h).putInt(key + "_m", m).apply();
    }

    // 12 o'clock is the first hour of its AM/PM period
    private int minutesInPeriod(int h24, int m) {
        // For example, 12:30 gives 30, 00:15 gives 15 and 23:00 gives 660.
        int h12 = h24 % 12;
        return h12 * 60 + m;
    }

    private boolean isSamePeriod(int h1, int h2) {
        // Hours 0 to 11 count as AM and 12 to 23 as PM.
        return (h1 >= 12) == (h2 >= 12);
    }

    private boolean isValidStart(int h, int m, int endH, int endM) {
        // Times in different halves of the day are always accepted, for example a start of 22:00
        // with an end of 07:00. Within one half, start 08:00 (480) against end 07:00 (420) is
        // rejected.
        if (!isSamePeriod(h, endH)) return true;
        return minutesInPeriod(h, m) <= minutesInPeriod(endH, endM);
    }

    private boolean isValidEnd(int startH, int startM, int h, int m) {
        // Same rule from the end's side: a start of 01:00 with an end of 00:30 are both AM, and 60
        // against 30 fails.
        if (!isSamePeriod(startH, h)) return true;
        return minutesInPeriod(startH, startM) <= minutesInPeriod(h, m);
    }

    private void setSleepControlsEnabled(boolean enabled) {
        if (btnSleepStart != null) {
            btnSleepStart.setEnabled(enabled);
        }
        if (btnSleepEnd != null) {
            btnSleepEnd.setEnabled(enabled);
        }
        if (lblSleepStart != null) {
            // The labels are dimmed to half opacity while their buttons are disabled.
            lblSleepStart.setAlpha(enabled ? 1.0f : 0.5f);
        }
        if (lblSleepEnd != null) {
            lblSleepEnd.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    private String format12(int h24, int m) {
        // Hour 0 and hour 12 show as 12. For example, (0, 5) gives "12:05 AM" and (13, 30) gives
        // "01:30 PM".
        int h = (h24 % 12 == 0) ? 12 : (h24 % 12);
        String ampm = (h24 >= 12) ? "PM" : "AM";
        return String.format(Locale.getDefault(), "%02d:%02d %s", h, m, ampm);
    }

    private void showTimePicker12(int h24, int m, int titleRes, RangeListener cb) {
        // A 12-hour picker opened at the requested time, with the title given.
        MaterialTimePicker picker = new MaterialTimePicker.Builder().setTimeFormat(TimeFormat.CLOCK_12H)
                .setHour(h24).setMinute(m).setTitleText(titleRes).build();

        // The picker's hour is handed back in 24-hour form, so the callback gets the same kind of
        // value that loadTime returns.
        picker.addOnPositiveButtonClickListener(v -> cb.onRangeChanged(picker.getHour() % 24, picker.getMinute()));

        // The tag includes the title resource, so the start and end pickers are stored under
        // different fragment tags.
        picker.show(getSupportFragmentManager(), "sleep_picker_" + titleRes);
    }

    private void setupEventListeners() {
        switchListener = this::handleEnableSwitchChanged;
        if (switchEnable != null) {
            switchEnable.setOnCheckedChangeListener(switchListener);
        }
        // Each change of the radio button is passed on by its id.
        radioGroupInterval.setOnCheckedChangeListener((group, checkedId) -> handleIntervalChanged(checkedId));
        findViewById(R.id.btnOptimizeSettings).setOnClickListener(this::handleOptimizeSettingsClick);
    }

    private void handleOptimizeSettingsClick(View v) {
        showOptimizationBottomSheet();
    }

    private void handleSleepSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The new state is saved at once; other code can read the "sleep_enable" key.
        appPrefs.edit().putBoolean(KEY_SLEEP_ENABLE, isChecked).apply();
        setSleepControlsEnabled(!isChecked);
    }

    private void handleIntervalChanged(int checkedId) {
        int newInterval = getIntervalFromRadioId(checkedId);
        appPrefs.edit().putInt(KEY_INTERVAL, newInterval).apply();

        // When a broadcast has confirmed running, only the schedule is changed. Otherwise, if the
        // user has the service on, a full start is run again with the new interval.
        if (isServiceActuallyRunning()) {
            updateServiceInterval(newInterval);
        } else if (appPrefs.getBoolean(KEY_ENABLED, false)) {
            startPersistentTimeService();
        }
        // The chip and switch follow the stored enabled flag, not whether the service has been
        // confirmed running.
        applyServiceRunningUI(appPrefs.getBoolean(KEY_ENABLED, false), newInterval);
    }

    private int getIntervalFromRadioId(int checkedId) {
        if (checkedId == R.id.radio15min) return 15;
        if (checkedId == R.id.radio30min) return 30;
        if (checkedId == R.id.radio1hr) return 60;
        return DEFAULT_INTERVAL_MINUTES;
    }

    private void handleEnableSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes made through safeSetChecked land here too and are ignored.
        if (uiChangingSwitch) return;
        // Any flip by the user allows the automatic sheet to open once more.
        sheetAlreadyShownForStuck = false;
        if (isChecked) {
            // Notification permission is checked first. The switch is turned back off, and the
            // user turns it on again after granting.
            if (!hasNotificationPermission()) {
                showToast("Allow notifications first");
                // If the request cannot be launched, or a request is already waiting, the app's
                // notification settings are opened instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isRequestingNotificationPermission.get()) {
                    try {
                        isRequestingNotificationPermission.set(true);
                        notifPermLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    } catch (IllegalStateException e) {
                        openAppNotificationSettings();
                    }
                } else {
                    openAppNotificationSettings();
                }
                safeSetChecked(switchEnable, false);
                return;
            }

            // Without exact alarms the switch also goes back off, and the dialog offers the
            // settings screen.
            if (!hasExactAlarmPermission()) {
                showToast("Allow ‘Schedule exact alarms’");
                openExactDialog();
                safeSetChecked(switchEnable, false);
                return;
            }

            // The enabled flag is written before the start, so the checks started by
            // startPersistentTimeService read it as true.
            appPrefs.edit().putBoolean(KEY_ENABLED, true).apply();
            startPersistentTimeService();
        } else {
            stopServiceFlow();
        }
    }

    private void safeSetChecked(CompoundButton sw, boolean check) {
        if (sw == null) return;
        uiChangingSwitch = true;
        try {
            // The listener is detached as well as flagged, so setChecked cannot reach
            // handleEnableSwitchChanged.
            sw.setOnCheckedChangeListener(null);
            sw.setChecked(check);
        } finally {
            sw.setOnCheckedChangeListener(switchListener);
            uiChangingSwitch = false;
        }
    }

    private void safeSetEnabled(View v, boolean enabled) {
        if (v == null) return;
        v.setEnabled(enabled);
        // Disabled views are drawn at half opacity.
        v.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Anything other than 15, 30 or 60 becomes 15 (for example 45 becomes 15). The value is
     * written under "interval_min", the key the receivers read.
     */
    private void updateServiceInterval(int newIntervalMinutes) {
        int mins = newIntervalMinutes;
        switch (mins) {
            case 15:
            case 30:
            case 60:
                break;
            default:
                mins = 15;
                break;
        }

        appPrefs.edit().putInt(KEY_INTERVAL, mins).putInt("interval_min", mins).apply();

        // The schedule is changed only while the user has the service on; otherwise the new value
        // waits for the next start.
        if (appPrefs.getBoolean(KEY_ENABLED, false)) {
            AnnouncementScheduler.schedule(this, mins);
            applyServiceRunningUI(true, mins);
        } else {
            applyServiceRunningUI(false, mins);
            showToast("Interval set to " + formatIntervalShort(mins) + " (applies on next start)");
        }
    }

    public static String actionServiceStatusChanged(Context ctx) {
        // The action is built from the package name, for example
        // "<package>.SERVICE_STATUS_CHANGED"; any sender has to use the same string.
        return ctx.getPackageName() + ".SERVICE_STATUS_CHANGED";
    }

    /**
     * An inner class, so each instance reads and writes this screen's fields; its private
     * constructor means only the screen creates it. Registered without a handler, it runs on the
     * main thread, the same thread as the mainHandler checks.
     */
    public class ServiceStatusReceiver extends BroadcastReceiver {
        private ServiceStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Intents with any other action are ignored.
            if (!actionServiceStatusChanged(context).equals(intent.getAction())) return;
            try {
                boolean running = intent.getBooleanExtra("running", false);
                // A missing interval extra is treated as 15 minutes for the display.
                int lastIntervalMin = intent.getIntExtra("interval_min", 15);
                // A "not running" broadcast within 5000 ms of a start is dropped. For example, one
                // at 3 s is ignored and one at 6 s marks the service stopped.
                boolean justStarted = (System.currentTimeMillis() - lastStartAttemptAt) < 5_000L;
                if (!running && justStarted) {
                    Log.d(TAG, "Ignoring early running=false broadcast (just started)");
                    return;
                }
                // From here on the broadcast wins over the heartbeat, and once the hint is cleared
                // it also wins over the hint.
                lastRunningFromBroadcast = running;
                if (running) {
                    pendingRunningHint = null;
                    mainHandler.removeCallbacks(hintTimeoutCheck);
                    mainHandler.removeCallbacks(verifyStartRunnable);
                }
                // The broadcast also updates the stored enabled flag, so a "not running" report
                // turns the switch off.
                appPrefs.edit().putBoolean(KEY_ENABLED, running).apply();
                applyServiceRunningUI(running, lastIntervalMin);
                if (running) sheetAlreadyShownForStuck = false;
            } catch (Exception e) {
                Log.e(TAG, "service status broadcast error", e);
            }
        }
    }

    private void registerServiceStatusReceiver() {
        try {
            serviceStatusReceiver = new ServiceStatusReceiver();
            IntentFilter filter = new IntentFilter(actionServiceStatusChanged(this));
            // From Android 13 a receiver registered at run time must state whether it is exported;
            // RECEIVER_NOT_EXPORTED keeps it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(serviceStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(serviceStatusReceiver, filter);
            }
        } catch (Exception e) {
            Log.e(TAG, "registerServiceStatusReceiver error", e);
        }
    }

    private void applyServiceRunningUI(boolean running, Integer intervalHint) {
        // A given interval hint wins over the stored one, so the chip can show a new value before
        // or without a save.
        int effectiveInterval = (intervalHint != null) ? intervalHint : appPrefs.getInt(KEY_INTERVAL, DEFAULT_INTERVAL_MINUTES);
        boolean battIgnored = isIgnoringBatteryOptimization();
        // True only while a start is waiting and no broadcast has arrived.
        boolean startingHint = (pendingRunningHint != null && pendingRunningHint) && (lastRunningFromBroadcast == null);
        paintStatusChip(startingHint, running, effectiveInterval, battIgnored);

        if (switchEnable != null) {
            safeSetEnabled(switchEnable, true);
            // The switch is updated only when it differs, and through safeSetChecked, so syncing
            // the UI never runs the start or stop flow.
            if (switchEnable.isChecked() != running) {
                safeSetChecked(switchEnable, running);
            }
        }
    }

    private void showOptimizationBottomSheetOnce(String reason) {
        // The flag is set before the sheet is shown, so a second call during showing does nothing.
        if (sheetAlreadyShownForStuck) return;
        sheetAlreadyShownForStuck = true;
        showOptimizationBottomSheet();
    }

    private void showOptimizationBottomSheet() {
        if (!isValidActivityState()) return;

        // Only the first call builds the sheet; the language labels and the rows below are
        // refreshed on every show.
        if (optimizationSheet == null) {
            optimizationSheet = new BottomSheetDialog(this, R.style.ThemeOverlay_App_BottomSheet);
            sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_optimization, null, false);
            optimizationSheet.setContentView(sheetView);
            optimizationSheet.setOnDismissListener(this::handleOptimizationSheetDismissed);

            // Posted so the behavior is set up after the sheet's content has been placed in its
            // container, whose parent view the behavior is taken from.
            sheetView.post(this::runBottomSheetBehaviorSetup);
            sheetView.findViewById(R.id.btnOpenSettings).setOnClickListener(this::handleOpenAppSettingsClick);
            containerCards = (LinearLayout) sheetView.findViewById(R.id.containerCards);

            // The three rows use one shared layout; setupStaticRow and bindStateToRow fill in what
            // differs.
            rowNotif = getLayoutInflater().inflate(R.layout.item_opt_row, containerCards, false);
            rowExact = getLayoutInflater().inflate(R.layout.item_opt_row, containerCards, false);
            rowBattery = getLayoutInflater().inflate(R.layout.item_opt_row, containerCards, false);

            containerCards.addView(rowNotif);
            containerCards.addView(rowExact);
            containerCards.addView(rowBattery);

            setupStaticRow(rowNotif, R.drawable.ic_notification, "Notifications");
            setupStaticRow(rowExact, R.drawable.ic_alarm, "Exact Alarms");
            setupStaticRow(rowBattery, R.drawable.ic_battery, "Battery Optimization");

            rowNotif.findViewById(R.id.btnFix).setOnClickListener(v -> fixNotificationPermission());
            rowExact.findViewById(R.id.btnFix).setOnClickListener(v -> fixExactAlarmPermission());
            rowBattery.findViewById(R.id.btnFix).setOnClickListener(v -> fixBatteryOptimization());

            MaterialButton oemGuide = sheetView.findViewById(R.id.btnOemGuide);
            if (oemGuide != null) {
                oemGuide.setOnClickListener(this::handleOemGuideClick);
            }
        }

        // Re-read on each show, so a language changed in settings appears the next time the sheet
        // opens.
        TextView tvCurApp = sheetView.findViewById(R.id.tvCurAppLang);
        TextView tvCurVoice = sheetView.findViewById(R.id.tvCurVoiceLang);
        View btnAppLang = sheetView.findViewById(R.id.btnChangeAppLang);
        View btnVoiceLang = sheetView.findViewById(R.id.btnChangeVoiceLang);

        if (tvCurApp != null)
            tvCurApp.setText(displayLangName(getSharedPreferences(PREFS_APP, MODE_PRIVATE).getString("lang", "bn")));
        if (tvCurVoice != null)
            tvCurVoice.setText(displayLangName(appPrefs.getString("speak_lang", "bn")));

        if (btnAppLang != null)
            btnAppLang.setOnClickListener(this::handleAppLangClick);

        if (btnVoiceLang != null)
            btnVoiceLang.setOnClickListener(this::handleVoiceLangClick);

        // Rows are updated before show, so the sheet opens with the current permission state.
        refreshOptimizationSheet();
        optimizationSheet.show();
    }

    private void handleOpenAppSettingsClick(View v) {
        openAppSettings();
    }

    private void handleOemGuideClick(View v) {
        showOemGuideDialog();
    }


    private String displayLangName(String code) {
        // Null gives an em dash, and "en" or any unknown code gives "English".
        if (code == null) return "\u2014";
        switch (code) {
            case "bn":
                return "Bangla (\u09ac\u09be\u0982\u09b2\u09be)";
            case "hi":
                return "Hindi (\u0939\u093f\u0928\u094d\u0926\u0940)";
            case "en":
            default:
                return "English";
        }
    }

    private void setupStaticRow(View row, int icon, String name) {
        ((ImageView) row.findViewById(R.id.ivIcon)).setImageResource(icon);
        ((TextView) row.findViewById(R.id.tvName)).setText(name);
    }

    private void runBottomSheetBehaviorSetup() {
        // The behavior comes from the parent of the inflated view, not from the view itself. The
        // sheet is fully expanded and cannot be dragged, so the user closes it by dismissing it.
        BottomSheetBehavior<View> b = BottomSheetBehavior.from((View) sheetView.getParent());
        b.setFitToContents(true);
        b.setSkipCollapsed(true);
        b.setState(BottomSheetBehavior.STATE_EXPANDED);
        b.setDraggable(false);
    }

    private void handleOptimizationSheetDismissed(DialogInterface dlg) {
        // Any dismissal, including one the user makes, stops the automatic sheet from opening
        // again until the flag is reset.
        sheetAlreadyShownForStuck = true;
    }

    private void refreshOptimizationSheet() {
        // Does nothing until the sheet has been built once, which is why dialog dismissals and
        // permission callbacks can call it at any time.
        if (optimizationSheet == null || sheetView == null) return;

        boolean hasNotif = hasNotificationPermission();
        // Only the notification row changes its text with its state; the other two keep one
        // description and change only their status mark.
        bindStateToRow(rowNotif, hasNotif, hasNotif ? "Show service status" : "Notifications Not Allowed (tap Fix)");
        bindStateToRow(rowExact, hasExactAlarmPermission(), "Schedule precise time announcements");
        bindStateToRow(rowBattery, isIgnoringBatteryOptimization(), "Allow background operation");
    }

    private int themeColorOr(View anyView, int attrResId, int fallbackResId) {
        try {
            return com.google.android.material.color.MaterialColors.getColor(anyView, attrResId);
        } catch (Throwable t) {
            return androidx.core.content.ContextCompat.getColor(anyView.getContext(), fallbackResId);
        }
    }

    /**
     * Applies all four system-bar insets as padding and returns the insets unchanged.
     */
    public static WindowInsetsCompat applyWindowInsetPadding(View view, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    private void showOemGuideDialog() {
        final String[] items = new String[]{
                "Samsung", "Xiaomi / MIUI", "realme", "OPPO", "vivo", "Huawei", "OnePlus", "Infinix / TECNO", "Other"
        };
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("Battery fix guide: select your mobile brand");
        // The chosen index points into the same array, so the label itself is passed on to build
        // the steps dialog.
        builder.setItems(items, (d, which) -> showBrandStepsDialog(items[which]));
        builder.setNegativeButton(android.R.string.cancel, null);
        guideDialog = builder.create();
        guideDialog.show();
    }


    private void showBrandStepsDialog(String brand) {
        String steps = getOemSteps(brand);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(brand + " steps");
        builder.setMessage(steps);
        // The help link's path comes from brandSlug.
        builder.setPositiveButton("Open help site", (d, w) -> openUrl("https://dontkillmyapp.com/" + brandSlug(brand)));
        builder.setNegativeButton(android.R.string.ok, null);
        guideDialog = builder.create();
        guideDialog.show();
    }

    private String getOemSteps(String b) {
        // Each case matches a label from showOemGuideDialog exactly; any other label gets the
        // general text in the default case.
        switch (b) {
            case "Samsung":
                return "Settings \u2192 Battery \u2192 Background usage limits \u2192 Sleeping apps \u09a5\u09c7\u0995\u09c7 \u0985\u09cd\u09af\u09be\u09aa\u099f\u09bf \u09b8\u09b0\u09be\u09a8.\nSettings \u2192 Apps \u2192 Speaking Clock \u2192 Battery \u2192 Optimize battery usage: Off.";
            case "Xiaomi / MIUI":
                return "Settings \u2192 Apps \u2192 Manage apps \u2192 Speaking Clock \u2192 Battery saver: No restrictions.\nAutostart: On, \u098f\u09ac\u0982 Recents \u09b8\u09cd\u0995\u09cd\u09b0\u09bf\u09a8\u09c7 \u0985\u09cd\u09af\u09be\u09aa \u09b2\u0995 (padlock) \u0995\u09b0\u09c1\u09a8.";
            case "realme":
                return "Settings → App management → Speaking Clock → Auto launch/Allow background activity: On.\nBattery optimization: Don’t optimize.";
            case "OPPO":
                return "Settings → App management → Speaking Clock → Auto launch/Allow background activity: On.\nBattery optimization: Don’t optimize.";
            case "vivo":
                return "Settings \u2192 More settings/App manager \u2192 Speaking Clock \u2192 Autostart: On.\niManager \u2192 Power saver-\u098f \u0997\u09bf\u09df\u09c7 \u2018High background power consumption\u2019 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a6\u09bf\u09a8.";
            case "Huawei":
                return "Settings \u2192 Battery \u2192 App launch \u2192 Speaking Clock \u2192 Manage manually.\nAuto-launch, Secondary launch, Run in background \u2014 \u09b8\u09ac On.";
            case "OnePlus":
                return "Settings \u2192 Apps \u2192 Special access \u2192 Battery optimization \u2192 Speaking Clock \u2192 Don\u2019t optimize.\nRecent apps \u09a5\u09c7\u0995\u09c7 \u09b2\u0995 \u0995\u09b0\u09c7 \u09b0\u09be\u0996\u09c1\u09a8 (padlock).";
            case "Infinix / TECNO":
                return "Phone Master/HiOS/XOS power manager-\u098f Speaking Clock\u0995\u09c7 Allow/Whitelist \u0995\u09b0\u09c1\u09a8.\nSettings \u2192 Battery \u2192 App management-\u098f Don\u2019t optimize \u09a6\u09bf\u09a8.";
            default:
                return "Settings \u2192 Battery/Apps \u2192 Battery optimization-\u098f \u0997\u09bf\u09af\u09bc\u09c7 \u0985\u09cd\u09af\u09be\u09aa\u099f\u09bf\u0995\u09c7 \u2018Don\u2019t optimize\u2019 \u0995\u09b0\u09c1\u09a8,\n\u098f\u09ac\u0982 Autostart/Allow background activity On \u09b0\u09be\u0996\u09c1\u09a8.";
        }
    }

    private String brandSlug(String b) {
        // The label is lowercased and searched for known words. The last-but-one label maps to
        // "other", and any label with no match, such as "Other", maps to "index".
        String l = b.toLowerCase(Locale.US);
        if (l.contains("samsung")) return "samsung";
        if (l.contains("miui") || l.contains("xiaomi")) return "miui";
        if (l.contains("realme")) return "realme";
        if (l.contains("oppo")) return "oppo";
        if (l.contains("vivo")) return "vivo";
        if (l.contains("huawei")) return "huawei";
        if (l.contains("oneplus")) return "oneplus";
        if (l.contains("infinix") || l.contains("tecno")) return "other";
        return "index";
    }

    private void openUrl(String url) {
        try {
            // If no app can open the link, a toast is shown instead of an exception.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            showToast("Couldn't open link");
        }
    }

    private void handleAppLangClick(View v) {
        openSettingsAfterDismissingSheet("lang");
    }

    private void handleVoiceLangClick(View v) {
        openSettingsAfterDismissingSheet("speak");
    }

    private void openSettingsAfterDismissingSheet(String section) {
        // Starting SettingsActivity is wrapped in a Runnable so it can run either now or after the
        // sheet has finished dismissing.
        Runnable r = () -> {
            startActivity(new Intent(this, SettingsActivity.class).putExtra("open", section));
            overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
        };
        if (optimizationSheet != null && optimizationSheet.isShowing()) {
            try {
                // The sheet is set to dismiss with its animation. Any Throwable from doing so is
                // ignored.
                optimizationSheet.setDismissWithAnimation(true);
            } catch (Throwable ignore) {
            }
            // The usual dismiss listener is swapped for one that also opens settings. It keeps the
            // once-only flag set, and afterwards the usual listener is put back for later
            // dismissals.
            optimizationSheet.setOnDismissListener(dlg -> {
                sheetAlreadyShownForStuck = true;
                r.run();
                optimizationSheet.setOnDismissListener(this::handleOptimizationSheetDismissed);
            });
            optimizationSheet.dismiss();
        } else {
            r.run();
        }
    }

    private void showToast(String message) {
        // Toasts are skipped once the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void bindStateToRow(View row, boolean ok, String okText) {
        TextView tvDesc = row.findViewById(R.id.tvDesc);
        TextView tvState = row.findViewById(R.id.tvState);
        Button btnFix = row.findViewById(R.id.btnFix);
        tvDesc.setText(okText);
        tvState.setText(ok ? "✅ Enabled" : "❌");
        // The colours are ARGB values: opaque green when enabled and opaque orange-red when not,
        // and the Fix button appears only when not enabled.
        tvState.setTextColor(ok ? 0xFF4CAF50 : 0xFFFF5722);
        btnFix.setVisibility(ok ? View.GONE : View.VISIBLE);
    }

    private void handleSettingsClick(View view) {
        // Each navigation click uses the same fade transition, except Remove Ads, which uses the
        // default.
        startActivity(new Intent(this, SettingsActivity.class));
        overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
    }

    private void handleStopwatchClick(View view) {
        startActivity(new Intent(this, StopwatchActivity.class));
        overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
    }

    private void handleRemindersClick(View view) {
        startActivity(new Intent(this, RemindersActivity.class));
        overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
    }

    private void handleWallpaperClick(View view) {
        startActivity(new Intent(this, WallpaperActivity.class));
        overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
    }

    private void handleRemoveAdsClick(View view) {
        startActivity(new Intent(this, RemoveAdsActivity.class));
    }

    private void handleRateUsClick(View view) {
        AppUtils.rateApp(this);
    }

    private void maybeLoadSmallNative() {
        // When a_2.k(this) returns true no ad request is made and the container is hidden.
        if (android.support.v4.media.session.a_2.k(this)) {
            container.setVisibility(View.GONE);
            return;
        }

        // The ad unit id comes from a string resource; failures are handled by
        // MainNativeAdListener.
        AdLoader loader = new AdLoader.Builder(this, getString(R.string.admobNativeAdID))
                .forNativeAd(this::handleSmallNativeAdLoaded)
                .withAdListener(new MainNativeAdListener(this))
                .build();

        AdRequest request = new AdRequest.Builder().build();
        loader.loadAd(request);
    }

    private void handleSmallNativeAdLoaded(NativeAd nativeAd) {
        // An ad that arrives after the screen has started closing is destroyed at once instead of
        // being shown.
        if (isDestroyed() || isFinishing()) {
            nativeAd.destroy();
            return;
        }
        // An earlier ad is destroyed before the new one replaces it in the field.
        if (currentNativeAd != null) {
            currentNativeAd.destroy();
        }
        currentNativeAd = nativeAd;

        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_native_small, container, false);

        populateSmallNative(nativeAd, adView);

        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    private void populateSmallNative(NativeAd nativeAd, NativeAdView adView) {
        ImageView ivIcon = adView.findViewById(R.id.icon);
        TextView tvTitle = adView.findViewById(R.id.primary);
        TextView tvBody = adView.findViewById(R.id.ad_body);
        RatingBar tvRating = adView.findViewById(R.id.rating_bar);
        TextView tvAdvertiser = adView.findViewById(R.id.secondary);
        Button btnCta = adView.findViewById(R.id.cta);

        // Views are registered with the ad view before setNativeAd is called at the end, as the
        // native ads library requires.
        adView.setHeadlineView(tvTitle);
        adView.setBodyView(tvBody);
        adView.setCallToActionView(btnCta);
        if (ivIcon != null) {
            adView.setIconView(ivIcon);
        }
        if (tvRating != null) {
            adView.setStarRatingView(tvRating);
        }

        tvTitle.setText(nativeAd.getHeadline());
        if (tvBody != null) tvBody.setText(nativeAd.getBody());
        if (nativeAd.getCallToAction() != null) {
            btnCta.setText(nativeAd.getCallToAction());
            btnCta.setVisibility(View.VISIBLE);
        } else {
            // A missing call to action hides the button but keeps its space, so the layout does
            // not shift.
            btnCta.setVisibility(View.INVISIBLE);
        }

        if (nativeAd.getIcon() != null) {
            ivIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
            ivIcon.setVisibility(View.VISIBLE);
        } else if (ivIcon != null) {
            ivIcon.setVisibility(View.GONE);
        }

        Double rating = nativeAd.getStarRating();
        if (rating != null && tvRating != null) {
            tvRating.setRating(rating.floatValue());
            tvRating.setVisibility(View.VISIBLE);
        } else if (tvRating != null) {
            tvRating.setVisibility(View.GONE);
        }

        // The store name wins over the advertiser. Both use the one TextView, and only the source
        // that was shown is registered.
        if (nativeAd.getStore() != null) {
            tvAdvertiser.setText(nativeAd.getStore());
            tvAdvertiser.setVisibility(View.VISIBLE);
            adView.setStoreView(tvAdvertiser);
        } else if (nativeAd.getAdvertiser() != null) {
            tvAdvertiser.setText(nativeAd.getAdvertiser());
            tvAdvertiser.setVisibility(View.VISIBLE);
            adView.setAdvertiserView(tvAdvertiser);
        } else {
            tvAdvertiser.setVisibility(View.GONE);
        }

        // Called last, once every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    private void handleInterAdRequest() {
        tryToShowInterAd(this);
    }
    private void tryToShowInterAd(AppCompatActivity activity) {
        // Does nothing unless AppUtils.interstitialAd is set and isInterstitialLoaded is true.
        if (AppUtils.interstitialAd == null || !AppUtils.isInterstitialLoaded) {
            return;
        }
        // A non-cancellable loading dialog with a transparent background is shown for 500 ms
        // before the interstitial.
        Dialog loadingDialog = new Dialog(activity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_loading_ad);
        loadingDialog.setCancelable(false);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();

        // Posted on a new main-thread Handler, not on mainHandler, so onDestroy does not remove
        // this callback.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            AppUtils.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback());
            AppUtils.interstitialAd.show(activity);
        }, 500);
    }

    // Static forms the dispatcher classes of this package (MainClickListener, MainDialogClickListener,
    // MainChoiceListener, MainDismissListener, MainCallbacks, MainRunnable, CheckedChangeDispatcher,
    // RadioCheckedDispatcher) and ActionRunnable kind 8 call; each runs the handler the screen
    // attaches itself.
    static void handleOptimizeSettingsClick(MainActivity a, View v) { a.handleOptimizeSettingsClick(v); }
    static void handleSettingsClick(MainActivity a, View v) { a.handleSettingsClick(v); }
    static void handleStopwatchClick(MainActivity a, View v) { a.handleStopwatchClick(v); }
    static void handleRemindersClick(MainActivity a, View v) { a.handleRemindersClick(v); }
    static void handleWallpaperClick(MainActivity a, View v) { a.handleWallpaperClick(v); }
    static void handleRemoveAdsClick(MainActivity a, View v) { a.handleRemoveAdsClick(v); }
    static void handleRateUsClick(MainActivity a, View v) { a.handleRateUsClick(v); }
    /**
     * Hides the update card for now, the same as the "Later" listener in handleUpdateLayout.
     */
    static void handleUpdateLaterClick(MainActivity a, View v) { if (a.cardUpdate != null) a.cardUpdate.setVisibility(View.GONE); }
    static void handleUpdateNowClick(MainActivity a, View v) { a.handleUpdateNowClick(v); }
    /**
     * Opens the sheet the same way a tap on the warning chip does.
     */
    static void handleServiceStatusClick(MainActivity a, View v) { a.showOptimizationBottomSheet(); }
    static void handleSleepStartClick(MainActivity a, View v) { a.handleSleepStartClick(v); }
    static void handleSleepEndClick(MainActivity a, View v) { a.handleSleepEndClick(v); }
    static void handleOpenAppSettingsClick(MainActivity a, View v) { a.handleOpenAppSettingsClick(v); }
    static void handleFixNotificationClick(MainActivity a, View v) { a.fixNotificationPermission(); }
    static void handleFixExactAlarmClick(MainActivity a, View v) { a.fixExactAlarmPermission(); }
    static void handleFixBatteryClick(MainActivity a, View v) { a.fixBatteryOptimization(); }
    static void handleOemGuideClick(MainActivity a, View v) { a.handleOemGuideClick(v); }
    static void handleAppLangClick(MainActivity a, View v) { a.handleAppLangClick(v); }
    static void handleVoiceLangClick(MainActivity a, View v) { a.handleVoiceLangClick(v); }

    /**
     * Sends the user to the exact-alarm settings through fixExactAlarmPermission, which also sets
     * comingBackFromSettings.
     */
    static void handleExactDialogOpenSettings(MainActivity a, DialogInterface d, int w) { a.fixExactAlarmPermission(); }
    /**
     * Same steps as the exact dialog's Cancel button: turn off the flag, set the FALSE hint and
     * refresh the chip.
     */
    static void handleExactDialogCancel(MainActivity a, DialogInterface d, int w) {
        a.appPrefs.edit().putBoolean(KEY_ENABLED, false).apply();
        a.pendingRunningHint = Boolean.FALSE;
        a.updateServiceStatusText();
    }
    static void handleBatteryDialogDisable(MainActivity a, DialogInterface d, int w) { a.fixBatteryOptimization(); }
    /**
     * Runs the setup flow without bypassing the in-progress guard, like the battery dialog's Skip
     * button.
     */
    static void handleBatteryDialogSkip(MainActivity a, DialogInterface d, int w) { a.evaluateSetupFlow(false); }

    static void handleItemsChoice(MainActivity a, String[] items, DialogInterface d, int which) { a.showBrandStepsDialog(items[which]); }
    static void handleBrandStepsOpenHelp(MainActivity a, String brand, DialogInterface d, int w) { a.openUrl("https://dontkillmyapp.com/" + a.brandSlug(brand)); }

    /**
     * Both dismissal forms clear their dialog's one-copy guard and refresh the sheet rows.
     */
    static void handleExactDialogDismissed(MainActivity a, DialogInterface d) { a.isExactAlarmDialogShown.set(false); a.refreshOptimizationSheet(); }
    static void handleBatteryDialogDismissed(MainActivity a, DialogInterface d) { a.isBatteryDialogShown.set(false); a.refreshOptimizationSheet(); }
    static void handleOptimizationSheetDismissed(MainActivity a, DialogInterface d) { a.handleOptimizationSheetDismissed(d); }

    static void handleSleepStartPicked(MainActivity a, int h24, int minute) { a.handleSleepStartPicked(h24, minute); }
    static void handleSleepEndPicked(MainActivity a, int h24, int minute) { a.handleSleepEndPicked(h24, minute); }
    /**
     * Same steps as the notifPermLauncher callback; the answer itself is not used, only the state
     * checked afterwards.
     */
    static void handlePermissionResult(MainActivity a, Boolean granted) {
        a.isRequestingNotificationPermission.set(false);
        a.refreshOptimizationSheet();
        a.evaluateSetupFlow(true);
    }
    static void handleNativeAdLoaded(MainActivity a, NativeAd ad) { a.handleSmallNativeAdLoaded(ad); }

    static void runEvaluateSetupFlowOnResume(MainActivity a) { a.runEvaluateSetupFlowOnResume(); }
    static void handleHintTimeout(MainActivity a) { a.handleHintTimeout(); }
    static void checkStartTimeout(MainActivity a) { a.checkStartTimeout(); }
    /**
     * Takes the guarded path, so it returns at once while a setup is pending.
     */
    static void evaluateSetupFlow(MainActivity a) { a.evaluateSetupFlow(false); }
    static void updateServiceStatusText(MainActivity a) { a.updateServiceStatusText(); }
    static void runBottomSheetBehaviorSetup(MainActivity a) { a.runBottomSheetBehaviorSetup(); }
    static void handleInterAdRequest(MainActivity a) { a.handleInterAdRequest(); }

    static void handleEnableSwitchChanged(MainActivity a, CompoundButton b, boolean checked) { a.handleEnableSwitchChanged(b, checked); }
    static void handleSleepSwitchChanged(MainActivity a, CompoundButton b, boolean checked) { a.handleSleepSwitchChanged(b, checked); }
    /**
     * The RadioGroup is not used; only the checked id is passed on.
     */
    static void handleRadioChecked(MainActivity a, RadioGroup g, int checkedId) { a.handleIntervalChanged(checkedId); }

    /**
     * Opens SettingsActivity on the given section straight away, without dismissing the sheet
     * first as openSettingsAfterDismissingSheet does.
     */
    public static void handleOpenSettingsSection(MainActivity a, String section) {
        a.startActivity(new Intent(a, SettingsActivity.class).putExtra("open", section));
        a.overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
    }
}
