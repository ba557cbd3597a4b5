/*
 * Holds a single call that switches an activity's window to edge-to-edge drawing through
 * WindowCompat.
 */
package utils;

import android.app.Activity;

import androidx.core.view.WindowCompat;

public final class ActivityUtils {

    /**
     * Draws the screen behind the system bars; the views that need it take the insets as padding.
     */
    public static void setup(Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }
}
