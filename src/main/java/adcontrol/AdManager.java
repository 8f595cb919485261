/*
 * Holds a fixed index and three untyped, mutable slots: activity, handler and the current
 * interstitial ad.
 */
package adcontrol;

public final class AdManager {

    public final int index;
    public Object activity;
    public Object handler;
    public Object interstitialAd;

    public AdManager(int index) {
        this.index = index;
    }
}
