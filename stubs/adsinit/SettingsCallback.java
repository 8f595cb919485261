// Stand-in for the Google Mobile Ads initialisation listener of the settings manager.
package adsinit;

public final class SettingsCallback {

    public final AdsSettingsManager manager;
    public final int index;

    public SettingsCallback(AdsSettingsManager manager, int index) {
        this.manager = manager;
        this.index = index;
    }
}
