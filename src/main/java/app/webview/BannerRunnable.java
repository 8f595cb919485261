/*
 * Builds a floating banner over the activity's content frame from one set of style values. It
 * makes three views: an icon image, a text label that starts hidden, and a transparent full-screen
 * overlay that is created but not attached yet. The position string picks one gravity that the
 * icon and the label share, and the dp margins follow from it. Tapping the icon opens or closes
 * the label through BannerToggleListener, tapping the overlay closes it through
 * BannerCloseListener, and tapping the label opens the url through LinkClickListener. run creates
 * and adds views, so it has to run on the UI thread.
 */
package app.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import brirevel.freewebsitetoapp.com.MainActivity;

public final class BannerRunnable implements Runnable {
    public final MainActivity activity;
    public final Bitmap bitmap;
    public final int backgroundColor;
    public final int iconSize;
    public final int margin;
    public final String position;
    public final String text;
    public final int textColor;
    public final int textSize;
    public final boolean underline;
    public final String url;

    /**
     * iconSize and margin are in dp and are converted in run, while textSize goes to
     * TextView.setTextSize, which reads it as sp.
     */
    public BannerRunnable(MainActivity activity, Bitmap bitmap, String text, int textSize, int textColor, int backgroundColor, boolean underline, int iconSize, String position, int margin, String url) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.text = text;
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.underline = underline;
        this.iconSize = iconSize;
        this.position = position;
        this.margin = margin;
        this.url = url;
    }

    // Density-independent pixels to pixels, rounded
    private static int dpToPx(Context context, int dp) {
        // At density 2.0, 8 dp gives 16 px; at density 1.5, 5 dp gives 7.5, which rounds to 8 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override // java.lang.Runnable
    public final void run() {
        int gravity;
        MainActivity mainActivity = this.activity;
        FrameLayout frameLayout = mainActivity.findViewById(android.R.id.content);
        // The overlay catches taps outside the banner. overlayParams are handed to the toggle
        // listener, which uses them later when it attaches the overlay.
        View view = new View(mainActivity);
        view.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(mainActivity);
        imageView.setImageBitmap(this.bitmap);
        TextView textView = new TextView(mainActivity);
        textView.setText(this.text);
        textView.setTextSize(this.textSize);
        textView.setTextColor(this.textColor);
        textView.setBackgroundColor(this.backgroundColor);
        // Padding is 8 dp on the sides and half that at the top and bottom, for example 16 px and
        // 8 px at density 2.0.
        int padding = dpToPx(mainActivity, 8);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        if (this.underline) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        textView.setVisibility(View.GONE);
        // The icon is a square of iconSize dp on each side.
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dpToPx(mainActivity, iconSize), dpToPx(mainActivity, iconSize));
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity for the icon and its label; defaults to bottom end
        if ("bottom_left".equals(this.position)) {
            // Any value not listed here, null included, falls through to the final branch.
            gravity = Gravity.BOTTOM | Gravity.START;
        } else if ("top_left".equals(this.position)) {
            gravity = Gravity.TOP | Gravity.START;
        } else if ("top_right".equals(this.position)) {
            gravity = Gravity.TOP | Gravity.END;
        } else if ("bottom_center".equals(this.position)) {
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            gravity = Gravity.BOTTOM | Gravity.END;
        }
        iconParams.gravity = gravity;
        labelParams.gravity = gravity;
        // Margins are set only on the edges the gravity touches, so bottom_center gets bottom
        // margins only. The label's side margin adds iconSize plus 8 dp, which puts it beside the
        // icon: with margin 16 and iconSize 48, the label sits 72 dp from the edge. Vertical
        // margins are the same for both views, so they line up on that edge.
        if ((gravity & Gravity.END) == Gravity.END) {
            iconParams.rightMargin = dpToPx(mainActivity, margin);
            labelParams.rightMargin = dpToPx(mainActivity, margin + iconSize + 8);
        }
        if ((gravity & Gravity.START) == Gravity.START) {
            iconParams.leftMargin = dpToPx(mainActivity, margin);
            labelParams.leftMargin = dpToPx(mainActivity, margin + iconSize + 8);
        }
        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            iconParams.bottomMargin = dpToPx(mainActivity, margin);
            labelParams.bottomMargin = dpToPx(mainActivity, margin);
        }
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            iconParams.topMargin = dpToPx(mainActivity, margin);
            labelParams.topMargin = dpToPx(mainActivity, margin);
        }
        // The label is added after the icon, so it draws above the icon.
        frameLayout.addView(imageView, iconParams);
        frameLayout.addView(textView, labelParams);
        // The toggle listener gets every view it must show, hide or reorder, plus the overlay's
        // layout params.
        imageView.setOnClickListener(new BannerToggleListener(textView, view, frameLayout, overlayParams, imageView));
        view.setOnClickListener(new BannerCloseListener(textView, view, frameLayout));
        textView.setOnClickListener(new LinkClickListener(this.url, mainActivity));
    }
}
