package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 三个圆相隔三分之一周期从中心放大并淡出
 */
public class MultiplePulseSprite extends Sprite {

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        for (int i = 0; i < 3; i++) {
            float t = (progress + i / 3f) % 1f;
            setShapeAlpha(1 - t);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * t, paint);
        }
    }
}
