/*
 * Receives the outcome of the login started by AppActivity.FBLogin. On success it logs fields of
 * the result and builds a request through n0.B with the fields parameter set to id,name,email,
 * whose reply goes to FbGraphCallback. Cancel and error are reported on the game thread as
 * FBLoginCancel and as FBLoginFail with the flag false.
 */
package com.cocos.game;

import android.os.Bundle;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.facebook.e0;
import com.facebook.login.g0;
import com.facebook.n0;

class FacebookLoginListener implements e0<g0> {

    @Override
    public void onSuccess(final g0 loginResult) {
        Log.d("AppActivity", "Facebook getAccessToken: " + loginResult.a());
        Log.d("AppActivity", "Facebook getExpires: " + loginResult.a().g());
        Log.d("AppActivity", "Facebook getLastRefresh: " + loginResult.a().i());
        Log.d("AppActivity", "Facebook getSource: " + loginResult.a().k());
        Log.d("AppActivity", "Facebook getRecentlyGrantedPermissions: " + loginResult.c());
        Log.d("AppActivity", "Facebook getRecentlyDeniedPermissions: " + loginResult.b());
        // The loginResult is carried into the callback so the later task can read the accessToken
        // value.
        n0 request = n0.B(loginResult.a(), new FbGraphCallback(this, loginResult));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.H(parameters);
        request.k();
    }

    @Override
    public void onCancel() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d("AppActivity", "Facebook onCancel");
                CocosJavascriptJavaBridge.evalString("window.Java2TypeScript.FBLoginCancel();");
            }
        });
    }

    @Override
    public void a(final com.facebook.g0 exception) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d("AppActivity", "Facebook onError:" + exception.toString());
                // false here marks a failure before any profile reply; FbGraphResultTask uses
                // true.
                CocosJavascriptJavaBridge.evalString("window.Java2TypeScript.FBLoginFail(`" + exception.toString() + "`,false);");
            }
        });
    }
}
