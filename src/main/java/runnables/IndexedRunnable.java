/*
 * Starts loading a fresh interstitial ad for an AdManager. Action 22 takes the manager directly
 * from target; any other action takes it from the load listener of the previous ad. The request
 * carries an ActivityHolder with index 10, and a new InterstitialLoadListener bound to the same
 * manager receives the result.
 */
package runnables;

import android.content.Context;

import adcontrol.AdManager;
import adsapi.AdRequestConfig;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.webview.InterstitialLoadListener;

import holders.ActivityHolder;

public final class IndexedRunnable implements Runnable {

    public final int action;
    public final Object target;

    public IndexedRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void run() {
        AdManager manager;
        switch (action) {
            case 22:
                manager = (AdManager) target;
                break;
            default:
                // 23: the next interstitial for the manager of the ad just shown
                manager = ((InterstitialLoadListener) target).manager;
                break;
        }
        // manager.activity must already hold a Context, or the cast throws.
        InterstitialAd.load((Context) manager.activity, new AdRequestConfig(new ActivityHolder(10)), new InterstitialLoadListener(manager));
    }
}
