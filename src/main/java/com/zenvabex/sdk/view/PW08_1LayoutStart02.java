/*
 * Second login dialog, used when accounts are stored. onCreate loads them from AccountDAO into a
 * spinner, and the three buttons start the chosen account, open the bind dialog for it, or open
 * the first login dialog. The constructor hands itself to FanSDK.setDialog08_1.
 */
package com.zenvabex.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.garvora.gametw.R;
import com.zenvabex.sdk.util.Account;
import com.zenvabex.sdk.util.AccountDAO;
import com.zenvabex.sdk.util.DialogUtil;
import com.zenvabex.sdk.util.FanSDK;
import com.zenvabex.sdk.util.LoginOberser.DoPUIDDataCheckHelping;
import com.zenvabex.sdk.util.LoginOberser.MemberLoginUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登入畫面 (accounts stored): start with a stored account, bind it, or log in with another.
 */
public class PW08_1LayoutStart02 extends Dialog {

    private Activity _activity;
    private List<Account> _accounts;

    public PW08_1LayoutStart02(Activity activity) {
        super(activity);
        _activity = activity;
        FanSDK.setDialog08_1(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw08_1_layout_start02);

        // Read once here, so an account saved while this dialog is open appears only in a new one.
        _accounts = new AccountDAO(_activity).selectAccounts();
        List<String> names = new ArrayList<String>();
        for (Account acc : _accounts) {
            String name = acc.getRegisterAcc();
            // An account without a login name is labelled by its src and PUID joined with a space;
            // for example, src text S and PUID 123 give "S 123".
            names.add(name == null || name.isEmpty() ? acc.getSrc() + " " + acc.getPUID() : name);
        }
        ((Spinner) findViewById(R.id.sp_accounts)).setAdapter(
                new ArrayAdapter<String>(_activity, android.R.layout.simple_spinner_item, names));

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The chosen account is handed, with MemberLoginUtil's shared instance, to
                // DoPUIDDataCheckHelping.
                new DoPUIDDataCheckHelping(_activity, chosen(), MemberLoginUtil.getInstance())
                        .doNotifyBeforePUIDDataCheck();
            }
        });
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtil.createDialog(_activity, PW04LayoutEndRegister.class).setAccount(chosen()).show();
            }
        });
        findViewById(R.id.btn_other).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtil.createDialog(_activity, PW01LayoutStart.class).show();
            }
        });
    }

    private Account chosen() {
        // Spinner positions match _accounts because the labels were added in the same order.
        return _accounts.get(((Spinner) findViewById(R.id.sp_accounts)).getSelectedItemPosition());
    }
}
