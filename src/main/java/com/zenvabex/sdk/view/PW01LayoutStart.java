/*
 * First login dialog, shown when no account is stored. Each button starts one way of logging in,
 * and the outcome reaches observers through the helper it calls rather than through this dialog.
 * The constructor hands itself to FanSDK.setDialog01. The Facebook and Google buttons need
 * FBUtil.init and GpUtil2.init to have run on the activity.
 */
package com.zenvabex.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.garvora.gametw.R;
import com.zenvabex.sdk.util.Config;
import com.zenvabex.sdk.util.DialogUtil;
import com.zenvabex.sdk.util.FanSDK;
import com.zenvabex.sdk.util.LoginOberser.FBUtil;
import com.zenvabex.sdk.util.LoginOberser.GpUtil2;
import com.zenvabex.sdk.util.LoginOberser.MemberLoginUtil;
import com.zenvabex.sdk.util.LoginOberser.QuickRegisterUtil;
import com.zenvabex.sdk.util.QuickRegisterType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登入畫面 (no stored account): member login, quick login, register, Facebook and Google.
 */
public class PW01LayoutStart extends Dialog {
    private static final String TAG = PW01LayoutStart.class.getSimpleName();

    private Activity _activity;

    public PW01LayoutStart(Activity activity) {
        super(activity);
        _activity = activity;
        FanSDK.setDialog01(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw01_layout_start);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    JSONObject json = new JSONObject();
                    // The typed name and password go as they are, with no local check, under the
                    // member source.
                    json.put("src", Config.StringVals.MEMBER_ID);
                    json.put("srcuid", DialogUtil.getText(PW01LayoutStart.this, R.id.et_account));
                    json.put("pwd", DialogUtil.getText(PW01LayoutStart.this, R.id.et_pwd));
                    MemberLoginUtil.getInstance().doLogin(json);
                } catch (JSONException ex) {
                    Log.e(TAG, "login", ex);
                }
            }
        });
        findViewById(R.id.btn_quick).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The device's ANDROID_ID serves as the quick account's source id.
                QuickRegisterUtil.getInstance().doQuickRegister(QuickRegisterType.Quick,
                        Settings.Secure.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Built through createDialog so that FanSDK can close it with the others.
                DialogUtil.createDialog(_activity, PW02LayoutRegister.class).show();
            }
        });
        findViewById(R.id.btn_fb).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The result arrives later in the activity, through FBUtil's callback manager.
                FBUtil.getInstance().login(_activity);
            }
        });
        findViewById(R.id.btn_gp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The result comes back to the activity's onActivityResult, which must pass it to
                // GpUtil2.
                GpUtil2.getInstance().login(_activity);
            }
        });
    }
}
