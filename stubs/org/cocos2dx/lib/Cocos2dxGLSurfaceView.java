// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: the engine's renderer can't be had here.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * An empty view in place of the engine's GL view; queued events run at once, where the engine
 * would run them on its GL thread.
 */
public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView mInstance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mInstance;
    }

    public void queueEvent(Runnable r) {
        r.run();
    }
}
