/*
 * Builds the launch intent from the url system property and leaves its data unset when that is
 * empty. It runs the activity through setup and drains the main looper so posted start-up work
 * finishes. It then prints, from the WebView's shadow, the last URL loaded and which of four named
 * JavaScript bridges are attached, then the title of the latest alert dialog.
 */
package brirevel.freewebsitetoapp.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

// Starts the app in Robolectric and prints what its screen holds; asserts nothing.
// mvn -q test -Dtest=Launcher -Durl=https://webapp.example/news
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            intent.setData(Uri.parse(url));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Without idling, runnables posted during start-up would not have run and their effects
        // would not be printed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView webView = shadowOf(activity.webView);
        System.out.println("WebView URL: " + webView.getLastLoadedUrl());
        StringBuilder bridges = new StringBuilder();
        for (String name : new String[]{"AndroidPrintInterface", "FcmBridge", "OneSignalBridge", "AndroidInterface"}) {
            if (webView.getJavascriptInterface(name) != null) {
                // A comma goes only between names, never before the first.
                bridges.append(bridges.length() == 0 ? "" : ", ").append(name);
            }
        }
        System.out.println("JS interfaces: " + bridges);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Prints the title of any dialog raised during start-up, such as the offline warning, or
        // "none".
        System.out.println("Dialog: " + (dialog == null ? "none" : shadowOf(dialog).getTitle()));
    }
}
