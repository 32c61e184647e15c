package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Cocos2d-x engine's activity; the engine and its GL thread are not rebuilt.
 * runOnGLThread queues the runnable on the activity's looper, so it runs after the call returns,
 * as it would on the GL thread.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable)
    {
        new Handler(getMainLooper()).post(runnable);
    }
}
