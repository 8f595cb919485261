/*
 * Runs the main WebView's page lifecycle and link routing for MainActivity. Page start and finish
 * update the activity's progress bar and swipe refresh. Page finish also fades the loading view in
 * debugMode and injects scripts that send window.print and navigator.share to native bridges. On
 * the home site, page finish passes the FCM token to the page and schedules a delayed task.
 * shouldOverrideUrlLoading keeps web and in-page schemes in the WebView, sends listed social hosts
 * to a native app when one exists, resolves intent: URLs with fallbacks, and hands other schemes
 * to the system. onReceivedError blanks the page and shows a retry dialog that cannot be
 * cancelled.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import listeners.RetryLoadListener;
import brirevel.freewebsitetoapp.com.MainActivity;
import brirevel.freewebsitetoapp.com.R;

public final class NavigationWebViewClient extends WebViewClient {
    public final MainActivity activity;
    /**
     * Hosts are matched whole and case-insensitively, so an unlisted subdomain such as
     * mobile.twitter.com does not match.
     */
    public final String[] blockedHosts;

    {
        this.blockedHosts = new String[]{"instagram.com", "www.instagram.com", "facebook.com", "www.facebook.com", "m.facebook.com", "youtube.com", "www.youtube.com", "m.youtube.com", "youtu.be", "t.me", "wa.me", "api.whatsapp.com", "x.com", "twitter.com", "linkedin.com", "www.linkedin.com"};
    }

    public NavigationWebViewClient(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    // Opens the URI only in a non-browser app (API 30+)
    public static boolean openExternally(Context context, Uri uri) {
        // With FLAG_ACTIVITY_REQUIRE_NON_BROWSER, startActivity throws when only browsers could
        // take the URI, so false means no dedicated app. Below API 30 it returns false without
        // trying.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException unused) {
            return false;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        // The bar is hidden and then set to full.
        super.onPageFinished(webView, str);
        MainActivity mainActivity = this.activity;
        mainActivity.progressBar.setVisibility(View.GONE);
        mainActivity.progressBar.setProgress(100);
        mainActivity.swipeRefresh.setRefreshing(false);
        // The loading view fades out only in debugMode and only while it is visible. The status
        // bar color is switched before the 250 ms fade starts.
        if (mainActivity.debugMode) {
            View view = mainActivity.loadingView;
            if (view != null && view.getVisibility() == View.VISIBLE) {
                mainActivity.applyStatusBarColor(mainActivity.getResources().getColor(R.color.loading_status_bar));
                mainActivity.loadingView.animate().alpha(0.0f).setDuration(250L).withEndAction(new ActivityTask(mainActivity, 1)).start();
            }
        }
        // The script replaces print in the window and in each frame. A frame whose assignment
        // throws is skipped by the inner try/catch.
        mainActivity.webView.evaluateJavascript("(function() {  function setupPrint(win) {    try {      win.print = function() {        if (window.AndroidPrintInterface) {          window.AndroidPrintInterface.printPage();        }      };    } catch(e) {}  }  setupPrint(window);  for (var i = 0; i < window.frames.length; i++) {    setupPrint(window.frames[i]);  }})();", null);
        // This one host check decides both the token injection and the delayed task.
        boolean homeSite = mainActivity.isHomeSite(Uri.parse(str));
        if (mainActivity.fcmToken != null && homeSite) {
            // The token is placed inside a quoted JavaScript string. It is sent both to the page's
            // callback and to a global variable, so scripts that load later can still read it.
            mainActivity.webView.evaluateJavascript("if(window.onNativeToken){ window.onNativeToken('" + mainActivity.fcmToken + "'); }", null);
            mainActivity.webView.evaluateJavascript("window.FcmTokenFromNative = '" + mainActivity.fcmToken + "';", null);
        }
        if (homeSite) new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(mainActivity, 2), 800L);
        // canShare always reports true. When files are given, only the first is read as a data URL
        // and sent to shareImage; otherwise title, text and url go to shareContent. The promise
        // resolves before the native share finishes.
        webView.evaluateJavascript("(function() {navigator.canShare = function(){ return true; };navigator.share = async function(data) {try {if (data.files && data.files.length > 0) {const file = data.files[0];const reader = new FileReader();reader.onloadend = function() {AndroidInterface.shareImage(reader.result,file.name,data.title || '',data.text || '',data.url || '');};reader.readAsDataURL(file);} else {AndroidInterface.shareContent(data.title || '',data.text || '',data.url || '');}return Promise.resolve();} catch(e) {return Promise.reject(e);}};})();", null);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // Each new page resets the bar to visible and empty.
        super.onPageStarted(webView, str, bitmap);
        MainActivity mainActivity = this.activity;
        mainActivity.progressBar.setVisibility(View.VISIBLE);
        mainActivity.progressBar.setProgress(0);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        // The failing page is stopped, stepped back from if possible and then replaced by
        // about:blank. The non-cancelable dialog leaves Try Again, bound to the failing URL, as
        // the only way out.
        try {
            webView.stopLoading();
        } catch (Exception unused) {
        }
        if (webView.canGoBack()) {
            webView.goBack();
        }
        webView.loadUrl("about:blank");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        AlertDialog create = builder.create();
        create.setTitle("Oops! Something went wrong");
        create.setMessage("We couldn\u2019t load this content. Please check your internet connection and try again.");
        create.setButton(DialogInterface.BUTTON_POSITIVE, "Try Again", new RetryLoadListener(2, webView, str2));
        create.setCancelable(false);
        create.setCanceledOnTouchOutside(false);
        create.show();
        super.onReceivedError(webView, i, str, str2);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning false lets the WebView load the URL itself, and true means it was handled
        // here.
        Uri url = webResourceRequest.getUrl();
        String uri = url.toString();
        String scheme = url.getScheme();
        Context context = webView.getContext();
        if (scheme == null) {
            return false;
        }
        // Local and in-page schemes always stay in the WebView.
        if (scheme.equalsIgnoreCase("blob") || scheme.equalsIgnoreCase("data") || scheme.equalsIgnoreCase("about") || scheme.equalsIgnoreCase("javascript") || scheme.equalsIgnoreCase("file") || scheme.equalsIgnoreCase("content")) {
            return false;
        }
        // An http(s) link stays in the WebView unless its host is listed and a non-browser app
        // accepts it.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            String host = url.getHost();
            if (host != null) {
                for (String str : this.blockedHosts) {
                    if (host.equalsIgnoreCase(str)) {
                        if (openExternally(context, url)) {
                            return true;
                        }
                        return false;
                    }
                }
            }
            return false;
        }
        // For an intent: URL, BROWSABLE is added and the component and selector are cleared, so
        // only action, data and categories pick the target. If nothing handles it, three fallbacks
        // are tried in order: web data in a non-browser app, then an http(s) browser_fallback_url
        // loaded in the WebView, then a toast.
        if (scheme.equalsIgnoreCase("intent")) {
            try {
                Intent parseUri = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                parseUri.addCategory("android.intent.category.BROWSABLE");
                parseUri.setComponent(null);
                parseUri.setSelector(null);
                String stringExtra = parseUri.getStringExtra("browser_fallback_url");
                Uri data = parseUri.getData();
                try {
                    context.startActivity(parseUri);
                    return true;
                } catch (ActivityNotFoundException unused) {
                    if (data != null) {
                        String scheme2 = data.getScheme();
                        if (("http".equalsIgnoreCase(scheme2) || "https".equalsIgnoreCase(scheme2)) && openExternally(context, data)) {
                            return true;
                        }
                    }
                    if (stringExtra != null && (stringExtra.startsWith("https://") || stringExtra.startsWith("http://"))) {
                        webView.loadUrl(stringExtra);
                        return true;
                    }
                    Toast.makeText(context, "Required app is not installed.", 0).show();
                    return true;
                }
            } catch (Exception e) {
                // A parse failure is only logged, and true still keeps the raw intent URL out of
                // the WebView.
                Log.e("WEBVIEW_LINK", "Bad intent URL: ".concat(uri), e);
            }
            return true;
        }
        // Other schemes such as mailto: or tel: go to the system. True is returned either way, so
        // the WebView never loads them.
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", url));
            return true;
        } catch (ActivityNotFoundException e2) {
            Log.e("WEBVIEW_LINK", "No app can handle URL: ".concat(uri), e2);
            Toast.makeText(context, "Required app is not installed or cannot open this link.", 0).show();
            return true;
        }
    }
}
