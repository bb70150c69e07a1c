/*
 * Detects the soft keyboard opening and closing by watching the window's visible display frame on
 * every global layout pass and telling registered listeners. The constructor installs the layout
 * listener. That listener records the first frame bottom as a baseline and derives the keyboard
 * height as the baseline minus the current bottom. It reports only when that height differs from
 * the previous pass. The context passed in must be an Activity, because the listener casts it to
 * reach the window's decor view, and listeners are called in the order they were added.
 */
package com.welrivex.shop.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    /**
     * Height seen on the prior layout pass; -1 means no pass has happened yet, so the first pass
     * only seeds it and fires no callback.
     */
    private int previousKeyboardHeight = -1;

    private int keyboardHeight = -1;

    /**
     * Frame bottom captured on the first layout pass and treated as the keyboard-free baseline; 0
     * means it has not been captured yet.
     */
    protected int initialBottom = 0;

    protected boolean keyboardVisible = false;

    private Context context;

    //保存OnResizeListener对象的列表
    private List<OnResizeListener> resizeListeners;

    //键盘大小变化监听接口
    public interface OnResizeListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }


    public SoftKeyboardSizeWatchLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                ((Activity)SoftKeyboardSizeWatchLayout.this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                if (initialBottom == 0) {
                    initialBottom = r.bottom;
                }


                // Example: a baseline of 1920 and a current bottom of 1100 give 820, reported as
                // shown; returning to 1920 gives 0, reported as hidden.
                keyboardHeight = initialBottom - r.bottom;//计算键盘高

                // Skipping unchanged heights keeps layout passes that do not move the frame from
                // repeating callbacks.
                if (previousKeyboardHeight != -1 && keyboardHeight != previousKeyboardHeight) {
                    if (keyboardHeight > 0) {//若为正则键盘展开
                        keyboardVisible = true;
                        if (resizeListeners != null) {
                            for (OnResizeListener l : resizeListeners) {
                                l.onKeyboardShown(keyboardHeight);
                            }
                        }
                    } else {
                        keyboardVisible = false;
                        if (resizeListeners != null) {
                            for (OnResizeListener l : resizeListeners) {
                                l.onKeyboardHidden();
                            }
                        }
                    }
                }
                previousKeyboardHeight = keyboardHeight;
            }
        });
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    /**
     * 注册一个回调函数，当键盘打开或关闭时会回调这个函数
     */
    public void addOnResizeListener(OnResizeListener listener) {
        if (resizeListeners == null) {
            resizeListeners = new ArrayList<>();
        }
        resizeListeners.add(listener);
    }
}
