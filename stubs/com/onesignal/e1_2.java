// Stand-in for the OneSignal SDK (push service, not rebuilt): keeps the log levels and the context,
// and registers the device, with a player id that it generates, once a non-empty app id is given.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public final class e1_2 {

    // Log levels: logcat (g0) and visual (f0)
    public static int g0;
    public static int f0;
    public static Context context;
    public static String appId;
    private static final DeviceState deviceState = new DeviceState();

    public static final class DeviceState {
        // The player id, null until the device is registered
        public volatile String b;
    }

    public static void B(Context context) {
        e1_2.context = context.getApplicationContext();
    }

    public static void O(String appId) {
        e1_2.appId = appId;
        deviceState.b = appId == null || appId.isEmpty() ? null : UUID.randomUUID().toString();
    }

    public static DeviceState n() {
        return deviceState;
    }
}
