/*
 * Posts a quick-registration request (source type and source ID) and turns the server's JSON reply
 * into a login notification through notifys from LoginResultNotify. The shared instance passes
 * itself as the ITaskComplete callback of its own post, so the reply text comes back to
 * taskCompletionResult. The context stored by init goes with every notification, so init must run
 * first or notifications carry a null context. Any Throwable raised while building or posting the
 * request is only logged, and no notification is sent.
 */
package com.zenvabex.sdk.util.LoginOberser;

import android.content.Context;
import android.util.Log;

import com.zenvabex.sdk.util.Account;
import com.zenvabex.sdk.util.Config;
import com.zenvabex.sdk.util.ITaskComplete;
import com.zenvabex.sdk.util.QuickRegisterType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance: the quick registration of a device, Facebook or Google account.
 */
public class QuickRegisterUtil extends LoginResultNotify implements ITaskComplete {

    private static final String TAG = QuickRegisterUtil.class.getSimpleName();

    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way to
     * reach an instance.
     */
    private static QuickRegisterUtil self = new QuickRegisterUtil();

    private Context _context;

    public static QuickRegisterUtil getInstance() {
        return self;
    }

    private QuickRegisterUtil() {
    }

    public void init(Context context) {
        this.setContext(context);
    }

    /**
     * Sends a failure notification with the caller's message and no account.
     */
    public void doLoginError(String msg) {
        super.notifys(this.getContext(), false, msg, null);
    }

    /**
     * 快速註冊
     * @param srcType 註冊來源平台
     * @param srcuid 註冊來源平台ID
     */
    public void doQuickRegister(QuickRegisterType srcType, String srcuid) {
        try {
            // Passing this as the callback routes the server's reply to taskCompletionResult.
            post(Config.StringVals.QUICK_REGISTER_URL, new JSONObject().put("src", srcType).put("srcuid", srcuid), this);
        } catch (Throwable ex) {
            Log.e(TAG, "PostUrlContentTask error", ex);
        }
    }

    @Override
    public void taskCompletionResult(String result) {
        Log.d(TAG, result);
        try {
            JSONObject res = new JSONObject(result);

            // An ERROR of 0 or any positive code counts as success; for example, -1 takes the
            // failure branch. A missing ERROR or src field throws JSONException, while a missing
            // srcuid or PUID becomes an empty string.
            if (res.getInt("ERROR") >= 0) {
                Account acc = new Account()
                        .setSrc(QuickRegisterType.getRegisterTypeFromStr(res.getString("src")))
                        .setSrcUID(res.optString("srcuid"))
                        .setPUID(res.optString("PUID"));

                super.notifys(this.getContext(), true, "", acc);
            } else {
                // If ERROR_MSG is absent, getString throws, and the catch below sends the generic
                // unknown-error message instead.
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
