// Stand-in for Play Billing's com.android.billingclient.api.QueryProductDetailsResult (8.x).
package com.android.billingclient.api;

import java.util.List;

/**
 * Holds no unfetched-product list, unlike Billing 8's result.
 */
public final class QueryProductDetailsResult {
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() { return productDetailsList; }
}
