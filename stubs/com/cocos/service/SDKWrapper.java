package com.cocos.service;

import android.content.*;
import android.content.res.Configuration;
import android.os.Bundle;

/** Stand-in: the engine's SDK wrapper, with no SDK behind it. */
public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();

    public static SDKWrapper shared() { return instance; }
    /**
     * Each method is empty here, whereas the engine's wrapper passes lifecycle calls on to its
     * SDKs.
     */
    public void init(Context context) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onBackPressed() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onDestroy() {}
    public void onLowMemory() {}
    public void onNewIntent(Intent intent) {}
    public void onPause() {}
    public void onRestart() {}
    public void onRestoreInstanceState(Bundle savedInstanceState) {}
    public void onResume() {}
    public void onSaveInstanceState(Bundle outState) {}
    public void onStart() {}
    public void onStop() {}
}
