/*
 * Opens the stored url with a generic VIEW intent when the banner label is tapped. An empty url
 * does nothing.
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import brirevel.freewebsitetoapp.com.MainActivity;

public final class LinkClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public LinkClickListener(String str, MainActivity mainActivity) {
        this.url = str;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String str = this.url;
        MainActivity mainActivity = this.activity;
        // A null url throws here. A url that no installed app handles makes startActivity throw
        // ActivityNotFoundException, which this method lets propagate.
        if (!str.isEmpty()) {
            mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
        }
    }
}
