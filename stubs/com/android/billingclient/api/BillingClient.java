// Stand-in for Play Billing's com.android.billingclient.api.BillingClient (Play Billing is not served
// here). It keeps a local store with nothing bought: connecting succeeds, product queries find only
// products a test offered, the purchase flow has no purchase screen and answers USER_CANCELED, and
// owned-purchase queries answer an empty list. Only a test's own call (the static test hooks below)
// can offer a product or make a purchase go through.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {}
    }

    // The local store, shared by every client in the process.
    private static final Map<String, String> offeredProducts = new LinkedHashMap<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static int nextFlowState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    private static int tokenCounter;

    /** Test hook: the store offers productId (one-time product) at formattedPrice. */
    public static synchronized void setTestProduct(String productId, String formattedPrice) {
        offeredProducts.put(productId, formattedPrice);
    }

    /**
     * Test hook: the next purchase flow ends with a purchase in this state (PURCHASED or PENDING)
     * instead of the user cancelling.
     */
    public static synchronized void setTestNextPurchaseState(int purchaseState) {
        nextFlowState = purchaseState;
    }

    /** Test hook: productId is already owned (bought earlier, e.g. on another device). */
    public static synchronized void addTestOwnedPurchase(String productId) {
        ownedPurchases.add(new Purchase(productId, Purchase.PurchaseState.PURCHASED, "token-" + (++tokenCounter)));
    }

    /** Test hook: back to an empty store with nothing bought. */
    public static synchronized void resetTestStore() {
        offeredProducts.clear();
        ownedPurchases.clear();
        nextFlowState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    }

    /** Test hook: the purchases the store holds. */
    public static synchronized List<Purchase> getTestOwnedPurchases() {
        return new ArrayList<>(ownedPurchases);
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        if (params.productDetailsParamsList.isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product");
        }
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        final BillingResult result;
        final List<Purchase> bought = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (!offeredProducts.containsKey(productId)) {
                return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown product " + productId);
            }
            if (owned(productId) != null) {
                result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned");
            } else if (nextFlowState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                result = new BillingResult(BillingResponseCode.USER_CANCELED, "No purchase screen here");
            } else {
                Purchase p = new Purchase(productId, nextFlowState, "token-" + (++tokenCounter));
                nextFlowState = Purchase.PurchaseState.UNSPECIFIED_STATE;
                ownedPurchases.add(p);
                bought.add(p);
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        main.post(() -> listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product p : params.productList) {
                String price = offeredProducts.get(p.productId);
                // The requested type is echoed back, not checked, so a product offered here is
                // found under SUBS as well as INAPP.
                if (price != null) found.add(new ProductDetails(p.productId, p.productType, price));
            }
        }
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        List<ProductDetails> list = ready ? found : new ArrayList<>();
        main.post(() -> l.onProductDetailsResponse(new BillingResult(code, ""), new QueryProductDetailsResult(list)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> found = new ArrayList<>();
        // The product type in params is ignored and every owned purchase comes back, while Play
        // Billing returns only purchases of the queried type.
        if (ready) found.addAll(getTestOwnedPurchases());
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        main.post(() -> l.onQueryPurchasesResponse(new BillingResult(code, ""), found));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Purchase p : ownedPurchases) {
                if (p.getPurchaseToken().equals(params.purchaseToken)) {
                    p.acknowledged = true;
                    code = BillingResponseCode.OK;
                }
            }
        }
        int c = ready ? code : BillingResponseCode.SERVICE_DISCONNECTED;
        main.post(() -> l.onAcknowledgePurchaseResponse(new BillingResult(c, "")));
    }

    private static Purchase owned(String productId) {
        for (Purchase p : ownedPurchases) {
            if (p.getProducts().contains(productId)) return p;
        }
        return null;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }

        public Builder enablePendingPurchases(PendingPurchasesParams params) { return this; }

        public Builder enableAutoServiceReconnection() { return this; }

        /**
         * Build never throws here; Play Billing's build rejects a missing context or
         * purchases-updated listener with IllegalArgumentException.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }
}
