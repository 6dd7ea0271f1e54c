/*
 * Hosts the game's Android activity and offers static methods for purchases, ads, Google and
 * Facebook login, local notifications, store and app links, in-app review and device queries.
 * onCreate stores this activity in s_instanceApp and s_instance and then initialises the purchase,
 * ad, login and notification helpers, so the static methods depend on onCreate having run first.
 * Most lifecycle callbacks are forwarded to SDKWrapper. Results go back to the game's scripts as
 * JavaScript strings evaluated on the game thread through CocosJavascriptJavaBridge. A
 * notification click is either delivered at once or parked in a static field until the click
 * callback is enabled.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.facebook.c0;
import com.facebook.k0;
import com.facebook.login.e0;
import com.facebook.login.z;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppActivity extends CocosActivity {
    private static final String TAG = "AppActivity";
    /**
     * Both instance fields are set to this activity in onCreate; the static methods dereference
     * them, so a call made before onCreate throws a NullPointerException.
     */
    public static AppActivity s_instanceApp;
    public static Activity s_instance;
    /**
     * GoogleInit is called on it in onCreate, and onActivityResult passes it every activity
     * result.
     */
    private GoogleLoginMgr m_GoogleLoginMgr = new GoogleLoginMgr();

    /**
     * Created in onCreate; cancelSchedulerNotification calls it through s_instanceApp.
     */
    private LocalNotificationService m_localNotificationService = null;
    /**
     * Defaults to false and changes only through setNotificationClickCallbackEnable. It gates both
     * scheduling in setSchedulerNotification and immediate click delivery in onNewIntent.
     */
    private static boolean s_enableNotifClickCallback = false;
    /**
     * Only ever set to CLICK_EVENT_NAME in this class, either on a launch from a notification or
     * on a click that arrives while the callback is disabled; reading it does not reset it.
     */
    private static String s_lastUnhandleNotificationClickEvent = "";
    /**
     * Both are filled in onCreate; FBLogin and onActivityResult use them without a null check.
     */
    private static c0 callbackManager = null;
    private static e0 loginManager = null;

    public static boolean Purchase(String productId,String developerPayload){
        Log.d(TAG, "Purchase");
        return PurchaseAdapter.GetInstance().PurchaseFromNative(productId, developerPayload);
    }

    public static void checkPurchase(){
         PurchaseAdapter.GetInstance().CheckPurchase();
    }

    public static void GetItemDatas(String itemIds){
        // Splits on commas without trimming. For example, "a,b" gives ["a","b"], "a, b" keeps the
        // space in " b", and a trailing comma adds nothing. An empty string gives a single empty
        // id. Arrays.asList returns a fixed-size list.
        List<String> itemIdList = Arrays.asList(itemIds.split(","));
        PurchaseAdapter.GetInstance().GetItemDatas(itemIdList);
    }

    public static void HasConsumeItem(){
        PurchaseAdapter.GetInstance().HasConsumeItem();
    }

    public static boolean GetHasConsumeItem(){
        return PurchaseAdapter.GetInstance().GetHasConsumeItem();
    }
    
    public static void ConsumeItem(String productId){
        PurchaseAdapter.GetInstance().ConsumeItem(productId);
    }

    public static void GoogleLogin(){
        s_instanceApp.m_GoogleLoginMgr.GoogleLogin();
    }

    public static void GoogleLogout(){
        s_instanceApp.m_GoogleLoginMgr.GoogleLogout();
    }

    /**
     * Returns "" when no click is pending.
     */
    public static String getLastUnhandleNotificationClickEvent() {
        return s_lastUnhandleNotificationClickEvent;
    }

    /**
     * A new FacebookLoginListener is attached on every call, together with the same
     * callbackManager that onActivityResult forwards every result to.
     */
    public static void FBLogin() throws IOException {
        loginManager.m();
        loginManager.u(z.NATIVE_WITH_FALLBACK);
        final List<String> permissionList = new ArrayList<>();
        permissionList.add("public_profile");
        permissionList.add("email");
        loginManager.l(s_instance, permissionList);

        e0.g().q(callbackManager, new FacebookLoginListener());
    }

    /**
     * Nothing is scheduled unless the click callback has been enabled. hour and min are offsets
     * from now, not a clock time.
     */
    public static void setSchedulerNotification(String jsonString) {
        if (!s_enableNotifClickCallback) {
            return;
        }

        Log.d("setSchedNotif", jsonString);
        int h = 0, min = 0, requestCode;
        String title, content;
        boolean repeat;

        try {
            JSONObject json = new JSONObject(jsonString);
            h = json.getInt("hour");
            min = json.getInt("min");
            title = json.getString("title");
            content = json.getString("content");
            requestCode = json.getInt("requestCode");
            repeat = json.getBoolean("repeat");
        } catch (Exception e) {
            android.util.Log.e("LuaCall", "setSchedulerNotification parse json error!!" + e.getMessage());
            return;
        }

        LocalData localData = new LocalData(s_instance.getApplicationContext());
        {// get alarm time
            // For example, at 22:50 with hour 1 and min 20, the Calendar rolls to 00:10 of the
            // next day. The year and day of year stored under requestCode are therefore the next
            // day's, and the next year's on 31 December.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.HOUR, h);
            c.add(Calendar.MINUTE, min);

            localData.set_year(requestCode, c.get(Calendar.YEAR));
            localData.set_dayOfYear(requestCode, c.get(Calendar.DAY_OF_YEAR));
            localData.set_hourOfDay(requestCode, c.get(Calendar.HOUR_OF_DAY));
            localData.set_min(requestCode, c.get(Calendar.MINUTE));
            localData.set_title(requestCode, title);
            localData.set_content(requestCode, content);
            localData.set_requestCode(requestCode);// store user set request code number in data structure
        }

        // This receives the raw h and min offsets rather than the time computed above. requestCode
        // links the alarm to the LocalData entries and to cancelSchedulerNotification.
        LocalNotificationService.setReminder(s_instance, AlarmReceiver.class, h, min, requestCode, repeat);//time, RequestCode
    }

    public static void cancelSchedulerNotification(int requestCode) {
        s_instanceApp.m_localNotificationService.cancelReminder(s_instance, AlarmReceiver.class, requestCode);
    }

    public static void setNotificationClickCallbackEnable(boolean isEnable) {
        s_enableNotifClickCallback = isEnable;
    }

    public static void openYouTube(String parameter) {
        // parameter is appended as the v query value without encoding, so it must already be
        // URL-safe.
        String youtubeURL = "https://www.youtube.com/watch?v=" + parameter;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeURL));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        s_instance.startActivity(intent);
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = s_instanceApp.getPackageManager();
        try {
            // The lookup throws NameNotFoundException for an unknown package, and that exception
            // is the only path to false.
            pm.getPackageGids(packageName);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static void launchPackage(String packageName) {
        PackageManager pm = s_instanceApp.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        // There is no launch intent when the package is absent or has no launcher activity; the
        // method then does nothing.
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        s_instance.startActivity(intent);
    }

    public static void openAppStore(String appID){
        // Any id shorter than three characters, including "", is replaced by this app's own
        // package name.
        if(appID.length() < 3){
            appID = s_instanceApp.getPackageName();
        }
        try{
            s_instance.startActivity( new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appID)));
        }catch (android.content.ActivityNotFoundException anfe){
            // The market: scheme is tried first; this web URL is used only when no activity
            // handles it.
            s_instance.startActivity( new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appID)));
        }
    }

    public static String getVName(){
        // "0" is returned when the version lookup throws.
        String value="0";
        try {
            value = s_instanceApp.getPackageManager().getPackageInfo(s_instanceApp.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.v(TAG, e.toString());
        }
        return value;
    }

    public static void openAppStoreWithAppLinkUrl(String appUrl){
        try{
            s_instance.startActivity( new Intent(Intent.ACTION_VIEW,
                Uri.parse(appUrl)));
        }catch (android.content.ActivityNotFoundException anfe){
        }
    }

    /**
     * SDK_INT as a decimal string, for example "33".
     */
    public static String getOSVersion() { return Integer.toString(android.os.Build.VERSION.SDK_INT); }

    public static String getDeviceModel(){
        return android.os.Build.MODEL;
    }

    public static String getDeviceInfo(){
        ActivityManager am = (ActivityManager)s_instance.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Memory is converted from bytes to MiB with truncating long division. For example,
        // 3,221,225,472 total bytes gives 3072, so the string reads like
        // "model:…,device:…,sdk:33,ram:1536/3072".
        return String.format("model:%s,device:%s,sdk:%d,ram:%d/%d",
                                    android.os.Build.MODEL,
                                    android.os.Build.DEVICE,
                                    android.os.Build.VERSION.SDK_INT,
                                    mi.availMem / (1024l * 1024l),
                                    mi.totalMem / (1024l * 1024l)
                            );
    }

    public static void inappRating(){
        Log.i(TAG, "inappRating");
        ReviewManager reviewManager = ReviewManagerFactory.create(s_instanceApp);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // The review flow is requested asynchronously. Only a successful request continues to
        // ShowInAppReview; a failure is logged and nothing is reported to the game.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.i(TAG, "inappRating isSuccessful");
                s_instanceApp.ShowInAppReview(task.getResult());
            } else {
                Log.i(TAG, "inappRating isFail");
            }
        });
    }

    public static int getScreenOrientation(){
        int output = 0;
        final int rotation = ((WindowManager)s_instance.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Rotation maps to codes as follows: 0° gives 1, 180° gives 2, 90° gives 3, and 270° gives
        // 4. Any other value gives 0.
        switch (rotation){
            case Surface.ROTATION_0:
                output = 1;
                break;
            case Surface.ROTATION_90:
                output = 3;
                break;
            case Surface.ROTATION_180:
                output = 2;
                break;
            case Surface.ROTATION_270:
                output = 4;
                break;
            default:
                output = 0;
        }
        return output;
    }

    public static void setKeepScreenOn(boolean value){
        // Window flags are changed on the UI thread because this method may be called from another
        // thread. onCreate already sets the flag, so false is what lets the screen sleep.
        s_instance.runOnUiThread(() -> {
                if(value){
                    s_instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
                }else{
                    s_instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
        });
    }

    public static void showRewardedVideo(){
        AdManager.GetInstance().showRewardedVideo();
    }

    public static void gameEnd()
    {
        // Ends the process at once, so later lifecycle callbacks such as onPause and onDestroy do
        // not run.
        Process.killProcess(Process.myPid());
    }

    public static void purchaseOnConnected(){
        PurchaseAdapter.GetInstance().OnConnected();
    }

    public static void purchaseOnDisconnected(){
        PurchaseAdapter.GetInstance().OnDisconnected();
    }

    public static void purchaseReturnSku(String sku){
        Log.d(TAG, "purchaseReturnSku"+sku);
        // Consumes sku the same way ConsumeItem does.
        PurchaseAdapter.GetInstance().ConsumeItem(sku);
    }

    public static void purchaseOnGooglePlay(String productId,String developerPayload, String base64PublicKey)
    {
        Log.d(TAG, "purchaseOnGooglePlay"+productId+developerPayload+base64PublicKey);
        PurchaseAdapter.GetInstance().StartPurchaseV2(productId, developerPayload, base64PublicKey);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both ACTION_DOWN and ACTION_UP so default handling never
        // runs. One press sends DOWN then UP, and onBackPressed fires only for the UP.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (KeyEvent.ACTION_UP == event.getAction()){
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes to all four receivers whatever requestCode is, starting with the
        // Facebook callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
        m_GoogleLoginMgr.OnGoogleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity is not finished here; the script's
        // OnBackButtonClick, run on the game thread, decides what back does.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.Java2TypeScript.OnBackButtonClick();");
            }
        });

        SDKWrapper.shared().onBackPressed();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKWrapper.shared().init(this);
        // The static fields must be assigned before the helpers below receive s_instance.
        s_instanceApp = this;
        s_instance = this;
        //Google Play
        PurchaseAdapter.GetInstance().Init(s_instance);

        AdManager.GetInstance().Init(s_instance);

        k0.M(getApplicationContext());
        callbackManager = c0.a.a();
        loginManager = e0.g();

        //Google Login
        m_GoogleLoginMgr.GoogleInit(s_instanceApp, TAG);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        m_localNotificationService = new LocalNotificationService();
        m_localNotificationService.init(s_instanceApp, s_instance); //To make notification service can get this activity

        //#region Determine if game is launched from notification click or not.
        Bundle b = getIntent().getExtras();
        // On a launch from a notification click, the event is parked whatever
        // s_enableNotifClickCallback is. The script collects it through
        // getLastUnhandleNotificationClickEvent.
        if ((b != null) && b.getBoolean(LocalNotificationService.CLICK_EVENT_NAME)) {
            s_lastUnhandleNotificationClickEvent = LocalNotificationService.CLICK_EVENT_NAME;
        }
        //#endregion
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SDKWrapper.onDestroy runs only when this activity is the root of its task.
        if(!isTaskRoot())
        {
            return;
        }
        SDKWrapper.shared().onDestroy();
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);

        android.util.Log.v(TAG, "onNewIntent");

        if ((intent.getExtras() != null) && intent.getExtras().getBoolean(LocalNotificationService.CLICK_EVENT_NAME)) {// Calls cb if user clicks on notification and check by key-value
            // With the callback enabled, the click goes straight to LocalNotificationClick on the
            // game thread; otherwise it waits in s_lastUnhandleNotificationClickEvent.
            if (s_enableNotifClickCallback) {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.Java2TypeScript.LocalNotificationClick(`" + LocalNotificationService.CLICK_EVENT_NAME + "`)");
                    }
                });
            } else {
                s_lastUnhandleNotificationClickEvent = LocalNotificationService.CLICK_EVENT_NAME;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // SDKWrapper is notified before super here, as in onSaveInstanceState,
        // onRestoreInstanceState, onConfigurationChanged and onLowMemory. onPause, onResume,
        // onRestart and onStop notify it after super.
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    public void ShowInAppReview(ReviewInfo givenReviewInfo) {
        ReviewManager reviewManager = ReviewManagerFactory.create(s_instanceApp);
        Task<Void> flow = reviewManager.launchReviewFlow(s_instance, givenReviewInfo);
        // Completion is only logged; no outcome is passed to the game.
        flow.addOnCompleteListener(task -> {
            Log.i(TAG, "inappRating end");
        });
    }

    static void sendEventToJsGame(JSONObject eventJson) {
        Log.d(TAG, "sendEventToJsGame"+eventJson.toString());
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "sendEventToJsGame_runOnUiThread");
                // The JSON text is escaped before being placed inside the backtick string, so a
                // backtick or ${ in a value cannot end or break the literal.
                CocosJavascriptJavaBridge.evalString("lobbyEventManager.EventListenerFromJava(`" + FbGraphResultTask.escapeForTemplateLiteral(eventJson.toString()) + "`)");
            }
        });
    }

    /**
     * keysAndValues must alternate String key and value. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. For example,
     * ("login", true, "id", 5) gives {"event":"login","result":true,"id":5}, and a later "event"
     * key overwrites the first while keeping its position.
     */
    static void sendEventToJsGame(String eventName, Object result, Object... keysAndValues) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", eventName);
        event.put("result", result);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            event.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        sendEventToJsGame(new JSONObject(event));
    }
}
