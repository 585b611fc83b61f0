/*
 * PW04LayoutEndRegister calls doBinding with the account chosen in the second start dialog. The
 * request goes out through LoginResultNotify.post, and the answer comes back to
 * taskCompletionResult, which fills the same Account and notifies observers, so a successful bind
 * is saved over its row by PUID. init must run before doBinding, since post reads the game name
 * and shows its wait dialog with the stored context.
 */
package com.zenvabex.sdk.util.LoginOberser;

import android.content.Context;
import android.util.Log;

import com.zenvabex.sdk.util.Account;
import com.zenvabex.sdk.util.Config;
import com.zenvabex.sdk.util.ITaskComplete;
import com.zenvabex.sdk.util.RegisterType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance: binds a stored quick account to an email or phone and a password.
 */
public class DoBinding extends LoginResultNotify implements ITaskComplete {

    private static final String TAG = DoBinding.class.getSimpleName();

    private static DoBinding self = new DoBinding();

    private Context _context;
    /**
     * Held from doBinding until the answer arrives; a second doBinding before then replaces it.
     */
    private Account _account;

    public static DoBinding getInstance() {
        return self;
    }

    private DoBinding() {
    }

    public void init(Context context) {
        this.setContext(context);
    }

    /**
     * 快速帳號綁定
     * @param account 要綁定的帳號
     * @param type 註冊類型
     */
    public void doBinding(Account account, RegisterType type, String phone, String email, String pwd) {
        try {
            _account = account;
            // JSONObject.put with a null value drops the key, so only the phone or the email that
            // was given is sent. Any failure here is only logged, and no observer is told.
            post(Config.StringVals.BINDING_URL, new JSONObject().put("PUID", account.getPUID()).put("type", type.toString())
                    .put("phone", phone).put("email", email).put("pwd", pwd), this);
        } catch (Throwable ex) {
            Log.e(TAG, "PostUrlContentTask error", ex);
        }
    }

    @Override
    public void taskCompletionResult(String result) {
        Log.d(TAG, result);
        try {
            JSONObject res = new JSONObject(result);

            if (res.getInt("ERROR") >= 0) {
                RegisterType rtype = RegisterType.getRegisterTypeFromStr(res.getString("type"));
                _account.setCUID(res.getString("CUID"))
                        .setRegisterType(rtype)
                        .setRegisterAcc(res.getString(rtype == RegisterType.PHONE ? "phone" : "email"));

                super.notifys(this.getContext(), true, "", _account);
            } else {
                super.notifys(this.getContext(), false, res.getString("ERROR_MSG"), null);
            }
        } catch (JSONException e) {
            Log.e(TAG, "taskCompletionResult", e);
            super.notifys(this.getContext(), false, Config.ShowMsg.UNKNOWN_ERROR, null);
        }
    }

    @Override
    public Context getContext() {
        return _context;
    }

    @Override
    public void setContext(Context context) {
        this._context = context;
    }
}
