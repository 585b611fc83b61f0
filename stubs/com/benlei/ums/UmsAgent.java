// Stand-in for the UMS analytics service's UmsAgent: the service can't be had here.
package com.benlei.ums;

import android.content.Context;
import android.util.Log;

/**
 * Logs its init under the tag UmsAgent.
 */
public class UmsAgent {
    public static void init(Context context) {
        Log.i("UmsAgent", "init " + context);
    }
}
