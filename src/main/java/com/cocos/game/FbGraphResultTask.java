/*
 * Runs on the game thread and turns the profile reply into a script call. Status 200 with non-null
 * token and name sends the id, name and token as escaped JSON to FBLogin. Any other status, a
 * missing value, or a thrown IOException or JSONException calls FBLoginFail with the flag true.
 */
package com.cocos.game;

import android.util.Log;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.facebook.q0;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class FbGraphResultTask implements Runnable {
   final q0 response;
   final JSONObject graphObject;
   final FbGraphCallback callback;

   FbGraphResultTask(FbGraphCallback callback, q0 response, JSONObject graphObject){
      this.callback = callback;
      this.response = response;
      this.graphObject = graphObject;
   }

   // Escapes text so it can be embedded in a JavaScript template literal
   static String escapeForTemplateLiteral(String text) {
      // Backslashes are doubled first so that the backslashes added for ` and $ are not doubled
      // again. For example, a`b$c\ becomes a\`b\$c\\.
      return text.replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$");
   }

   public void run() {
      try {
         // Any status other than 200 gives the generic FB_FAIL message.
         if (response.b().getResponseCode() == HttpURLConnection.HTTP_OK) {
            // getString throws JSONException when id or name is absent, which the second catch
            // reports as FBLoginFail.
            String facebookID = graphObject.getString("id");
            String facebookName = graphObject.getString("name");
            String facebookToken = this.callback.loginResult.a().l();
            Log.d("AppActivity", "Facebook id:" + facebookID);
            Log.d("AppActivity", "Facebook name:" + facebookName);
            if (facebookToken != null && facebookName != null) {//FBLogin Success
                Log.d("mylog", "loginigsSDK start to package JsonObj");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("accessToken", facebookToken);
                    jobj.put("userID", facebookID);
                    jobj.put("userName", facebookName);
                } catch (Exception e) {
                    android.util.Log.e("LuaCall", "FBLogin put JSONObject failed!!" + e.toString());
                    // Used failed result
                    CocosJavascriptJavaBridge.evalString("window.Java2TypeScript.FBLoginFail(`" + e.toString() + "`,true);");
                }
                Log.d("mylog", "loginigsSDK start to luaCallbackSuccess");
            
                CocosJavascriptJavaBridge.evalString("window.Java2TypeScript.FBLogin(`" + escapeForTemplateLiteral(jobj.toString()) + "`);");
            } else {//FBLogin Failed
                Log.d("LuaCall", "loginFBLoginSDK: FBLoginWXEntryActivity_FAIL");
                CocosJavascriptJavaBridge.evalString("window.Java2TypeScript.FBLoginFail(`loginFBSDK:FB_FAIL`,true);");
            }
         } else {
            CocosJavascriptJavaBridge.evalString("window.Java2TypeScript.FBLoginFail(`loginFBSDK:FB_FAIL`,true);");
         }
      } catch (IOException ioException) {
        ioException.printStackTrace();
          CocosJavascriptJavaBridge.evalString("window.Java2TypeScript.FBLoginFail(`" + ioException.toString() + "`,true);");
      } catch (JSONException jsonException) {
        jsonException.printStackTrace();
          CocosJavascriptJavaBridge.evalString("window.Java2TypeScript.FBLoginFail(`" + jsonException.toString() + "`,true);");
      }
   }
}
