package com.tencent.im.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.tencent.im.DefaultEmojiconDatas;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMTextElem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把聊天消息的元素转成带表情图片的文字
 * <p>
 * A face element (TIMFaceElem) shows the picture emoticon/&lt;index&gt;.gif of the assets,
 * animated for the first EmoManager.getMaxGifPerView() faces of a text and still after that;
 * a face whose picture is missing shows its data text. Text elements are shown as they are,
 * with the emoticon codes of DefaultEmojiconDatas (e.g. "/:^_^") drawn as their pictures.
 */
public class EmoChangeUtil {

    /**
     * Side of an emoji picture in a text, in dp.
     */
    private static final int EMOJI_SIZE_DP = 20;
    /**
     * Frame time used when a GIF gives none, in ms.
     */
    private static final int DEFAULT_FRAME_DELAY = 100;

    private final GifRunnable gifRunnable = new GifRunnable();
    private final Map<String, GifFrames> frameCache = new HashMap<>();

    public static EmoChangeUtil getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The elements in order as one text; each GIF calls callBack when its frame changes.
     */
    public Spannable makeGifSpannable(Context context, List<TIMElem> elems, AnimatedGifDrawable.RunGifCallBack callBack) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int size = getEmojiSize(context);
        int maxGif = EmoManager.getInstance().getMaxGifPerView();
        int gifCount = 0;
        for (TIMElem elem : elems) {
            switch (elem.getType()) {
                case Text:
                    appendText(context, builder, ((TIMTextElem) elem).getText(), size);
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elem;
                    String faceText = faceElem.getData() == null ? String.valueOf(faceElem.getIndex())
                            : new String(faceElem.getData(), Charset.forName("UTF-8"));
                    GifFrames frames = getGifFrames(context, getFacePath(faceElem.getIndex()));
                    int start = builder.length();
                    builder.append(faceText);
                    if (frames != null) {
                        Object span;
                        if (gifCount < maxGif) {
                            // The callback stands for the text, so it is the drawable's container.
                            AnimatedGifDrawable drawable = new AnimatedGifDrawable(frames.toDrawables(context, size),
                                    frames.delays, callBack, callBack);
                            gifRunnable.addDrawable(drawable);
                            span = new AnimatedImageSpan(drawable, gifRunnable);
                            gifCount++;
                        } else {
                            span = new ImageSpan(frames.toDrawables(context, size).get(0));
                        }
                        builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                default:
                    break;
            }
        }
        return builder;
    }

    /**
     * The still picture (first frame) of an emoji in the assets, sized for text, or null when
     * the picture is missing.
     */
    public Drawable getFaceDrawable(Context context, String path) {
        GifFrames frames = getGifFrames(context, path);
        return frames == null ? null : frames.toDrawables(context, getEmojiSize(context)).get(0);
    }

    /**
     * Side of an emoji picture in a text, in px.
     */
    public int getEmojiSize(Context context) {
        return (int) (EMOJI_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Asset path of the face with this index, as the emoji panel names them.
     */
    private String getFacePath(int index) {
        return "emoticon/" + index + ".gif";
    }

    private void appendText(Context context, SpannableStringBuilder builder, String text, int size) {
        int offset = builder.length();
        builder.append(text);
        int i = 0;
        while (i < text.length()) {
            String code = matchCode(text, i);
            if (code == null) {
                i++;
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, DefaultEmojiconDatas.sQqEmoticonHashMap.get(code));
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable), offset + i, offset + i + code.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i += code.length();
        }
    }

    /**
     * The longest emoticon code starting at from ("/:O=O" rather than "/:O"), or null.
     */
    private String matchCode(String text, int from) {
        if (!text.startsWith("/:", from)) {
            return null;
        }
        String match = null;
        for (String code : DefaultEmojiconDatas.sQqEmoticonHashMap.keySet()) {
            if (text.startsWith(code, from) && (match == null || code.length() > match.length())) {
                match = code;
            }
        }
        return match;
    }

    /**
     * The decoded frames of a GIF in the assets, decoded once and kept; null when it cannot be
     * read.
     */
    private synchronized GifFrames getGifFrames(Context context, String path) {
        GifFrames frames = frameCache.get(path);
        if (frames == null) {
            frames = decodeGif(context, path);
            if (frames != null) {
                frameCache.put(path, frames);
            }
        }
        return frames;
    }

    private GifFrames decodeGif(Context context, String path) {
        byte[] data;
        try {
            data = readAsset(context, path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        if (decoder.read(data) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            return null;
        }
        int count = decoder.getFrameCount();
        List<Bitmap> bitmaps = new ArrayList<>();
        int[] delays = new int[count];
        for (int i = 0; i < count; i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                break;
            }
            int delay = decoder.getDelay(decoder.getCurrentFrameIndex());
            delays[bitmaps.size()] = delay > 0 ? delay : DEFAULT_FRAME_DELAY;
            bitmaps.add(frame);
        }
        if (bitmaps.isEmpty()) {
            return null;
        }
        int[] frameDelays = new int[bitmaps.size()];
        System.arraycopy(delays, 0, frameDelays, 0, frameDelays.length);
        return new GifFrames(bitmaps, frameDelays);
    }

    private byte[] readAsset(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static class GifFrames {
        final List<Bitmap> bitmaps;
        final int[] delays;

        GifFrames(List<Bitmap> bitmaps, int[] delays) {
            this.bitmaps = bitmaps;
            this.delays = delays;
        }

        /**
         * Drawables of the frames, size px high and as wide as the picture's proportions give.
         */
        List<Drawable> toDrawables(Context context, int size) {
            List<Drawable> drawables = new ArrayList<>();
            for (Bitmap bitmap : bitmaps) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                int width = bitmap.getHeight() == 0 ? size : size * bitmap.getWidth() / bitmap.getHeight();
                drawable.setBounds(0, 0, width, size);
                drawables.add(drawable);
            }
            return drawables;
        }
    }

    /**
     * Gives the decoder fresh bitmaps and arrays, so each decoded frame stays as it is.
     */
    private static class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }

    private static class SingletonHolder {
        private static final EmoChangeUtil instance = new EmoChangeUtil();
    }
}
