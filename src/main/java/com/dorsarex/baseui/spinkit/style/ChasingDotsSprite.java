package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 两个圆点在旋转中交替放大缩小
 */
public class ChasingDotsSprite extends Sprite {

    @Override
    protected long getDuration() {
        return 2000;
    }

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float size = Math.min(bounds.width(), bounds.height());
        float dot = size * 0.3f;
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        canvas.rotate(360 * progress);
        // One dot sits at the top and one at the bottom, half a bounce apart.
        canvas.drawCircle(0, -size / 2 + dot, dot * pulse(progress * 2), paint);
        canvas.drawCircle(0, size / 2 - dot, dot * pulse(progress * 2 + 0.5f), paint);
    }
}
