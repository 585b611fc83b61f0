/*
 * Tests purchases through SDKAgent and GooglePaySDK against the in-memory IabHelper. A paid
 * purchase reaches the Lua function decodeStringFromPay as JSON with the product, base64 purchase
 * data, its signature and a trade number. IAPSuccess with that number consumes it. Owned purchases
 * and prices are static in IabHelper, so a case sets them before start or before the buy.
 */
package iron.cocos2dx.fanti.lua;

import static iron.cocos2dx.fanti.lua.GameHost.*;
import static org.junit.Assert.*;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.Purchase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.cocos2dx.lua.SDKAgent;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static JSONObject lastPay() throws Exception {
        List<String> pays = lua("SDKAgent.decodeStringFromPay");
        return new JSONObject(pays.get(pays.size() - 1));
    }

    /**
     * payNextPurchase pays only the next purchase flow, so it comes right before the buy.
     */
    private static JSONObject buy(String sku, boolean withOrderId) throws Exception {
        IabHelper.payNextPurchase(withOrderId);
        SDKAgent.IAPbuy(sku);
        idle();
        return lastPay();
    }

    /**
     * Consumed means no longer owned: the inventory query, which is answered before it returns,
     * must list nothing.
     */
    private static void consume(JSONObject pay) throws Exception {
        SDKAgent.IAPSuccess(pay.getString("trade_no"));
        idle();
        List<Purchase> owned = new ArrayList<Purchase>();
        new IabHelper(app, "").queryInventoryAsync((result, inv) -> owned.addAll(inv.getAllPurchases()));
        assertTrue(owned.isEmpty());
    }

    @Test
    public void unpaidPurchaseReportsNothingAndPaidOneReachesLuaAndIsConsumed() throws Exception {
        start();
        SDKAgent.IAPbuy("gold");
        idle();
        assertTrue(lua("SDKAgent.decodeStringFromPay").isEmpty());
        JSONObject pay = buy("gold", true);
        assertEquals("gold", pay.getString("productid"));
        assertEquals(1, pay.getInt("imp"));
        // purchase_data is the base64 of Play's purchase JSON, and its orderId is the trade
        // number.
        JSONObject data = new JSONObject(new String(Base64.decodeBase64(pay.getString("purchase_data"))));
        assertEquals(data.getString("orderId"), pay.getString("trade_no"));
        assertFalse(pay.getString("data_sign").isEmpty());
        consume(pay);
    }

    @Test
    public void purchaseOwnedAtStartIsReportedAgainByCheckUnBuy() throws Exception {
        // The purchase is owned before start, like one left unconsumed, so CheckUnBuy must report
        // it.
        Purchase owned = IabHelper.own("gem", true);
        start();
        SDKAgent.CheckUnBuy();
        JSONObject pay = lastPay();
        assertEquals("gem", pay.getString("productid"));
        assertEquals(owned.getOrderId(), pay.getString("trade_no"));
        consume(pay);
    }

    @Test
    public void purchaseWithoutOrderIdIsKeyedByTheMd5OfItsToken() throws Exception {
        start();
        JSONObject pay = buy("gold", false);
        JSONObject data = new JSONObject(new String(Base64.decodeBase64(pay.getString("purchase_data"))));
        assertFalse(data.has("orderId"));
        // Without an order id, the trade number is the lower-case MD5 hex of the purchase token.
        assertEquals(DigestUtils.md5Hex(data.getString("purchaseToken")), pay.getString("trade_no"));
        consume(pay);
    }

    @Test
    public void priceQueryKeepsThePriceThatTheConsumeReads() throws Exception {
        IabHelper.setPrice("gold", "NT$30");
        start();
        JSONObject pay = buy("gold", true);
        GooglePaySDK.queryDetailForProduct("gold");
        // The price map is private and static, so it is read by reflection with a null target.
        Field field = GooglePaySDK.class.getDeclaredField("mpurchasesprice");
        field.setAccessible(true);
        Map<?, ?> prices = (Map<?, ?>) field.get(null);
        assertEquals("NT$30", prices.get("gold"));
        consume(pay);
        // The consume removes the SKU's price, so the price is kept only from the query to the
        // consume.
        assertFalse(prices.containsKey("gold"));
    }
}
