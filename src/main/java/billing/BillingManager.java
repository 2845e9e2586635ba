/*
 * Sells and restores one one-time in-app product through the Play Billing client. When a purchase
 * completes, it records the entitlement and resets the app-open ad state. Work that needs a
 * connected client goes through runWhenReady, which either runs it at once or stores it in
 * pendingAction and calls connect. connect starts at most one connection at a time, guarded by the
 * connecting flag, and runs the stored action itself when the client is already ready. Purchase
 * results arrive in onPurchasesUpdated, owned purchases arrive in fetchOwnedPurchases, and both
 * send every purchase through handlePurchase. launchPurchaseFlow and getFormattedPrice read
 * productDetails; while it is null, each starts a detail query and returns without a result.
 */
package billing;

import ads.AppOpenAdManager;
import dispatch.DispatchCallback;
import listeners.ResponseListener;
import app.main.AppEventHandler;
import app.tracking.SafetyStopTask;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dalteria.talking_clock.UI.Screen.RemoveAdsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages Google Play Billing integration for ad removal purchases.
 *
 * Handles the lifecycle of in-app purchases including:
 * - Connection management with the billing service
 * - Product details querying and price retrieval
 * - Purchase flow initiation and handling
 * - Entitlement granting and ad removal
 * - Querying owned purchases
 *
 * Key Features:
 * - Singleton pattern for app-wide billing state
 * - Lazy initialization with pending action queue
 * - Automatic purchase acknowledgment
 * - Comprehensive purchase state handling
 * - Integration with ad management system
 *
 * Purchase Flow:
 * 1. Connect to billing service
 * 2. Query available products and prices
 * 3. Launch purchase flow when user initiates
 * 4. Process purchase result and grant entitlement
 * 5. Acknowledge purchase to complete transaction
 *
 */
public final class BillingManager implements PurchasesUpdatedListener {

    /**
     * Product ID for ad removal in-app purchase.
     */
    private static final String PRODUCT_ID_REMOVE_ADS = "dalteria_talking_clock_remove_ads";

    /** Application context for accessing preferences and system services */
    public final Context appContext;

    /** Google Play Billing client for purchase operations */
    public final BillingClient billingClient;

    /** Singleton instance for app-wide billing access */
    public static volatile BillingManager INSTANCE;

    /** Cached product details for price display and purchase flow */
    public ProductDetails productDetails;

    /** Action to execute when billing client becomes ready */
    public Runnable pendingAction;

    /** Flag to prevent multiple simultaneous connection attempts */
    public boolean connecting = false;

    /**
     * Returns the singleton instance of BillingManager.
     * Thread-safe implementation using double-checked locking.
     *
     * @param context Application or activity context
     * @return The singleton BillingManager instance
     */
    public static BillingManager getInstance(Context context) {
        // This first check takes no lock, so callers skip synchronization once the instance
        // exists. INSTANCE is volatile, so a thread that sees it non-null also sees a fully built
        // manager.
        if (INSTANCE == null) {
            synchronized (BillingManager.class) {
                // The second check, made under the class lock, stops two threads that both saw
                // null from each building its own manager and billing client.
                if (INSTANCE == null) {
                    // Only the first caller's context is used. Every later call returns the
                    // existing manager, whatever context it passes.
                    INSTANCE = new BillingManager(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Creates the BillingManager and its billing client.
     *
     * @param context Application context for accessing preferences and services
     */
    public BillingManager(Context context) {
        // The application context is taken here too, so a manager built directly with an activity
        // still keeps only the application context. The client built below sends its purchase
        // results to this object's onPurchasesUpdated.
        this.appContext = context.getApplicationContext();

        // Configure billing client with pending purchases support and auto-reconnection
        this.billingClient = BillingClient.newBuilder(this.appContext)
                .setListener(this)
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts()
                                .build())
                .enableAutoServiceReconnection()
                .build();
        // Connection will start lazily when first action is queued
    }

    /**
     * Called when purchase flow completes with updated purchase information.
     * Processes successful purchases and handles various error conditions.
     *
     * @param billingResult Result of the purchase operation
     * @param purchases     List of purchases if successful, null if error or canceled
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int response = billingResult.getResponseCode();
        Log.d("BillingManager", "onPurchasesUpdated: " + response + " / " + billingResult.getDebugMessage());

        // Only an OK code with a non-empty list counts as success. An OK code with a null or empty
        // list falls through to the last branch and is only logged as a warning.
        if (response == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            // Successful purchase - process each purchase in the list
            Log.d("BillingManager", "Processing " + purchases.size() + " purchases");
            for (Purchase purchase : purchases) {
                // Each purchase is handled separately. A purchase of another product is skipped
                // inside handlePurchase, and the rest of the list is still processed.
                handlePurchase(purchase);
            }
        } else if (response == BillingClient.BillingResponseCode.USER_CANCELED) {
            // User intentionally canceled the purchase flow
            Log.d("BillingManager", "User canceled purchase flow");
        } else if (response == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Item already owned - query ownership to restore entitlement
            Log.d("BillingManager", "Item already owned, checking ownership status");
            // No purchase list is used in this case. The owned purchases are fetched instead, so
            // handlePurchase can grant and acknowledge from them.
            queryOwnedPurchases();
        } else {
            // Other error conditions
            Log.w("BillingManager", "Purchase failed or other issue: " + response + " / "
                    + billingResult.getDebugMessage());
        }
    }

    /**
     * Launches the purchase flow for removing ads.
     * If product details aren't available, fetches them first.
     *
     * @param activity Activity context for launching the purchase dialog
     */
    public void launchPurchaseFlow(RemoveAdsActivity activity) {
        // The field is copied into a local so the null test and the offer lookup below see the
        // same value.
        ProductDetails details = productDetails;
        if (details == null) {
            // Product details not cached - fetch them first, then launch flow
            Log.d("BillingManager", "Product details not cached; fetching then launching...");
            // This call does not launch the flow. It starts the detail query with a callback that
            // carries this manager and the activity, then returns.
            queryProductDetails(new DispatchCallback(9, this, activity));
            return;
        }

        ProductDetails.OneTimePurchaseOfferDetails offer =
                details.getOneTimePurchaseOfferDetails();
        // With no one-time offer, the method logs an error and returns without launching anything.
        if (offer == null) {
            Log.e("BillingManager", "No one-time offer details for " + PRODUCT_ID_REMOVE_ADS);
            return;
        }

        List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
        // The flow is built for exactly one product, the cached remove-ads details.
        params.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build());

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(params)
                .build();

        Log.d("BillingManager", "Launching billing flow for: " + PRODUCT_ID_REMOVE_ADS);
        // The returned result only says whether the purchase screen could be started. The purchase
        // outcome comes later through onPurchasesUpdated.
        BillingResult result = billingClient.launchBillingFlow(activity, flowParams);
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            Log.d("BillingManager", "Billing flow launched successfully");
        } else {
            Log.e("BillingManager", "Failed to launch billing flow: " + code + " / " + result.getDebugMessage());
        }
    }

    /**
     * Executes an action when the billing client is ready.
     * If already connected, executes immediately. Otherwise, queues the action.
     *
     * @param action Runnable to execute when billing client is ready
     */
    public void runWhenReady(Runnable action) {
        if (billingClient.isReady()) {
            Log.d("BillingManager", "Billing client ready, executing action");
            // When connected, the action runs at once on the caller's thread.
            action.run();
        } else {
            Log.d("BillingManager", "Billing client not ready, queuing action");
            // Only one action is held. A second call made before the client is ready replaces the
            // earlier queued action, which then never runs.
            pendingAction = action;
            connect();
        }
    }

    /**
     * Gets the formatted price for the remove ads product.
     * Returns null if product details aren't available yet.
     *
     * @return Formatted price string (e.g., "$0.99") or null if not available
     */
    public String getFormattedPrice() {
        final ProductDetails details = this.productDetails;
        if (details == null) {
            Log.d("BillingManager", "Product details not cached, triggering refresh");
            // Trigger product details refresh for next time
            queryProductDetails(null);
            // With no cached details, the first call returns null after starting a query with no
            // callback, so a later call may find the details and return a price.
            return null;
        }

        final ProductDetails.OneTimePurchaseOfferDetails offer =
                details.getOneTimePurchaseOfferDetails();
        if (offer != null) {
            // The store supplies the price already formatted with its currency, so no formatting
            // is done here.
            String price = offer.getFormattedPrice();
            Log.d("BillingManager", "Retrieved price: " + price);
            return price;
        }

        Log.w("BillingManager", "No one-time purchase offer details available");
        return null;
    }

    /**
     * Processes a completed purchase and grants entitlement if successful.
     * Handles pending purchases and acknowledges completed transactions.
     *
     * @param purchase The purchase to process
     */
    public void handlePurchase(Purchase purchase) {
        List<String> products = purchase.getProducts();
        // A purchase that does not list the remove-ads product id is neither granted nor
        // acknowledged here, even in PURCHASED state.
        if (products == null || !products.contains(PRODUCT_ID_REMOVE_ADS)) {
            Log.d("BillingManager", "Purchase doesn't contain remove_ads product");
            return;
        }

        Log.d("BillingManager", "Processing purchase for remove_ads, state: " + purchase.getPurchaseState());
        // Only the PURCHASED state grants and acknowledges. A PENDING purchase changes nothing
        // here and is handled again only when a later update or owned-purchase query passes it in.
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED:
                Log.d("BillingManager", "Purchase confirmed, granting entitlement");
                // Grant entitlement (idempotent)
                if (!android.support.v4.media.session.a_2.k(appContext)) {
                    // Both this a_2.o call and the ad-manager reset below sit inside the branch
                    // taken when a_2.k returns false. When it returns true they are skipped, but
                    // the acknowledgement further down still runs either way.
                    android.support.v4.media.session.a_2.o(appContext, true);
                    Log.d("BillingManager", "✅ Entitlement granted: remove_ads");

                    // Notify ad manager that ads are removed
                    try {
                        // When instance is null the reset is skipped. The entitlement is already
                        // recorded at this point either way.
                        AppOpenAdManager manager = AppOpenAdManager.instance;
                        if (manager != null) {
                            manager.appOpenAd = null;
                            manager.isLoadingAd = false;
                            manager.isShowingAd = false;
                            Log.d("AppOpenAdManager", "Ads removed: cleared cached App Open Ad");
                            Log.d("BillingManager", "Notified ad manager about ads removal");
                        }
                    } catch (Exception e) {
                        // Any exception from the reset is logged and swallowed, so the
                        // acknowledgement below still happens.
                        Log.w("BillingManager", "Failed to notify ad manager: " + e.getMessage());
                    }
                } else {
                    Log.d("BillingManager", "Entitlement already granted; skipping duplicate grant.");
                }

                // Acknowledge purchase
                if (!purchase.isAcknowledged()) {
                    Log.d("BillingManager", "Acknowledging purchase...");
                    AcknowledgePurchaseParams ack =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // Play Billing refunds purchases that stay unacknowledged for three days, so
                    // every PURCHASED remove-ads purchase is acknowledged here. The call is
                    // asynchronous, and its result goes to the ResponseListener instance.
                    billingClient.acknowledgePurchase(ack, new ResponseListener(4));
                } else {
                    Log.d("BillingManager", "Purchase already acknowledged");
                }
                break;

            case Purchase.PurchaseState.PENDING:
                // A pending purchase gets neither the grant nor an acknowledgement yet.
                Log.d("BillingManager", "Purchase pending; do NOT grant yet.");
                break;

            default:
                // Any other state, such as UNSPECIFIED_STATE, is only logged.
                Log.w("BillingManager", "Unknown purchase state: " + purchase.getPurchaseState());
                break;
        }
    }

    /**
     * Queries for existing purchases to restore entitlements.
     */
    public void queryOwnedPurchases() {
        Log.d("BillingManager", "Querying owned purchases");
        // The query goes through runWhenReady, so it waits for a connected client. While waiting,
        // this task replaces any other action held in pendingAction.
        runWhenReady(new SafetyStopTask(26, this));
    }

    /**
     * Asks the connected billing client for the owned one-time purchases and handles each one
     * (SafetyStopTask kind 26, queued by queryOwnedPurchases).
     */
    public void fetchOwnedPurchases() {
        // Only INAPP purchases are asked for, which matches the single one-time product. The query
        // needs a ready client, which is why it is reached only after runWhenReady.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> {
                    Log.d("BillingManager", "Owned purchases: " + result.getResponseCode() + " / "
                            + (purchases == null ? 0 : purchases.size()));
                    // A failed query or a null list returns here without touching any state, so
                    // this path never removes an earlier grant.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
                    for (Purchase purchase : purchases) {
                        // Owned purchases go through the same handling as fresh ones, so an owned
                        // but unacknowledged purchase is acknowledged here too.
                        handlePurchase(purchase);
                    }
                });
    }

    /**
     * Queries Google Play for product details of the remove ads product.
     * Results are cached for future use in purchase flows and price display.
     *
     * @param callback Optional callback, may be null
     */
    public void queryProductDetails(DispatchCallback callback) {
        Log.d("BillingManager", "Querying product details for: " + PRODUCT_ID_REMOVE_ADS);

        // Build product list for the remove ads product
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // The query asks for exactly one product id, typed INAPP to match the one-time offer read
        // in launchPurchaseFlow and getFormattedPrice.
        products.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_ID_REMOVE_ADS)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        // The result goes to a DispatchCallback of kind 8 that carries this manager and the
        // caller's callback. That callback is null when getFormattedPrice calls this method.
        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder().setProductList(products).build();

        // Query product details from Google Play
        billingClient.queryProductDetailsAsync(params, new DispatchCallback(8, this, callback));
    }

    /**
     * Initiates connection to the billing service.
     * Called lazily when actions need to be queued.
     * Handles connection state management and pending action execution.
     */
    public void connect() {
        // When the client is already connected, connect runs the waiting action itself. This
        // covers a client that became ready between runWhenReady's check and this call.
        if (billingClient.isReady()) {
            Log.d("BillingManager", "Billing client already ready");
            // Already connected, execute any pending action
            if (pendingAction != null) {
                Log.d("BillingManager", "Executing pending action");
                Runnable action = pendingAction;
                // The field is cleared before running, so an action that calls runWhenReady or
                // connect again does not run itself a second time.
                pendingAction = null;
                action.run();
            }
            return;
        }

        // Only one startConnection is outstanding at a time. A pendingAction set meanwhile simply
        // replaces the older one and waits for that same attempt.
        if (connecting) {
            Log.d("BillingManager", "Already connecting to billing service");
            // Already attempting to connect
            return;
        }

        // The flag is set before startConnection so a call made during the start sees it. connect
        // never clears the flag; the attempt's result goes to an AppEventHandler of kind 2 that
        // holds this manager.
        connecting = true;
        Log.d("BillingManager", "Starting billing client connection...");

        // Start connection to Google Play Billing service
        billingClient.startConnection(new AppEventHandler(2, this));
    }
}
