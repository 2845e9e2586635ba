/*
 * Acknowledgement listener that only logs under the BillingManager tag. The kind appears in the
 * log line and never changes what is done.
 */
package listeners;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/** Billing answers that are only logged, by kind (4: a purchase acknowledgement). */
public final class ResponseListener implements AcknowledgePurchaseResponseListener {
    public final int kind;

    public ResponseListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Logs every response code the same way, so a failed acknowledgement is not retried here.
        Log.d("BillingManager", "Acknowledge result (" + kind + "): " + billingResult.getResponseCode()
                + " / " + billingResult.getDebugMessage());
    }
}
