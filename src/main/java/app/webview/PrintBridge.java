/*
 * Lets page JavaScript start printing. The constructor registers the bridge on the WebView as
 * AndroidPrintInterface, the name the injected window.print script calls. printPage sends
 * PrintPageRunnable to the UI thread, because bridge calls arrive on a different thread.
 */
package app.webview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import brirevel.freewebsitetoapp.com.MainActivity;
import background.PrintPageRunnable;

public final class PrintBridge {
    public final MainActivity activity;
    public final WebView webView;

    public PrintBridge(MainActivity mainActivity, WebView webView) {
        this.activity = mainActivity;
        this.webView = webView;
        webView.addJavascriptInterface(this, "AndroidPrintInterface");
    }

    @JavascriptInterface
    public void printPage() {
        this.activity.runOnUiThread(new PrintPageRunnable(this, 7));
    }
}
