/*
 * Checks at runtime whether the device runs API level 33 or newer.
 */
package platform;

import android.os.Build;

public final class PlatformVersion {
    /** Android 13 (Tiramisu) or newer. */
    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
