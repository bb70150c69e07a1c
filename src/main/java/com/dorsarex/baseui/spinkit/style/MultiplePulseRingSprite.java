package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 三个圆环相隔三分之一周期从中心扩散并淡出
 */
public class MultiplePulseRingSprite extends Sprite {

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.08f);
        for (int i = 0; i < 3; i++) {
            float t = (progress + i / 3f) % 1f;
            setShapeAlpha(1 - t);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * 0.9f * t, paint);
        }
    }
}
