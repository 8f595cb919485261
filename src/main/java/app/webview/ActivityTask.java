/*
 * Runs one MainActivity job chosen by an action code: 0 finishes the activity, 1 hides the loading
 * view, 2 passes the push-notification player ID into the page, and any other code loads a
 * watermark configuration over the network and shows it as a banner. Code 2 reschedules itself on
 * the main looper until the ID exists, and it shares retryCount with the activity. The default
 * branch makes blocking network calls and hands the banner to runOnUiThread, so it has to run off
 * the main thread, where Android rejects network access.
 */
package app.webview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import brirevel.freewebsitetoapp.com.MainActivity;
import brirevel.freewebsitetoapp.com.R;

import strings.StringUtils;

public final class ActivityTask implements Runnable {

    public final int action;
    public final MainActivity activity;

    public ActivityTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.loadingView.setVisibility(View.GONE);
                return;
            case 2:
                MainActivity mainActivity = activity;
                String playerIdWebView = com.onesignal.OneSignal.getDeviceState().userId;
                // A null or empty ID means registration has not finished yet. The task retries
                // every 800 ms while retryCount is below 10, so a run starting at 0 reschedules at
                // most ten times before it logs and stops.
                if (playerIdWebView == null || playerIdWebView.isEmpty()) {
                    if (mainActivity.retryCount < 10) {
                        mainActivity.retryCount++;
                        new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(mainActivity, 2), 800);
                        return;
                    }
                    Log.d("OneSignal", "Player ID not available after retries.");
                    return;
                }
                // The script calls onOneSignalPlayerId only if the page defines it, so pages
                // without the hook ignore it.
                String playerScript = StringUtils.concat("window.onOneSignalPlayerId && window.onOneSignalPlayerId('", playerIdWebView, "')");
                mainActivity.webView.evaluateJavascript(playerScript, null);
                Log.d("OneSignal", "Auto JS Player ID sent: " + playerIdWebView);
                // Resetting the count gives a later run the full ten retries again.
                mainActivity.retryCount = 0;
                return;
            default: {
                // Fetch the watermark settings, then show the watermark on the UI thread
                boolean enabled = true;
                boolean underline = false;
                int margin = 10;
                String logo;
                String text;
                String linkUrl;
                int backgroundColor;
                String position;
                int logoSize;
                int textSize;
                int textColor;
                boolean noLogo;
                try {
                    logo = "";
                    text = "Built with Builder.example";
                    linkUrl = "https://www.builder.example/";
                    backgroundColor = Color.parseColor("#AA000000");
                    position = "bottom_right";
                    logoSize = 40;
                    textSize = 18;
                    // Stays -1 unless the config supplies a valid text color
                    textColor = -1;
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL("https://overlay.example/popups/starter.json").openConnection();
                        // Each connection waits at most 10 seconds to connect and 10 seconds to
                        // read, which bounds how long this job can hang.
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        // Any status other than 200 keeps every default, and the banner is still
                        // shown.
                        if (conn.getResponseCode() == 200) {
                            StringBuilder jsonBuilder = new StringBuilder();
                            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                                while (true) {
                                    // readLine drops line breaks, and the lines are joined without
                                    // separators before parsing.
                                    String line = in.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    jsonBuilder.append(line);
                                }
                            }
                            JSONObject config = new JSONObject(jsonBuilder.toString());
                            enabled = config.optBoolean("enabled", true);
                            logo = config.optString("logo", "");
                            text = config.optString("text", "Built with Builder.example");
                            linkUrl = config.optString("url", "https://www.builder.example/");
                            logoSize = config.optInt("logo_size", 40);
                            textSize = config.optInt("text_size", 18);
                            margin = config.optInt("margin", 10);
                            // The default "#FFFFFF" parses to the same int as -1. An invalid color
                            // throws here and the outer catch keeps the values read so far, so
                            // background, underline and position stay at their defaults.
                            textColor = Color.parseColor(config.optString("text_color", "#FFFFFF"));
                            try {
                                // A bad background color ends this block early, so underline and
                                // position also stay at their defaults.
                                backgroundColor = Color.parseColor(config.optString("background_color", "#AA000000"));
                                underline = config.optBoolean("underline", false);
                                position = config.optString("position", "bottom_right");
                            } catch (Exception e) {
                                // Keep the values read so far
                            }
                        }
                    } catch (Exception e) {
                        // Keep the values read so far
                    }
                    // A config with enabled set to false shows nothing.
                    if (!enabled) {
                        return;
                    }
                    // An empty logo string skips the download and goes straight to the bundled
                    // image.
                    noLogo = logo.isEmpty();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                Bitmap logoBitmap;
                if (!noLogo) {
                    try {
                        HttpURLConnection logoConn = (HttpURLConnection) new URL(logo).openConnection();
                        logoConn.setConnectTimeout(10000);
                        logoConn.setReadTimeout(10000);
                        if (logoConn.getResponseCode() == 200) {
                            try (InputStream logoStream = logoConn.getInputStream()) {
                                // decodeStream returns null for data it cannot decode, and that
                                // case also falls back to the bundled image.
                                logoBitmap = BitmapFactory.decodeStream(logoStream);
                            }
                        } else {
                            logoBitmap = null;
                        }
                    } catch (Exception e) {
                        logoBitmap = null;
                    }
                } else {
                    logoBitmap = null;
                }
                try {
                    // Use the bundled drawable when no logo could be loaded
                    Bitmap shownLogo = logoBitmap == null ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.watermark_logo)
                            : logoBitmap;
                    // All view work happens in BannerRunnable on the UI thread; this thread only
                    // gathers the values.
                    activity.runOnUiThread(new BannerRunnable(activity, shownLogo, text, textSize, textColor, backgroundColor,
                            underline, logoSize, position, margin, linkUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
