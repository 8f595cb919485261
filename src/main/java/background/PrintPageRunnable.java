/*
 * Runs one of three jobs, chosen by the action code given at construction, and casts target to the
 * type that job expects. Action 6 fetches a JSON notice over HTTP, blocking while it does, and
 * quits silently on any failure. If the notice is enabled, it builds a non-cancelable dialog and
 * posts a new instance with action 8 through runOnUiThread to show it. Action 7 hands a bridge's
 * WebView to the system print service. Any other code treats target as a dialog builder and shows
 * it.
 */
package background;

import android.app.AlertDialog;
import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

import app.webview.OpenLinkListener;
import app.webview.PrintBridge;

import brirevel.freewebsitetoapp.com.MainActivity;

import holders.ActivityHolder;

public final class PrintPageRunnable implements Runnable {

    public final int action;
    public final Object target;

    public PrintPageRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 6: {
                // Fetch the start-up notice, then show it on the UI thread when it is enabled
                ActivityHolder holder = (ActivityHolder) target;
                MainActivity activity = (MainActivity) holder.activity;
                JSONObject config;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL("https://overlay.example/popups/notice.json").openConnection();
                    // Each timeout is 10 s, so a dead host ends the job after at most about 20 s.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Only a 200 answer is read; any other status ends the job with no dialog.
                    if (conn.getResponseCode() != 200) {
                        return;
                    }
                    try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                        // The \A delimiter makes next() return the whole body as one token; an
                        // empty body throws, and the catch below turns that into no dialog.
                        config = new JSONObject(in.useDelimiter("\\A").next());
                    }
                } catch (Exception e) {
                    return;
                }
                // A missing enabled key counts as false, so the notice must opt in.
                if (!config.optBoolean("enabled", false)) {
                    return;
                }
                // Missing keys fall back to an empty title and message, the button label OK and an
                // empty url for the link listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(config.optString("title", ""))
                        .setMessage(config.optString("message", ""))
                        .setPositiveButton(config.optString("button", "OK"), new OpenLinkListener(holder, config.optString("url", "")));
                // The dialog is shown on the UI thread, wrapped as action 8; if this already runs
                // there, the show happens at once.
                activity.runOnUiThread(new PrintPageRunnable(builder, 8));
                return;
            }
            case 7: {
                PrintBridge bridge = (PrintBridge) target;
                String jobName = "Web page";
                // The job name is also passed as the adapter's document name.
                PrintManager printManager = (PrintManager) bridge.activity.getSystemService(Context.PRINT_SERVICE);
                printManager.print(jobName, bridge.webView.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
                return;
            }
            default:
                // 8: the notice dialog, on the UI thread
                ((AlertDialog.Builder) target).show();
                return;
        }
    }
}
