// Stand-in for the Google Mobile Ads background initialisation task.
package adsinit;

import android.content.Context;

public final class InitRunnable implements Runnable {

    public final AdsSettingsManager manager;
    public final Context context;
    public final int index;

    public InitRunnable(AdsSettingsManager manager, Context context, int index) {
        this.manager = manager;
        this.context = context;
        this.index = index;
    }

    @Override
    public void run() {
        manager.initializeInternal(context);
    }
}
