/*
 * Handles two MainActivity callbacks. When the messaging-token task succeeds, it stores the token
 * on the activity and pushes it into the page through two optional JavaScript hooks; a failed task
 * changes nothing. A swipe-to-refresh gesture reloads the WebView.
 */
package app.webview;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import listeners.TaskCompletionListener;

import tasks.Task;

import brirevel.freewebsitetoapp.com.MainActivity;

public final class FcmTokenListener implements SwipeRefreshLayout.OnRefreshListener, TaskCompletionListener {

    public final MainActivity activity;

    public FcmTokenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        final MainActivity mainActivity = this.activity;
        if (task.isSuccessful()) {
            String token = (String) task.getResult();
            mainActivity.fcmToken = token;
            WebView webView = mainActivity.webView;
            // A null WebView skips only the page calls; fcmToken is stored either way.
            if (webView != null) {
                webView.evaluateJavascript(
                        "if(window.onNativeToken){ window.onNativeToken('" + token + "'); }", null);
                mainActivity.webView.evaluateJavascript(
                        "FcmBridge._updateToken && FcmBridge._updateToken('" + token + "');", null);
            }
        }
    }

    @Override
    public void onRefresh() {
        activity.webView.reload();
    }
}
