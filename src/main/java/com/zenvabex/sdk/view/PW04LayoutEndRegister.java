/*
 * Binding dialog. The chosen quick account is set with setAccount before show, the form is checked
 * as in registration, and DoBinding then sends the bind. The constructor hands itself to
 * FanSDK.setDialog04.
 */
package com.zenvabex.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.garvora.gametw.R;
import com.zenvabex.sdk.util.Account;
import com.zenvabex.sdk.util.DialogUtil;
import com.zenvabex.sdk.util.FanSDK;
import com.zenvabex.sdk.util.LoginOberser.DoBinding;
import com.zenvabex.sdk.util.RegisterType;

/**
 * 快速帳號綁定: binds the chosen quick account to an email or phone and a password.
 */
public class PW04LayoutEndRegister extends Dialog {

    private Account _account;

    public PW04LayoutEndRegister(Activity activity) {
        super(activity);
        FanSDK.setDialog04(this);
    }

    public PW04LayoutEndRegister setAccount(Account account) {
        // The same object as in the start dialog's list; DoBinding fills it in place on success.
        _account = account;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw04_layout_end_register);

        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!DialogUtil.checkAccountInput(PW04LayoutEndRegister.this))
                    return;
                RegisterType type = DialogUtil.getRegisterType(PW04LayoutEndRegister.this);
                String acc = DialogUtil.getText(PW04LayoutEndRegister.this, R.id.et_account);
                // Only the field matching the chosen type carries the name; the other is null and
                // so is left out of the request.
                DoBinding.getInstance().doBinding(_account, type,
                        type == RegisterType.PHONE ? acc : null, type == RegisterType.EMAIL ? acc : null,
                        DialogUtil.getText(PW04LayoutEndRegister.this, R.id.et_pwd));
            }
        });
    }
}
