package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 一个圆从中心放大并淡出
 */
public class PulseSprite extends Sprite {

    @Override
    protected long getDuration() {
        return 1000;
    }

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        setShapeAlpha(1 - progress);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * progress, paint);
    }
}
