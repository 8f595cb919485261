// Stand-in for the Google Mobile Ads InterstitialAd (ad service, not rebuilt): a load always hands a
// blank ad to its callback on the main thread; b(Activity) shows it, kept as the activity it was shown on.
package H1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adsapi.AdRequestConfig;

public final class a_2 implements Runnable {

    public final AdRequestConfig request;
    public final b_2 callback;
    public Activity shownOn;

    public a_2(AdRequestConfig request, b_2 callback) {
        this.request = request;
        this.callback = callback;
    }

    // Load
    public static void a(Context context, AdRequestConfig request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new a_2(request, callback));
    }

    @Override
    public void run() {
        callback.b(this);
    }

    // Show
    public void b(Activity activity) {
        shownOn = activity;
    }
}
