// Stand-in for Google Play services' GoogleSignInOptions: the Google sign-in service can't be had here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
}
