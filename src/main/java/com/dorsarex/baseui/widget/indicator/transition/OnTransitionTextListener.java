/*
 * Blends a tab label's text color and size between an unselected and a selected style, driven by a
 * selection fraction. The setters return this so they can be chained, and their values must be set
 * before onTransition is called. Color always blends, starting from the gray and black defaults.
 * Size changes only once setSizeId has given both sizes.
 */
package com.dorsarex.baseui.widget.indicator.transition;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Description: 标签文字的选中过渡：按选中程度在未选中与选中的颜色、字号之间渐变。
 * 标签View本身须为TextView，其他标签不做处理
 */
public class OnTransitionTextListener {

    private int selectColor = Color.BLACK;
    private int unSelectColor = Color.GRAY;
    /**
     * 字号（px），为0时不改变标签的字号
     */
    private float selectSize;
    private float unSelectSize;

    /**
     * 设置选中与未选中的文字颜色
     */
    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /**
     * 以dimen资源id设置选中与未选中的字号
     */
    public OnTransitionTextListener setSizeId(Context context, int selectSizeId, int unSelectSizeId) {
        this.selectSize = context.getResources().getDimension(selectSizeId);
        this.unSelectSize = context.getResources().getDimension(unSelectSizeId);
        return this;
    }

    /**
     * 按选中程度更新标签：selectPercent为0时是未选中的样子，为1时是选中的样子
     */
    public void onTransition(View tabView, float selectPercent) {
        if (!(tabView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tabView;
        // Blends each channel, alpha included. With the default colors at 0.5, each RGB channel
        // goes from 0x88 (gray) halfway to 0 (black), giving 0x44.
        textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        // Both sizes must be positive, and setSizeId is their only setter. Until it is called, the
        // label keeps the size it already had.
        if (selectSize > 0 && unSelectSize > 0) {
            // The size is in px because getDimension returns px. For example, from 12px unselected
            // to 16px selected at 0.25 gives 12 + 4 × 0.25 = 13px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    /**
     * Interpolates each channel as from + (to − from) × fraction and truncates it to int, so
     * fraction 0 returns from's channels and 1 returns to's.
     */
    private static int blend(int from, int to, float fraction) {
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
