/*
 * Checks the state MainActivity reaches after a full Robolectric setup. It should load its start
 * address with JavaScript and DOM storage on and a user agent ending in its app tag. It should
 * register four JavaScript bridges and its own WebView, chrome and download handlers. It should
 * have a progress bar out of 100, pull to refresh off, and three requested permissions.
 */
package brirevel.freewebsitetoapp.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import app.webview.DownloadHandler;
import app.webview.MainChromeClient;
import app.webview.NavigationWebViewClient;

public class StartTest extends AppTest {

    @Test
    public void startOpensTheSiteWithSettingsBridgesClientsAndPermissions() {
        // Plain setup loads the built-in address, while the start() helper used at the end loads
        // PAGE instead, so the two are checked separately.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView webView = shadowOf(activity.webView);
        assertEquals("http://webapp.example", webView.getLastLoadedUrl());
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getUserAgentString().endsWith("WebsiteToApp/1.0"));
        // Each name doubles as the assertion message, so a failure names the missing bridge.
        for (String name : new String[]{"AndroidPrintInterface", "FcmBridge", "OneSignalBridge", "AndroidInterface"}) {
            assertNotNull(name, webView.getJavascriptInterface(name));
        }
        assertTrue(webView.getWebViewClient() instanceof NavigationWebViewClient);
        assertTrue(webView.getWebChromeClient() instanceof MainChromeClient);
        assertTrue(webView.getDownloadListener() instanceof DownloadHandler);
        assertEquals(100, activity.progressBar.getMax());
        assertFalse(activity.swipeRefresh.isEnabled());
        // The permissions are compared as an ordered array, so their order in the request matters
        // too.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        assertEquals(PAGE, shadowOf(start().webView).getLastLoadedUrl());
    }
}
