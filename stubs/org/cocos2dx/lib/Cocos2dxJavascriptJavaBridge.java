package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's script bridge; the engine's script runtime is not rebuilt.
 * evalString logs the script that the engine would run.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script)
    {
        Log.v("Cocos2dxJavascriptJavaBridge", script);
    }
}
