/*
 * Opens or closes the banner label when the icon is tapped. Closing hides the label and detaches
 * the overlay, the same as BannerCloseListener. Opening attaches the overlay first and then brings
 * the icon and label in front of it, so they still receive taps.
 */
package app.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class BannerToggleListener implements View.OnClickListener {
    public final FrameLayout container;
    public final FrameLayout.LayoutParams params;
    public final ImageView imageView;
    public final TextView textView;
    public final View view;

    public BannerToggleListener(TextView textView, View view, FrameLayout frameLayout, FrameLayout.LayoutParams layoutParams, ImageView imageView) {
        this.textView = textView;
        this.view = view;
        this.container = frameLayout;
        this.params = layoutParams;
        this.imageView = imageView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.textView.getVisibility() == View.VISIBLE) {
            this.textView.setVisibility(View.GONE);
            if (this.view.getParent() != null) {
                this.container.removeView(this.view);
                return;
            }
            return;
        }
        // The guard stops a second addView of the overlay, which a view that already has a parent
        // would reject with an IllegalStateException.
        if (this.view.getParent() == null) {
            this.container.addView(this.view, this.params);
        }
        // The overlay was just added on top. Raising the icon and then the label leaves the label
        // topmost, with both views above the overlay.
        this.imageView.bringToFront();
        this.textView.bringToFront();
        this.textView.setVisibility(View.VISIBLE);
    }
}
