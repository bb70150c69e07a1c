/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry this
 * project reaches serves. Written from the app's callers only.
 */
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh and pull-to-load-more around one scrolling view. Its children are found by id:
 * swipe_target (the scrolling view), swipe_refresh_header (shown above it while pulling down)
 * and swipe_load_more_footer (shown below it while pulling up); the ids come from the app's
 * resources. Pulling the target down from its top past the header's height starts a refresh,
 * pulling it up from its bottom past the footer's height starts loading more; each lasts until
 * setRefreshing(false) / setLoadingMore(false).
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_REFRESH_RETURNING = 3;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 4;
    private static final int STATUS_LOADING_MORE = 5;
    private static final int STATUS_LOAD_MORE_RETURNING = 6;

    /** The content moves half as far as the finger. */
    private static final float DRAG_RATIO = 0.5f;
    private static final int ANIMATION_DURATION = 200;
    /** Pull distance that triggers when the header or footer has no height, in dp. */
    private static final int DEFAULT_TRIGGER_DP = 64;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private int mHeaderHeight;
    private int mFooterHeight;
    /** How far the target is moved: positive down (refresh), negative up (load more). */
    private int mTargetOffset;
    private int mStatus = STATUS_DEFAULT;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private final int mDefaultTrigger;
    private int mActivePointerId = -1;
    private float mInitDownY;
    private float mLastY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike the library, which reads its XML attributes here (swipe style, drag ratio,
        // trigger and final-drag offsets, enabled flags, animation durations), this stub ignores
        // attrs. Those settings in a layout file therefore have no effect here: the drag ratio
        // stays 0.5, the triggers follow the header and footer heights, and every animation takes
        // 200 ms.
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (DEFAULT_TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    // ---------------------------------------------------------------- public API

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Whether pulling down starts a refresh.
     */
    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    /**
     * Whether pulling up starts loading more.
     */
    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    /**
     * true shows the header and tells the OnRefreshListener (unless a refresh or a load is
     * already running); false ends the running refresh and hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (mStatus == STATUS_DEFAULT || mStatus == STATUS_SWIPING_TO_REFRESH
                    || mStatus == STATUS_REFRESH_RETURNING) {
                if (mStatus != STATUS_SWIPING_TO_REFRESH && mHeaderView instanceof SwipeRefreshHeaderLayout) {
                    ((SwipeRefreshHeaderLayout) mHeaderView).onPrepare();
                }
                startRefreshing();
            }
        } else if (mStatus == STATUS_REFRESHING) {
            mStatus = STATUS_REFRESH_RETURNING;
            if (mHeaderView instanceof SwipeRefreshHeaderLayout) {
                ((SwipeRefreshHeaderLayout) mHeaderView).onComplete();
            }
            returnToStart();
        }
    }

    /**
     * true shows the footer and tells the OnLoadMoreListener (unless a refresh or a load is
     * already running); false ends the running load and hides the footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (mStatus == STATUS_DEFAULT || mStatus == STATUS_SWIPING_TO_LOAD_MORE
                    || mStatus == STATUS_LOAD_MORE_RETURNING) {
                startLoadingMore();
            }
        } else if (mStatus == STATUS_LOADING_MORE) {
            // The footer is only told onReset once the offset is back at 0. The library's footer
            // is also told onComplete when loading ends and onPrepare when it begins, and neither
            // call happens in this stub.
            mStatus = STATUS_LOAD_MORE_RETURNING;
            returnToStart();
        }
    }

    // ---------------------------------------------------------------- states

    private void startRefreshing() {
        mStatus = STATUS_REFRESHING;
        if (mHeaderView instanceof SwipeRefreshHeaderLayout) {
            ((SwipeRefreshHeaderLayout) mHeaderView).onRelease();
        }
        animateOffsetTo(mHeaderHeight, null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadingMore() {
        mStatus = STATUS_LOADING_MORE;
        if (mFooterView instanceof SwipeLoadMoreFooterLayout) {
            ((SwipeLoadMoreFooterLayout) mFooterView).onRelease();
        }
        animateOffsetTo(-mFooterHeight, null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Moves the target back to its place, then the layout is idle again.
     */
    private void returnToStart() {
        final boolean refresh = mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_REFRESH_RETURNING;
        animateOffsetTo(0, new Runnable() {
            @Override
            public void run() {
                mStatus = STATUS_DEFAULT;
                if (refresh) {
                    if (mHeaderView instanceof SwipeRefreshHeaderLayout) {
                        ((SwipeRefreshHeaderLayout) mHeaderView).onReset();
                    }
                } else if (mFooterView instanceof SwipeLoadMoreFooterLayout) {
                    ((SwipeLoadMoreFooterLayout) mFooterView).onReset();
                }
            }
        });
    }

    private int refreshTrigger() {
        return mHeaderHeight > 0 ? mHeaderHeight : mDefaultTrigger;
    }

    private int loadMoreTrigger() {
        return mFooterHeight > 0 ? mFooterHeight : mDefaultTrigger;
    }

    private void animateOffsetTo(int offset, final Runnable endAction) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mTargetOffset == offset) {
            mAnimator = null;
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mTargetOffset, offset);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTargetOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && endAction != null) {
                    endAction.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setTargetOffset(int offset) {
        int delta = offset - mTargetOffset;
        mTargetOffset = offset;
        if (delta == 0) {
            return;
        }
        if (mTargetView != null) {
            mTargetView.offsetTopAndBottom(delta);
        }
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(delta);
        }
        if (mFooterView != null) {
            mFooterView.offsetTopAndBottom(delta);
        }
        invalidate();
    }

    // ---------------------------------------------------------------- children and layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = findChild("swipe_refresh_header");
        mTargetView = findChild("swipe_target");
        mFooterView = findChild("swipe_load_more_footer");
    }

    private View findChild(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (mTargetView != null) {
            mTargetView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
        if (mFooterView != null) {
            measureChild(mFooterView, widthMeasureSpec, heightMeasureSpec);
            mFooterHeight = mFooterView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean animating = mAnimator != null && mAnimator.isRunning();
        if (!animating && !mDragging) {
            // A refresh or load started before the first layout knew no header or footer height.
            if (mStatus == STATUS_REFRESHING) {
                mTargetOffset = mHeaderHeight;
            } else if (mStatus == STATUS_LOADING_MORE) {
                mTargetOffset = -mFooterHeight;
            }
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int targetHeight = 0;
        if (mTargetView != null) {
            targetHeight = mTargetView.getMeasuredHeight();
            mTargetView.layout(left, top + mTargetOffset,
                    left + mTargetView.getMeasuredWidth(), top + mTargetOffset + targetHeight);
        }
        if (mHeaderView != null) {
            int headerTop = top + mTargetOffset - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(), top + mTargetOffset);
        }
        if (mFooterView != null) {
            int footerTop = top + mTargetOffset + targetHeight;
            mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(),
                    footerTop + mFooterView.getMeasuredHeight());
        }
    }

    // ---------------------------------------------------------------- touch

    private boolean canTargetScrollUp() {
        return mTargetView != null && mTargetView.canScrollVertically(-1);
    }

    private boolean canTargetScrollDown() {
        return mTargetView != null && mTargetView.canScrollVertically(1);
    }

    /**
     * Starts a pull when the finger has moved past the touch slop in a direction the target
     * cannot scroll any further.
     */
    private void startDragIfNeeded(float y) {
        if (mDragging || mStatus != STATUS_DEFAULT) {
            return;
        }
        float dy = y - mInitDownY;
        if (dy > mTouchSlop && mRefreshEnabled && mRefreshListener != null && mHeaderView != null
                && !canTargetScrollUp()) {
            mDragging = true;
            mStatus = STATUS_SWIPING_TO_REFRESH;
            mLastY = y;
            if (mHeaderView instanceof SwipeRefreshHeaderLayout) {
                ((SwipeRefreshHeaderLayout) mHeaderView).onPrepare();
            }
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && mLoadMoreListener != null && mFooterView != null
                && !canTargetScrollDown()) {
            mDragging = true;
            mStatus = STATUS_SWIPING_TO_LOAD_MORE;
            mLastY = y;
        }
    }

    private float activeY(MotionEvent ev) {
        int index = ev.findPointerIndex(mActivePointerId);
        return index < 0 ? ev.getY() : ev.getY(index);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mTargetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mInitDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(activeY(ev));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mActivePointerId = -1;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mTargetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mInitDownY = mLastY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                mActivePointerId = ev.getPointerId(index);
                mInitDownY = mLastY = ev.getY(index);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = activeY(ev);
                if (!mDragging) {
                    startDragIfNeeded(y);
                    return true;
                }
                int offset = mTargetOffset + (int) ((y - mLastY) * DRAG_RATIO);
                mLastY = y;
                if (mStatus == STATUS_SWIPING_TO_REFRESH) {
                    offset = Math.max(0, Math.min(offset, refreshTrigger() * 2));
                    setTargetOffset(offset);
                    if (mHeaderView instanceof SwipeRefreshHeaderLayout) {
                        ((SwipeRefreshHeaderLayout) mHeaderView).onMove(offset >= refreshTrigger());
                    }
                } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
                    offset = Math.min(0, Math.max(offset, -loadMoreTrigger() * 2));
                    setTargetOffset(offset);
                    if (mFooterView instanceof SwipeLoadMoreFooterLayout) {
                        ((SwipeLoadMoreFooterLayout) mFooterView).onMove(-offset >= loadMoreTrigger());
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                mActivePointerId = -1;
                break;
        }
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == mActivePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            mActivePointerId = ev.getPointerId(newIndex);
            mInitDownY = mLastY = ev.getY(newIndex);
        }
    }

    private void onRelease(boolean up) {
        if (mStatus == STATUS_SWIPING_TO_REFRESH) {
            if (up && mTargetOffset >= refreshTrigger()) {
                startRefreshing();
            } else {
                returnToStart();
            }
        } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
            if (up && -mTargetOffset >= loadMoreTrigger()) {
                startLoadingMore();
            } else {
                returnToStart();
            }
        }
    }
}
