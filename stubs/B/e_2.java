// Stand-in for an obfuscated androidx helper: hands on to ActivityCompat.requestPermissions.
package B;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class e_2 {

    public static void c(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
