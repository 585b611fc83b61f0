/*
 * Runs the game in a Cocos2d-x activity. After the engine's own onCreate it sets up SDKAgent, then
 * GooglePaySDK. Resume and pause go to SDKAgent after the engine has handled them. The login
 * screen's returned JSON text, the jsonstr extra, goes to the Lua function
 * SDKAgent.decodeStringFromLogin.
 */
package iron.cocos2dx.fanti.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.SDKAgent;

/**
 * The game's activity: starts analytics and billing, and hands the login result to Lua.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKAgent.init(this);
        GooglePaySDK.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SDKAgent.loadSDKLoginView starts SDKLoginActivity with 1011.
        if (requestCode == 1011 && data != null) {
            // The result code is not checked, so any returned intent goes to Lua; one without
            // jsonstr passes null.
            SDKAgent.callLuaFileFunctionWithString("SDKAgent", "decodeStringFromLogin", data.getStringExtra("jsonstr"));
        }
    }
}
