/*
 * Holds a token that page JavaScript sets through _updateToken and reads back through getToken. It
 * stays null until it is first set.
 */
package app.webview;

import android.webkit.JavascriptInterface;

public final class TokenBridge {
    public String token;

    public TokenBridge() {
    }

    @JavascriptInterface
    public void _updateToken(String str) {
        this.token = str;
    }

    @JavascriptInterface
    public String getToken() {
        return this.token;
    }
}
