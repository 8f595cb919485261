/*
 * Drives MainActivity's navigation through the WebView callbacks as the engine would call them: an
 * offline start, page start and finish with the scripts they inject, link routing to other apps,
 * load errors, the back button and deep links. Each test starts a fresh activity and checks the
 * shadows of the WebView, dialogs, toasts and started intents. press() clicks a dialog button and
 * then drains the main looper, so work the click posts has run before the next assertion.
 */
package brirevel.freewebsitetoapp.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.webview.MainChromeClient;
import app.webview.NavigationWebViewClient;

public class NavigationTest extends AppTest {

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineStartOffersTryAgainWhichRestarts() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as no connection at start-up.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection available", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        // Try Again finishes this activity and starts its own component again, a restart rather
        // than a page reload.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getIntent().getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void pageLifecycleMovesProgressAndInjectsTheOverridesAndToken() {
        MainActivity activity = start();
        NavigationWebViewClient client = client(activity);
        MainChromeClient chrome = chrome(activity);
        // The recording page is passed to each callback and also set on the activity, so scripts
        // run through either path are captured.
        ScriptWebView page = new ScriptWebView(activity);
        activity.webView = page;
        // The token the page should receive on the app's own site.
        activity.fcmToken = "token-1";
        client.onPageStarted(page, PAGE, null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // onPageStarted shows the bar and resets its progress to 0.
        assertEquals(0, activity.progressBar.getProgress());
        chrome.onProgressChanged(page, 40);
        assertEquals(40, activity.progressBar.getProgress());
        // Refreshing is set first so onPageFinished can be seen to stop it.
        activity.swipeRefresh.setRefreshing(true);
        client.onPageFinished(page, PAGE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.swipeRefresh.isRefreshing());
        // The print override is sent first, the share override last and the token scripts between
        // them.
        assertTrue(page.scripts.get(0).contains("win.print = function()"));
        assertTrue(page.scripts.contains("if(window.onNativeToken){ window.onNativeToken('token-1'); }"));
        assertTrue(page.scripts.contains("window.FcmTokenFromNative = 'token-1';"));
        assertTrue(page.scripts.get(page.scripts.size() - 1).contains("navigator.share = async function(data)"));
        page.scripts.clear();
        client.onPageFinished(page, "https://other.example/");
        assertEquals(2, page.scripts.size()); // another site gets the overrides, not the token

        // No player id: asked again every 800 ms, ten times, then no more
        int sent = page.scripts.size();
        // 12 intervals of 800 ms give two more chances than the limit of 10, which shows the
        // retries stop.
        idleFor(800 * 12);
        assertEquals(10, activity.retryCount);
        // The retries add no scripts to this page; only retryCount moves.
        assertEquals(sent, page.scripts.size());
    }

    @Test
    public void linksStayOpenOutsideOrToast() {
        MainActivity activity = start();
        NavigationWebViewClient client = client(activity);
        // Other http(s) hosts stay in the WebView; false means the load is not overridden.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://other.example/a")));

        // Social hosts such as instagram.com go out as an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://www.instagram.com/p/1")));
        Intent social = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals("https://www.instagram.com/p/1", social.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("intent://scan/#Intent;scheme=zxing;end")));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("zxing://scan/", app.getDataString());
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));

        // mailto links are passed to another app with the address intact.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("mailto:team@site.example")));
        assertEquals("mailto:team@site.example", shadowOf(activity).getNextStartedActivity().getDataString());

        // Nothing installed takes them
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an activity fails when none resolves, so the social
        // link now stays in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://www.instagram.com/p/1")));
        // When the intent can't be started, S.browser_fallback_url is URL-decoded and loaded in
        // the WebView.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView,
                request("intent://scan/#Intent;scheme=zxing;S.browser_fallback_url=https%3A%2F%2Ffallback.example%2F;end")));
        assertEquals("https://fallback.example/", shadowOf(activity.webView).getLastLoadedUrl());
        // Without a fallback URL, the user gets a toast.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("intent://scan/#Intent;scheme=zxing;end")));
        assertEquals("Required app is not installed.", ShadowToast.getTextOfLatestToast());
        // Other schemes that can't be opened get a different toast.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("tel:123")));
        assertEquals("Required app is not installed or cannot open this link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadErrorShowsDialogWhoseTryAgainReloadsTheFailedUrl() {
        MainActivity activity = start();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP.
        client(activity).onReceivedError(activity.webView, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE + "/failed");
        // The error page is cleared to about:blank before the dialog shows.
        assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oops! Something went wrong", shadowOf(dialog).getTitle());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Try Again loads the URL that failed, not the blank page that was shown last.
        assertEquals(PAGE + "/failed", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackThenAsksBeforeExit() {
        MainActivity activity = start();
        // Focus as the WebView engine takes it when the page is touched
        ReflectionHelpers.callInstanceMethod(View.class, activity.webView, "handleFocusGainInternal",
                ClassParameter.from(int.class, View.FOCUS_DOWN), ClassParameter.from(Rect.class, null));
        // With history, back steps the WebView back instead of asking to exit.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());

        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        // Drains the looper so any posted dialog work has run before the dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("EXIT", shadowOf(dialog).getTitle());
        Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The Yes button is styled with black text on a white background.
        assertEquals(Color.BLACK, yes.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) yes.getBackground()).getColor());
        // No leaves the activity running; a second back press asks again.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkStateAndPullToRefreshLoadThePage() {
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, other).setup();
        MainActivity activity = controller.get();
        // A VIEW link to a foreign host is not loaded; the home URL, over plain http, is loaded
        // instead.
        assertEquals("http://webapp.example", shadowOf(activity.webView).getLastLoadedUrl());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE + "/deep")));
        // The later foreign intent is ignored, so the deep link under PAGE stays loaded.
        controller.newIntent(other);
        assertEquals(PAGE + "/deep", shadowOf(activity.webView).getLastLoadedUrl());

        Bundle state = new Bundle();
        // Saved state alone, with no intent URL, brings the deep page back in a new instance.
        controller.saveInstanceState(state);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        assertEquals(PAGE + "/deep", shadowOf(restored.webView).getLastLoadedUrl());

        // The refresh listener is a private field, read by reflection to simulate a pull.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(activity.swipeRefresh, "mListener");
        refresh.onRefresh();
        // Pull-to-refresh reloads the current page rather than loading a new URL.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }
}
