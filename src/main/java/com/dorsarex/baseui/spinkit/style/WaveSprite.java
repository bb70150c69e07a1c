package com.dorsarex.baseui.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dorsarex.baseui.spinkit.sprite.Sprite;

/**
 * Description: 五根竖条依次拉长形成波浪
 */
public class WaveSprite extends Sprite {

    private static final int COUNT = 5;

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float progress) {
        float barWidth = bounds.width() / (COUNT * 2f - 1);
        float maxHeight = bounds.height() * 0.8f;
        for (int i = 0; i < COUNT; i++) {
            float height = maxHeight * (0.4f + 0.6f * pulse(progress - i * 0.1f));
            float left = bounds.left + i * barWidth * 2;
            float top = bounds.exactCenterY() - height / 2;
            canvas.drawRect(left, top, left + barWidth, top + height, paint);
        }
    }
}
