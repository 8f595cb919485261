/*
 * Restyles an AlertDialog's positive and negative buttons with black text on white, wrap-content
 * sizing and side margins on the positive one. This runs from onShow because AlertDialog.getButton
 * returns the buttons only once the dialog has been created.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

public final class DialogButtonStyler implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public DialogButtonStyler(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;

        // Set colors and background
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(Color.WHITE);
        Button button2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button2.setTextColor(Color.BLACK);
        button2.setBackgroundColor(Color.WHITE);

        // -2 is WRAP_CONTENT. Setting LinearLayout params here is what makes the later cast valid,
        // and the margins applied through it (16) are raw pixels, not dp.
        button.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        button2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

        // Only the positive button gets side margins
        ((LinearLayout.LayoutParams) button.getLayoutParams()).setMargins(16, 0, 16, 0);
    }
}
