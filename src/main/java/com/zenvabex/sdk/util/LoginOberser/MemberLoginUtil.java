/*
 * Singleton Observable that performs member login. doLogin posts the caller's JSON plus the game
 * id to MEM_USER_LOGIN. taskCompletionResult turns the server answer into an Account or an error
 * message and delivers it to observers through notifys. The context comes only from init, which
 * FanSDK.init calls, so init must have run before doLogin.
 */
package com.zenvabex.sdk.util.LoginOberser;

import android.content.Context;
import android.util.Log;

import com.zenvabex.sdk.util.Account;
import com.zenvabex.sdk.util.Config;
import com.zenvabex.sdk.util.ITaskComplete;
import com.zenvabex.sdk.util.PostUrlContentTask;
import com.zenvabex.sdk.util.QuickRegisterType;
import com.zenvabex.sdk.util.RegisterType;
import com.zenvabex.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberLoginUtil extends LoginResultNotify implements ITaskComplete {

    private static final String TAG = MemberLoginUtil.class.getSimpleName();

    /**
     * Created eagerly when the class loads.
     */
    private static MemberLoginUtil memUtil = new MemberLoginUtil();

    private Context _context;

    public static MemberLoginUtil getInstance() {
        return memUtil;
    }

    private MemberLoginUtil() {
    }

    /**
     * 登入
     */
    public void doLogin(JSONObject jobject) {
        PostUrlContentTask taskPost = new PostUrlContentTask(this.getContext(), this);

        try {
            // Writes into the caller's object and replaces any "game" key it already had, so the
            // caller's JSONObject is changed by this call.
            jobject.put("game", ResourceUtil.getValueString(this.getContext(), "pw_game"));
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("req", jobject.toString()));
            taskPost.setParams(nameValuePairs);

            taskPost.execute(Config.StringVals.MEM_USER_LOGIN);
        } catch (Throwable ex) {
            // Errors before execute are only logged, and no observer is told.
            Log.e(TAG, "PostUrlContentTask error", ex);
        }
    }

    /**
     * Must run before doLogin, since both the request task and the game lookup use this context.
     */
    public void init(Context context) {
        this.setContext(context);
    }

    @Override
    public void taskCompletionResult(String result) {

        JSONObject res = null;

        Log.d(TAG, result);
        try {
            res = new JSONObject(result);

            // An ERROR of 0 or more is success. "type" is read with optString, so a missing key
            // passes "" to RegisterType.getRegisterTypeFromStr.
            if (res.getInt("ERROR") >= 0) {

                RegisterType registerType = RegisterType.getRegisterTypeFromStr(res.optString("type"));

                // The login name is set from "srcuid", the same value as SrcUID. Absent optional
                // keys become "", but a missing "src" throws and the failure is reported.
                Account acc = new Account()
                        .setSrc(QuickRegisterType.getRegisterTypeFromStr(res.getString("src")))
                        .setSrcUID(res.optString("srcuid"))
                        .setPUID(res.optString("PUID"))
                        .setRegisterAcc(res.optString("srcuid"))
                        .setCUID(res.optString("CUID"))
                        .setRegisterType(registerType);

                // Only the success path marks the Observable changed before notifys; the failure
                // paths call notifys without it.
                super.setChanged();
                super.notifys(this.getContext(), true, "", acc);
            } else {
                // Failure passes a null account and the server's ERROR_MSG. A malformed answer, or
                // one without ERROR_MSG, is reported as Config.ShowMsg.UNKNOWN_ERROR.
                super.notifys(this.getContext(), false, res.getString("ERROR_MSG"), null);
            }
        } catch (JSONException e) {
            Log.e(TAG, "taskCompletionResult", e);
            super.notifys(this.getContext(), false, Config.ShowMsg.UNKNOWN_ERROR, null);
        }
    }

    /**
     * @return the _context
     */
    @Override
    public Context getContext() {
        return _context;
    }

    /**
     * @param context the _context to set
     */
    @Override
    public void setContext(Context context) {
        this._context = context;
    }

}
