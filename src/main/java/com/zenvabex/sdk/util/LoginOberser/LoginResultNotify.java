/*
 * Base of the login helpers. Each helper keeps its context through the abstract accessors, sends
 * requests with post, and reports with notifys. notifys leads to doNotify, which saves a
 * successful account and broadcasts a LoginResult to the Observable's observers.
 */
package com.zenvabex.sdk.util.LoginOberser;

import android.content.Context;

import com.zenvabex.sdk.util.Account;
import com.zenvabex.sdk.util.AccountDAO;
import com.zenvabex.sdk.util.ITaskComplete;
import com.zenvabex.sdk.util.PostUrlContentTask;
import com.zenvabex.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login helpers tell their observers a LoginResult through this.
 */
public abstract class LoginResultNotify extends Observable {

    public abstract Context getContext();

    public abstract void setContext(Context context);

    /**
     * A successful login keeps its account on this device, so the next start dialog lists it; then
     * every observer gets the LoginResult.
     */
    public void doNotify(Context context, boolean isSuccess, String errorMsg, Account account) {
        if (isSuccess && account != null)
            new AccountDAO(context).saveAccount(account);
        // Without setChanged, notifyObservers sends nothing; observers run on this call's thread.
        setChanged();
        notifyObservers(new LoginResult(isSuccess, errorMsg, account));
    }

    protected void notifys(Context context, boolean isSuccess, String errorMsg, Account account) {
        doNotify(context, isSuccess, errorMsg, account);
    }

    /**
     * Posts the request, with this game added, as the "req" form field to the URL; the member
     * server's answer goes to the listener.
     */
    protected void post(String url, JSONObject req, ITaskComplete listener) throws JSONException {
        // Adds the game field to the caller's own JSONObject. The string resource pw_game must
        // exist, or ResourceUtil throws.
        req.put("game", ResourceUtil.getValueString(this.getContext(), "pw_game"));
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The whole request travels as the single form pair "req", whose value is the JSON text.
        nameValuePairs.add(new BasicNameValuePair("req", req.toString()));
        PostUrlContentTask taskPost = new PostUrlContentTask(this.getContext(), listener);
        taskPost.setParams(nameValuePairs);
        taskPost.execute(url);
    }
}
