package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 十二个圆点围成一圈依次放大
 */
public class CircleSprite extends Sprite {

    private static final int COUNT = 12;

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float size = Math.min(bounds.width(), bounds.height());
        float dot = size * 0.075f;
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        for (int i = 0; i < COUNT; i++) {
            int save = canvas.save();
            canvas.rotate(360f * i / COUNT);
            canvas.drawCircle(0, -size / 2 + dot, dot * pulse(progress - (float) i / COUNT), paint);
            canvas.restoreToCount(save);
        }
    }
}
