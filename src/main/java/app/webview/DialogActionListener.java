/*
 * Handles a dialog button for MainActivity: action 0 restarts the activity by finishing it and
 * then starting its own launch intent again, and any other action only finishes it.
 */
package app.webview;

import android.content.DialogInterface;

import brirevel.freewebsitetoapp.com.MainActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public DialogActionListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                final MainActivity mainActivity = activity;
                mainActivity.finish();
                // getIntent still returns the original intent after finish, so the new instance
                // starts the same way the old one did.
                mainActivity.startActivity(mainActivity.getIntent());
                return;
            default:
                activity.finish();
                return;
        }
    }
}
