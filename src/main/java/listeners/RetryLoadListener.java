/*
 * A dialog click listener that loads the URL it was built with into its WebView, whichever button
 * was pressed, so it can retry a failed page load from an error dialog.
 */
package listeners;

import android.content.DialogInterface;
import android.webkit.WebView;

public final class RetryLoadListener implements DialogInterface.OnClickListener {

    public final int action;
    public final WebView webView;
    public final String url;

    public RetryLoadListener(int action, WebView webView, String url) {
        this.action = action;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        webView.loadUrl(url);
    }
}
