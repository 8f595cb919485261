package app.webview;

import android.webkit.JavascriptInterface;

import com.onesignal.e1_2;

public final class PlayerIdBridge {
    @JavascriptInterface
    public String getPlayerId() {
        String str = (String) e1_2.n().b;
        return str == null ? "" : str;
    }
}
