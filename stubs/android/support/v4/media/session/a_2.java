// Stand-in for a helper that sits in an obfuscated library package: dp to pixels.
package android.support.v4.media.session;

import android.content.Context;

public final class a_2 {

    public static int l(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
