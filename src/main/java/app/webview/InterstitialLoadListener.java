package app.webview;

import android.os.Handler;
import android.util.Log;

import adcontrol.AdManager;

import runnables.IndexedRunnable;

import brirevel.freewebsitetoapp.com.MainActivity;

public final class InterstitialLoadListener extends H1.b_2 {
    public final AdManager manager;

    public InterstitialLoadListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(x1.h_2 error) {
        Log.d("AdMobManager", "Interstitial ad failed to load: " + (String) error.c);
        manager.interstitialAd = null;
    }

    @Override
    public final void b(Object ad) {
        AdManager adManager = manager;
        adManager.interstitialAd = (H1.a_2) ad;
        Log.i("AdMobManager", "onAdLoaded");
        H1.a_2 interstitialAd = (H1.a_2) adManager.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.b((MainActivity) adManager.activity);
        } else {
            Log.d("AdMobManager", "The interstitial ad wasn't ready yet.");
        }
        ((Handler) adManager.handler).postDelayed(new IndexedRunnable(this, 23), 5000000L);
    }
}
