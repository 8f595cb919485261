// Stand-in for the Google Mobile Ads logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class fb {

    public static void t(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void m(String message) {
        Log.i("Ads", message);
    }
}
