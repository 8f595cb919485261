/*
 * Handles the load result of an interstitial ad held by AdManager. A failed load clears the
 * manager's ad. A successful load stores the ad, shows it at once on the manager's activity, and
 * posts IndexedRunnable index 23 to the manager's handler with a 5,000,000 ms delay, whether or
 * not the ad was shown.
 */
package app.webview;

import android.os.Handler;
import android.util.Log;

import adcontrol.AdManager;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import runnables.IndexedRunnable;

import brirevel.freewebsitetoapp.com.MainActivity;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final AdManager manager;

    public InterstitialLoadListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.d("AdMobManager", "Interstitial ad failed to load: " + error.getMessage());
        manager.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        AdManager adManager = manager;
        adManager.interstitialAd = ad;
        Log.i("AdMobManager", "onAdLoaded");
        // The ad is read back from the manager, so the show step uses whatever the manager holds
        // at that moment.
        InterstitialAd interstitialAd = (InterstitialAd) adManager.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.show((MainActivity) adManager.activity);
        } else {
            Log.d("AdMobManager", "The interstitial ad wasn't ready yet.");
        }
        ((Handler) adManager.handler).postDelayed(new IndexedRunnable(this, 23), 5000000L);
    }
}
