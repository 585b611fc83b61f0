// Stand-in for Google Play services' GoogleSignInAccount: the Google sign-in service can't be had here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
