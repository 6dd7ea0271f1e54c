package com.cocos.lib;

/** Stand-in: the engine's activity. */
public class CocosActivity extends android.app.Activity {
}
