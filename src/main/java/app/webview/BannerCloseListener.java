/*
 * Hides the banner label and detaches the transparent full-screen overlay when that overlay is
 * tapped, so a tap anywhere outside the banner closes the open label.
 */
package app.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class BannerCloseListener implements View.OnClickListener {
    public final FrameLayout container;
    public final TextView textView;
    public final View view;

    public BannerCloseListener(TextView textView, View view, FrameLayout frameLayout) {
        this.textView = textView;
        this.view = view;
        this.container = frameLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.textView.setVisibility(View.GONE);
        // The overlay is attached only while the label is open, so the parent check skips removal
        // when it is already detached.
        if (this.view.getParent() != null) {
            this.container.removeView(this.view);
        }
    }
}
