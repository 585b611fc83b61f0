/*
 * Checks one stored account against the server by PUID and syncs the local copy.
 * doNotifyBeforePUIDDataCheck posts the request through PostUrlContentTask with this object as the
 * listener. taskCompletionResult then applies the answer to the Account, writes or deletes its
 * AccountDAO row, and reports through the LoginResultNotify given to the constructor. One instance
 * serves one account, and the callback reads the context, account and notify, so all three must be
 * set before the request runs.
 */
package com.zenvabex.sdk.util.LoginOberser;

import android.content.Context;
import android.util.Log;

import com.zenvabex.sdk.util.Account;
import com.zenvabex.sdk.util.AccountDAO;
import com.zenvabex.sdk.util.Config;
import com.zenvabex.sdk.util.ITaskComplete;
import com.zenvabex.sdk.util.PostUrlContentTask;
import com.zenvabex.sdk.util.QuickRegisterType;
import com.zenvabex.sdk.util.RegisterType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知 CP 裝置資訊是否變更 處理器
 */
public class DoPUIDDataCheckHelping implements ITaskComplete {
    public static final String TAG = DoPUIDDataCheckHelping.class.getSimpleName();

    private Context _context;
    private Account _account;
    private LoginResultNotify _notify;

    private boolean _isSuccess;
    private String _errorMsg;

    public DoPUIDDataCheckHelping(Context ctx, Account loginAccount, LoginResultNotify notify) {
        setContext(ctx);
        setAccount(loginAccount);
        setNotify(notify);
    }

    //通知 CP 裝置資訊是否變更 url 位址
    public void doNotifyBeforePUIDDataCheck() {

        PostUrlContentTask taskPost = new PostUrlContentTask(this.getContext(), this);

        try {
            JSONObject json = new JSONObject();

            json.put("PUID", this.getAccount().getPUID());

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The body is one form field "req" holding {"PUID": <account PUID>}. The URL on the
            // execute line is read at that moment, so Config.StringVals.init must already have
            // run.
            nameValuePairs.add(new BasicNameValuePair("req", json.toString()));
            taskPost.setParams(nameValuePairs);

            taskPost.execute(Config.StringVals.CHECKPUIDDATA_URL);
        } catch (Throwable ex) {
            // A failure before execute is only logged; the notify is not called, so the caller
            // gets no result.
            Log.e(TAG, "PostUrlContentTask error", ex);
        }
    }

    @Override
    public void taskCompletionResult(String result) {
        JSONObject resJSON = null;
        try {
            Log.d(TAG, result);

            AccountDAO accDao = new AccountDAO(this.getContext());
            resJSON = new JSONObject(result);
            // An ERROR of 0 or more is success. For example, {"ERROR":-1} takes the else branch,
            // which deletes the local row for this PUID.
            if (resJSON.getInt("ERROR") >= 0) {

                // With CUID present, "src" and "type" are required, while "srcuid" falls back to
                // "" through optString.
                if (resJSON.has("CUID")) {

                    this.getAccount().setCUID(resJSON.getString("CUID"));
                    QuickRegisterType qtype = QuickRegisterType.getRegisterTypeFromStr(resJSON.getString("src"));
                    RegisterType rtype = RegisterType.getRegisterTypeFromStr(resJSON.getString("type"));
                    this.getAccount().setRegisterType(rtype);
                    this.getAccount().setSrcUID(resJSON.optString("srcuid")).setSrc(qtype);

                    // Only EMAIL and PHONE set a login name; for other types the account keeps its
                    // previous value.
                    if (rtype == RegisterType.EMAIL) {
                        this.getAccount().setRegisterAcc(resJSON.getString("email"));
                    } else if(rtype == RegisterType.PHONE) {
                        this.getAccount().setRegisterAcc(resJSON.getString("phone"));
                    }
                } else {
                    // Without CUID these three fields are cleared, while PUID, Src and SrcUID keep
                    // their earlier values.
                    this.getAccount().setRegisterAcc(null);
                    this.getAccount().setCUID(null);
                    this.getAccount().setRegisterType(null);
                }

                // Both branches above end here. The row matching PUID is rewritten, and the same
                // Account object, now changed, is passed to the notify.
                accDao.updateAccountByPUID(this.getAccount());
                this.getNotify().doNotify(this.getContext(), true, "", this.getAccount());
            } else {
                accDao.delAccountByPUID(this.getAccount().getPUID());
                this.getNotify().doNotify(this.getContext(), false, "Data Not Found", this.getAccount());
            }
        } catch (JSONException ex) {
            // If the JSON is malformed or a required key ("ERROR", or "src"/"type" when a CUID is
            // present) is absent, the DAO is not touched and the failure is reported.
            Log.e(TAG, "taskCompletionResult", ex);
            this.getNotify().doNotify(this.getContext(), false, Config.ShowMsg.UNKNOWN_ERROR, this.getAccount());
        }
    }

    public LoginResultNotify getNotify() {
        return _notify;
    }

    public void setNotify(LoginResultNotify notify) {
        this._notify = notify;
    }

    public Context getContext() {
        return _context;
    }

    public void setContext(Context context) {
        this._context = context;
    }

    public Account getAccount() {
        return _account;
    }

    public void setAccount(Account account) {
        this._account = account;
    }

    public boolean isSuccess() {
        return _isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this._isSuccess = isSuccess;
    }

    public String getErrorMsg() {
        return _errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this._errorMsg = errorMsg;
    }
}
