// Stand-in for the OneSignal SDK (push service, not rebuilt): keeps the log levels and the context,
// and registers the device, with a player id that it generates, once a non-empty app id is given.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public final class OneSignal {

    // Log levels: logcat and visual
    public static int logCatLevel;
    public static int visualLogLevel;
    public static Context context;
    public static String appId;
    private static final DeviceState deviceState = new DeviceState();

    public static final class DeviceState {
        // The player id, null until the device is registered
        public volatile String userId;
    }

    public static void initWithContext(Context context) {
        OneSignal.context = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
        // Synchronous here; OneSignal registers and sets the player id later.
        deviceState.userId = appId == null || appId.isEmpty() ? null : UUID.randomUUID().toString();
    }

    public static DeviceState getDeviceState() {
        return deviceState;
    }
}
