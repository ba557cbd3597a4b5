/*
 * Sets visibility on an ImageView or a FrameLayout; each method passes the int straight to
 * View.setVisibility.
 */
package base;

import android.widget.FrameLayout;
import android.widget.ImageView;

public final class ViewVisibility {

    public static void setImageVisibility(ImageView view, int visibility) {
        view.setVisibility(visibility);
    }

    public static void setFrameVisibility(FrameLayout view, int visibility) {
        view.setVisibility(visibility);
    }
}
