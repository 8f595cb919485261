// Stand-in for the Google Mobile Ads flag loader: a(Context) fills the flag store, J9 is the
// "initialise on a background thread" flag, off.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adsinit.AdsConfig;

public final class t7 {

    public static final Object J9 = new Object();

    public static void a(Context context) {
        AdsConfig.instance.flags.put(J9, Boolean.FALSE);
    }
}
