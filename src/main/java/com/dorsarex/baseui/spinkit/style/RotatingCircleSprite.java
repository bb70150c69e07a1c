package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 一个圆面不断翻转
 */
public class RotatingCircleSprite extends Sprite {

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float radius = Math.min(bounds.width(), bounds.height()) * 0.4f;
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        // First half turns about the vertical axis, second half about the horizontal one.
        float flip = (float) Math.cos(2 * Math.PI * progress * 2);
        if (progress < 0.5f) {
            canvas.scale(flip, 1);
        } else {
            canvas.scale(1, flip);
        }
        canvas.drawCircle(0, 0, radius, paint);
    }
}
