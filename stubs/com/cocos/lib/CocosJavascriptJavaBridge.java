package com.cocos.lib;

/** Stand-in: the engine's script bridge; logs each script. */
public class CocosJavascriptJavaBridge {
    public static void evalString(String script) { android.util.Log.i("CocosJavascriptJavaBridge", script); }
}
