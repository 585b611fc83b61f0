// Stand-in for the TrivialDrive billing helper's Purchase: Google Play billing can't be had here.
package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned purchase, read from its purchase JSON (orderId, productId, purchaseToken).
 */
public class Purchase {
    private final String orderId;
    private final String sku;
    private final String token;
    private final String originalJson;
    private final String signature;

    /**
     * Needs productId and purchaseToken or throws, while TrivialDrive's Purchase reads them with
     * optString; no item type is taken.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.orderId = json.optString("orderId");
        this.sku = json.getString("productId");
        this.token = json.getString("purchaseToken");
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
