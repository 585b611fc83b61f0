// Stand-in for the Facebook SDK's LoginManager: the Facebook sign-in service can't be had here.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Signing in starts the sign-in activity for result; the result intent carries the signed-in
 * user's id as EXTRA_USER_ID, and CallbackManager.onActivityResult hands it to the callback.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_USER_ID = "user_id";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Starts whatever activity answers this action and passes the permissions as one string
        // extra, whereas the SDK starts its own login activity or the Facebook app.
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("permissions", permissions.toString()),
                REQUEST_CODE);
    }
}
