/*
 * Asks the BillingManager singleton to query owned purchases every time the observed lifecycle
 * owner starts, so purchase state is refreshed on each start.
 */
package app.main;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dalteria.talking_clock.Utils.MyApplication;

import billing.BillingManager;

public final class AppLifecycleObserver implements DefaultLifecycleObserver {

    public final MyApplication app;

    public AppLifecycleObserver(MyApplication app) {
        this.app = app;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        BillingManager.getInstance(app).queryOwnedPurchases();
    }
}
