/*
 * Checks how push ids reach the web page. The Firebase token is stored on the activity, passed to
 * the page by a guarded JavaScript call and kept by the FcmBridge interface. A failed token task
 * changes neither. OneSignal is set up with the application context and log levels, and its player
 * id is given to the page once a page load finishes.
 */
package brirevel.freewebsitetoapp.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;

import org.junit.Test;

import app.webview.FcmTokenListener;
import app.webview.PlayerIdBridge;
import app.webview.TokenBridge;

import tasks.TaskImpl;

public class PushTest extends AppTest {

    @Test
    public void fcmTokenReachesThePageAndTheBridge() {
        MainActivity activity = start();
        // The Firebase stub creates its token once per process, so this is the same token the
        // activity received on start.
        String token = (String) FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, activity.fcmToken);
        assertEquals("FcmBridge._updateToken && FcmBridge._updateToken('" + token + "');",
                shadowOf(activity.webView).getLastEvaluatedJavascript());
        TokenBridge bridge = (TokenBridge) bridge(activity, "FcmBridge");
        bridge._updateToken(token);
        assertEquals(token, bridge.getToken());

        // A failed task must leave the stored token null and run no script. Evaluating "before"
        // first gives a known last script to compare against.
        TaskImpl failed = new TaskImpl();
        failed.setException(new Exception("no token"));
        activity.fcmToken = null;
        activity.webView.evaluateJavascript("before", null);
        new FcmTokenListener(activity).onComplete(failed);
        assertNull(activity.fcmToken);
        assertEquals("before", shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void oneSignalIsSetUpAndItsPlayerIdReachesThePage() {
        MainActivity activity = start();
        assertEquals(7, OneSignal.logCatLevel);
        assertEquals(1, OneSignal.visualLogLevel);
        assertSame(activity.getApplication(), OneSignal.context);
        assertEquals("", OneSignal.appId);
        PlayerIdBridge bridge = (PlayerIdBridge) bridge(activity, "OneSignalBridge");
        // With the empty app id the OneSignal stub registers no device, and the bridge gives an
        // empty string rather than null.
        assertEquals("", bridge.getPlayerId());

        // A non-empty app id makes the stub generate a player id, which the bridge now returns
        // directly.
        OneSignal.setAppId("app-id");
        String playerId = OneSignal.getDeviceState().userId;
        assertEquals(playerId, bridge.getPlayerId());
        client(activity).onPageFinished(activity.webView, PAGE);
        // The script is checked only after idling the main looper for 800 ms, so its run is
        // expected to be posted with a delay.
        idleFor(800);
        assertEquals("window.onOneSignalPlayerId && window.onOneSignalPlayerId('" + playerId + "')",
                shadowOf(activity.webView).getLastEvaluatedJavascript());
        // After a load finishes at another address, the last script run concerns navigator.share
        // rather than the player id.
        client(activity).onPageFinished(activity.webView, "https://other.example/");
        idleFor(800);
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().contains("navigator.share"));
    }
}
