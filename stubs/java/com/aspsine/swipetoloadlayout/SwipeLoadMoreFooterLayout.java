/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry this
 * project reaches serves. Written from the app's callers only.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The load-more footer of a SwipeToLoadLayout (child id swipe_load_more_footer); with no child
 * views of its own it shows the stage of the load as text.
 */
public class SwipeLoadMoreFooterLayout extends FrameLayout {

    private TextView statusText;

    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            return;
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        statusText = new TextView(getContext());
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextColor(0xff999999);
        statusText.setTextSize(14);
        statusText.setPadding(0, padding, 0, padding);
        statusText.setText("上拉加载更多");
        addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void showStatus(String text) {
        if (statusText != null) {
            statusText.setText(text);
        }
    }

    void onMove(boolean pastTrigger) {
        showStatus(pastTrigger ? "释放立即加载" : "上拉加载更多");
    }

    void onRelease() {
        showStatus("正在加载...");
    }

    void onReset() {
        showStatus("上拉加载更多");
    }
}
