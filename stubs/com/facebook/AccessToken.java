// Stand-in for the Facebook SDK's AccessToken: the Facebook sign-in service can't be had here.
package com.facebook;

public class AccessToken {
    private final String userId;

    /**
     * The SDK's own AccessToken constructor also needs the token string and the app id; this one
     * takes only a user id.
     */
    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
