/*
 * Image view that darkens its picture while a finger is down on it and clears the tint when the
 * gesture ends. Each touch event first sets or clears a color filter by action, then goes to the
 * normal ImageView handling, whose result decides whether the tint may stay.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 按下时加深imageview颜色，抬起或取消时恢复
 */

public class AutoChangeColorImageView extends AppCompatImageView {
    public AutoChangeColorImageView(Context context) {
        super(context);
    }
    public AutoChangeColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AutoChangeColorImageView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // setColorFilter with this low-alpha black tints the image darker. The fully
            // transparent value used below removes the tint.
            setColorFilter(0x33000000);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_OUTSIDE
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setColorFilter(0x00000000);
        }
        boolean handled = super.onTouchEvent(event);
        // If the view does not consume the event, for example because it is not clickable, the
        // rest of the gesture is never delivered. The tint is therefore cleared at once, or it
        // would stay on.
        if (!handled) {
            setColorFilter(0x00000000);
        }
        return handled;
    }
}
