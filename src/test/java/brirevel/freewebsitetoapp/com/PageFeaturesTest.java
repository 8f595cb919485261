/*
 * Exercises what a page can ask of the app: file choosing, web permissions, downloads, the
 * JavaScript bridges for saving and sharing, and printing. The helper types play the engine's
 * side. chooser() builds FileChooserParams with a mode and accept types, Answers records each file
 * result or geolocation answer in order, and Request records whether a permission request was
 * granted or denied. answer() plays the user's reply to the latest runtime permission prompt. It
 * feeds a result back to the activity with the names that were asked for.
 */
package brirevel.freewebsitetoapp.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.webview.DownloadHandler;
import app.webview.MainChromeClient;
import app.webview.NativeShareBridge;
import app.webview.PrintBridge;

public class PageFeaturesTest extends AppTest {

    static WebChromeClient.FileChooserParams chooser(final int mode, final String... acceptTypes) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return acceptTypes; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    static final class Answers implements ValueCallback<Uri[]>, GeolocationPermissions.Callback {
        final List<Object> values = new ArrayList<>();

        /**
         * A null result is recorded too, so the positions in values keep the order of the answers.
         */
        public void onReceiveValue(Uri[] uris) { values.add(uris); }
        public void invoke(String origin, boolean allow, boolean retain) { values.add(allow); }
    }

    static final class Request extends PermissionRequest {
        final String[] resources;
        Boolean granted;

        Request(String... resources) { this.resources = resources; }
        public Uri getOrigin() { return Uri.parse(PAGE); }
        public String[] getResources() { return resources; }
        public void grant(String[] resources) { granted = true; }
        public void deny() { granted = false; }
    }

    // The user answers the latest permission request
    static void answer(MainActivity activity, int... results) {
        // Robolectric records a runtime permission prompt as a started-for-result activity; taking
        // it here also removes it from the list.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The reply carries the names that were asked for and the given grant codes, one code per
        // name.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void fileChooserSendsAcceptTypesAndReturnsThePickedFiles() {
        MainActivity activity = start();
        // A result that arrives with no chooser open must not throw.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null); // no chooser open
        MainChromeClient chrome = chrome(activity);
        Answers page = new Answers();
        assertTrue(chrome.onShowFileChooser(activity.webView, page, chooser(1, ".pdf", "image/*", ".nosuchtype")));
        // The picker is wrapped in a chooser intent under EXTRA_INTENT.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"application/pdf", "image/*", "*/*"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Uri first = Uri.parse("content://files/1");
        Uri second = Uri.parse("content://files/2");
        Intent several = new Intent();
        // Several picks come back as ClipData items.
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        several.setClipData(clip);
        activity.onActivityResult(1, Activity.RESULT_OK, several);
        chrome.onShowFileChooser(activity.webView, page, chooser(0, "image/*"));
        // A single pick comes back as the intent's data.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(first));
        chrome.onShowFileChooser(activity.webView, page, chooser(0, "image/*"));
        // A canceled pick returns null to the page.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        chrome.onShowFileChooser(activity.webView, page, chooser(0, "image/*"));
        // OK with no data also returns null.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        // Each of the four choosers was answered once, in order.
        assertNull(page.values.get(3));
        assertArrayEquals(new Uri[]{first, second}, (Uri[]) page.values.get(0));
        assertArrayEquals(new Uri[]{first}, (Uri[]) page.values.get(1));
        assertNull(page.values.get(2));
    }

    @Test
    public void webPermissionsAreGrantedWhenHeldElseAskedFor() {
        MainActivity activity = start();
        MainChromeClient chrome = chrome(activity);
        Answers location = new Answers();
        // Answers the storage prompt made at start-up with no results, so the next prompt is the
        // one read.
        answer(activity); // the start-up request for storage
        chrome.onGeolocationPermissionsShowPrompt(PAGE, location);
        // The location prompt uses request code 2002, and the page's callback stays unanswered
        // until the user replies.
        assertEquals(2002, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(location.values.isEmpty());
        answer(activity, PackageManager.PERMISSION_GRANTED);
        // Video and audio capture map to the CAMERA and RECORD_AUDIO permissions, asked under code
        // 2001.
        Request media = new Request(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        chrome.onPermissionRequest(media);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(2001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // One denial out of two is enough to deny the whole web request.
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals(Boolean.FALSE, media.granted);

        // Once the permissions are held, both requests are answered at once with no prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        chrome.onGeolocationPermissionsShowPrompt(PAGE, location);
        Request held = new Request(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        chrome.onPermissionRequest(held);
        // The first true comes from the granted prompt above, the second from the held permission.
        assertEquals(List.of(true, true), location.values);
        assertEquals(Boolean.TRUE, held.granted);
    }

    @Test
    public void downloadsGoToDownloadManagerTheBrowserOrThePage() {
        MainActivity activity = start();
        DownloadHandler downloads = (DownloadHandler) shadowOf(activity.webView).getDownloadListener();
        String file = PAGE + "/files/report.pdf";
        // The cookie for the file URL must travel with the download request.
        CookieManager.getInstance().setCookie(file, "session=1");
        // The content disposition is null; the title comes from the file name at the end of the
        // URL.
        downloads.onDownloadStart(file, "Agent/1", null, "application/pdf", 10);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("report.pdf", shadowOf(request).getTitle());
        assertTrue(shadowOf(request).getRequestHeaders().toString().contains("session=1"));
        assertTrue(shadowOf(request).getRequestHeaders().toString().contains("Agent/1"));
        assertEquals("Downloading file...", ShadowToast.getTextOfLatestToast());

        // With no MIME type and no file name in the URL, the download is opened in the browser
        // instead.
        downloads.onDownloadStart(PAGE + "/export", "Agent/1", null, null, 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PAGE + "/export", view.getDataString());
        assertEquals("Opening download in browser...", ShadowToast.getTextOfLatestToast());

        // A blob: URL is read in the page by an injected script and passed to
        // AndroidInterface.saveBase64File.
        downloads.onDownloadStart("blob:" + PAGE + "/1", "Agent/1", null, "text/plain", 10);
        assertTrue(shadowOf(activity.webView).getLastEvaluatedJavascript().contains("AndroidInterface.saveBase64File(reader.result, jsFileName)"));
    }

    @Test
    public void bridgeSavesInsideDownloadsAndShares() throws Exception {
        MainActivity activity = start();
        NativeShareBridge bridge = (NativeShareBridge) bridge(activity, "AndroidInterface");
        // Makes sure the Downloads folder exists in the test file system.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A base64 data URL whose content is the text hello.
        String data = "data:text/plain;base64," + Base64.encodeToString("hello".getBytes("UTF-8"), Base64.NO_WRAP);
        bridge.saveBase64File(data, "note.txt");
        File saved = new File(downloads, "note.txt");
        assertEquals("hello", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertEquals("File saved: " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // A name containing .. is refused, and no file lands outside Downloads.
        bridge.saveBase64File(data, "../outside.txt");
        assertEquals("Failed to save file", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(downloads.getParentFile(), "outside.txt").exists());

        // The text share is wrapped in a chooser; the title is the subject, and the text is the
        // message plus a newline and the URL.
        bridge.shareContent("Title", "Look", PAGE);
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("Title", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Look\n" + PAGE, text.getStringExtra(Intent.EXTRA_TEXT));

        // The image is written to the cache dir and shared through the app's file-provider URI.
        bridge.shareImage(data, "pic.png", "Title", "Look", PAGE);
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://brirevel.freewebsitetoapp.com.provider/shared/pic.png"),
                image.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Look\n" + PAGE, image.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(activity.getCacheDir(), "pic.png").exists());
    }

    @Test
    public void printPageHandsThePageToThePrintManager() {
        MainActivity activity = start();
        ((PrintBridge) bridge(activity, "AndroidPrintInterface")).printPage();
        // Robolectric has no print feature, so PrintManager logs this instead of printing; the log
        // shows the call got through.
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
    }
}
