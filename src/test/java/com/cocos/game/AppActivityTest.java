/*
 * Runs AppActivity under Robolectric against the billing stub. Most tests drive it through
 * Start.play with the same lines a call file would hold, then check the script calls logged under
 * the CocosJavascriptJavaBridge tag. Each test starts from empty product and owned lists, with
 * only gems known, and a freshly launched activity.
 */
package com.cocos.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;

import com.android.billingclient.api.*;

import java.security.*;
import java.util.Base64;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Purchase JSON for gems with token tok; the purchase tests sign it and alter it.
     */
    private static final String GEMS = "{\"productId\":\"gems\",\"purchaseToken\":\"tok\"}";
    private AppActivity activity;

    @Before
    public void launch() throws Exception {
        // The stub's lists are static, so they must be cleared, or one test's purchases would
        // carry into the next.
        BillingClient.owned.clear();
        BillingClient.products.clear();
        BillingClient.products.add(new SkuDetails("{\"productId\":\"gems\"}"));
        AppActivity.setNotificationClickCallbackEnable(true);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static String scripts() {
        // Runs posted main-looper work first, so the stub's queued answers and UI-thread callbacks
        // are logged before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("CocosJavascriptJavaBridge").stream().map(log -> log.msg + "\n").reduce("", String::concat);
    }

    private String play(String line) {
        try {
            // Start.play throws checked exceptions; wrapping them fails the test and keeps the
            // cause.
            Start.play(shadowOf(activity), line);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Keeps the last logged line, the newest script call: the greedy .* runs to the
        // second-to-last line break. With a single line the pattern does not match, and the text
        // comes back whole, trailing newline included.
        return scripts().replaceAll("(?s).*\n(.+)\n$", "$1");
    }

    @Test
    public void startConnectsBillingAndRecordsColdStartTap() {
        // Setup already connected billing, so the launch alone has logged purchaseOnConnected.
        assertTrue(scripts().contains("purchaseOnConnected"));
        // A launch carrying the click extra, as a reminder's content intent does, must leave the
        // event for the script to fetch.
        Robolectric.buildActivity(AppActivity.class, new Intent().putExtra(LocalNotificationService.CLICK_EVENT_NAME, true)).setup();
        assertEquals("LocalNotificationClick", AppActivity.getLastUnhandleNotificationClickEvent());
    }

    @Test
    public void itemDataListsOnlyKnownIds() {
        // nope is unknown to the stub, so the items array holds a single object, naming gems.
        assertTrue(play("GetItemDatas gems,nope").matches(".*\"items\":\\[\\{[^}]*\"gems\"[^}]*}].*"));
    }

    @Test
    public void purchaseIsBoughtOnlyWhenPaidAndVerified() throws Exception {
        // Without nextPaid the stub cancels the flow, so the event carries only result 1,
        // USER_CANCELED.
        assertTrue(play("Purchase gems p1").contains("{\"event\":\"Purchase\",\"result\":1}"));
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        // Signs the exact JSON bytes that isSignatureValid checks, using a fresh key pair whose
        // public half is passed as the purchase key.
        signer.update(GEMS.getBytes());
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        BillingClient.nextPaid = new Purchase(GEMS, signature);
        assertTrue(play("purchaseOnGooglePlay gems p2 " + key).contains("\"result\":0,\"productId\":\"gems\",\"purchaseToken\":\"tok\",\"developerPayload\":\"p2\""));
        // The old signature over JSON with a changed token no longer verifies, so the result is 6,
        // ERROR.
        BillingClient.nextPaid = new Purchase(GEMS.replace("tok", "forged"), signature);
        assertTrue(play("purchaseOnGooglePlay gems p3 " + key).contains("\"result\":6,"));
    }

    @Test
    public void ownedItemIsFlaggedAndConsumedOnce() throws Exception {
        // An empty signature is enough, because owned-purchase queries never check signatures.
        BillingClient.owned.add(new Purchase(GEMS, ""));
        assertTrue(play("checkPurchase").contains("\"purchaseToken\":\"tok\""));
        play("HasConsumeItem");
        // The answer to HasConsumeItem arrives through the looper, which play has already run.
        assertTrue(AppActivity.GetHasConsumeItem());
        assertTrue(play("ConsumeItem gems").contains("\"result\":0,"));
        // Consuming removed tok from the stub, so this second call for gems finds nothing owned
        // and gets 8.
        assertTrue(play("purchaseReturnSku gems").contains("\"result\":8,"));
    }

    @Test
    public void lostBillingConnectionIsToldAndStartedAgain() {
        play("purchaseOnDisconnected");
        // The launch already logged purchaseOnConnected once; the pattern needs another after the
        // disconnect event.
        assertTrue(scripts().matches("(?s).*purchaseOnDisconnected.*purchaseOnConnected.*"));
    }

    @Test
    public void googleLoginAndLogoutReachScript() {
        play("GoogleLogin");
        // Answers the pending sign-in request with OK and these extras; the backtick in the name
        // comes back escaped.
        assertTrue(play("result OK id=g1 name=A`n email=a@x").contains("\"result\":true,\"id\":\"g1\",\"name\":\"A\\`n\",\"email\":\"a@x\""));
        assertTrue(play("GoogleLogout").contains("GoogleLogout"));
    }

    @Test
    public void facebookLoginOutcomesReachScript() {
        play("FBLogin");
        // Checks the full script call: a backtick inside the template literal must be escaped with
        // a backslash.
        assertEquals("window.Java2TypeScript.FBLogin(`{\"accessToken\":\"t\",\"userID\":\"f1\",\"userName\":\"B\\`ob\"}`);",
                play("result OK token=t id=f1 name=B`ob"));
        new FbGraphResultTask(null, new com.facebook.q0(401), null).run();
        assertTrue(scripts().contains("FBLoginFail"));
    }

    @Test
    public void reminderShowsAndItsTapReachesScript() {
        // One hour ahead, no repeat, request code 7.
        play("setSchedulerNotification {\"hour\":1,\"min\":0,\"title\":\"Hi\",\"content\":\"Come\",\"requestCode\":7,\"repeat\":false}");
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // 3600000 ms is one hour; the 5000 ms delta allows for the time the test takes.
        assertEquals(System.currentTimeMillis() + 3600000, alarms.peekNextScheduledAlarm().triggerAtTime, 5000);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Runs the looper so the fired broadcast is handled and notification 7 is posted.
        scripts();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("Come", notification.extras.getString(Notification.EXTRA_TEXT));
        // Replays the tap: the notification's saved intent, with its click extra, reaches the
        // running activity as a new intent.
        activity.onNewIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(scripts().contains("LocalNotificationClick(`LocalNotificationClick`)"));
    }

    @Test
    public void opensStoreForOwnAppWhenIdIsShort() {
        play("openAppStore ab");
        // A two-character id falls back to this app's own package in the store link.
        assertEquals("market://details?id=com.cocos.game", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportsVersionFromManifest() {
        assertEquals("1.0.0", AppActivity.getVName());
    }

    @Test
    public void keepScreenOnCanBeCleared() throws Exception {
        // Called from a worker thread; scripts() then runs the main looper before the window flags
        // are read.
        java.util.concurrent.CompletableFuture.runAsync(() -> AppActivity.setKeepScreenOn(false)).get();
        scripts();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void ratingLaunchesReviewFlow() {
        play("inappRating");
        assertTrue(ShadowLog.getLogsForTag("AppActivity").stream().anyMatch(log -> log.msg.equals("inappRating end")));
    }

    @Test
    public void rewardThenFailureUntilNextAdLoads() {
        AppActivity.showRewardedVideo();
        AppActivity.showRewardedVideo();
        // The first show uses the preloaded ad and rewards. The second comes before the next load
        // lands and reports false. After the looper runs, the new ad is ready and a third show
        // succeeds.
        assertTrue(scripts().matches("(?s).*\"result\":true,\"type\":\"reward\",\"amount\":1.*\"result\":false.*"));
        assertTrue(play("showRewardedVideo").contains("\"result\":true"));
    }

    @Test
    public void backPressReachesScriptOnce() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Splitting on the name gives two parts exactly when it appears once, so a key press and
        // its release notify only once.
        assertEquals(2, scripts().split("OnBackButtonClick").length);
    }

    @Test
    public void gameEndKillsProcess() {
        play("gameEnd");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
