package com.tencent.im.emoji;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 动图表情：一组帧和各帧的时长，当前帧作为 Drawable 画出
 * <p>
 * The frames are advanced by the shared {@link GifRunnable}; each change calls the callback
 * so the view showing it can redraw.
 */
public class AnimatedGifDrawable {

    public interface RunGifCallBack {
        /**
         * The frame has changed.
         */
        void run();
    }

    private final List<Drawable> frames;
    private final int[] delays;
    private final RunGifCallBack callBack;
    private final Object containerTag;
    private int currentFrame;
    private long nextFrameTime;

    /**
     * @param frames       the frames, bounds already set
     * @param delays       how long each frame shows, in ms
     * @param containerTag what the drawable is shown in (one tag per text)
     */
    public AnimatedGifDrawable(List<Drawable> frames, int[] delays, RunGifCallBack callBack, Object containerTag) {
        this.frames = frames;
        this.delays = delays;
        this.callBack = callBack;
        this.containerTag = containerTag;
    }

    public Drawable getDrawable() {
        return frames.get(currentFrame);
    }

    public Object getContainerTag() {
        return containerTag;
    }

    /**
     * Moves to the next frame when the current one has shown long enough.
     *
     * @return the time (uptime ms) the next frame is due
     */
    long advance(long now) {
        if (nextFrameTime == 0) {
            nextFrameTime = now + delays[currentFrame];
        } else if (now >= nextFrameTime) {
            currentFrame = (currentFrame + 1) % frames.size();
            nextFrameTime = now + delays[currentFrame];
            if (callBack != null) {
                callBack.run();
            }
        }
        return nextFrameTime;
    }

    boolean isAnimated() {
        return frames.size() > 1;
    }
}
