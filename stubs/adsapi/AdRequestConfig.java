// Stand-in for the Google Mobile Ads AdRequest: the request handed to a banner or interstitial load.
package adsapi;

import holders.ActivityHolder;

public final class AdRequestConfig {

    public final ActivityHolder holder;

    public AdRequestConfig(ActivityHolder holder) {
        this.holder = holder;
    }
}
