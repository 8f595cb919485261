// Stand-in for the Google Mobile Ads banner view (ad service, not rebuilt): an empty view that keeps
// the request it was asked to load and whether it was destroyed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import adsapi.AdRequestConfig;

public final class AdView extends View {

    public AdRequestConfig request;
    public boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the request only; Google Mobile Ads fetches an ad.
     */
    public void loadAd(AdRequestConfig request) {
        this.request = request;
    }

    public void destroy() {
        destroyed = true;
    }
}
