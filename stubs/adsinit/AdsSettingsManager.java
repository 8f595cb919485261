// Stand-in for the Google Mobile Ads settings manager (ad service, not rebuilt): the once-per-process
// initialisation state that the app checks and sets.
package adsinit;

import android.content.Context;

public final class AdsSettingsManager {

    private static AdsSettingsManager instance;

    public final Object lock = new Object();
    public final Object serviceLock = new Object();
    public boolean isInitializing;
    public boolean isInitialized;
    public Object service;

    public static synchronized AdsSettingsManager getInstance() {
        if (instance == null) {
            instance = new AdsSettingsManager();
        }
        return instance;
    }

    public void connect(Context context) {
        if (service == null) {
            service = new AdsService();
        }
    }

    public void initializeInternal(Context context) {
        synchronized (lock) {
            isInitializing = false;
            isInitialized = true;
        }
    }
}
