/*
 * Rotating single-line text display: a TextSwitcher that reads color, size, animation and gravity
 * attributes from XML, builds its TextViews from them, and shows one string of a list at a time.
 * setTexts loads the list and shows its first entry. advance steps to the next entry and wraps to
 * the start. A tap on the shown line reports the current list index to the callback, so the list
 * and index are the state these methods share.
 */
package com.welrivex.shop.widget.advtextswitcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.welrivex.shop.R;

import java.util.ArrayList;
import java.util.List;

public class AdvTextSwitcher extends TextSwitcher {

    private Context context;
    /**
     * Holds its own copy of the strings; setTexts replaces these contents and does not keep the
     * caller's list.
     */
    private List<String> texts;
    private int index;
    /**
     * Starts as a no-op so notifyItemClick can call it without a null check.
     */
    private OnItemClickListener2 callback = position -> {
        // do nothing
    };

    public AdvTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        texts = new ArrayList<>();
        this.context = context;

        // Entries are read back by their position in this array: 0 is color, 1 is size, 2 is the
        // in animation, 3 is the out animation and 4 is gravity.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.textColor,
                R.attr.textSize,
                android.R.attr.inAnimation,
                android.R.attr.outAnimation,
                R.attr.gravity
        });
        int textColor = typedArray.getColor(0, 0xFF000000);
        final float textSize = typedArray.getDimensionPixelSize(1, 20);
        int inAnim = typedArray.getResourceId(2, R.anim.fade_in_slide_in);
        int outAnim = typedArray.getResourceId(3, R.anim.fade_out_slide_out);
        // Gravity flags: bit 1 selects right, bit 2 selects left, and both bits (3) select center.
        // For example, 3 gives Gravity.CENTER, 2 gives LEFT|CENTER_VERTICAL, and 0 leaves
        // NO_GRAVITY.
        boolean isRightGravity = (typedArray.getInt(4, 0) & 1) == 1;
        boolean isLeftGravity = (typedArray.getInt(4, 0) & 2) == 2;
        boolean isCenterGravity = ((typedArray.getInt(4, 0) & 3) == 3);
        int gravity = Gravity.NO_GRAVITY;
        if (isCenterGravity) {
            gravity = Gravity.CENTER;
        } else {
            if (isRightGravity) {
            	gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            } else if (isLeftGravity) {
            	gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            }
        }
        final int gravityValue = gravity;
        typedArray.recycle();
        // The factory closes over the values read above, because the TypedArray is recycled before
        // any view is built. Each TextView it makes is a single line, ellipsized at the end, with
        // its size set in pixels.
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                TextView view = new TextView(context);
                view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                view.setGravity(gravityValue);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                view.setTextColor(textColor);
                view.setSingleLine(true);
                view.setLines(1);
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        notifyItemClick();
                    }
                });
                return view;
            }
        });
        Animation in = AnimationUtils.loadAnimation(this.context, inAnim);
        Animation out = AnimationUtils.loadAnimation(this.context, outAnim);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTexts(List<String> texts) {
        // An empty list keeps the old texts and index, so the current text is simply shown again.
        if (texts.size() > 0) {
            this.texts.clear();
            this.texts.addAll(texts);
            this.index = 0;
        }
        showCurrentText();
    }

    public void setCallback(OnItemClickListener2 callback) {
        this.callback = callback;
    }

    public void advance() {
        if (texts.size() > 0) {
            // Wraps after the last entry: with three texts the index goes 0, 1, 2, 0.
            if (this.index < this.texts.size() - 1) {
                this.index++;
            } else {
                this.index = 0;
            }
            showCurrentText();
        }
    }

    private void showCurrentText() {
        if (this.texts.isEmpty()) {
            return;
        }
        // setText switches views, playing the in and out animations set in the constructor.
        setText(this.texts.get(index));
    }

    private void notifyItemClick() {
        callback.onItemClick(this.index);
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

}
