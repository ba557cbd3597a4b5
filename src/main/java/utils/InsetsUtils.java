/*
 * Keeps a view clear of the system bars once the window draws edge to edge, by padding the view
 * from an insets listener.
 */
package utils;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsUtils {

    /**
     * Adds the system bars' insets on the chosen sides to the view's own padding.
     */
    public static void applyInsets(View view, boolean left, boolean top, boolean right, boolean bottom) {
        // The starting padding is read once, outside the listener, so each insets dispatch
        // recomputes from it instead of adding to padding that has already grown: a top padding of
        // 16 with a 24-pixel status bar stays 40 however often insets arrive.
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(paddingLeft + (left ? bars.left : 0), paddingTop + (top ? bars.top : 0),
                    paddingRight + (right ? bars.right : 0), paddingBottom + (bottom ? bars.bottom : 0));
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });
    }
}
