package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 一块方板先绕横轴、再绕纵轴翻转
 */
public class RotatingPlaneSprite extends Sprite {

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float half = Math.min(bounds.width(), bounds.height()) * 0.35f;
        // The first half of the cycle folds the plane vertically, the second half horizontally.
        float flip = (float) Math.cos(2 * Math.PI * progress * 2);
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        if (progress < 0.5f) {
            canvas.scale(1, flip);
        } else {
            canvas.scale(flip, 1);
        }
        canvas.drawRect(-half, -half, half, half, paint);
    }
}
