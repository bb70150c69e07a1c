package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 斜放的四块方块依次折起又展开
 */
public class FoldingCubeSprite extends Sprite {

    @Override
    protected long getDuration() {
        return 2400;
    }

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float size = Math.min(bounds.width(), bounds.height()) * 0.35f;
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        canvas.rotate(45);
        for (int i = 0; i < 4; i++) {
            int save = canvas.save();
            canvas.rotate(90 * i);
            // Each quarter folds away a quarter cycle after the previous one.
            float open = 1 - pulse(progress - i * 0.25f);
            canvas.scale(1, open);
            setShapeAlpha(open);
            canvas.drawRect(0, 0, size, size, paint);
            canvas.restoreToCount(save);
        }
    }
}
