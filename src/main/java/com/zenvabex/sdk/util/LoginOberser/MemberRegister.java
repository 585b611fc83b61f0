/*
 * Singleton Observable that registers a member. doRegister sends the registration fields to
 * MEM_REGISTER and remembers the register type and login name. taskCompletionResult combines those
 * stored values with the server's src, srcuid and PUID into an Account for observers. The shared
 * instance gets its context from init, which FanSDK.init calls, and each response is paired with
 * the values stored by the most recent request.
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

public class MemberRegister extends LoginResultNotify implements ITaskComplete {
    private static final String TAG = MemberRegister.class.getSimpleName();
    /**
     * Public and eagerly created; it is the same instance that getInstance returns.
     */
    public static MemberRegister self = new MemberRegister();

    private Context _context;
    private RegisterType _registerType;
    private String _registerAcc;

    private MemberRegister() {
    }

    /**
     * Returns this so the call can be chained.
     */
    public MemberRegister init(Context ctx) {
        this.setContext(ctx);
        return this;
    }

    /**
     * 註冊會員
     * @param srcType 註冊來源平台
     * @param srcuid 註冊來源平台ID
     * @param type 註冊類型
     * @param region 區域
     */
    public void doRegister(QuickRegisterType srcType, String srcuid, RegisterType type,
                           String phone, String email, String pwd, String region, int rcvemail, int rcvphone) {
        PostUrlContentTask taskPost = new PostUrlContentTask(this.getContext(), this);

        try {
            JSONObject json = new JSONObject();

            // The QuickRegisterType object itself is stored, and JSON serialization writes its
            // toString, so FB becomes "fb".
            json.put("src", srcType);
            json.put("srcuid", srcuid);
            // A null type throws here; the exception is caught below and only logged, so no
            // observer is notified.
            json.put("type", type.toString());
            json.put("phone", phone);
            json.put("email", email);
            json.put("pwd", pwd);
            json.put("region", region);
            // rcvemail and rcvphone are sent as JSON numbers.
            json.put("rcvemail", rcvemail);
            json.put("rcvphone", rcvphone);
            // The game id is read from resources at this point, not from
            // Config.StringVals.PW_GAME.
            json.put("game", ResourceUtil.getValueString(this.getContext(), "pw_game"));

            // The type and login name are kept on the shared instance for taskCompletionResult. A
            // second doRegister before the first response overwrites them. For types other than
            // EMAIL and PHONE, there is no login name.
            _registerType = type;
            _registerAcc = null;
            if (_registerType == RegisterType.EMAIL) {
                _registerAcc = email;
            }
            if (_registerType == RegisterType.PHONE) {
                _registerAcc = phone;
            }

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("req", json.toString()));
            taskPost.setParams(nameValuePairs);

            // The URL is read now, so Config.StringVals.init must have run or the initial value is
            // used.
            taskPost.execute(Config.StringVals.MEM_REGISTER);
        } catch (Throwable ex) {
            Log.e(TAG, "PostUrlContentTask error", ex);
        }
    }

    @Override
    public void taskCompletionResult(String result) {
        JSONObject resJSON = null;

        Log.d(TAG, result);
        try {
            resJSON = new JSONObject(result);

            // An ERROR of 0 or more counts as success.
            if (resJSON.getInt("ERROR") >= 0) {
                // The login name and type come from the values stored by doRegister, not from the
                // response, and no CUID is set. For example, registering by PHONE with phone P
                // gives RegisterAcc P and type PHONE.
                Account acc = new Account()
                        .setSrc(QuickRegisterType.getRegisterTypeFromStr(resJSON.getString("src")))
                        .setSrcUID(resJSON.optString("srcuid"))
                        .setPUID(resJSON.optString("PUID"))
                        .setRegisterAcc(_registerAcc)
                        .setRegisterType(_registerType);

                super.notifys(this.getContext(), true, "", acc);
            } else {
                // Failure passes a null account and the server's ERROR_MSG. A malformed answer, or
                // one without ERROR_MSG, is reported as Config.ShowMsg.UNKNOWN_ERROR.
                super.notifys(this.getContext(), false, resJSON.getString("ERROR_MSG"), null);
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

    public static MemberRegister getInstance() {
        return self;
    }

}
