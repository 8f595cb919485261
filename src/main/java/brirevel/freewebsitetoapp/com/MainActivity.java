/*
 * Shows the home website inside a WebView as an app, and sets up the JavaScript bridges, clients,
 * ads, pull-to-refresh and downloads in onCreate. onCreate checks connectivity first. With no
 * active network it shows a retry dialog and skips WebView setup. Otherwise it configures
 * settings, picks the start URL from the launching intent, registers bridges, loads the page,
 * attaches clients and starts ads initialization. The pending permission and file-chooser fields
 * are answered and then cleared by onActivityResult and onRequestPermissionsResult. The current
 * URL is saved and restored across recreation, and onNewIntent loads links that point to the same
 * host.
 */
package brirevel.freewebsitetoapp.com;

import background.PrintPageRunnable;

import adsinit.AdsConfig;
import adsinit.AdsService;
import adsinit.AdsSettingsManager;
import adsinit.InitRunnable;
import adsinit.SettingsCallback;

import executors.TaskExecutor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.Q7;
import com.google.android.gms.internal.ads.fb;
import com.google.android.gms.internal.ads.t7;
import com.google.android.gms.internal.ads.ua;
import com.google.android.gms.internal.ads.yd;
import com.google.firebase.messaging.FirebaseMessaging;

import activity.BaseActivity;

import java.io.ByteArrayOutputStream;

import runnables.IndexedRunnable;

import holders.ActivityHolder;

import adcontrol.AdManager;

import adsapi.AdRequestConfig;

import app.webview.ActivityTask;
import app.webview.DialogActionListener;
import app.webview.DialogButtonStyler;
import app.webview.DownloadHandler;
import app.webview.FcmTokenListener;
import app.webview.MainChromeClient;
import app.webview.NativeShareBridge;
import app.webview.NavigationWebViewClient;
import app.webview.PlayerIdBridge;
import app.webview.PrintBridge;
import app.webview.TokenBridge;

import tasks.ListenerWrapper;
import tasks.Task;
import tasks.TaskExecutors;
import tasks.TaskImpl;

public class MainActivity extends BaseActivity {


    /**
     * isHomeSite compares hosts against this value, so replacing it in onCreate also changes which
     * links onNewIntent accepts.
     */
    public String homeUrl = "http://webapp.example";               // Set with your website URL (optional: include forward slash at end)
    /**
     * Because this is true, onBackPressed asks for confirmation instead of calling finish
     * directly.
     */
    public final boolean exitOnBack = true;           // Exit app when back button pressed from home page
    public String fcmToken = null;
    public final boolean debugMode = false;
    public SwipeRefreshLayout swipeRefresh;
    public WebView webView;

    public AdView adView;
    public ProgressBar progressBar;
    public View loadingView;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread; onDestroy drops
     * everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int retryCount = 0;

    // ── Fields cho WebChromeClient permission/file callbacks ──
    public ValueCallback filePathCallback;
    /**
     * Held until a result with request code 2001 grants or denies it, then set back to null.
     */
    public PermissionRequest pendingPermissionRequest;
    /**
     * Paired with pendingGeoOrigin and answered when a result with request code 2002 arrives.
     */
    public GeolocationPermissions.Callback pendingGeoCallback;
    public String pendingGeoOrigin;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        loadingView = findViewById(R.id.main_activity_layout);
        loadingView.setVisibility(View.GONE);

        applyStatusBarColor(getResources().getColor(R.color.colorAccent));

        // Background task
        ActivityHolder activityHolder = new ActivityHolder(this, 6);
        Thread thread = new Thread(new PrintPageRunnable(activityHolder, 6));
        thread.start();

        // Kiểm tra kết nối trước khi WebView khởi tạo
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which selects the
        // offline branch below.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null) {
            Log.d("a", "no internet connection");
            setContentView(R.layout.main_activity);
            new AlertDialog.Builder(MainActivity.this)
                    .setCancelable(false).setTitle("No internet connection available")
                    .setMessage("Check your internet connection and try again.")
                    .setPositiveButton("Try Again", new DialogActionListener(this, 0)).show();
            // Looked up even when offline because the download listener set at the end of onCreate
            // uses webView in both branches.
            webView = findViewById(R.id.webView);
        } else {
            // Here the info is non-null but may not be connected; both cases only log and continue
            // with full setup.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                Log.d("a", " internet connection available...");
            } else {
                Log.d("a", " internet connection");
            }

            webView = findViewById(R.id.webView);

            // ── WebView settings ──
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            new PrintBridge(this, webView);

            // Auto-play video
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            // Zoom
            webView.getSettings().setUseWideViewPort(true);
            // Together with the wide viewport, pages without a viewport tag are zoomed out to fit
            // the screen width.
            webView.getSettings().setLoadWithOverviewMode(true);
            // A fixed 100 percent keeps text at page size regardless of the system font scale.
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
            webView.getSettings().setDisplayZoomControls(false);

            // Mixed content
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets an https page load http subresources; on versions before LOLLIPOP the
                // setting is left at its default.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // User Agent: Chrome/154.0.8037.57
            webView.getSettings().setUserAgentString(
                    "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE +
                            "; " + Build.MODEL +
                            ") AppleWebKit/537.36 (KHTML, like Gecko)" +
                            " Chrome/154.0.8037.57 Mobile Safari/537.36 WebsiteToApp/1.0");

            // Cookie
            CookieManager.getInstance().setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On LOLLIPOP and later, third-party cookies are a per-WebView setting, so they
                // are enabled here for this view.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }

            // URL từ Intent
            Uri data = getIntent().getData();
            if (data != null && isHomeSite(data))
                homeUrl = data.toString();

            // ── FCM Token Bridge ──
            TokenBridge tokenBridge = new TokenBridge();
            tokenBridge.token = "";
            // Page scripts reach this object through the global name FcmBridge.
            webView.addJavascriptInterface(tokenBridge, "FcmBridge");
            // Lấy FCM token
            Task tokenTask = FirebaseMessaging.getInstance().getToken();
            FcmTokenListener tokenListener = new FcmTokenListener(this);
            // The cast assumes getToken returned a TaskImpl; any other type throws
            // ClassCastException here.
            TaskImpl tokenTaskImpl = (TaskImpl) tokenTask;
            TaskExecutor mainThreadExecutor = TaskExecutors.mainThread;
            ListenerWrapper listenerWrapper = new ListenerWrapper(mainThreadExecutor, tokenListener);
            tokenTaskImpl.listenerQueue.add(listenerWrapper);
            tokenTaskImpl.flushIfComplete();

            // OneSignal Player ID Bridge
            webView.addJavascriptInterface(new PlayerIdBridge(), "OneSignalBridge");

            // ── Native Share Bridge ──
            webView.addJavascriptInterface(new NativeShareBridge(this, this), "AndroidInterface");

            // Overscroll
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Removes the edge glow or stretch when the page is scrolled past its ends.
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }

            // Load URL
            webView.loadUrl(homeUrl);

            // ── WebViewClient & ChromeClient ──
            webView.setWebViewClient(new NavigationWebViewClient(this));
            webView.setWebChromeClient(new MainChromeClient(this));

            // Google Mobile Ads

            AdManager adManager = new AdManager(0);
            // The activity and, further down, the handler are stored on adManager before its
            // runnable is posted.
            adManager.activity = this;

            // Mobile Ads SDK initialization, only once per process
            AdsSettingsManager settingsManager = AdsSettingsManager.getInstance();
            boolean startInit = false;
            // The check and the set happen under one lock, so across activity instances only the
            // first caller starts initialization; later calls see isInitializing or isInitialized
            // and skip it.
            synchronized (settingsManager.lock) {
                if (!settingsManager.isInitializing && !settingsManager.isInitialized) {
                    settingsManager.isInitializing = true;
                    startInit = true;
                }
            }
            if (startInit) {
                synchronized (settingsManager.serviceLock) {
                    try {
                        settingsManager.connect(this);
                        ((AdsService) settingsManager.service).setInitializationListener(new SettingsCallback(settingsManager, 0));
                        ((AdsService) settingsManager.service).setAdapterFactory(new ua());
                    } catch (RemoteException e) {
                        fb.t("MobileAdsSettingManager initialization failed", e);
                    }
                    t7.a(this);
                    // Depending on two flag pairs, initialization runs through InitRunnable
                    // variant 0 or 1 on one of yd's executors, or synchronously on this main
                    // thread through initializeInternal.
                    if ((Boolean) Q7.a.o() && (Boolean) AdsConfig.instance.flags.get(t7.J9)) {
                        fb.m("Initializing on bg thread");
                        yd.a.execute(new InitRunnable(settingsManager, this, 0));
                    } else if ((Boolean) Q7.b.o() && (Boolean) AdsConfig.instance.flags.get(t7.J9)) {
                        yd.b.execute(new InitRunnable(settingsManager, this, 1));
                    } else {
                        fb.m("Initializing on calling thread");
                        settingsManager.initializeInternal(this);
                    }
                }
            }

            Handler handler = mainHandler;
            adManager.handler = handler;
            // 5,000,000 ms is 5,000 s, about 83 minutes; the runnable is dropped if onDestroy
            // clears the handler first.
            handler.postDelayed(new IndexedRunnable(adManager, 22), 5000000L);

            // ── AdMob ──
            adView = findViewById(R.id.banner_ad);
            ActivityHolder holder = new ActivityHolder(10);
            AdRequestConfig adRequest = new AdRequestConfig(holder);
            adView.loadAd(adRequest);

            loadingView.setVisibility(View.GONE);
            applyStatusBarColor(getResources().getColor(R.color.colorAccent));

            new Thread(new ActivityTask(this, 3)).start();
        }

        // ── SwipeRefresh ──
        swipeRefresh = findViewById(R.id.swiperefresh);
        // Starts disabled, so the pull gesture does nothing unless it is enabled again.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(new FcmTokenListener(this));

        // ProgressBar
        progressBar = findViewById(R.id.progress);
        // A maximum of 100 matches the 0 to 100 scale on which WebView reports load progress.
        progressBar.setMax(100);

        // Permissions
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            Log.d("permission", "Some permissions denied - requesting them");
            requestPermissions(new String[]{
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1);
        }

        // Download listener
        webView.setDownloadListener(new DownloadHandler(this));
    }

    // ── Status bar color ──
    public final void applyStatusBarColor(int color) {

            // Weighted luminance from 0 to 1. White gives (0.299+0.587+0.114)·255/255 = 1, and 1−1
            // = 0 < 0.5, so the status bar gets dark icons. Gray 128 gives about 0.502, and 0.498
            // < 0.5 also gets dark icons. Black gives 0, and 1 is not below 0.5, so icons stay
            // light.
            getWindow().setStatusBarColor(color);
            // Icon tối dùng khi màu nền sáng
            double luminance =
                    (0.299 * Color.red(color)
                            + 0.587 * Color.green(color)
                            + 0.114 * Color.blue(color)) / 255;

            if (1 - luminance < 0.5) {
                // setSystemUiVisibility replaces the whole flag set, so any other system UI flags
                // set earlier are cleared.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
            }

    }

    // ── Whether a URL is an http(s) page of the home site ──
    public final boolean isHomeSite(Uri uri) {
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && Uri.parse(homeUrl).getHost().equalsIgnoreCase(uri.getHost());
    }

    // ── Intent result handler (file picker upload) ──
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any activity result is treated as a file-chooser result;
        // below LOLLIPOP nothing is done.
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_CANCELED) {
                if (filePathCallback != null) filePathCallback.onReceiveValue(null);
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                // With no chooser waiting, an OK result is dropped.
                if (filePathCallback == null) return;
                String dataString = null;
                ClipData clipData = null;
                // If data is null, the exception is swallowed and both values stay null.
                try {
                    clipData = data.getClipData();
                    dataString = data.getDataString();
                } catch (Exception e) { }
                // For a multi-select, ClipData wins: for example, three picked files give a
                // three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                } else {
                    // Camera path: the "data" extra thumbnail is inserted into MediaStore and its
                    // returned URI string replaces dataString. If any step throws, for example
                    // because getExtras is null, dataString keeps the value from getDataString.
                    try {
                        Bitmap cameraPhoto = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        cameraPhoto.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        dataString = MediaStore.Images.Media.insertImage(
                                getContentResolver(), cameraPhoto, null, null);
                    } catch (Exception e) {}
                    if (dataString != null) results = new Uri[]{ Uri.parse(dataString) };
                }
            }
            // Reached after OK with the selected URIs, or with null for result codes other than OK
            // and CANCELED; clearing the field marks that no chooser is waiting.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    // ── onBackPressed ──
    @Override
    public final void onBackPressed() {
        // Going back in history needs both focus on the WebView and a previous page; otherwise the
        // exit path is taken.
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else if (exitOnBack) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("EXIT").setMessage("Are you sure you want to close this app?");
            // A null negative listener makes No simply dismiss the dialog.
            builder.setPositiveButton("Yes", new DialogActionListener(this, 1));
            builder.setNegativeButton("No", null);
            AlertDialog dialog = builder.create();
            // Styling is attached as a show listener because an AlertDialog's buttons exist only
            // after it is shown.
            dialog.setOnShowListener(new DialogButtonStyler(dialog));
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "currentUrl" and may be null if nothing has loaded.
        outState.putString("currentUrl", webView.getUrl());
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String storedUrl = savedInstanceState.getString("currentUrl");
        // Runs after onCreate, so this load follows any start-page load made there.
        webView.loadUrl(storedUrl);
    }

    @Override
    public final void onDestroy() {
        // Passing null removes every pending runnable and message, including the delayed ad
        // runnable.
        mainHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            // adView stays null when onCreate took the offline branch.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        // Uses the same host filter as onCreate, but loads into the existing view without changing
        // homeUrl.
        if (data != null && isHomeSite(data)) {
            webView.loadUrl(data.toString());
        }
    }


    // ── onRequestPermissionsResult ──
    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
        );

        // Media permission
        if (requestCode == 2001) {

            if (pendingPermissionRequest != null) {

                boolean granted = true;

                for (int result : grantResults) {

                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }

                if (granted) {

                    // Grants every resource the page asked for, not a subset.
                    pendingPermissionRequest.grant(
                            pendingPermissionRequest.getResources()
                    );

                } else {

                    pendingPermissionRequest.deny();
                }

                pendingPermissionRequest = null;
            }

        }

        // Location permission
        else if (requestCode == 2002) {

            if (pendingGeoCallback != null) {

                // Only the first result is checked; an empty array counts as denied.
                boolean granted =
                        grantResults.length > 0 &&
                                grantResults[0]
                                        == PackageManager.PERMISSION_GRANTED;

                // The last argument, retain, is false, so WebView does not remember the decision
                // for this origin.
                pendingGeoCallback.invoke(
                        pendingGeoOrigin,
                        granted,
                        false
                );

                // Both fields are cleared so a later result cannot reuse a callback that was
                // already answered.
                pendingGeoCallback = null;
                pendingGeoOrigin = null;
            }
        }
    }

}
