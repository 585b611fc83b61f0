// Stand-in for Google Play services' GoogleSignInClient: the Google sign-in service can't be had here.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    /**
     * The intent that starts the sign-in activity; its result intent carries the signed-in
     * account's id as GoogleSignIn.EXTRA_ACCOUNT_ID.
     */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }
}
