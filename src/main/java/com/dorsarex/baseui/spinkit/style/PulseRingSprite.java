package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 一个圆环从中心扩散并淡出
 */
public class PulseRingSprite extends Sprite {

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.1f);
        setShapeAlpha(1 - progress);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * 0.9f * progress, paint);
    }
}
