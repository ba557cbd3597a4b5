/*
 * Scales each pager page by its distance from the centre.
 */
package base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Shrinks the pages beside the current one.
 */
public class PagerTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The scale falls by 0.15 per page of distance and stops at 0.85: position 0 gives 1, 0.5
        // gives 0.925, and 1 or more gives 0.85.
        float scale = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
