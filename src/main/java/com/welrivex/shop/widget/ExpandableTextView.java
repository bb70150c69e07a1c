package com.welrivex.shop.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrivex.shop.R;

/**
 * <p>@Description: expandable textview with collapse(折叠) and expand function
 */

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ExpandableTextView";

    /* The default number of visible lines */
    private static final int MAX_COLLAPSED_LINES = 8;

    /* The default animation duration */
    private static final int DEFAULT_ANIM_DURATION = 300;

    /* The default alpha value when the animation starts */
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

    /* A listener that receives notifications when the expanded state changes */
    private OnExpandStateChangeListener expandListener;

    /* The ImageButton used to display the expand/collapse indicator */
    protected ImageButton expandButton;

    /* The TextView used to display the message */
    protected TextView contentText;

    /**
     * collapsedHeight is this whole view's measured height while collapsed. fullHeight is the full
     * text height including compound padding.
     */
    private int collapsedHeight;
    private int fullHeight;

    /* The height difference of maximum height and text height */
    private int textPaddingOffset;

    /* The number of visible lines */
    private int collapsedLines;

    /**
     * Set by setText; onMeasure recomputes the collapse layout only while this is true.
     */
    private boolean needsMeasure;
    /**
     * Whether the TextView is currently expanding or collapsing
     */
    private boolean animating;
    /**
     * Whether the TextView is currently collapsed or not
     */
    private boolean isCollapsed = true;

    /**
     * Key under which the collapsed state is saved in expandStates, when that array is not null.
     */
    private int position;
    /**
     * The drawable displayed when the TextView is collapsed
     */
    private Drawable expandDrawable;
    /**
     * The drawable displayed when the TextView is expanded
     */
    private Drawable collapseDrawable;

    private int animDuration;
    private float dimAlpha;

    private SparseBooleanArray expandStates;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // The button is hidden when the text fits within collapsedLines, and then clicks do
        // nothing.
        if(expandButton.getVisibility() != View.VISIBLE) {
            // Do nothing
            return;
        }

        isCollapsed = !isCollapsed;

        expandButton.setImageDrawable(isCollapsed ? expandDrawable : collapseDrawable);
        if(expandStates != null) {
            expandStates.put(position, isCollapsed);
        }

        animating = true;
        Animation animation;
        if (isCollapsed) {
            animation =
                    new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // Grows by the hidden part of the text. For example, height 200, text view 160 and
            // fullHeight 400 give 440.
            animation =
                    new ExpandAnimation(this, getHeight(),
                            getHeight() + fullHeight - contentText.getHeight());
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(contentText, dimAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The height was already written to the layout params, so clearing the animation
                // keeps the final size.
                ExpandableTextView.this.clearAnimation();
                animating = false;
                if (expandListener != null) {
                    expandListener.onExpandStateChanged(contentText, !isCollapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an animation is playing, ignore all touch events
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain views with ids expandable_text and expand_collapse.
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If no change, measure and return
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;

        // Reset the state to measure with
        expandButton.setVisibility(View.GONE);
        // Unlimited lines so the first measure yields the true line count.
        contentText.setMaxLines(Integer.MAX_VALUE);

        // Measure TextView to determine whether to show expand/collapse
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If the text fits in collapsed mode, we are done
        if (contentText.getLineCount() <= collapsedLines) {
            // The text fits, so the button stays GONE and all lines are shown.
            return;
        }

        // Saves the text height to build the collapse/expand animation
        fullHeight = getTextHeight(contentText);

        // Collapse the text and show the button if necessary
        if (isCollapsed) {
            // When expanded, the line limit stays unlimited and only the button is shown.
            contentText.setMaxLines(collapsedLines);
        }
        expandButton.setVisibility(View.VISIBLE);

        // Re-measure with new setup
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isCollapsed) {
            // Gets the margin between the TextView's bottom and the ViewGroup's bottom
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    textPaddingOffset = getHeight() - contentText.getHeight();
                }
            });

            // Saves the collapsed height of this ViewGroup
            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * Listener for callbacks when the expandable state of the textview changes
     */
    public interface OnExpandStateChangeListener {
        /**
         * Called when the textview has been expanded or collapsed
         *
         * @param textView The underlying textview
         */
        void onExpandStateChanged(TextView textView, boolean isTextExpanded);
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.expandListener = listener;
    }

    public void setText(@Nullable  CharSequence text) {
        // If the text is empty, the view becomes GONE and onMeasure skips the recalculation;
        // needsMeasure stays true until the view is visible again.
        needsMeasure = true;
        clearAnimation();
        animating = false;
        isCollapsed = true;
        expandButton.setImageDrawable(expandDrawable);
        contentText.setMaxHeight(Integer.MAX_VALUE);
        if (getLayoutParams() != null) {
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        contentText.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        if (contentText == null) return "";
        return contentText.getText();
    }

    private void initAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ExpandableTextView);

        // Attributes are read by index 0 to 4, so the styleable order must be: lines, duration,
        // alpha, expand drawable, collapse drawable.
        collapsedLines = typedArray.getInt(0, MAX_COLLAPSED_LINES);
        animDuration = typedArray.getInt(1, DEFAULT_ANIM_DURATION);
        dimAlpha = typedArray.getFloat(2, DEFAULT_ANIM_ALPHA_START);
        expandDrawable = typedArray.getDrawable(3);
        collapseDrawable = typedArray.getDrawable(4);
        if (expandDrawable == null) expandDrawable = getCompatDrawable(getContext(), R.mipmap.ic_expand_more_black_12dp);
        if (collapseDrawable == null) collapseDrawable = getCompatDrawable(getContext(), R.mipmap.ic_expand_less_black_12dp);

        typedArray.recycle();

        setOrientation(VERTICAL);
        // Starts hidden until setText receives non-empty text.
        setVisibility(GONE);
    }

    private void bindViews() {
        contentText = (TextView) findViewById(R.id.expandable_text);
        contentText.setOnClickListener(this);
        expandButton = (ImageButton) findViewById(R.id.expand_collapse);
        expandButton.setImageDrawable(isCollapsed ? expandDrawable : collapseDrawable);
        expandButton.setOnClickListener(this);
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View v, float alpha) {
        if (isHoneycombOrLater()) {
            v.setAlpha(alpha);
        } else {
            // Fallback for versions before Honeycomb: a zero-length fill-after animation holds the
            // alpha.
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getCompatDrawable(@NonNull Context context, @DrawableRes int drawableId) {
        Resources resources = context.getResources();
        // From Lollipop on, the drawable is resolved against the context theme.
        return isLollipopOrLater()? resources.getDrawable(drawableId, context.getTheme()):resources.getDrawable(drawableId);
    }

    private static int getTextHeight(@NonNull TextView textView) {
        // Top of the line after the last one, which is the bottom of the text, plus padding. It
        // needs a layout, so it is called only after super.onMeasure.
        return textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    /**
     * Animation that either expands or collapses the text of an {@link ExpandableTextView}.
     */
    class ExpandAnimation extends Animation {

        private final int startHeight;
        private final int endHeight;
        private final View target;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear interpolation. From 200 to 440 at time 0.5 this gives 320.
            int newHeight =
                    (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // Subtracting textPaddingOffset keeps the space below the text constant while the
            // height changes.
            contentText.setMaxHeight(newHeight - textPaddingOffset);
            // Fade the text in or out
            if(Float.compare(dimAlpha, 1) != 0) {
                setViewAlpha(contentText, dimAlpha + interpolatedTime * (1 - dimAlpha));
            }
            // Writing the layout params leaves the height fixed at endHeight after the animation
            // ends.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // True because the animation resizes the view through layout.
            return true;
        }
    }
}
