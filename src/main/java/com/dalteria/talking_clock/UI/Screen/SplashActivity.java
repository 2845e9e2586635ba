/*
 * Runs the launch screen: it either forwards a notification-style "web" link to a browser or plays
 * the wave logo animation, asks for notification permission on Android 13+, then fetches remote
 * config and stores it before moving to MainActivity. Control passes along one chain: onCreate,
 * startFlow, fetchDataFromServer, parseServerResponse or logServerError, goToMain, then either a
 * delayed plain launch or an interstitial or app-open ad before MainActivity. Two handlers share
 * timing work: handler carries the wave ticks and the 4 s ad step, and splashHandler carries the 3
 * s no-ad launch. Both are cleared in onDestroy. External task and callback classes reach private
 * steps through the static accessors.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.dalteria.talking_clock.Helper.WaveRevealView;
import com.dalteria.talking_clock.R;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import java.util.Iterator;

import ads.AppOpenAdCallback;
import ads.AppOpenAdManager;
import reminders.ReminderDatabase;
import androidx.appcompat.app.AppCompatActivity;
import app.background.DispatchTask;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";


    /**
     * Animation progress, reset to 0 by startWaveAnimation and advanced from outside through
     * getProgress and setProgress.
     */
    private float progress = 0f;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main looper
     * like splashHandler does.
     */
    private Handler handler = new Handler();

    private static final String DATA_URL = "ig.php";

    private final Handler splashHandler = new Handler(Looper.getMainLooper());
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 101;

    private ReminderDatabase dbHelper;
    /**
     * Raw config text for the splash interstitial switch; null or empty leaves showInter at its
     * default of 1.
     */
    String showInterAds;
    int showInter = 1;
    private Runnable waveRunnable;
    private WaveRevealView waveLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView, the point at which an activity theme
        // must already be set for the inflated layout to use it.
        remote.ThemeApplier.apply(this);
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        setContentView(R.layout.activity_splash);


        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("type");
            String link = intent.getStringExtra("link");

            if ("web".equals(type)) {
                if (link != null && !link.isEmpty()) {
                    try {
                        Uri uri = Uri.parse(link);
                        if (uri.getScheme() == null) {
                            uri = Uri.parse("https://" + link);
                        }
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(webIntent);

                        // Finishing and returning here means no config fetch, animation or ads run
                        // for a handled link.
                        finish();
                        return;

                    } catch (ActivityNotFoundException e) {
                        // No app can open the link: continue with the normal splash flow
                    }
                }
            }
        }
        dbHelper = new ReminderDatabase(this);

        waveLogo = findViewById(R.id.waveLogo);
        waveLogo.setLogo(R.drawable.logo);
        startWaveAnimation();

        // Only API 33+ needs a runtime POST_NOTIFICATIONS grant. When the dialog is shown,
        // startFlow is deferred to onRequestPermissionsResult, so it runs exactly once on every
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission not granted, request it
                androidx.core.app.ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        NOTIFICATION_PERMISSION_REQUEST_CODE);
            } else {
                // Already granted
                startFlow();
            }
        } else {
            // No need to ask permission on older Android
            startFlow();
        }

    }

    private void startFlow() {
        // The ad-free path still fetches config, but it loads no interstitial.
        if (isAdsRemoved()) {
            fetchDataFromServer();
            Log.d(TAG, "✅ Ads removed. Skipping all ad loading.");

            return;
        }
        showInterAds = dbHelper.getConfig("show_sp_loading_inter_ads");

        if (showInterAds != null && !showInterAds.isEmpty()) {
            try {
                // For example, "0" disables the splash interstitial, "1" or "2" enables it, and
                // "abc" falls back to 1.
                showInter = Integer.parseInt(showInterAds);
            } catch (NumberFormatException e) {
                showInter = 1;
            }
        }

        // An available app-open ad takes precedence, so no interstitial is requested alongside it.
        if (!AppOpenAdManager.instance.isAdAvailable()) {
            if (showInter != 0) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The result is handled by InterstitialLoadCallback. showLoadingAdThenProceed
                // later reads AppUtils.isInterstitialLoaded and AppUtils.interstitialAd to decide
                // whether an interstitial can be shown.
                InterstitialAd.load(this, getString(R.string.admob_inter), adRequest, new InterstitialLoadCallback());
            } else {
                Log.d(TAG, "⚠️ Interstitial loading is OFF by config");
            }
        } else {
            Log.d(TAG, "⛔ Skipping Interstitial load because OpenAd is available");
        }
        fetchDataFromServer();
    }

    private void startWaveAnimation() {
        progress = 0f;

        // The task repeatedly reposts itself through getHandler and updates progress and waveLogo
        // via the static accessors below.
        waveRunnable = new DispatchTask(8, this);

        handler.post(waveRunnable);
    }

    // Static forms the wave task (DispatchTask kind 8) and ActionRunnable kind 10 call.
    public static float getProgress(SplashActivity a) { return a.progress; }
    public static void setProgress(SplashActivity a, float p) { a.progress = p; }
    public static WaveRevealView getWaveLogo(SplashActivity a) { return a.waveLogo; }
    public static Handler getHandler(SplashActivity a) { return a.handler; }
    public static void showOpenAdAfterDialog(SplashActivity a, Dialog d) { a.showAdAfterDialog(d); }
    // FullScreenAdCallback kind 0 and SplashRunnable call these.
    public static void proceedToMainAfterAd(SplashActivity a) { a.proceedToMainWithoutOpenAdAfterAd(); }
    static void showLoadingDialogAndProceed(SplashActivity a) { a.showLoadingAdThenProceed(); }
    static void launchMainActivity(SplashActivity a) { a.openMainActivity(); }


    @Override
    public void onDestroy() {
        super.onDestroy();
        splashHandler.removeCallbacksAndMessages(null);
        // The wave ticks and the 4 s ad step are posted on handler: they stop with the splash too.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            // Grant or denial makes no difference to the flow; both fall through to startFlow.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Notification permission granted");
            } else {
                Log.d(TAG, "Notification permission denied or not granted");
            }

            // After permission request finished, continue startFlow()
            startFlow();
        }
    }


    private void goToMain() {
        // A config answer that comes after the splash is gone starts nothing from it.
        if (isDestroyed()) return;
        if (isAdsRemoved()) {
            Log.d(TAG, "✅ Ads removed: go directly to main.");
            proceedToMainWithoutOpenAd();
            return;
        }

        // Starts the app-open load now so the 4 s delay gives it time to finish before
        // proceedToMain checks availability. For example, an ad ready at 2 s is shown at 4 s,
        // unless an interstitial was loaded, which takes priority.
        AppOpenAdManager.instance.loadAd();
        handler.postDelayed(() -> showLoadingAdThenProceed(), 4000);
    }

    private boolean isAdsRemoved() {
        return android.support.v4.media.session.a_2.k(this);
    }

    private void fetchDataFromServer() {
        // The active-network check happens before any request, so an offline start still reaches
        // MainActivity after 3 s with a toast.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Validate internet connection
        if (netInfo == null || !netInfo.isConnected()) {
            Log.w(TAG, "⚠️ No internet connection");
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            proceedToMainWithoutOpenAd();
            return;
        }

        // Build the request queue (network, disk cache and delivery) and start its dispatchers
        RequestQueue queue = Volley.newRequestQueue(this.getApplicationContext());

        ConfigRequest request = new ConfigRequest(
                this,
                response -> parseServerResponse(response),  // onResponse handler
                error -> logServerError(error)              // onErrorResponse handler
        );

        // Add the request to the queue
        queue.add(request);
    }

    /**
     * An error status only shows its message. Anything else must hold data.config, and any parse
     * failure is printed and swallowed, so goToMain runs on every outcome.
     */
    private void parseServerResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("status") && json.getString("status").equals("error")) {
                Toast.makeText(this, json.optString("message", "Unauthorized access"), Toast.LENGTH_LONG).show();
            } else {
                JSONObject configObject =  json.getJSONObject("data").getJSONObject("config");
                Iterator<String> keys = configObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Non-string values are stored as their text, for example a number 5 becomes
                    // "5", and a JSON null becomes an empty string.
                    String value = configObject.optString(key, "");
                    // The database is opened and closed once per key, so each row is written
                    // independently.
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    try {
                        ContentValues values = new ContentValues();
                        values.put("config_key", key);
                        values.put("config_value", value);
                        // CONFLICT_REPLACE makes a repeated fetch overwrite a conflicting row
                        // instead of failing, which keeps stored config current.
                        db.insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    } finally {
                        db.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        goToMain();
    }


    private void logServerError(VolleyError error) {
        Log.e(TAG, "❌ Server Error", error);
        // Network failures still continue to main, using whatever config was stored earlier.
        goToMain();
    }

    private void proceedToMainWithoutOpenAd() {
        // Posted on splashHandler so onDestroy cancels it if the splash is gone first.
        splashHandler.postDelayed(() -> openMainActivity(), 3000);
    }

    private void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, so Back cannot
        // return to the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
        finish();
    }

    private void proceedToMain() {
        if (AppOpenAdManager.instance.isAdAvailable()) {
            AppOpenAdManager manager = AppOpenAdManager.instance;
            if (android.support.v4.media.session.a_2.k(manager.context)) {
                Log.d("AppOpenAdManager", "Ads removed: skip splash ad");
                openMainActivity();
                return;
            }
            if (manager.isShowingAd) {
                Log.d("AppOpenAdManager", "Ad is already showing, skipping");
                openMainActivity();
                return;
            }
            // If loadAd runs here, this branch neither launches MainActivity nor posts any retry.
            if (!manager.isAdAvailable()) {
                Log.d("AppOpenAdManager", "Ad not available, trying to load");
                manager.loadAd();
                return;
            }
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            Log.d("AppOpenAdManager", "Showing App Open Ad now...");
            // The callback gets the manager, this activity and the MainActivity intent, so
            // navigation after the ad is left to it.
            manager.appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(manager, this, intent));
            manager.appOpenAd.show(this);
        } else {
            openMainActivity();
        }
    }


    /**
     * An interstitial is shown only when both the loaded flag and the ad object are set; otherwise
     * the app-open path decides.
     */
    private void showLoadingAdThenProceed() {
        if (!AppUtils.isInterstitialLoaded || AppUtils.interstitialAd == null) {
            proceedToMain(); // No ad? Just continue
            return;
        }

        Dialog loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_loading_ad);
        // A non-cancelable dialog keeps the user from dismissing it during the 1 s pause before
        // the ad.
        loadingDialog.setCancelable(false);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.show();

        new Handler(Looper.getMainLooper()).postDelayed(
                () -> showAdAfterDialog(loadingDialog),
                1000
        );
    }


    /**
     * The dialog may already be gone, so it is dismissed only if still showing before the
     * full-screen ad covers the screen.
     */
    private void showAdAfterDialog(Dialog dialog) {
        if (dialog.isShowing()) dialog.dismiss();
        // FullScreenAdCallback kind 0 returns through proceedToMainAfterAd once the interstitial
        // ends.
        AppUtils.interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(0, this));
        AppUtils.interstitialAd.show(this);
    }

    /**
     * Performs the same launch as openMainActivity, with identical flags and transition, but is
     * reached only from the post-interstitial callback.
     */
    private void proceedToMainWithoutOpenAdAfterAd() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
        finish();
    }

}
