/*
 * Shared Robolectric base for the app's tests. start() launches MainActivity with a MAIN intent
 * that carries PAGE as its data. The other helpers read, from the WebView's shadow, the clients
 * and bridges the activity installed, or advance the main looper's fake clock. request() builds a
 * main-frame GET with a user gesture, so tests can call the client callbacks directly.
 */
package brirevel.freewebsitetoapp.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.webview.MainChromeClient;
import app.webview.NavigationWebViewClient;

// What the tests share: the app started as its launcher would start it, and the calls that the
// WebView engine would make into it.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Start page for start(); the tests treat URLs under it as the app's own site and other hosts
     * as foreign.
     */
    static final String PAGE = "https://webapp.example/page";

    static MainActivity start() {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse(PAGE));
        // setup() takes the activity through create, start, resume and visible, so it is fully
        // shown when returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static void idleFor(long millis) {
        // Runs every main-looper task that falls due within this span of fake time, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static NavigationWebViewClient client(MainActivity activity) {
        return (NavigationWebViewClient) shadowOf(activity.webView).getWebViewClient();
    }

    static MainChromeClient chrome(MainActivity activity) {
        return (MainChromeClient) shadowOf(activity.webView).getWebChromeClient();
    }

    static Object bridge(MainActivity activity, String name) {
        return shadowOf(activity.webView).getJavascriptInterface(name);
    }

    /**
     * Headers are null, so client code that reads them gets none.
     */
    static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    // A page that keeps every script the app runs in it
    static final class ScriptWebView extends WebView {
        final List<String> scripts = new ArrayList<>();

        ScriptWebView(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Records the script instead of running it and never calls the callback, so code
            // waiting on a result gets none.
            scripts.add(script);
        }
    }
}
