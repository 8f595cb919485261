// Stand-in for a string helper that sits in an obfuscated library package: joins strings.
package com.google.android.gms.internal.measurement;

public final class q2_2 {

    public static String g(String a, String b) {
        return a + b;
    }

    public static String j(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }
}
