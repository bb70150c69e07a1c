/*
 * CoordinatorLayout behavior that slides a bottom view out of sight on downward scrolls and
 * flings, brings it back on upward ones, and keeps Snackbars clear of it. Direction arrives
 * through VerticalScrollingBehavior's pre-scroll and fling hooks into animateForScroll, which
 * flips hidden and animates translationY through one shared animator. For Snackbars,
 * layoutDependsOn passes every sibling to a version-specific adjuster that pads or offsets the
 * Snackbar, while the changed and removed callbacks update enabled and the translation state.
 */
package com.welrivex.shop.widget.behavior;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class BottomNavigationBehavior<V extends View> extends VerticalScrollingBehavior<V> {

    private static final Interpolator INTERPOLATOR = new LinearOutSlowInInterpolator();

    private final SnackbarAdjuster adjuster;
    private ViewPropertyAnimatorCompat translationAnimator;

    /**
     * True once a slide down has started; it keeps repeated scrolls in the same direction from
     * restarting the animation.
     */
    private boolean hidden = false;
    /**
     * Stays -1 until the first Snackbar is measured; that height is then reused for every later
     * Snackbar.
     */
    private int snackbarHeight = -1;
    private boolean disabled;
    /**
     * Cleared while a Snackbar reports a change and set again when it is removed; animateForScroll
     * does nothing while it is false.
     */
    private boolean enabled = true;
    private boolean translated = false;

    public BottomNavigationBehavior() {
        super();
        // API 21 and above pads the Snackbar; older versions shift it with a bottom margin.
        adjuster = (Build.VERSION.SDK_INT >= 21) ? new PaddingAdjuster() : new MarginAdjuster();
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        adjuster = (Build.VERSION.SDK_INT >= 21) ? new PaddingAdjuster() : new MarginAdjuster();
    }


    private class PaddingAdjuster implements SnackbarAdjuster {

        @Override
        public void adjustForSnackbar(CoordinatorLayout parent, View dependency, View child) {
            if (!disabled && dependency instanceof Snackbar.SnackbarLayout) {
                if (snackbarHeight == -1) {
                    snackbarHeight = dependency.getHeight();
                }
                // The Snackbar is padded by its first measured height plus the child's height,
                // e.g. 48 + 56 gives 104 px of bottom padding.
                int bottomPadding = snackbarHeight + child.getMeasuredHeight();
                dependency.setPadding(dependency.getPaddingLeft(), dependency.getPaddingTop(), dependency.getPaddingRight(), bottomPadding);
            }
        }
    }

    private class MarginAdjuster implements SnackbarAdjuster {

        @Override
        public void adjustForSnackbar(CoordinatorLayout parent, View dependency, View child) {
            if (!disabled && dependency instanceof Snackbar.SnackbarLayout) {
                if (BottomNavigationBehavior.this.snackbarHeight == -1) {
                    BottomNavigationBehavior.this.snackbarHeight = dependency.getHeight();
                }
                int bottomMargin = child.getMeasuredHeight();
                int elevation = (int) ViewCompat.getElevation(child);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dependency.getLayoutParams();
                // Raises the Snackbar by the child's height less its elevation, e.g. 56 - 8 gives
                // a 48 px margin.
                lp.bottomMargin = bottomMargin - elevation;
                child.bringToFront();
                // Below API 19, the parent is asked to lay out and redraw again so that
                // bringToFront takes effect.
                if (Build.VERSION.SDK_INT < 19) {
                    child.getParent().requestLayout();
                    ((View) child.getParent()).invalidate();
                }
            }
        }
    }


    private interface SnackbarAdjuster {
        void adjustForSnackbar(CoordinatorLayout parent, View dependency, View child);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        // Runs for every sibling the coordinator checks; the adjuster ignores anything that is not
        // a Snackbar.
        this.adjuster.adjustForSnackbar(parent, dependency, child);
        return (dependency instanceof Snackbar.SnackbarLayout);
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, V child, View dependency) {
        // Removal passes shown = true, which re-enables scroll animation; a change passes false.
        updateForSnackbar(dependency, child, true);
        super.onDependentViewRemoved(parent, child, dependency);
    }

    private void updateForSnackbar(View snackBar, V v, boolean shown) {
        if (!disabled && snackBar instanceof Snackbar.SnackbarLayout) {
            enabled = shown;
            // The first call that finds a nonzero translation resets it to 0 and latches
            // translated. Every call after that slides the child down by its height.
            if (!translated && ViewCompat.getTranslationY(v) != 0) {
                ViewCompat.setTranslationY(v, 0);
                hidden = false;
                translated = true;
            } else if (translated) {
                hidden = true;
                slideTo(v, v.getHeight());
            }
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        updateForSnackbar(dependency, child, false);
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onDirectionalScroll(CoordinatorLayout coordinatorLayout, V child, int directionScroll, int dyConsumed, int scrollOffset) {
    }

    @Override
    public void onNestedPreScrollDirection(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed,
                                           int directionScroll) {
        animateForScroll(child, directionScroll);
    }

    // directionScroll: -1 = up, 1 = down
    private void animateForScroll(V child, int directionScroll) {
        // Scrolling up while hidden slides the child back to 0, and scrolling down while shown
        // slides it down by its full height. Every other case, including direction 0, changes
        // nothing.
        if (!enabled) return;
        if (directionScroll == -1 && hidden) {
            hidden = false;
            slideTo(child, 0);
        } else if (directionScroll == 1 && !hidden) {
            hidden = true;
            slideTo(child, child.getHeight());
        }
    }

    @Override
    protected boolean onNestedDirectionFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY,
                                             int direction) {
        animateForScroll(child, direction);
        // Reports the fling as consumed whether or not the child moved.
        return true;
    }

    private void slideTo(V child, int value) {
        prepareAnimator(child);
        this.translationAnimator.translationY(value).start();
    }

    private void prepareAnimator(V child) {
        // The animator is bound to the first child seen and then reused. Later calls cancel the
        // running slide, so the new target starts from the current position.
        if (this.translationAnimator == null) {
            this.translationAnimator = ViewCompat.animate(child);
            this.translationAnimator.setDuration(200);
            this.translationAnimator.setInterpolator(INTERPOLATOR);
        } else {
            this.translationAnimator.cancel();
        }
    }

    int[] idAttributes = {android.R.attr.id};
}
