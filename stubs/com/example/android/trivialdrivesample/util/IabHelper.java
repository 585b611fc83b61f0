// Stand-in for the TrivialDrive billing helper's IabHelper: Google Play billing can't be had here.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Billing on this device, kept in memory: setup succeeds, and the owned purchases stay owned until
 * they are consumed. It answers unpaid: a purchase flow fails unless a test's own call to
 * payNextPurchase lets the next one pay. Prices are only those that setPrice gives.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
    private static final Map<String, String> prices = new HashMap<String, String>();
    /** Null: the next purchase is not paid; else whether Play gives it an order id. */
    private static Boolean nextPaidWithOrderId;
    private static int orders;

    /**
     * Ignores both arguments, while TrivialDrive's IabHelper keeps the context and the key for
     * binding to Play and checking signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** A test's own call: the next purchase flow is paid, with an order id or, as Play's test purchases, without. */
    public static void payNextPurchase(boolean withOrderId) {
        nextPaidWithOrderId = withOrderId;
    }

    /** A test's own call: the price that queries give for the SKU. */
    public static void setPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** Makes the SKU owned, as a purchase that was paid and not consumed. */
    public static Purchase own(String sku, boolean withOrderId) throws Exception {
        JSONObject json = new JSONObject().put("productId", sku)
                .put("purchaseToken", UUID.randomUUID().toString())
                .put("purchaseTime", System.currentTimeMillis());
        if (withOrderId)
            json.put("orderId", "GPA.0000-" + (++orders));
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.toString().getBytes("UTF-8"));
        Purchase purchase = new Purchase(json.toString(), Base64.encodeToString(digest, Base64.NO_WRAP));
        owned.put(sku, purchase);
        return purchase;
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Answers success at once on the calling thread, while the real helper first binds to Play's
     * billing service and can report failure.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    /**
     * Calls the listener before returning, without opening Play's purchase screen; the real helper
     * gets its answer later through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        Boolean withOrderId = nextPaidWithOrderId;
        nextPaidWithOrderId = null;
        if (withOrderId == null) {
            listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
            return;
        }
        try {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), own(sku, withOrderId));
        } catch (Exception ex) {
            listener.onIabPurchaseFinished(new IabResult(-1002, ex.toString()), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        boolean wasOwned = owned.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(purchase, wasOwned ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
                : new IabResult(8, "Item not owned"));
    }

    /**
     * Answers on the calling thread before returning, while the real helper queries on a
     * background thread and posts the answer back.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    /**
     * With querySkuDetails, the inventory gives the details of the owned SKUs and of the more SKUs
     * asked for.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
        if (querySkuDetails) {
            List<String> skus = new ArrayList<String>(owned.keySet());
            skus.addAll(moreItemSkus);
            for (String sku : skus)
                details.put(sku, new SkuDetails(prices.get(sku)));
        }
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
                new Inventory(new ArrayList<Purchase>(owned.values()), details));
    }
}
