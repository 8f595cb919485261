// Stand-in for the Google Mobile Ads InterstitialAd (ad service, not rebuilt): a load always hands a
// blank ad to its callback on the main thread; show(Activity) keeps the activity it was shown on.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adsapi.AdRequestConfig;

public final class InterstitialAd implements Runnable {

    public final AdRequestConfig request;
    public final InterstitialAdLoadCallback callback;
    public Activity shownOn;

    public InterstitialAd(AdRequestConfig request, InterstitialAdLoadCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * Always succeeds here; Google Mobile Ads may report a failure.
     */
    public static void load(Context context, AdRequestConfig request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new InterstitialAd(request, callback));
    }

    @Override
    public void run() {
        callback.onAdLoaded(this);
    }

    public void show(Activity activity) {
        shownOn = activity;
    }
}
