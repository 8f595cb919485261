package brirevel.freewebsitetoapp.com;

import android.app.Application;

import com.onesignal.e1_2;

public class OneSignalC extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();

        e1_2.g0 = 7;
        e1_2.f0 = 1;
        e1_2.B(this);

        e1_2.O("");
    }
}
