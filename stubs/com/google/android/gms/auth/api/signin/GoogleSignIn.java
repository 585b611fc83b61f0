// Stand-in for Google Play services' GoogleSignIn: the Google sign-in service can't be had here.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ACCOUNT_ID = "account_id";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // Both arguments are ignored and every call gives a new client, whereas Play services
        // builds the client from these options.
        return new GoogleSignInClient();
    }

    /**
     * The account that the sign-in activity's result intent names, or a failure when it names none.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null)
            return new Task<GoogleSignInAccount>(null, new Exception("Google sign-in failed"));
        return new Task<GoogleSignInAccount>(new GoogleSignInAccount(id), null);
    }
}
