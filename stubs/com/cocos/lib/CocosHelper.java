package com.cocos.lib;

import android.os.*;

/** Stand-in: the engine's helper; the main looper is the game thread. */
public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }
}
