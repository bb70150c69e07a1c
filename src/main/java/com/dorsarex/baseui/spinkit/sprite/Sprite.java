package com.dorsarex.baseui.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Description: 加载动画的基类。一个循环的ValueAnimator把进度从0推进到1，
 * 每一帧由子类在drawFrame中按进度画出自己的形状
 */
public abstract class Sprite extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.GRAY;
    private int alpha = 255;
    private float progress;
    private ValueAnimator animator;

    public Sprite() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    /**
     * 一个动画循环的时长（毫秒）
     */
    protected long getDuration() {
        return 1200;
    }

    /**
     * 画出进度为progress（0到1）时的一帧；bounds为Drawable的区域
     */
    protected abstract void drawFrame(Canvas canvas, Rect bounds, float progress);

    public void setColor(int color) {
        this.color = color;
        applyPaintColor();
        invalidateSelf();
    }

    public int getColor() {
        return color;
    }

    private void applyPaintColor() {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }

    /**
     * 把形状自身的透明度（0到1）叠加到整体透明度上
     */
    protected void setShapeAlpha(float fraction) {
        paint.setAlpha((int) (Color.alpha(color) * alpha / 255 * Math.max(0f, Math.min(1f, fraction))));
    }

    /**
     * 带延迟的往返曲线：t按一个循环取模，返回0→1→0的平滑值
     */
    protected static float pulse(float t) {
        t = t - (float) Math.floor(t);
        return (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * t));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        int save = canvas.save();
        applyPaintColor();
        drawFrame(canvas, bounds, progress);
        canvas.restoreToCount(save);
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(getDuration());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this);
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
        progress = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
