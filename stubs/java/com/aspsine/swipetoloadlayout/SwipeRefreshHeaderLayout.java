/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry this
 * project reaches serves. Written from the app's callers only; the header-view listener is the
 * app's own addition to the library.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The refresh header of a SwipeToLoadLayout (child id swipe_refresh_header). The layout tells it
 * each stage of a refresh; with no child views of its own it shows the stage as text.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout {

    /**
     * Follows a refresh: onPrepare when the header starts to show, onRelease when the refresh
     * starts, onComplete when it ends and onReset once the header is hidden again.
     */
    public interface OnHeaderViewListener {
        void onPrepare();

        void onRelease();

        void onComplete();

        void onReset();
    }

    private OnHeaderViewListener onHeaderViewListener;
    private TextView statusText;

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnHeaderViewListener(OnHeaderViewListener listener) {
        this.onHeaderViewListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addStatusTextIfEmpty();
    }

    private void addStatusTextIfEmpty() {
        if (getChildCount() > 0) {
            return;
        }
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        statusText = new TextView(getContext());
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextColor(0xff999999);
        statusText.setTextSize(14);
        statusText.setPadding(0, padding, 0, padding);
        statusText.setText("下拉刷新");
        addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void showStatus(String text) {
        if (statusText != null) {
            statusText.setText(text);
        }
    }

    void onPrepare() {
        showStatus("下拉刷新");
        if (onHeaderViewListener != null) {
            onHeaderViewListener.onPrepare();
        }
    }

    void onMove(boolean pastTrigger) {
        showStatus(pastTrigger ? "释放立即刷新" : "下拉刷新");
    }

    void onRelease() {
        showStatus("正在刷新...");
        if (onHeaderViewListener != null) {
            onHeaderViewListener.onRelease();
        }
    }

    void onComplete() {
        showStatus("刷新完成");
        if (onHeaderViewListener != null) {
            onHeaderViewListener.onComplete();
        }
    }

    void onReset() {
        showStatus("下拉刷新");
        if (onHeaderViewListener != null) {
            onHeaderViewListener.onReset();
        }
    }
}
