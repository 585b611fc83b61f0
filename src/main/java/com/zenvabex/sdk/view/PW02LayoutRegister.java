/*
 * Register dialog. The form is checked by DialogUtil.checkAccountInput, then the policy box must
 * be ticked, and only then does MemberRegister.doRegister get the name, its type and the password.
 * The two policy buttons open their pages in a viewer. The constructor hands itself to
 * FanSDK.setDialog02.
 */
package com.zenvabex.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.garvora.gametw.R;
import com.zenvabex.sdk.util.Config;
import com.zenvabex.sdk.util.DialogUtil;
import com.zenvabex.sdk.util.FanSDK;
import com.zenvabex.sdk.util.LoginOberser.MemberRegister;
import com.zenvabex.sdk.util.QuickRegisterType;
import com.zenvabex.sdk.util.RegisterType;

import java.util.Locale;

/**
 * 註冊會員: an email or phone login name and a password, with the policy box checked.
 */
public class PW02LayoutRegister extends Dialog {

    private Activity _activity;

    public PW02LayoutRegister(Activity activity) {
        super(activity);
        _activity = activity;
        FanSDK.setDialog02(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw02_layout_register);

        findViewById(R.id.btn_policy1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPage(Config.StringVals.POLICY1_URL);
            }
        });
        findViewById(R.id.btn_policy2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPage(Config.StringVals.POLICY2_URL);
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An input mistake has already shown its message, so this just stops.
                if (!DialogUtil.checkAccountInput(PW02LayoutRegister.this))
                    return;
                if (!((CheckBox) findViewById(R.id.cb_policy)).isChecked()) {
                    DialogUtil.showMsg(PW02LayoutRegister.this, Config.ErrorMsg.CHECK_FIRST);
                    return;
                }
                RegisterType type = DialogUtil.getRegisterType(PW02LayoutRegister.this);
                String acc = DialogUtil.getText(PW02LayoutRegister.this, R.id.et_account);
                // The name goes into the phone slot or the email slot according to the chosen
                // type, and the other slot is null. For example, with the phone button checked,
                // acc is passed as phone and email is null.
                MemberRegister.getInstance().doRegister(QuickRegisterType.Member, acc, type,
                        type == RegisterType.PHONE ? acc : null, type == RegisterType.EMAIL ? acc : null,
                        DialogUtil.getText(PW02LayoutRegister.this, R.id.et_pwd),
                        Locale.getDefault().getCountry(), 0, 0);
            }
        });
    }

    private void openPage(String url) {
        // With no app to view the URL, startActivity throws ActivityNotFoundException.
        _activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
