/*
 * Keeps the remove-ads screen in step with BillingManager by reading its state rather than being
 * told of changes. refreshStatus reads the ads-removed flag and either shows the owned state or
 * calls updateBuyButton. That method shows the price, or queues pricePoll to retry a second later
 * while the price is missing. Buy and restore each post a RemoveAdsRunnable after
 * REFRESH_DELAY_MS, and onResume refreshes whenever the screen returns. All posts go through one
 * main-looper handler, which onDestroy clears.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dalteria.talking_clock.R;

import app.dispatch.TaskDispatcher;
import app.tracking.ActionRunnable;
import billing.BillingManager;

/**
 * The remove-ads screen: shows the price or the owned state, buys the remove-ads product through
 * {@link BillingManager}, restores an earlier purchase and closes. BillingManager does not call
 * back here, so the screen refreshes on resume and polls while a price or a restore is pending.
 */
public class RemoveAdsActivity extends AppCompatActivity {

    /** How long to wait before reading the billing state again. */
    static final long REFRESH_DELAY_MS = 1000L;

    /**
     * Bound to the main looper, so posted refreshes touch the views on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    BillingManager billing;
    TextView tvPrice;
    TextView tvStatus;
    ProgressBar priceLoader;
    Button btnBuy;
    Button btnRestore;
    /** The one pending price poll. */
    final Runnable pricePoll = new RemoveAdsRunnable(this, 2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new TaskDispatcher(26));

        // Fetched before the views and listeners are set up, so every later handler finds it.
        billing = BillingManager.getInstance(this);
        tvPrice = findViewById(R.id.tvPrice);
        tvStatus = findViewById(R.id.tvStatus);
        priceLoader = findViewById(R.id.priceLoader);
        btnBuy = findViewById(R.id.btnBuy);
        btnRestore = findViewById(R.id.btnRestore);

        btnBuy.setOnClickListener(new RemoveAdsClickListener(this, 0));
        btnRestore.setOnClickListener(new RemoveAdsClickListener(this, 1));
        findViewById(R.id.btnClose).setOnClickListener(new RemoveAdsClickListener(this, 2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after the purchase flow's own screen closes, so a
        // purchase granted in the meantime shows as owned.
        refreshStatus(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every queued poll and re-read, so none of them runs after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /** Pads the screen's root by the system bars. */
    public static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    /** Buy: runs the purchase flow once the billing client is connected. */
    public static void onBuyButtonClicked(RemoveAdsActivity activity, View view) {
        // The flow is wrapped in ActionRunnable kind 16, which carries the billing manager and
        // this activity, and runWhenReady holds it until the client is connected.
        activity.billing.runWhenReady(new ActionRunnable(16, activity.billing, activity));
        // The purchase result reaches BillingManager only; read the flag again afterwards.
        activity.handler.postDelayed(new RemoveAdsRunnable(activity, 0), REFRESH_DELAY_MS);
    }

    /** Restore: asks for the owned purchases, then reads the flag again. */
    public static void onRestoreButtonClicked(RemoveAdsActivity activity, View view) {
        // The answer to the query reaches BillingManager rather than this screen, hence the
        // delayed re-read that follows.
        activity.billing.queryOwnedPurchases();
        activity.handler.postDelayed(new RemoveAdsRunnable(activity, 0), REFRESH_DELAY_MS);
    }

    public static void onCloseButtonClicked(RemoveAdsActivity activity, View view) {
        activity.finish();
        // Called right after finish, so the fade pair replaces the default exit animation.
        activity.overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
    }

    /** Refreshes the screen unless it is closing. */
    public static void refreshIfAlive(RemoveAdsActivity activity) {
        // Posted refreshes can fire while the screen is closing, so this check skips them then.
        if (!activity.isFinishing() && !activity.isDestroyed()) refreshStatus(activity);
    }

    /** Owned: says so and turns buying off. Otherwise shows the price. */
    public static void refreshStatus(RemoveAdsActivity activity) {
        // The flag is read fresh every time. Once it is true, buying stays off and restore is
        // hidden.
        if (android.support.v4.media.session.a_2.k(activity)) {
            activity.tvStatus.setText(R.string.remove_ads_owned);
            activity.tvStatus.setVisibility(View.VISIBLE);
            activity.btnBuy.setEnabled(false);
            activity.btnBuy.setText(R.string.remove_ads_owned);
            activity.btnRestore.setVisibility(View.GONE);
            activity.priceLoader.setVisibility(View.GONE);
            // Cancels any price poll still waiting, because the price is no longer shown.
            activity.handler.removeCallbacks(activity.pricePoll);
        } else {
            activity.tvStatus.setVisibility(View.GONE);
            activity.btnBuy.setEnabled(true);
            activity.btnRestore.setVisibility(View.VISIBLE);
            // Buy and restore come back whenever the flag reads false, which undoes the owned
            // layout if the flag is later cleared.
            updateBuyButton(activity);
        }
    }

    /** Shows the price on the buy button, or the loader while it is still being fetched. */
    public static void updateBuyButton(RemoveAdsActivity activity) {
        // updateBuyButton is also reached from polls, so a screen that is closing is left alone.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        String price = activity.billing.getFormattedPrice();
        // A null price means it has not been fetched yet, so the loader shows and another read is
        // queued.
        if (price == null) {
            activity.priceLoader.setVisibility(View.VISIBLE);
            activity.tvPrice.setText(R.string.remove_ads_loading_price);
            activity.btnBuy.setText(R.string.remove_ads_loading_price);
            // Removing before posting keeps at most one pricePoll queued. For example, if
            // refreshStatus and a poll both reach this point within the same second, only one
            // retry remains.
            activity.handler.removeCallbacks(activity.pricePoll);
            activity.handler.postDelayed(activity.pricePoll, REFRESH_DELAY_MS);
        } else {
            activity.priceLoader.setVisibility(View.GONE);
            activity.tvPrice.setText(price);
            // The price fills the format argument of the remove_ads_buy string.
            activity.btnBuy.setText(activity.getString(R.string.remove_ads_buy, price));
        }
    }
}
