/*
 * Edit text whose right compound drawable is a clear icon, shown only while the field is focused
 * and non-empty; tapping the icon empties the field. The view registers itself as its own focus
 * and touch listener through super. It also overrides the public setters, so outside listeners are
 * stored and called after its own handling. The text watcher, the focus handler and the touch
 * handler all switch the icon through one helper, and the touch handler reads the drawable's
 * visible flag as the icon state.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarex.baseui.R;
import com.dorsarex.baseui.utils.DensityUtils;

/**
 * 带一键清除按钮的输入框
 */

public class ClearEditText extends AppCompatEditText implements android.view.View.OnFocusChangeListener, View.OnTouchListener {

    private Drawable clearIcon;// 清除按钮的图标
    //焦点变化事件
    private OnFocusChangeListener focusChangeListener;
    //触摸事件
    private OnTouchListener touchListener;

    /**
     * 构造函数
     */
    public ClearEditText(Context context) {
        super(context);
        initView(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws the drawable at the bounds it already has.
        clearIcon = ContextCompat.getDrawable(context, R.mipmap.ic_clear_text_gray);
        clearIcon.setBounds(0, 0, DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(13.0F));
        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Gated on focus, so text set while the field is unfocused does not bring up the
                // icon.
                if (isFocused()) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        this.touchListener = l;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getX();
        // The hit strip is as wide as the icon's intrinsic width, measured in from the right
        // padding. For example, width 600, padding 20 and intrinsic width 40 give x > 540. Every
        // event in the strip, DOWN and MOVE included, is consumed, and the text is cleared only on
        // UP.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        }
        // Touches outside the icon go to the caller's listener. With no listener, returning false
        // lets the normal EditText handling run.
        return touchListener != null && touchListener.onTouch(v, event);
    }

    private void setClearIconVisible(boolean visible) {

        clearIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot is replaced.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], visible ? clearIcon : null, compoundDrawables[3]);
    }
}
