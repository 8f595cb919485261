/*
 * Handles downloads started from the WebView in one of three ways. blob: and data: URLs exist only
 * inside the page, so script fetches them there and passes a data URL to the page's
 * AndroidInterface.saveBase64File. A guessed name with no extension or a .bin extension is opened
 * in a browser, and all other files go to the system DownloadManager. Each path shows a short
 * toast, and any exception shows "Download failed".
 */
package app.webview;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.widget.Toast;

import org.json.JSONObject;

import brirevel.freewebsitetoapp.com.MainActivity;

public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        final MainActivity activity = this.activity;
        try {
            String guessedFileName = android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
            // JSONObject.quote turns the URL and the file name into valid JS string literals. The
            // regex strips everything from the first dot, and the blob's MIME subtype becomes the
            // extension: "report.v2.pdf" with type application/pdf becomes "report.pdf", and a
            // blob with no type becomes "report.bin".
            if (url.startsWith("blob:") || url.startsWith("data:")) {
                // Read the blob as a data URL in the page and hand it to AndroidInterface.saveBase64File
                String js =
                    "(async function() {" +
                        "const response = await fetch(" + JSONObject.quote(url) + ");" +
                        "const blob = await response.blob();" +
                        "let extension = 'bin';" +
                        "if(blob.type) { const parts = blob.type.split('/'); if(parts.length===2 && parts[1]) extension = parts[1]; }" +
                        "const jsFileName = " + JSONObject.quote(guessedFileName.replaceAll("\\..+$", "")) + " + '.' + extension;" +
                        "const reader = new FileReader();" +
                        "reader.readAsDataURL(blob);" +
                        "reader.onloadend = function() {" +
                            "AndroidInterface.saveBase64File(reader.result, jsFileName);" +
                        "};" +
                    "})();";
                // The script runs asynchronously in the page, so this method returns before the
                // file is saved.
                activity.webView.evaluateJavascript(js, null);
                Toast.makeText(activity.getApplicationContext(), "Downloading file...", 0).show();
                return;
            }
            String baseUrlFileExtention = android.webkit.MimeTypeMap.getFileExtensionFromUrl(guessedFileName);
            // A name like "file.bin", or one with no extension, is treated as an unknown type and
            // opened in a browser instead of being downloaded here.
            if (baseUrlFileExtention == null || (baseUrlFileExtention.isEmpty() || baseUrlFileExtention.equalsIgnoreCase("bin"))) {
                try {
                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    // One browser package is tried first; if it is not installed, startActivity
                    // throws and the catch retries with any app that can handle the URL.
                    browserIntent.setPackage("com.android.chrome");
                    activity.startActivity(browserIntent);
                } catch (Exception e) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
                Toast.makeText(activity.getApplicationContext(), "Opening download in browser...", 0).show();
                return;
            }
            android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType);
            // Passing the WebView's cookies and user agent lets DownloadManager fetch files that
            // need the page's session.
            request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription("Downloading file...");
            request.setTitle(guessedFileName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file goes to the public Downloads folder under the guessed name, and the
            // notification stays after the download completes.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, guessedFileName);
            ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            Toast.makeText(activity.getApplicationContext(), "Downloading file...", 0).show();
        } catch (Exception e2) {
            e2.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "Download failed", 0).show();
        }
    }
}
