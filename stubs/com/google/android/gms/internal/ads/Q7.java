// Stand-in for a Google Mobile Ads flag: a and b choose background initialisation, both off.
package com.google.android.gms.internal.ads;

public final class Q7 {

    public static final Q7 a = new Q7(Boolean.FALSE);
    public static final Q7 b = new Q7(Boolean.FALSE);

    public final Object value;

    public Q7(Object value) {
        this.value = value;
    }

    public Object o() {
        return value;
    }
}
