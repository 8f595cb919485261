/*
 * Returns the OneSignal device user id to page JavaScript, or an empty string while none is set.
 */
package app.webview;

import android.webkit.JavascriptInterface;

import com.onesignal.OneSignal;

public final class PlayerIdBridge {
    @JavascriptInterface
    public String getPlayerId() {
        String playerId = OneSignal.getDeviceState().userId;
        return playerId == null ? "" : playerId;
    }
}
