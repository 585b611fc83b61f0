package com.zenvabex.sdk.util.LoginOberser;

import android.content.Context;

import com.zenvabex.sdk.util.Account;
import com.zenvabex.sdk.util.AccountDAO;

import java.util.Observable;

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
        setChanged();
        notifyObservers(new LoginResult(isSuccess, errorMsg, account));
    }

    protected void notifys(Context context, boolean isSuccess, String errorMsg, Account account) {
        doNotify(context, isSuccess, errorMsg, account);
    }
}
