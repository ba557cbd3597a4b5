/*
 * Moves a ViewPager2 with a fake drag driven by a ValueAnimator, so the page change follows a
 * chosen duration and interpolator.
 */
package utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerUtils {

    /**
     * Drags the pager to item over the given time, pageWidth pixels a page.
     */
    public static void smoothScrollTo(ViewPager2 pager, int item, long duration,
                                      TimeInterpolator interpolator, int pageWidth) {
        // The distance is signed: going from item 2 to 3 with 1080-pixel pages the animator runs 0
        // to 1080, and from 3 to 2 it runs 0 to -1080.
        ValueAnimator animator = ValueAnimator.ofInt(0, pageWidth * (item - pager.getCurrentItem()));
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must remember the last value it saw.
        int[] dragged = {0};
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Drags by the negated change since the last frame, so the drags add up to the whole
            // distance, and negative drags move toward the next page.
            pager.fakeDragBy(dragged[0] - value);
            dragged[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // beginFakeDrag has to come before the first fakeDragBy, and endFakeDrag below
                // lets the pager settle on a page.
                pager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pager.endFakeDrag();
            }
        });
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.start();
    }
}
