/*
 * Exposes save and share methods to page JavaScript through @JavascriptInterface. The file methods
 * take a data URL and decode the Base64 after its first comma. They write the bytes to a fixed
 * directory through resolveInside and then pass the file to the media scanner or a share chooser.
 * shareContent builds a plain-text SEND intent instead. Each failure in the file methods ends in a
 * short failure toast, not an exception to the page.
 */
package app.webview;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import brirevel.freewebsitetoapp.com.MainActivity;

public final class NativeShareBridge {
    public final MainActivity activity;
    public final MainActivity context;

    /**
     * The first argument becomes context, used by shareImage; the second becomes activity, used by
     * saveBase64File and shareContent.
     */
    public NativeShareBridge(MainActivity mainActivity, MainActivity mainActivity2) {
        this.context = mainActivity;
        this.activity = mainActivity2;
    }

    /**
     * Canonical paths resolve ".." and symlinks, so a name such as "../x" fails the prefix test.
     * The added separator also rejects a sibling like "Download2" and a name that resolves to base
     * itself. With base /sdcard/Download, "a.pdf" passes as /sdcard/Download/a.pdf.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    @JavascriptInterface
    public void saveBase64File(String str, String str2) {
        MainActivity mainActivity = this.activity;
        // A data URL without a comma, bad Base64, a rejected name and an I/O error all land in the
        // catch below.
        try {
            // Strip the data URL prefix before decoding
            byte[] decode = Base64.decode(str.split(",")[1], Base64.DEFAULT);
            // The target is the public Downloads directory, and FileOutputStream overwrites an
            // existing file of the same name.
            File file = resolveInside(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), str2);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(decode);
            }
            // The scan makes the new file visible to media apps. The null callback means nothing
            // waits for it to finish.
            MediaScannerConnection.scanFile(mainActivity, new String[]{file.getAbsolutePath()}, null, null);
            Toast.makeText(mainActivity, "File saved: " + file.getAbsolutePath(), 0).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mainActivity, "Failed to save file", 0).show();
        }
    }

    @JavascriptInterface
    public void shareContent(String str, String str2, String str3) {
        Intent intent = new Intent("android.intent.action.SEND");
        String text;
        if (str2 != null && !str2.isEmpty()) {
            text = str2.concat("\n");
        } else {
            text = "";
        }
        String fullText = str3 != null && !str3.isEmpty() ? text + str3 : text;
        intent.putExtra("android.intent.extra.SUBJECT", str);
        intent.putExtra("android.intent.extra.TEXT", fullText.trim());
        intent.setType("text/plain");
        this.activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    @JavascriptInterface
    public void shareImage(String str, String str2, String str3, String str4, String str5) {
        MainActivity mainActivity = this.context;
        try {
            // Strip the data URL prefix before decoding
            byte[] decode = Base64.decode(str.split(",")[1], Base64.DEFAULT);
            // The name is checked against the app cache directory. getUriForFile needs a provider
            // with authority package name plus ".provider" that covers this path, and otherwise
            // throws into the catch.
            File file = resolveInside(mainActivity.getCacheDir(), str2);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(decode);
            }
            Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".provider", file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.STREAM", uri);
            StringBuilder sb = new StringBuilder();
            // The text is joined as in shareContent. The arguments match the page shim's call
            // order: data URL, file name, title, text, url.
            if (str4 != null && !str4.isEmpty()) {
                sb.append(str4);
                sb.append("\n");
            }
            if (str5 != null && !str5.isEmpty()) {
                sb.append(str5);
            }
            intent.putExtra("android.intent.extra.TEXT", sb.toString().trim());
            intent.putExtra("android.intent.extra.SUBJECT", str3);
            // The read grant lets the chosen app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mainActivity.startActivity(Intent.createChooser(intent, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mainActivity, "Failed to share image", 0).show();
        }
    }
}
