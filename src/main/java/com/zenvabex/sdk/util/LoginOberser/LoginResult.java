/*
 * Value passed to notifyObservers by LoginResultNotify.doNotify; it is fixed once built.
 */
package com.zenvabex.sdk.util.LoginOberser;

import com.zenvabex.sdk.util.Account;

/**
 * What a login helper tells its observers: success, the error message, and the account.
 */
public class LoginResult {
    private boolean _isLoginSuccess;
    private String _errorMsg;
    /**
     * Null on every failure the helpers report; errorMsg is empty on their successes.
     */
    private Account _loginAccount;

    public LoginResult(boolean isLoginSuccess, String errorMsg, Account loginAccount) {
        _isLoginSuccess = isLoginSuccess;
        _errorMsg = errorMsg;
        _loginAccount = loginAccount;
    }

    public Account getLoginAccount() {
        return _loginAccount;
    }

    public boolean isLoginSuccess() {
        return _isLoginSuccess;
    }

    public String getErrorMsg() {
        return _errorMsg;
    }
}
