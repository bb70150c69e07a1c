package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 两个重叠的圆交替放大缩小
 */
public class DoubleBounceSprite extends Sprite {

    @Override
    protected long getDuration() {
        return 2000;
    }

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        for (int i = 0; i < 2; i++) {
            // The second circle runs half a cycle behind the first.
            setShapeAlpha(0.6f);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * pulse(progress + i * 0.5f), paint);
        }
    }
}
