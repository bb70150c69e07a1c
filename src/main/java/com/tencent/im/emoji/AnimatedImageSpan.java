/*
 * Draws the current frame of an AnimatedGifDrawable as an inline text span sized by that
 * drawable's bounds. On construction, it resumes the given GifRunnable if it is not already
 * running.
 */
package com.tencent.im.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class AnimatedImageSpan extends DynamicDrawableSpan {

    private AnimatedGifDrawable mGifDrawable;

    /**
     * The runnable is resumed with the drawable's container tag only when stopped; one already
     * running is left as it is.
     */
    public AnimatedImageSpan(AnimatedGifDrawable drawable, GifRunnable runnable) {
        mGifDrawable = drawable;
        if (!runnable.isRunning()) {
            runnable.resumeHandler(mGifDrawable.getContainerTag());
        }
    }

    @Override
    public Drawable getDrawable() {
        return mGifDrawable.getDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return 0;
        }
        Rect rect = drawable.getBounds();
        if (fm != null) {
            // With bounds 0,0,48,48 the line gets ascent -48 and the span is 48 wide. A null
            // drawable returns width 0 and leaves fm untouched.
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Puts the drawable's bottom on the line bottom; ALIGN_BASELINE then lifts it by the font
        // descent onto the baseline.
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
