/*
 * Connects WebView page requests to Android runtime permissions and to the system file picker for
 * MainActivity. Each handler stores its callback or request object on the activity before asking
 * the user, because the answer arrives later through the activity's result callbacks under request
 * codes 2002 for location, 2001 for camera and microphone, and 1 for files. When the permission is
 * already held, the request is answered at once. Page load progress goes straight to the
 * activity's progress bar.
 */
package app.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import brirevel.freewebsitetoapp.com.MainActivity;

public final class MainChromeClient extends WebChromeClient {
    public final MainActivity activity;
    /**
     * This holds the same activity as the activity field and is used only for the progress bar.
     */
    public final MainActivity progressHost;

    public MainChromeClient(MainActivity activity) {
        super();
        this.activity = activity;
        this.progressHost = activity;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
        final MainActivity mainActivity = this.activity;
        mainActivity.pendingGeoOrigin = origin;
        mainActivity.pendingGeoCallback = callback;

        if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mainActivity, new String[]{ "android.permission.ACCESS_FINE_LOCATION" }, 2002);
        } else {
            // The origin is granted without being remembered, so WebView asks again on the next
            // request.
            callback.invoke(origin, true, false);
        }
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        final MainActivity mainActivity = this.activity;
        mainActivity.pendingPermissionRequest = request;
        List<String> needed = new ArrayList<String>();
        // Only video and audio capture map to runtime permissions here; other resource types add
        // nothing to the list.
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource) && ContextCompat.checkSelfPermission(mainActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                needed.add("android.permission.CAMERA");
            }
            if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource) && ContextCompat.checkSelfPermission(mainActivity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                needed.add("android.permission.RECORD_AUDIO");
            }
        }
        if (needed.isEmpty()) {
            // With nothing missing, every resource the page asked for is granted, including types
            // not checked above.
            request.grant(request.getResources());
        } else {
            ActivityCompat.requestPermissions(mainActivity, needed.toArray(new String[0]), 2001);
        }
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        this.progressHost.progressBar.setProgress(progress);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams params) {
        final MainActivity mainActivity = this.activity;
        // WebView expects this callback to be invoked once, with the chosen URIs or null, and the
        // activity has to do that when the picker returns.
        mainActivity.filePathCallback = valueCallback;
        String[] originalResources = params.getAcceptTypes();
        // Scans the accept types for a wildcard; the result is not used
        scan:
        for (String acceptType : originalResources) {
            String[] resources = acceptType.split(", ?+");
            int length = resources.length;
            int i = 0;
            while (i < length) {
                String str = resources[i];
                switch (str) {
                    case "*/*":
                        break scan;
                    case "video/*":
                    case "image/*":
                    default:
                        i++;
                        continue;
                }
            }
        }
        int acceptCount = params.getAcceptTypes().length;
        Intent intent1 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent1.addCategory(Intent.CATEGORY_OPENABLE);
        intent1.setType("*/*");
        String[] acceptTypes = params.getAcceptTypes();
        List<String> mimeList = new ArrayList<String>();
        if (acceptTypes != null) {
            for (String str : acceptTypes) {
                if (str != null && !str.isEmpty()) {
                    if (str.startsWith(".")) {
                        String bareExt = str.replace(".", "");
                        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(bareExt);
                        if (mime != null) {
                            mimeList.add(mime);
                        } else {
                            mimeList.add("*/*");
                        }
                    } else {
                        mimeList.add(str);
                    }
                }
            }
        }
        if (!mimeList.isEmpty()) {
            intent1.putExtra("android.intent.extra.MIME_TYPES", mimeList.toArray(new String[0]));
        }
        // Multiple selection is allowed only in MODE_OPEN_MULTIPLE.
        intent1.putExtra("android.intent.extra.ALLOW_MULTIPLE", params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
        Intent[] val = new Intent[0];
        Intent intent2 = new Intent("android.intent.action.CHOOSER");
        intent2.putExtra("android.intent.extra.INTENT", intent1);
        intent2.putExtra("android.intent.extra.TITLE", "File chooser");
        intent2.putExtra("android.intent.extra.INITIAL_INTENTS", val);
        // Returning true tells WebView that the app now owns the callback, and request code 1
        // marks the result.
        mainActivity.startActivityForResult(intent2, 1);
        return true;
    }
}
