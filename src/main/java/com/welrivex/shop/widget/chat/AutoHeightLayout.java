package com.welrivex.shop.widget.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A keyboard-watching layout that tells its subclass the soft keyboard's height, so a panel can
 * take the keyboard's place at the same height. setKeyboardHeight is called whenever the keyboard
 * is shown at a new height.
 */
public abstract class AutoHeightLayout extends SoftKeyboardSizeWatchLayout
        implements SoftKeyboardSizeWatchLayout.OnResizeListener {
    private int lastKeyboardHeight;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnResizeListener(this);
    }

    public abstract void setKeyboardHeight(int height);

    @Override
    public void onKeyboardShown(int height) {
        if (height != lastKeyboardHeight) {
            lastKeyboardHeight = height;
            setKeyboardHeight(height);
        }
    }

    @Override
    public void onKeyboardHidden() {
    }
}
