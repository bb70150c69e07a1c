/*
 * Base behavior that turns nested vertical scrolls and flings into a direction value for
 * subclasses. Pre-scroll deltas and unconsumed scroll deltas are each summed in their own offset,
 * which restarts at zero when the finger reverses, and the direction is recorded at that reversal.
 * Flings take their direction from the sign of the velocity. Each event then goes to an abstract
 * hook, while the remaining overrides only defer to CoordinatorLayout.Behavior.
 */
package com.welrivex.shop.widget.behavior;

import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;

public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {


    /**
     * Sum of unconsumed dy since the last reversal; its sign follows the direction values below.
     */
    private int scrollOffset = 0;
    private int preScrollOffset = 0;
    // direction: 1 = down, -1 = up, 0 = not yet known
    private int scrollDirection = 0;
    private int preScrollDirection = 0;

    public VerticalScrollingBehavior() {
        super();
    }

    public VerticalScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Only gestures carrying the vertical axis flag are accepted, so horizontal-only scrolls
        // never reach the hooks.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A sign change against the running offset resets it and records the new direction. For
        // example, an offset of -30 with dyUnconsumed 10 becomes 0, then 10, with direction 1.
        if (dyUnconsumed > 0 && scrollOffset < 0) {
            scrollOffset = 0;
            scrollDirection = 1;
        } else if (dyUnconsumed < 0 && scrollOffset > 0) {
            scrollOffset = 0;
            scrollDirection = -1;
        }
        scrollOffset += dyUnconsumed;
        onDirectionalScroll(coordinatorLayout, child, scrollDirection, dyConsumed, scrollOffset);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Direction changes only on a reversal. From a fresh start (offset 0, direction 0), deltas
        // of 5 and 5 leave direction at 0 with an offset of 10; a following -3 resets the offset
        // to -3 with direction -1.
        if (dy > 0 && preScrollOffset < 0) {
            preScrollOffset = 0;
            preScrollDirection = 1;
        } else if (dy < 0 && preScrollOffset > 0) {
            preScrollOffset = 0;
            preScrollDirection = -1;
        }
        preScrollOffset += dy;
        onNestedPreScrollDirection(coordinatorLayout, child, target, dx, dy, consumed, preScrollDirection);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY,
                                 boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        // A velocity of 0 counts as up. Overwriting preScrollDirection means later pre-scrolls
        // report the fling's direction until the next reversal.
        preScrollDirection = velocityY > 0 ? 1 : -1;
        return onNestedDirectionFling(coordinatorLayout, child, target, velocityX, velocityY, preScrollDirection);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        return super.onSaveInstanceState(parent, child);
    }


    /**
     * The subclass decides whether the fling is consumed; onNestedFling returns its answer.
     */
    protected abstract boolean onNestedDirectionFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, int scrollDirection);

    /**
     * Receives the direction tracked by onNestedScroll, together with the consumed dy and the
     * running offset.
     */
    public abstract void onDirectionalScroll(CoordinatorLayout coordinatorLayout, V child, int directionScroll, int dyConsumed, int scrollOffset);

    /**
     * Receives the pre-scroll direction; consumed is the array passed in by the coordinator, so
     * values written to it report consumption back.
     */
    public abstract void onNestedPreScrollDirection(CoordinatorLayout coordinatorLayout, V child, View target,
                                                    int dx, int dy, int[] consumed, int directionScroll);

}
