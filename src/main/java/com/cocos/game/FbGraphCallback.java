/*
 * Moves each reply onto the game thread as an FbGraphResultTask, keeping loginResult so the task
 * can read the accessToken string.
 */
package com.cocos.game;

import com.cocos.lib.CocosHelper;
import com.facebook.login.g0;
import com.facebook.n0;
import com.facebook.q0;

import org.json.JSONObject;

class FbGraphCallback implements n0.d_2 {
    final g0 loginResult;

    FbGraphCallback(FacebookLoginListener listener, g0 loginResult) { this.loginResult = loginResult; }

    @Override
    public void a(JSONObject graphObject, q0 response) {
        CocosHelper.runOnGameThread(new FbGraphResultTask(this, response, graphObject));
    }
}
