/*
 * Handles a dialog button: if url is non-empty it opens it in an outside app as a new task, and in
 * either case it finishes MainActivity three seconds later through ActivityTask action 0.
 */
package app.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import holders.ActivityHolder;

import brirevel.freewebsitetoapp.com.MainActivity;

public final class OpenLinkListener implements DialogInterface.OnClickListener {

    public final ActivityHolder holder;
    public final String url;

    public OpenLinkListener(ActivityHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean empty = url.isEmpty();
        MainActivity activity = (MainActivity) holder.activity;
        if (!empty) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        // new Handler() binds to the calling thread's looper, which is the main thread for dialog
        // clicks.
        new Handler().postDelayed(new ActivityTask(activity, 0), 3000L);
    }
}
