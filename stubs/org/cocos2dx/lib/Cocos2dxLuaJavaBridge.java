// Stand-in for the Cocos2d-x engine's Lua-Java bridge: the engine's Lua side can't be had here.
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Logs each call that would reach Lua, under the tag Lua: the Lua class, function and argument.
 */
public class Cocos2dxLuaJavaBridge {
    public static int callLuaFieldFunctionWithString(String className, String functionName, String argument) {
        Log.i("Lua", className + "." + functionName + "(" + argument + ")");
        return 0;
    }
}
