// Stand-in for the Umeng game analytics service's UMGameAgent: the service can't be had here.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Each called method logs its event with its values, under the tag UMGameAgent.
 */
public class UMGameAgent extends MobclickAgent {
    private static final String TAG = "UMGameAgent";

    public static void setDebugMode(boolean debug) {
        log(TAG, "setDebugMode", debug);
    }

    public static void openActivityDurationTrack(boolean track) {
        log(TAG, "openActivityDurationTrack", track);
    }

    public static void init(Context context) {
        log(TAG, "init", context);
    }

    public static void onResume(Context context) {
        log(TAG, "onResume", context);
    }

    public static void onPause(Context context) {
        log(TAG, "onPause", context);
    }

    public static void onProfileSignIn(String provider, String puid) {
        log(TAG, "onProfileSignIn", provider, puid);
    }

    public static void onProfileSignOff() {
        log(TAG, "onProfileSignOff");
    }

    public static void setPlayerLevel(int level) {
        log(TAG, "setPlayerLevel", level);
    }

    public static void pay(double money, double coin, int source) {
        log(TAG, "pay", money, coin, source);
    }

    public static void startLevel(String level) {
        log(TAG, "startLevel", level);
    }

    public static void finishLevel(String level) {
        log(TAG, "finishLevel", level);
    }

    public static void failLevel(String level) {
        log(TAG, "failLevel", level);
    }

    /**
     * Only the error text is logged: the context is left out of the log line, unlike in init,
     * onResume and onPause.
     */
    public static void reportError(Context context, String error) {
        log(TAG, "reportError", error);
    }
}
