package com.tencent.im.emoji;

import android.content.Context;

/**
 * 表情的全局设置：应用的 Context 与一段文字里最多几个动图表情在动
 * <p>
 * Built once at application start with {@link Builder}; EmoChangeUtil reads it when it turns
 * chat messages into text with emoji.
 */
public class EmoManager {

    private static EmoManager instance;

    private final Context context;
    private final int maxGifPerView;

    private EmoManager(Builder builder) {
        this.context = builder.context;
        this.maxGifPerView = builder.maxGifPerView;
    }

    public static EmoManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Faces past this number in one text are shown as still pictures.
     */
    public int getMaxGifPerView() {
        return maxGifPerView;
    }

    public static class Builder {
        private Context context;
        private int maxGifPerView;

        public Builder with(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder maxGifPerView(int maxGifPerView) {
            this.maxGifPerView = maxGifPerView;
            return this;
        }

        /**
         * Makes this the app-wide setting.
         */
        public EmoManager build() {
            instance = new EmoManager(this);
            return instance;
        }
    }
}
