package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 三个圆点依次跳动
 */
public class ThreeBounceSprite extends Sprite {

    @Override
    protected long getDuration() {
        return 1400;
    }

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float radius = bounds.width() / 6f;
        for (int i = 0; i < 3; i++) {
            float cx = bounds.left + radius * (1 + 2 * i);
            canvas.drawCircle(cx, bounds.exactCenterY(), radius * pulse(progress - i * 0.16f), paint);
        }
    }
}
