/*
 * Static bridge between the Lua game layer and Android services: it forwards analytics events to
 * UMGameAgent, passes purchase calls to GooglePaySDK, and builds JSON strings from login results
 * and build resources. init stores the Context in the shared field sContext, which reportError,
 * loadSDKLoginView and getConfig read, so init has to run before them. Calls back into Lua are
 * queued onto the GL thread, while the quit dialog is built on the UI thread.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.benlei.ums.UmsAgent;
import com.zenvabex.sdk.util.Account;
import com.zenvabex.sdk.util.LoginOberser.LoginResult;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.garvora.gametw.R;

import iron.cocos2dx.fanti.lua.GooglePaySDK;
import iron.cocos2dx.fanti.lua.SDKLoginActivity;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class SDKAgent {
    
    private static Handler iapHandler;
    /**
     * Set only by init; loadSDKLoginView casts it to Activity, so the context given to init must
     * be an Activity for that call to work.
     */
    private static Context sContext = null;


    
    static String strUserID = "";
    private static String TAG = "xr login.....";
    public static void init(Context context)
    {
        sContext = context;

        UMGameAgent.setDebugMode(true);
        
        UMGameAgent.openActivityDurationTrack(false);
        UMGameAgent.init(context);
        
        UmsAgent.init(context);

        
    }
    

    public static void onResume(Context context)
    {
        UMGameAgent.onResume(context);
    }
  
    public static void onPause(Context context)
    {
        UMGameAgent.onPause(context);
    }


	/**
	 * Every sign-in is reported under the fixed provider "sp0", with the caller's id as the user
	 * id.
	 */
	public static void onPlayerLogin(String strUID) 
	{
		String strProvider = "sp0";
		
		UMGameAgent.onProfileSignIn(strProvider, strUID);

	}
	
	public static void onPlayerLogout()
	{
		UMGameAgent.onProfileSignOff();
	}
	
	
	public static void setPlayerLevel(int nLevel)
	{
		UMGameAgent.setPlayerLevel(nLevel);
	}
	
	
	public static void paySuccess(double money, double coin, int source)
	{
		UMGameAgent.pay(money, coin, source);
	}
	
	
	public static void startLevel(String level)
	{
		UMGameAgent.startLevel(level);
	}
	
	public static void finishLevel(String level)
	{
		UMGameAgent.finishLevel(level);
	}
	
	
	public static void failLevel(String level)
	{
		UMGameAgent.failLevel(level);
	}

    public static void doQuitRequest(String title,String message,String negative,String positive) {
		// The dialog uses the engine's current activity rather than sContext, and runOnUiThread is
		// needed because Android dialogs must be created and shown on the UI thread.
		final Cocos2dxActivity cocos2dxActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
    	cocos2dxActivity.runOnUiThread( new Runnable() {
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(cocos2dxActivity)
						.setTitle(title).setMessage(message)
						.setNegativeButton(negative, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						}).setPositiveButton(positive, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								MobclickAgent.onKillProcess(cocos2dxActivity);
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_HOME);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								cocos2dxActivity.startActivity(intent);
								System.exit(0);
							}
						});
				
				
				alert.show();	
		}
				
	});

    }

    
    public static void reportError(String errorMsg){
    	if( sContext!=null){
    		UMGameAgent.reportError(sContext, errorMsg);
    	}
    }

    public static void callLuaFileFunctionWithString(final  String classname, final  String functionname, final  String argument){
    	// queueEvent runs the Lua call on the GL render thread, where the Lua state is used, not
    	// on the thread that called this method.
    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                  public void run() {
                	  Log.d("TrivialDrive","回调lua层代码  方法 " + functionname);
                	  Cocos2dxLuaJavaBridge.callLuaFieldFunctionWithString(classname, functionname, argument);
                  }
                  });
    }

    //打开SDK登录界面
    public static void loadSDKLoginView(){

        // The result comes back to the host Activity's onActivityResult with request code 1011.
        Intent bintent = new Intent(sContext, SDKLoginActivity.class);

        ((Activity)sContext).startActivityForResult(bintent, 1011);

    }
    public static void PassGateNum(String category,String action,String label,String value){
    	
 		// A value that is not a plain integer string makes this throw NumberFormatException.
 		int val = Integer.valueOf(value).intValue();
    }

    /**
     * Any null Account field becomes "", and a null account leaves all six account fields empty
     * while MsgCode and ErrorMsg still come from the result. PUID gets an "ft@" prefix, so 123
     * becomes "ft@123". MsgCode holds the text "true" or "false". If building the JSON fails, ""
     * is returned.
     */
    public static String createAJSON(LoginResult result){
		JSONObject json = new JSONObject();
		Account account = result.getLoginAccount();
		String issuccess = String.valueOf(result.isLoginSuccess());
		String srcuid = "";
		String puid = "";
		String src = "";
		String cuid = "";
		String registertype = "";
		String registeracc = "";
				
		if (account != null)
		{
			if(account.getSrcUID() == null)
			{
				srcuid = "";
			}
			else
			{
				srcuid = account.getSrcUID();
			}
			
			if(account.getPUID() == null)
			{
				puid = "";
			}
			else
			{
				puid = "ft@"+account.getPUID();
			}
			
			if(account.getSrc() == null)
			{
				src = "";
			}
			else
			{
				src = account.getSrc().toString();
			}
			
			if(account.getCUID() == null)
			{
				cuid = "";
			}
			else
			{
				cuid = account.getCUID();
			}
			
			if(account.getRegisterType() == null)
			{
				registertype= "";
			}
			else
			{
				registertype = account.getRegisterType().toString();
			}
			
			if(account.getRegisterAcc() == null)
			{
				registeracc= "";
			}
			else
			{
				registeracc = account.getRegisterAcc();
			}
		}
		try {
			json.put("srcUID", srcuid);
			json.put("PUID",puid);
			json.put("src", src);
			json.put("CUID", cuid);
			json.put("registerType", registertype);
			json.put("registerAcc", registeracc);
			json.put("MsgCode", issuccess);
			// With org.json, putting a null value removes the key, so ErrorMsg is left out when
			// the result has no error message.
			json.put("ErrorMsg", result.getErrorMsg());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
    	return json.toString();
    }
    public static void IAPSuccess(String orderid)
    {
    	GooglePaySDK.IAPSuccess(orderid);
    }
    public static void IAPbuy(String prductid)
	{		
		GooglePaySDK.IAPbuy(prductid);
	}
    public static void CheckUnBuy()
    {
		Log.d(TAG,"SDKAGENT CheckUnBuy");
    	GooglePaySDK.CheckUnBuy();
    }
    public static String getConfig()
    {       
        
    	// Each resource string is parsed as an integer, giving for example
    	// {"AID":1,"IMP":2,"SDK":3}. A non-numeric resource throws NumberFormatException. HashMap
    	// does not fix the key order.
    	HashMap<String, Integer> map = new HashMap<String, Integer>();
    	map.put ("AID", Integer.valueOf(sContext.getResources().getString(R.string.androidtype)));
    	map.put ("IMP", Integer.valueOf(sContext.getResources().getString(R.string.androidimp)));
    	map.put ("SDK", Integer.valueOf(sContext.getResources().getString(R.string.androidsdk)));    	
    	JSONObject json = new JSONObject(map);
    	return json.toString();
    	
    }
    
	/**
	 * Pulls the first number out of free text. Characters before the first digit are skipped, dots
	 * included. After that, the first dot is kept, and a second dot or any other character ends
	 * the scan. So "US$12.5.3" gives 12.5, ".5" gives 5, "-3" gives 3, and "5." gives 5.0.
	 */
	public static double getDoubleValue(String str) {
		if (str == null || str.length() == 0) {
			return 0;
		}
		double d = 0;
		StringBuffer bf = new StringBuffer();
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c >= '0' && c <= '9') {
				bf.append(c);
			} else if (c == '.') {
				if (bf.length() == 0) {
					continue;
				}
				if (bf.indexOf(".") == -1) {
					bf.append(c);
				} else {
					break;
				}
			} else {
				if (bf.length() == 0) {
					continue;
				}
				break;
			}
		}
		// If no digit was found, the buffer is empty, so parseDouble throws and the caught
		// exception leaves d at 0.
		try {
			d = Double.parseDouble(bf.toString());
		} catch (Exception e) {
		}
		return d;
	}    

    
   
    


}
