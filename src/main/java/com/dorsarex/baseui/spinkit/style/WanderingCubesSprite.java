package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 两个小方块沿正方形的四边追逐并旋转
 */
public class WanderingCubesSprite extends Sprite {

    @Override
    protected long getDuration() {
        return 1800;
    }

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float size = Math.min(bounds.width(), bounds.height());
        float cube = size * 0.25f;
        float travel = size - cube;
        for (int i = 0; i < 2; i++) {
            float t = (progress + i * 0.5f) % 1f;
            // Four legs: right, down, left, up, each a quarter of the cycle.
            int leg = (int) (t * 4);
            float f = t * 4 - leg;
            float x = leg == 0 ? f : leg == 1 ? 1 : leg == 2 ? 1 - f : 0;
            float y = leg == 0 ? 0 : leg == 1 ? f : leg == 2 ? 1 : 1 - f;
            int save = canvas.save();
            canvas.translate(bounds.left + x * travel + cube / 2, bounds.top + y * travel + cube / 2);
            canvas.rotate(-360 * t);
            canvas.drawRect(-cube / 2, -cube / 2, cube / 2, cube / 2, paint);
            canvas.restoreToCount(save);
        }
    }
}
