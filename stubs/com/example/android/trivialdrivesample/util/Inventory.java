// Stand-in for the TrivialDrive billing helper's Inventory: Google Play billing can't be had here.
package com.example.android.trivialdrivesample.util;

import java.util.List;
import java.util.Map;

/**
 * The owned purchases, and the details of the SKUs that a query asked for.
 */
public class Inventory {
    private final List<Purchase> purchases;
    private final Map<String, SkuDetails> details;

    Inventory(List<Purchase> purchases, Map<String, SkuDetails> details) {
        this.purchases = purchases;
        this.details = details;
    }

    /**
     * Returns the stored list; TrivialDrive's Inventory returns a fresh copy.
     */
    public List<Purchase> getAllPurchases() {
        return purchases;
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }
}
