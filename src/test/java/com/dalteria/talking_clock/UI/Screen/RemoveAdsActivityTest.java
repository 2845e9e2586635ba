/*
 * Tests RemoveAdsActivity on the billing client's test store, using its test hooks for the product
 * price, owned purchases and the next purchase result. Each test starts with
 * BillingManager.INSTANCE cleared and a reset store, so getInstance builds a manager for this
 * test's application. The screen is opened and then the main looper is idled 2 s, so the
 * connection and product query finish before any assertion. Whether ads are removed is read
 * through a_2.k for the application.
 */
package com.dalteria.talking_clock.UI.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dalteria.talking_clock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import billing.BillingManager;

/** The remove-ads screen as the main screen's icon opens it, on the Play Billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsActivityTest {
    private static final String PRODUCT = "dalteria_talking_clock_remove_ads";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A fresh billing manager for this test's application, and a store that offers the product.
        BillingManager.INSTANCE = null;
        BillingClient.resetTestStore();
        // Every test starts with the product offered at this price and nothing owned.
        BillingClient.setTestProduct(PRODUCT, "$0.99");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean adsRemoved(Application app) {
        return android.support.v4.media.session.a_2.k(app);
    }

    /**
     * The 2 s idle after setup lets the billing connection and the product query deliver before
     * the caller asserts on the screen.
     */
    private static ActivityController<RemoveAdsActivity> open(Intent intent) {
        ActivityController<RemoveAdsActivity> c = Robolectric.buildActivity(RemoveAdsActivity.class, intent).setup();
        idle(2000);
        return c;
    }

    @Test
    public void buyingFromTheMainIconRemovesAdsAndSwitchesTheIcon() {
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        ImageView icon = main.findViewById(R.id.removeAds);
        // getCreatedFromResId tells which drawable resource the icon shows; before buying it is
        // ic_remove_ad.
        assertEquals(R.drawable.ic_remove_ad, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        // Read from the main activity's shadow, since the click started the remove-ads screen from
        // there.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoveAdsActivity.class.getName(), intent.getComponent().getClassName());
        RemoveAdsActivity screen = open(intent).get();
        assertEquals("$0.99", ((TextView) screen.findViewById(R.id.tvPrice)).getText().toString());
        // The price appears both in the price field and inside the buy button's label.
        assertEquals(app.getString(R.string.remove_ads_buy, "$0.99"),
                ((Button) screen.findViewById(R.id.btnBuy)).getText().toString());

        // The stand-in's purchase screen: this test's own call lets the purchase go through.
        BillingClient.setTestNextPurchaseState(Purchase.PurchaseState.PURCHASED);
        screen.findViewById(R.id.btnBuy).performClick();
        idle(2000);

        assertTrue(adsRemoved(app));
        // The purchase must also be acknowledged; the buy button is then disabled and the status
        // shows the owned text.
        assertTrue("purchase acknowledged", BillingClient.getTestOwnedPurchases().get(0).isAcknowledged());
        assertFalse(screen.findViewById(R.id.btnBuy).isEnabled());
        assertEquals(app.getString(R.string.remove_ads_owned),
                ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());

        screen.findViewById(R.id.btnClose).performClick();
        assertTrue(screen.isFinishing());
        // pause then resume of the main screen refreshes the icon, which now shows
        // ic_remove_ad_done.
        mainCtl.pause().resume();
        assertEquals(R.drawable.ic_remove_ad_done, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelledPurchaseLeavesAdsOn() {
        RemoveAdsActivity screen = open(new Intent(app, RemoveAdsActivity.class)).get();
        // No test purchase: the stand-in's flow ends as the user cancelling.
        screen.findViewById(R.id.btnBuy).performClick();
        idle(2000);

        assertFalse(adsRemoved(app));
        assertTrue(BillingClient.getTestOwnedPurchases().isEmpty());
        // After a cancelled purchase the buy button stays enabled so the user can try again.
        assertTrue(screen.findViewById(R.id.btnBuy).isEnabled());
    }

    @Test
    public void restoreGrantsAnEarlierPurchase() {
        RemoveAdsActivity screen = open(new Intent(app, RemoveAdsActivity.class)).get();
        assertFalse(adsRemoved(app));

        // The owned purchase is added only after the screen has opened and queried, so only the
        // restore button's new query can find it.
        BillingClient.addTestOwnedPurchase(PRODUCT);
        screen.findViewById(R.id.btnRestore).performClick();
        idle(2000);

        assertTrue(adsRemoved(app));
        assertEquals(app.getString(R.string.remove_ads_owned),
                ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());
    }
}
