/*
 * Looks up a string resource by its name at run time.
 */
package com.zenvabex.sdk.util;

import android.content.Context;

public class ResourceUtil {

    /**
     * The string resource with the given name in the app's own package.
     */
    public static String getValueString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        return context.getString(id);
    }
}
