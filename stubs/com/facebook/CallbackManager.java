// Stand-in for the Facebook SDK's CallbackManager: the Facebook sign-in service can't be had here.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Hands the result of the sign-in activity to the registered callback: the user id that the
 * result intent carries, a cancel, or an error when it carries none.
 */
public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public FacebookCallback<LoginResult> callback;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null)
            return false;
        // Takes the user id from a plain intent extra, whereas the SDK reads the login result that
        // its own login activity put in the intent.
        String userId = data == null ? null : data.getStringExtra(LoginManager.EXTRA_USER_ID);
        if (resultCode == Activity.RESULT_CANCELED)
            callback.onCancel();
        else if (userId == null)
            callback.onError(new FacebookException("Facebook login failed"));
        else
            callback.onSuccess(new LoginResult(new AccessToken(userId)));
        return true;
    }
}
