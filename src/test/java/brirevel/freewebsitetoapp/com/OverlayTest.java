/*
 * Tests the overlay badge and the start-up notice, both fetched from overlay.example. Before each
 * test, OverlayServer is set as the JVM-wide default ResponseCache, so HttpURLConnection gets a
 * canned 200 answer. It does so only while the answer thread-local holds a body and the host
 * matches. After each test both are cleared. Tasks run directly on the test thread, where answer
 * is set, so their fetch sees it.
 */
package brirevel.freewebsitetoapp.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.SecureCacheResponse;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.webview.ActivityTask;
import background.PrintPageRunnable;
import holders.ActivityHolder;

public class OverlayTest extends AppTest {

    // The overlay server's answer to this thread's next fetch; none leaves the fetch to the
    // network, which has no such host here
    static final ThreadLocal<String> answer = new ThreadLocal<>();

    static final class OverlayServer extends ResponseCache {
        @Override
        public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
            final String body = answer.get();
            // Returning null lets the connection go to the network as usual, where this host can't
            // be reached.
            if (body == null || !"overlay.example".equals(uri.getHost())) {
                return null;
            }
            return new SecureCacheResponse() {
                public Map<String, List<String>> getHeaders() {
                    // Under the null key the JDK expects the status line, which gives the
                    // connection its 200 response code.
                    return Collections.singletonMap(null, List.of("HTTP/1.1 200 OK"));
                }
                // A fresh stream on each call, so the body can be read more than once.
                public InputStream getBody() { return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)); }
                public String getCipherSuite() { return "TLS_AES_128_GCM_SHA256"; }
                public List<Certificate> getLocalCertificateChain() { return null; }
                public List<Certificate> getServerCertificateChain() { return List.of(); }
                public Principal getPeerPrincipal() { return null; }
                public Principal getLocalPrincipal() { return null; }
            };
        }

        @Override
        public CacheRequest put(URI uri, URLConnection connection) {
            // Nothing is stored, so every fetch calls get() again.
            return null;
        }
    }

    @Before
    public void serve() {
        ResponseCache.setDefault(new OverlayServer());
    }

    @After
    public void stopServing() {
        // Removes the body so a later test on this thread does not see it.
        answer.remove();
        ResponseCache.setDefault(null);
    }

    static FrameLayout content(MainActivity activity) {
        // android.R.id.content is the frame that holds the activity's views; the badge is added to
        // it.
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void defaultBadgeTogglesItsLabelWhichOpensTheLink() {
        MainActivity activity = start();
        FrameLayout content = content(activity);
        // Action 3 with no answer set: the fetch fails and the default badge is added.
        new ActivityTask(activity, 3).run();
        int count = content.getChildCount();
        // The icon and label are the last two children added.
        ImageView icon = (ImageView) content.getChildAt(count - 2);
        TextView label = (TextView) content.getChildAt(count - 1);
        assertEquals(48, icon.getDrawable().getIntrinsicWidth());
        assertEquals(Gravity.BOTTOM | Gravity.END, ((FrameLayout.LayoutParams) icon.getLayoutParams()).gravity);
        assertEquals("Built with Builder.example", label.getText().toString());
        assertEquals(View.GONE, label.getVisibility());

        icon.performClick();
        assertEquals(View.VISIBLE, label.getVisibility());
        icon.performClick();
        assertEquals(View.GONE, label.getVisibility());
        // A third click shows the label again, so the tap outside has something to hide.
        icon.performClick();
        // The child just below the icon catches taps outside the badge.
        View outside = content.getChildAt(content.getChildCount() - 3);
        outside.performClick();
        assertEquals(View.GONE, label.getVisibility());
        // Hiding the label removes no views.
        assertEquals(count, content.getChildCount());

        // Tapping the label opens the builder's site in another app.
        label.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.builder.example/", link.getDataString());
    }

    @Test
    public void badgeFollowsTheConfigOrStaysAway() {
        MainActivity activity = start();
        FrameLayout content = content(activity);
        int count = content.getChildCount();
        // With enabled false, no views are added.
        answer.set("{\"enabled\": false}");
        new ActivityTask(activity, 3).run();
        assertEquals(count, content.getChildCount());

        // No enabled key here, so the badge shows; position and text come from the config.
        answer.set("{\"position\": \"top_left\", \"text\": \"Made here\"}");
        new ActivityTask(activity, 3).run();
        TextView label = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Made here", label.getText().toString());
        assertEquals(Gravity.TOP | Gravity.START, ((FrameLayout.LayoutParams) label.getLayoutParams()).gravity);
    }

    @Test
    public void noticeShowsItsDialogWhoseButtonOpensTheLinkAndCloses() {
        MainActivity activity = start();
        // Without this answer the fetch fails and nothing shows, as the next test checks.
        answer.set("{\"enabled\": true, \"title\": \"News\", \"message\": \"Read it\", \"button\": \"Open\", \"url\": \"https://news.example/\"}");
        // Runs on the test thread, which is the UI thread here, so runOnUiThread shows the dialog
        // at once.
        new PrintPageRunnable(new ActivityHolder(activity, 6), 6).run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("News", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        // The button opens the link and then delays closing the app.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://news.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        // After 3 s of fake time the delayed finish runs.
        idleFor(3000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticeWithoutAnswerShowsNothing() {
        MainActivity activity = start();
        new PrintPageRunnable(new ActivityHolder(activity, 6), 6).run();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
