/*
 * Paints a solid bar of fixed pixel height whose horizontal span and bottom edge come from the
 * caller; FixedIndicatorView passes spans taken from tab bounds.
 */
package com.dorsarex.baseui.widget.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Description: 标签下方的纯色滚动条，宽度与所在标签相同，翻页时随页面滑动
 */
public class ColorScrollBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    /**
     * @param color  滚动条颜色
     * @param height 滚动条高度（px）
     */
    public ColorScrollBar(Context context, int color, int height) {
        this.height = height;
        paint.setColor(color);
    }

    /**
     * 在[left, right]之间、底边为bottom处画出滚动条
     */
    public void draw(Canvas canvas, float left, float right, int bottom) {
        // A height of 6 with bottom 120 fills y from 114 to 120 between left and right.
        canvas.drawRect(left, bottom - height, right, bottom, paint);
    }
}
