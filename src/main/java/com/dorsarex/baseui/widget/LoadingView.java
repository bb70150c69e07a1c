/*
 * Wraps one content view under two state layers: a loading layer with a bouncing sprite and
 * optional text, and an error layer with an image and text. It shows the loading layer, the error
 * layer or the content. Each show method goes through showState, which sets visibility and starts
 * the sprite only for the loading layer while the view is attached. The window attach and detach
 * callbacks start and stop the same sprite, so it does not run while the view is off-window.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.baseui.spinkit.SpinKitFactory;
import com.dorsarex.baseui.spinkit.Style;
import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 加载布局。包着一个内容View，在加载中、加载失败与内容三种状态间切换；
 * 刚创建时加载与错误布局都隐藏，显示内容
 */
public class LoadingView extends FrameLayout {

    private View contentView;
    private LinearLayout layoutLoading;
    private TextView tvLoading;
    private LinearLayout layoutError;
    private ImageView imgError;
    private TextView tvError;
    /**
     * The drawable of the loading image; this class starts and stops it directly.
     */
    private Sprite sprite;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        layoutLoading = createStateLayout(context);
        sprite = SpinKitFactory.createSprite(Style.THREE_BOUNCE);
        sprite.setColor(Color.GRAY);
        ImageView imgLoading = new ImageView(context);
        imgLoading.setImageDrawable(sprite);
        layoutLoading.addView(imgLoading, new LinearLayout.LayoutParams(dp(48), dp(24)));
        tvLoading = createStateText(context);
        layoutLoading.addView(tvLoading, stateTextParams());

        layoutError = createStateLayout(context);
        imgError = new ImageView(context);
        imgError.setImageResource(android.R.drawable.ic_popup_sync);
        layoutError.addView(imgError, new LinearLayout.LayoutParams(dp(48), dp(48)));
        tvError = createStateText(context);
        layoutError.addView(tvError, stateTextParams());

        // Both layers are added before any content, and content is later inserted at index 0, so
        // the layers draw on top of it in the FrameLayout.
        addView(layoutLoading, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(layoutError, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starting state: both layers are hidden and the sprite is stopped; contentView is still
        // null here, so nothing else changes.
        showState(null);
    }

    private LinearLayout createStateLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Clickable so that touches on the state layer do not reach the content beneath.
        layout.setClickable(true);
        return layout;
    }

    private TextView createStateText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private LinearLayout.LayoutParams stateTextParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        return params;
    }

    /**
     * 设置内容View，替换之前的内容；内容放在加载与错误布局之下，只在内容状态可见
     */
    public void setContentView(View view) {
        // The old content is removed so the frame holds at most one content view; passing null
        // just clears it.
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            // Index 0 keeps the content below both state layers.
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Content set while the loading or error layer is showing starts hidden, matching what
            // showState would have done.
            view.setVisibility(layoutLoading.getVisibility() == VISIBLE || layoutError.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    /**
     * 显示加载中状态
     */
    public void showLoading(CharSequence message) {
        tvLoading.setText(message);
        // A null or empty message hides the text, leaving only the animation.
        tvLoading.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        showState(layoutLoading);
    }

    /**
     * 显示加载失败状态，点击错误文字或图片的处理由getTv_error()/getImgError()设置
     */
    public void showError(CharSequence errorMsg) {
        tvError.setText(errorMsg);
        showState(layoutError);
    }

    /**
     * 隐藏加载与错误布局，显示内容
     */
    public void hideLoading() {
        // With no content view set, this only hides both layers.
        showState(contentView);
    }

    /**
     * 只显示state（加载布局、错误布局或内容），为null时加载与错误布局都隐藏
     */
    private void showState(View state) {
        // Showing any state also makes the whole LoadingView visible again if it had been hidden.
        setVisibility(VISIBLE);
        layoutLoading.setVisibility(state == layoutLoading ? VISIBLE : GONE);
        layoutError.setVisibility(state == layoutError ? VISIBLE : GONE);
        if (contentView != null) {
            // Null counts as the content state, so showState(null) and hideLoading give the same
            // result.
            contentView.setVisibility(state == contentView || state == null ? VISIBLE : GONE);
        }
        // The animation runs only while attached; onAttachedToWindow starts it later otherwise.
        if (state == layoutLoading && ViewCompat.isAttachedToWindow(this)) {
            sprite.start();
        } else {
            sprite.stop();
        }
    }

    /**
     * Exposed so callers can attach click handlers, as EmptyAndLoadingView does for its retry
     * listener.
     */
    public TextView getTv_error() {
        return tvError;
    }

    public ImageView getImgError() {
        return imgError;
    }

    public LinearLayout getLayout_loading() {
        return layoutLoading;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation whenever the view leaves the window, whatever state is showing.
        sprite.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the animation for a loading layer that was shown while the view was detached.
        if (layoutLoading.getVisibility() == VISIBLE) {
            sprite.start();
        }
    }

    private int dp(float dp) {
        // The int cast rounds down, unlike DensityUtils.dpToPx, and it uses this view's resources
        // rather than the system's.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
