package app.main;

import androidx.lifecycle.f_2;
import androidx.lifecycle.v_2;

import com.dalteria.talking_clock.Utils.MyApplication;

import billing.BillingManager;

public final class AppLifecycleObserver implements f_2 {

    public final MyApplication app;

    public AppLifecycleObserver(MyApplication app) {
        this.app = app;
    }

    /**
     * Asks BillingManager for owned purchases again on every call; nothing is cached here.
     */
    @Override
    public final void e(v_2 owner) {
        BillingManager.getInstance(app).queryOwnedPurchases();
    }
}
