/*
 * Exercises the billing setup callback that AppEventHandler handles with kind 2, and the flush of
 * an event batch. The tests share static state: CodeWriterBase.appContext, BillingManager.INSTANCE
 * and the billing client's test store. setUp therefore resets that state in a fixed order, and
 * tearDown clears it again. The billing tests run through BillingManager, whose connecting flag
 * and pendingAction field record a query queued while no connection exists.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.media.session.a_2;

import billing.BillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pieces of CodeWriterBase and AppEventHandler that the app's jobs rest on: the prefs holder
 * (UniversalPrefs), the base64 image decoding of the wallpaper engines, and the billing
 * connection callback (AppEventHandler kind 2).
 */
@RunWith(RobolectricTestRunner.class)
public class HubATest {
    private static final String REMOVE_ADS = "dalteria_talking_clock_remove_ads";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test's application stands for a new process, but the static holders outlive it in
        // the test JVM: start them over as a new process would (MyApplication's init first).
        CodeWriterBase.appContext = null;
        // Clearing the field just before lets init bind to this test's application instead of one
        // left over from an earlier test.
        CodeWriterBase.init(app);
        // Let the connection MyApplication started finish against an empty store, then take a
        // manager that has not connected yet.
        shadowOf(Looper.getMainLooper()).idle();
        BillingClient.resetTestStore();
        BillingManager.INSTANCE = null;
        a_2.o(app, false);
    }

    @After
    public void tearDown() {
        BillingClient.resetTestStore();
        BillingManager.INSTANCE = null;
        // The next test's application initializes the holder afresh.
        CodeWriterBase.appContext = null;
    }

    /**
     * Restore at start-up: the queued owned-purchase query waits for the connection; when the
     * billing setup finishes (AppEventHandler kind 2) the flag is cleared and the owned
     * remove-ads purchase is granted.
     */
    @Test
    public void billingSetupRunsQueuedRestore() {
        BillingClient.addTestOwnedPurchase(REMOVE_ADS);
        BillingManager manager = BillingManager.getInstance(app);

        // With no connection yet, the query is queued: connecting turns true and a_2.k still reads
        // false until the looper runs.
        manager.queryOwnedPurchases();
        assertTrue(manager.connecting);
        assertFalse(a_2.k(app));

        // Running the looper delivers the setup-finished callback, which runs the queued query
        // against the store that already holds the owned purchase.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.connecting);
        assertTrue(a_2.k(app));
    }

    /** A batch the guard has disabled is skipped: no entries are read and nothing is queued. */
    @Test
    public void disabledEventBatchIsSkipped() {
        app.events.EventBatch batch = new app.events.EventBatch();
        // The guard's enabled flag is static, so the finally below resets it even if an assertion
        // fails and other tests see it off.
        guard.ExceptionGuard.enabled = true;
        try {
            guard.ExceptionGuard.handleThrowable(batch, new RuntimeException("unreadable"));
            AppEventHandler sessions = new AppEventHandler(0);
            // After the guard has handled a throwable for this batch, flushing it adds nothing, so
            // countEvents stays 0.
            sessions.flushEvents(batch);
            assertEquals(0, sessions.countEvents());
        } finally {
            guard.ExceptionGuard.enabled = false;
        }
    }

    /** A failed setup clears the connecting flag and keeps the queued action for the next try. */
    @Test
    public void failedBillingSetupKeepsPendingAction() {
        BillingManager manager = BillingManager.getInstance(app);
        boolean[] ran = {false};
        Runnable action = () -> ran[0] = true;
        // Setting both fields directly reproduces the mid-connection state with one queued action,
        // without starting a real connection.
        manager.pendingAction = action;
        manager.connecting = true;

        // The kind-2 handler is built over this manager and called directly with a failure result
        // code.
        new AppEventHandler(2, manager).onBillingSetupFinished(
                new BillingResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "unavailable"));

        assertFalse(manager.connecting);
        assertFalse(ran[0]);
        // The very same Runnable stays queued, so a later successful setup can still run it.
        assertSame(action, manager.pendingAction);
    }
}
