/*
 * Product-details listener for the billing library whose behaviour is chosen by kind, with manager
 * as the shared state. Kind 8 writes manager.productDetails and kind 9 reads it. Chaining a kind 9
 * callback as the extra of a kind 8 one starts the purchase flow right after the details are
 * cached, on the same answer.
 */
package dispatch;

import android.util.Log;

import billing.BillingManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.dalteria.talking_clock.UI.Screen.RemoveAdsActivity;

import java.util.List;

/**
 * BillingManager's product-details answers, by kind. Kind 8 caches the remove-ads details on the
 * manager and then hands the answer on to {@code extra} (a DispatchCallback, or null). Kind 9
 * launches the purchase flow for the {@link RemoveAdsActivity} in {@code extra} once the details
 * are cached.
 */
public final class DispatchCallback implements ProductDetailsResponseListener {
    public final int kind;
    public final BillingManager manager;
    public final Object extra;

    public DispatchCallback(int kind, BillingManager manager, Object extra) {
        this.kind = kind;
        this.manager = manager;
        this.extra = extra;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result) {
        switch (kind) {
            case 8: {
                List<ProductDetails> list = result == null ? null : result.getProductDetailsList();
                // Response code 0 is the library's OK, and only the first product of a non-empty
                // list is kept. A failed answer leaves any details cached earlier in place.
                if (billingResult.getResponseCode() == 0 && list != null && !list.isEmpty()) {
                    manager.productDetails = list.get(0);
                    Log.d("BillingManager", "Product details cached: " + list.get(0).getProductId());
                } else {
                    Log.w("BillingManager", "No product details: " + billingResult.getResponseCode()
                            + " / " + billingResult.getDebugMessage());
                }
                // The chained callback runs whether or not caching succeeded, and gets the same
                // result objects.
                if (extra != null) ((DispatchCallback) extra).onProductDetailsResponse(billingResult, result);
                break;
            }
            case 9:
                // Only relaunch once the details are in; otherwise fetch and relaunch would loop.
                if (manager.productDetails != null) {
                    manager.launchPurchaseFlow((RemoveAdsActivity) extra);
                } else {
                    Log.e("BillingManager", "Product details unavailable; purchase flow not launched");
                }
                break;
            // Any other kind ignores the answer.
            default:
                break;
        }
    }
}
