/*
 * Shows a list of message elements as text with animated GIF spans built by the shared
 * EmoChangeUtil converter, and redraws itself whenever a GIF frame changes. It also holds a bound
 * data object, pause and busy flags, and a click listener that forwards to onUserInteraction. The
 * initView, fillView, refresh and refreshView hooks are empty here. setData refills the view only
 * once isInitFinished is true, and this class never sets that flag itself.
 */
package com.tencent.im.emoji.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.im.emoji.AnimatedGifDrawable;
import com.tencent.im.emoji.EmoChangeUtil;
import com.tencent.imsdk.TIMElem;

import java.util.List;

public class EmojiTextView extends AppCompatTextView {

    private static final int mMaxShowGifCount = 10;

    protected Context mContext;
    protected Object mData;
    protected boolean isInitFinished = false;
    protected boolean isPause = false;
    protected boolean isBusy = false;

    /**
     * Unlike the other two constructors, this one does not call initView.
     */
    public EmojiTextView(Context context) {
        super(context);
        mContext = context;
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setGifText(List<TIMElem> contents) {
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread,
        // so each new frame schedules a redraw whichever thread runs the callback.
        setText(EmoChangeUtil.getInstance().makeGifSpannable(mContext, contents, new AnimatedGifDrawable.RunGifCallBack() {
            @Override
            public void run() {
                postInvalidate();        //当动画变化时就重绘本控件，绘制新帧
            }
        }));
    }

    /**
     * The context argument is ignored; only the flag is stored, and nothing in this class reads
     * it.
     */
    public void setPause(Context context, boolean pause) {
        isPause = pause;
    }

    public boolean getPause() {
        return isPause;
    }

    public void setBusy(Context context, boolean busy) {
        isBusy = busy;
    }

    public boolean getBusy() {
        return isBusy;
    }

    /**
     * Compares by reference, so passing the same object again does nothing. Because mData starts
     * as null, a first call with null returns early and never reaches fillView.
     */
    public void setData(Object data) {
        if (mData == data) {
            return;
        }

        mData = data;

        if (isInitFinished) {
            fillView();
        }
    }

    /**
     * Only the text is cleared; mData keeps its reference, so a later setData with that same
     * object returns early and does not refill.
     */
    public void clear() {
        setText(null);
    }

    public void refresh(Context mContext, Object... params) {

    }

    public void initView() {

    }

    protected void fillView() {

    }


    public void refreshView(Context mContext) {

    }

    public void onUserInteraction(View view) {

    }

    /**
     * One shared listener instance, so every view wired through getViewClickListener reports to
     * onUserInteraction.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onUserInteraction(v);
        }
    };

    protected View.OnClickListener getViewClickListener() {
        return onClickListener;
    }
}
