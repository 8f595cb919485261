// Stand-in for an obfuscated androidx helper: hands on to ContextCompat.checkSelfPermission.
package C;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class g_2 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
