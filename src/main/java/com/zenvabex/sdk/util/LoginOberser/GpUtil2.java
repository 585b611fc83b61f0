/*
 * Connects Google sign-in to QuickRegisterUtil. init builds the client with the default options,
 * and login starts its intent. The activity has to pass its results to onActivityResult, which
 * registers the account id as a quick account or reports the error as a failed login.
 */
package com.zenvabex.sdk.util.LoginOberser;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.zenvabex.sdk.util.QuickRegisterType;

/**
 * Google login: the signed-in account's id is registered as a quick account with source gp.
 */
public class GpUtil2 {

    /**
     * Request code that marks this sign-in's result in onActivityResult.
     */
    public static final int RC_SIGN_IN = 9001;

    private static GpUtil2 self = new GpUtil2();

    private GoogleSignInClient _client;

    public static GpUtil2 getInstance() {
        return self;
    }

    private GpUtil2() {
    }

    public void init(Activity act) {
        _client = GoogleSignIn.getClient(act, GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    public void login(Activity act) {
        // Needs init first, since the client is made there.
        act.startActivityForResult(_client.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Takes the result of its own sign-in request only, and tells whether it did.
     */
    public boolean onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_SIGN_IN)
            return false;
        // The outcome is read from the intent's task, not from responseCode.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
        if (task.isSuccessful()) {
            QuickRegisterUtil.getInstance().doQuickRegister(QuickRegisterType.GP, task.getResult().getId());
        } else {
            QuickRegisterUtil.getInstance().doLoginError(task.getException().getMessage());
        }
        return true;
    }
}
