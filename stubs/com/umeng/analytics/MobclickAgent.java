// Stand-in for the Umeng analytics service's MobclickAgent: the service can't be had here.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Each called method logs its event with its values, under the tag of the class that took it.
 */
public class MobclickAgent {

    protected static void log(String tag, String event, Object... values) {
        StringBuilder line = new StringBuilder(event);
        for (Object value : values)
            line.append(' ').append(value);
        Log.i(tag, line.toString());
    }

    public static void onKillProcess(Context context) {
        log("MobclickAgent", "onKillProcess", context);
    }
}
