/*
 * Application subclass that sets OneSignal's logcat and visual log levels, then initializes the
 * SDK with the application context at process start.
 */
package brirevel.freewebsitetoapp.com;

import android.app.Application;

import com.onesignal.OneSignal;

public class OneSignalC extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();

        OneSignal.logCatLevel = 7;
        OneSignal.visualLogLevel = 1;
        OneSignal.initWithContext(this);

        OneSignal.setAppId("");
    }
}
