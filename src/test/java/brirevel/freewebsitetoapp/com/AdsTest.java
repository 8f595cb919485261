/*
 * Checks the ad flow end to end in Robolectric. The shared AdsSettingsManager initializes only
 * once across activities, the banner request is made, and interstitials load and show in a cycle
 * driven by runnables queued on the main looper. pending() finds the next such runnable in the
 * queue, so the test can inspect its action and target before advancing fake time to run it.
 */
package brirevel.freewebsitetoapp.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import adcontrol.AdManager;
import adsinit.AdsService;
import adsinit.AdsSettingsManager;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.webview.InterstitialLoadListener;

import runnables.IndexedRunnable;

public class AdsTest extends AppTest {

    // The ad runnable that the app has posted and that has not run yet
    static IndexedRunnable pending() {
        // Reads the queue's private head field by reflection and follows each message's next link;
        // the first IndexedRunnable callback found is returned, and null if none is queued.
        Message head = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (Message message = head; message != null; message = ReflectionHelpers.getField(message, "next")) {
            if (message.getCallback() instanceof IndexedRunnable) {
                return (IndexedRunnable) message.getCallback();
            }
        }
        return null;
    }

    @Test
    public void adsAreSetUpOnceBannerLoadsAndInterstitialsCycle() {
        AdsSettingsManager settings = AdsSettingsManager.getInstance();
        // The settings object is a shared singleton, so its flag is reset to make this activity
        // run the setup again.
        settings.isInitialized = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(settings.isInitialized);
        assertFalse(settings.isInitializing);
        Object listener = ((AdsService) settings.service).initializationListener;
        // The banner request's holder uses index 10, the same index IndexedRunnable gives
        // interstitial requests.
        assertEquals(10, activity.adView.request.holder.index);

        IndexedRunnable first = pending();
        assertEquals(22, first.action);
        AdManager manager = (AdManager) first.target;
        // 5,000,000 ms of fake time lets the queued action-22 runnable run, so the ad loads and is
        // shown on this activity.
        idleFor(5000000L);
        InterstitialAd shown = (InterstitialAd) manager.interstitialAd;
        assertSame(activity, shown.shownOn);
        IndexedRunnable next = pending();
        assertEquals(23, next.action);
        idleFor(5000000L);
        assertSame(activity, ((InterstitialAd) manager.interstitialAd).shownOn);
        ((InterstitialLoadListener) next.target).onAdFailedToLoad(new LoadAdError("No fill"));
        // A failed load leaves the manager with no ad.
        assertNull(manager.interstitialAd);

        Robolectric.buildActivity(MainActivity.class).setup();
        // The same listener object shows that the second activity did not start the setup again.
        assertSame(listener, ((AdsService) settings.service).initializationListener);
        controller.destroy();
        // Destroying the activity also destroys its banner view.
        assertTrue(activity.adView.destroyed);
    }
}
