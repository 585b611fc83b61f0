/*
 * Connects the Facebook login to QuickRegisterUtil. init registers a callback that sends a
 * successful login's user id as a quick registration and reports an error as a failed login; login
 * starts the Facebook flow with the public_profile permission. init has to run first, and the
 * Facebook SDK delivers its result only when the activity's onActivityResult is handed to
 * getCallbackManager.
 */
package com.zenvabex.sdk.util.LoginOberser;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.zenvabex.sdk.util.QuickRegisterType;

import java.util.Arrays;

/**
 * Facebook login: the signed-in user's id is registered as a quick account with source fb.
 */
public class FBUtil {

    private static FBUtil self = new FBUtil();

    private static CallbackManager callbackManager;

    public static FBUtil getInstance() {
        return self;
    }

    public static CallbackManager getCallbackManager() {
        return callbackManager;
    }

    private FBUtil() {
    }

    public void init(Activity act) {
        // Each init makes a new manager and registers a new callback on it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<com.facebook.login.LoginResult>() {
                    @Override
                    public void onSuccess(com.facebook.login.LoginResult result) {
                        QuickRegisterUtil.getInstance().doQuickRegister(QuickRegisterType.FB,
                                result.getAccessToken().getUserId());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        QuickRegisterUtil.getInstance().doLoginError(error.getMessage());
                    }
                });
    }

    public void login(Activity act) {
        LoginManager.getInstance().logInWithReadPermissions(act, Arrays.asList("public_profile"));
    }
}
