/*
 * Bridges Google Play in-app billing to the game's Lua layer. init must run first: it creates the
 * Handler that every public entry point posts to. It also starts the asynchronous setup, whose
 * success sets iap_is_ok and loads owned purchases into mSingleout. New and leftover purchases
 * both go through checkPurchasByLocal, which records them and sends base64 purchase data and
 * signature to the Lua function decodeStringFromPay. Lua then asks for consumption through
 * IAPSuccess or CumsumeOrder, and a successful consume clears that SKU's state and forwards the
 * next pending purchase. The flags miscanbuy and mConsume_on stop a purchase flow or a consume
 * from starting while one is running.
 */
package iron.cocos2dx.fanti.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.vending.billing.IInAppBillingService;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.android.trivialdrivesample.util.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.cocos2dx.lua.SDKAgent;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePaySDK {
	/**
	 * Used as the dialog owner and cast to Activity to launch the purchase flow, so init must be
	 * given an Activity.
	 */
	private static Context sContext = null;
	/**
	 * Request code passed with every purchase flow launch.
	 */
	static final int RC_REQUEST = 10001; 

	static IabHelper mHelper;

	public static void init(Context context) {
		sContext = context;
		// A Handler built without a Looper binds to the calling thread's Looper, so init must run
		// on a thread that has one; billing calls and dialogs in handleMessage then all run on
		// that thread.
		iapHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				String thing_sku;
				// Codes: 1 buys, 2 consumes, 3 queries product details and 4 shows the setup
				// failure notice; IAPbuy posts 1 and 4, CumsumeOrder posts 2 and queryPrice posts
				// 3.
				switch (msg.what)
				{
				case 1:
					thing_sku = msg.getData().getString("sku");
					if ( iap_is_ok )
					{
						if ( thing_sku != null )
						{
							// miscanbuy is cleared before the launch. It is set back by the
							// purchase listener on failure, by the consume listener, or below when
							// another async operation is running; while it is false a second buy
							// request only shows a wait message.
							if ( miscanbuy )
							{
								miscanbuy = false;
								try
								{
									// The last argument is passed to the helper as the developer
									// payload string.
									mHelper.launchPurchaseFlow((Activity)sContext, thing_sku, RC_REQUEST, mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
								}
								catch ( IabHelper.IabAsyncInProgressException e )
								{
									e.printStackTrace();
									miscanbuy = true;
								}
							}
							else
							{
								showMessage("提示", "Order processing，please wait!");
							}
						}
					}
					else
					{
						showMessage("提示", "Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付或重启游戏再试！");
					}
					break;
				case 2:
					thing_sku = msg.getData().getString("sku");
					if ( iap_is_ok )
					{
						if ( mConsume_on )
						{
							// Only SKUs recorded by checkPurchasByLocal can be consumed; an
							// unknown SKU is ignored without any message and both flags stay as
							// they were.
							if ( mHasbuydePurchases.get(thing_sku) != null )
							{
								// Stays false until mConsumeFinishedListener runs, so further
								// consume requests are dropped meanwhile.
								mConsume_on = false;
								try
								{
									mHelper.consumeAsync(mHasbuydePurchases.get(thing_sku), mConsumeFinishedListener);
								}
								catch ( IabHelper.IabAsyncInProgressException e )
								{
									e.printStackTrace();
									miscanbuy = true;
								}
							}
						}
					}
					else
					{
						showMessage("提示", "Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付或重启游戏再试！");
					}
					break;
				case 3:
					String prduct_sku = msg.getData().getString("sku");
					// There is no iap_is_ok check here; queryDetailForProduct makes its own.
					queryDetailForProduct(prduct_sku);
					break;
				case 4:
					showMessage("NOTICE", "Google Play initialization failed,Currently unable to pay，Please make sure you are in the area support Google Play payment or Restart the game and try again！");
					break;
				default:
					break;
				}
			}
		};
		// Setup is asynchronous; until its listener sets iap_is_ok, IAPbuy posts code 4 instead of
		// a purchase.
		mHelper = new IabHelper(sContext, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// On failure iap_is_ok stays false and setup is not retried here, so the entry
				// points keep reporting the failure.
				if (result.isSuccess()) {
					iap_is_ok = true;
					// Loads already owned purchases into mSingleout so CheckUnBuy can hand them to
					// Lua.
					queryDetailForPurchased();
				}
			}
		});
	}

	private static void showMessage(String title,String message) {
		new AlertDialog.Builder(sContext)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("confirm", null)
		.show();
	}
	
	static void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(sContext);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	static String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzgMhnGz5I4WDdwp4nSDuFyewy3ML4uzZ+ureW60WSGMMC0558FQxgjF6tZ6PwG5hJEmnErwdM8Y8LolK+ycWKRvW9eQZ2lpkbjjPZISpU1R7G6UpZeeZxQLp2RmvXvILuvAgXjJNoDc3YepX+0mAR4q19Vcd2Ri2CzBOEF4XRVRUHge7vGdjpHLLZJ5x97GRC7XocwjviduKuo6h98CzWkHKVzPPiVA/UAIH6gNRcyZSUA7hU83GdNUOgiC3TOLx8fyEtyUxvgnQ41VCaruGazlFcEVfmlBZ2UL8vkxRr9NMBNhEG04G6XILk2PKGGNui4K1fOBTAXOZqLuStl/kpwIDAQAB";
	static final String TAG = "TrivialDrive";
	private static boolean iap_is_ok = false;
	private static Handler iapHandler;
	/**
	 * Maps a SKU to the purchase last sent to Lua and not yet consumed; the consume step looks
	 * purchases up here.
	 */
	private static Map<String, Purchase> mHasbuydePurchases = new HashMap<String, Purchase>();
	/**
	 * Maps the trade number sent to Lua, either the order id or the MD5 of the token, to its
	 * purchase; IAPSuccess maps a trade number back to a SKU through it.
	 */
	private static Map<String, Purchase> mbuyPurchases = new HashMap<String,Purchase>(); 
	/**
	 * Maps a SKU to the price string from SkuDetails; the product query fills it, and the entry is
	 * read and removed when the SKU is consumed.
	 */
	private static Map<String, String >  mpurchasesprice = new HashMap<String, String>();
	/**
	 * Maps a SKU to an owned purchase found by the inventory query and still waiting to be
	 * forwarded; a SKU holds one purchase, so a later put replaces it.
	 */
	private static Map<String, Purchase> mSingleout  =new HashMap<String, Purchase>();
	
	/**
	 * True when no consume is in flight.
	 */
	static boolean mConsume_on = true;
	/**
	 * True when no purchase flow is running or waiting for its consume.
	 */
	private static boolean miscanbuy = true;

	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// Any failure allows a new purchase, and nothing is recorded.
			if (result.isFailure()) {
				miscanbuy = true;
			} else {
				if ( purchase != null )
				{
					// miscanbuy stays false after a success, so no other purchase can start until
					// this one is consumed.
					checkPurchasByLocal(purchase);
				}
			}
		}
	};

	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if ( result.isSuccess() )
			{
				// Stays 0.0 when no product query stored a price for the SKU.
				double buy_pricedouble = 0.0;
				if ( mpurchasesprice.get(purchase.getSku()) != null )
				{
					String buy_price = mpurchasesprice.get(purchase.getSku());
					buy_pricedouble = SDKAgent.getDoubleValue(buy_price);
				}

				String buy_dingdanhao = purchase.getOrderId();
				String buy_productid = purchase.getSku();

				// Removing the SKU from all three maps ends its pending state, so a new purchase
				// of it can be recorded and forwarded.
				mSingleout.remove(purchase.getSku());
				mHasbuydePurchases.remove(purchase.getSku());
				mpurchasesprice.remove(purchase.getSku());
				mConsume_on = true;
				miscanbuy = true;

				// Forwards one more pending purchase, in HashMap order, and each successful
				// consume repeats this. Example: setup finds SKUs A and B, and CheckUnBuy forwards
				// one, say A. Consuming A removes it and forwards B; consuming B empties
				// mSingleout and the chain stops.
				Iterator it = mSingleout.keySet().iterator();
				if ( it.hasNext() )
				{
					Object key = it.next();
					checkPurchasByLocal(mSingleout.get(key));
				}
			}
			else
			{
				// Both flags reset so buying or consuming can be retried; the SKU stays in the
				// maps.
				mConsume_on = true;
				miscanbuy = true;
			}
		}
	};

	static IabHelper.QueryInventoryFinishedListener mGotInventoryListenerforAvailable = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// A failed query stores no prices and reports nothing.
			if ( result.isFailure() )
			{
			}
			else
			{
				List<Purchase> list = inventory.getAllPurchases();
				Iterator<Purchase> iter = list.iterator();
				while ( iter.hasNext() )
				{
					Purchase p = iter.next();
					// Only purchases the user owns are iterated, so a price is stored only for a
					// queried SKU that is already owned.
					SkuDetails temp_sk = inventory.getSkuDetails(p.getSku());
					String price = temp_sk.getPrice();
					mpurchasesprice.put(p.getSku(), price);
					
				}
			}
		}
	};

	static IabHelper.QueryInventoryFinishedListener mGotInventoryListenerforPurchased = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if ( result.isFailure() )
			{
			}
			else
			{
				List<Purchase> list = inventory.getAllPurchases();
				Iterator<Purchase> iter = list.iterator();
				while ( iter.hasNext() )
				{
					Purchase p = iter.next();
					// Keyed by SKU; the entry stays until that SKU is consumed.
					mSingleout.put(p.getSku(), p);
				}
			}
		}
	};

	private IInAppBillingService billingservice;
	int mTank;

	/**
	 * Requires init, since it posts to the handler created there; the purchase itself starts in
	 * handler case 1.
	 */
	public static void IAPbuy(String productId) {
		if ( iap_is_ok )
		{
			Message msg = new Message();
			msg.what = 1;
			Bundle data = new Bundle();
			data.putString("sku", productId);
			msg.setData(data);
			iapHandler.sendMessage(msg);
		}
		else
		{

			Message msg = new Message();
			msg.what = 4;
			iapHandler.sendMessage(msg);
		}
	}
	
	/**
	 * orderString must be a trade_no recorded by checkPurchasByLocal; the SKU of its purchase is
	 * then consumed through CumsumeOrder.
	 */
	public static void IAPSuccess(String orderString)
	{
		
		String sku = mbuyPurchases.get(orderString).getSku();
		CumsumeOrder(sku);
	}
	
	/**
	 * Forwards at most one pending owned purchase; the others follow one at a time as each consume
	 * succeeds.
	 */
	public static void CheckUnBuy()
	{
		Iterator it = mSingleout.keySet().iterator();
		if (it.hasNext())
		{
			Object key = it.next();
			checkPurchasByLocal(mSingleout.get(key));
		}
	}

	/**
	 * The argument is used as a SKU: handler case 2 looks it up in mHasbuydePurchases.
	 */
	public static void CumsumeOrder(String orderString)
	{
		if ( iap_is_ok )
		{
			Message msg = new Message();
			msg.what = 2;
			Bundle data = new Bundle();
			data.putString("sku", orderString);
			msg.setData(data);
			iapHandler.sendMessage(msg);
		}
		else
		{

			showMessage("NOTICE", "Google Play initialization failed,Currently unable to pay，Please make sure you are in the area support Google Play payment or Restart the game and try again！");
		}
	}

	/**
	 * Posts code 3 so the product query runs on the handler's thread.
	 */
	private static void queryPrice(String productId) {
		Message msg = new Message();
		msg.what = 3;
		Bundle data = new Bundle();
		data.putString("sku", productId);
		msg.setData(data);
		iapHandler.sendMessage(msg);
	}

	public static void queryDetailForPurchased() {
		if ( iap_is_ok )
		{
			try
			{
				// If another async helper operation is running, the exception is only printed and
				// the query is skipped.
				mHelper.queryInventoryAsync(mGotInventoryListenerforPurchased);
			}
			catch ( IabHelper.IabAsyncInProgressException e )
			{
				e.printStackTrace();  
			}
		}
		else
		{

			showMessage("NOTICE", "Google Play initialization failed,Currently unable to pay，Please make sure you are in the area support Google Play payment or Restart the game and try again！");	
		}
	}

	public static void queryDetailForProduct(String productid) {
		if ( iap_is_ok )
		{
			List additionalSkuList = new ArrayList();
			additionalSkuList.add(productid);
			try
			{
				// The SKU list is passed for both the item and the subscription details, with
				// detail querying on; results go to mGotInventoryListenerforAvailable.
				mHelper.queryInventoryAsync(true, additionalSkuList, additionalSkuList,
						mGotInventoryListenerforAvailable);
			}
			catch ( IabHelper.IabAsyncInProgressException e )
			{
				e.printStackTrace();
			}
		}
		else
		{
			showMessage("NOTICE", "Google Play initialization failed,Currently unable to pay，Please make sure you are in the area support Google Play payment or Restart the game and try again！");
		}
	}

	/**
	 * Sends one purchase to Lua and records it for the later consume; a null purchase does
	 * nothing.
	 */
	private static void checkPurchasByLocal(Purchase purchase){

		if (purchase != null){

			// Recorded by SKU before the Lua call so a consume request for this SKU can find it.
			mHasbuydePurchases.put(purchase.getSku(), purchase);

			JSONObject canshu_json = new JSONObject();

			try {
				// Both strings are base64 encoded onto one line by getBase64.
				canshu_json.put("purchase_data", getBase64(purchase.getOriginalJson()) );
				canshu_json.put("data_sign", getBase64(purchase.getSignature()));
				canshu_json.put("imp", 1);
				// Example: a purchase with order id X gets trade_no X. One with an empty or null
				// order id gets the MD5 of its token, and IAPSuccess must later be given that same
				// value.
				if (purchase.getOrderId()!=null && !purchase.getOrderId().isEmpty()){
					canshu_json.put("trade_no",  purchase.getOrderId());
					mbuyPurchases.put(purchase.getOrderId(), purchase);
				}
				else
				{
					// Purchases without an order id are keyed by the hash of their token
					try {
						// If hashing throws, trade_no is left out and the purchase is not added to
						// mbuyPurchases.
						canshu_json.put("trade_no", MD5.MD5(purchase.getToken()));
						mbuyPurchases.put(MD5.MD5(purchase.getToken()), purchase);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				canshu_json.put("productid", purchase.getSku());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Runs even if building the JSON threw partway, and sends whatever fields were set.
			SDKAgent.callLuaFileFunctionWithString("SDKAgent", "decodeStringFromPay", canshu_json.toString());
		}
	}


	/**
	 * Base64 encodes the platform-charset bytes of str. encodeBase64 with true splits the output
	 * into 76-character lines ending in CRLF, and replaceAll removes those breaks to give one
	 * line. Example: "abc" becomes "YWJj".
	 */
	public static String getBase64(String str) {
		byte[] b = Base64.encodeBase64(str.getBytes(), true);
		String returnstr = new String(b).replaceAll("\\r|\\n", "");
		return returnstr;
	}
}
