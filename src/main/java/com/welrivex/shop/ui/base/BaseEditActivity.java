/*
 * Hides the soft keyboard when a touch begins outside the bounds of the focused EditText, then
 * always passes the event on to normal dispatch.
 */
package com.welrivex.shop.ui.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorsarex.baseui.utils.KeyboardUtils;

public abstract class BaseEditActivity extends BaseActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the start of a gesture is checked, so moves and releases never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev))
                KeyboardUtils.hideKeyboard(v.getWindowToken(), getApplicationContext());
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int top = l[1];
            int left = l[0];

            // The bounds are exclusive, so a touch that lands exactly on an edge counts as
            // outside.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //判断焦点位置坐标是否在控件之内,若在控件外，则隐藏软键盘
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top)
                    || !(event.getY() < bottom);
        }
        // With no focus, or with focus on a view that is not an EditText, the keyboard is left as
        // it is.
        return false;
    }
}
