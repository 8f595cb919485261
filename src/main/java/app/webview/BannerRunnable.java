package app.webview;

import android.content.Context;
import android.graphics.Bitmap;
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

    public BannerRunnable(MainActivity mainActivity, Bitmap bitmap, String str, int i, int i2, int i3, boolean z, int i4, String str2, int i5, String str3) {
        this.activity = mainActivity;
        this.bitmap = bitmap;
        this.text = str;
        this.textSize = i;
        this.textColor = i2;
        this.backgroundColor = i3;
        this.underline = z;
        this.iconSize = i4;
        this.position = str2;
        this.margin = i5;
        this.url = str3;
    }

    // Density-independent pixels to pixels, rounded
    private static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        Bitmap bitmap = this.bitmap;
        String str = this.text;
        String str2 = this.position;
        String str3 = this.url;
        MainActivity mainActivity = this.activity;
        FrameLayout frameLayout = (FrameLayout) mainActivity.findViewById(android.R.id.content);
        View view = new View(mainActivity);
        view.setBackgroundColor(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        ImageView imageView = new ImageView(mainActivity);
        imageView.setImageBitmap(bitmap);
        TextView textView = new TextView(mainActivity);
        textView.setText(str);
        textView.setTextSize(this.textSize);
        textView.setTextColor(this.textColor);
        textView.setBackgroundColor(this.backgroundColor);
        int l = dpToPx(mainActivity, 8);
        textView.setPadding(l, l / 2, l, l / 2);
        if (this.underline) {
            textView.setPaintFlags(textView.getPaintFlags() | 8);
        }
        textView.setVisibility(8);
        int i3 = this.iconSize;
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(dpToPx(mainActivity, i3), dpToPx(mainActivity, i3));
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2);
        // Gravity for the icon and its label; defaults to bottom end
        if ("bottom_left".equals(str2)) {
            i = 8388691;
        } else if ("top_left".equals(str2)) {
            i = 8388659;
        } else if ("top_right".equals(str2)) {
            i = 8388661;
        } else if ("bottom_center".equals(str2)) {
            i = 81;
        } else {
            i = 8388693;
        }
        layoutParams2.gravity = i;
        layoutParams3.gravity = i;
        int i4 = this.margin;
        if ((i & 8388613) == 8388613) {
            layoutParams2.rightMargin = dpToPx(mainActivity, i4);
            layoutParams3.rightMargin = dpToPx(mainActivity, i4 + i3 + 8);
        }
        if ((i & 8388611) == 8388611) {
            layoutParams2.leftMargin = dpToPx(mainActivity, i4);
            layoutParams3.leftMargin = dpToPx(mainActivity, i4 + i3 + 8);
        }
        if ((i & 80) == 80) {
            layoutParams2.bottomMargin = dpToPx(mainActivity, i4);
            layoutParams3.bottomMargin = dpToPx(mainActivity, i4);
        }
        if ((i & 48) == 48) {
            layoutParams2.topMargin = dpToPx(mainActivity, i4);
            layoutParams3.topMargin = dpToPx(mainActivity, i4);
        }
        frameLayout.addView(imageView, layoutParams2);
        frameLayout.addView(textView, layoutParams3);
        imageView.setOnClickListener(new BannerToggleListener(textView, view, frameLayout, layoutParams, imageView));
        view.setOnClickListener(new BannerCloseListener(textView, view, frameLayout));
        textView.setOnClickListener(new LinkClickListener(str3, mainActivity));
    }
}
