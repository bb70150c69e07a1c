package com.tencent.im.emoji.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.im.Emojicon;
import com.tencent.im.emoji.EmoChangeUtil;

import java.util.List;

/**
 * 一页表情的网格：每格一张表情图，点击时交出该格的位置和可插入文字的表情图
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

    /**
     * Height of a cell, in dp; the picture sits in the middle with padding around it.
     */
    private static final int CELL_HEIGHT_DP = 44;
    private static final int CELL_PADDING_DP = 8;

    public interface OnEmojiItemClickListener {
        /**
         * @param drawable the emoji picture, bounds set for a line of text
         */
        void onItemClick(View view, int childPosition, Drawable drawable);
    }

    private final Context context;
    private final List<Emojicon> emojicons;
    private OnEmojiItemClickListener onItemClickListener;

    public EmojiAdapter(Context context, List<Emojicon> emojicons) {
        this.context = context;
        this.emojicons = emojicons;
    }

    public void setOnItemClickListener(OnEmojiItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (CELL_HEIGHT_DP * density + 0.5f)));
        int padding = (int) (CELL_PADDING_DP * density + 0.5f);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new EmojiViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final EmojiViewHolder holder, int position) {
        holder.imageView.setImageDrawable(getDrawable(emojicons.get(position)));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    int childPosition = holder.getAdapterPosition();
                    // A drawable of its own: the cell's one is sized by the ImageView.
                    onItemClickListener.onItemClick(v, childPosition, getDrawable(emojicons.get(childPosition)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojicons == null ? 0 : emojicons.size();
    }

    /**
     * A new drawable of the emoji, sized for a line of text: the first frame of a GIF emoji,
     * the drawable of a NORMAL one (and of the delete key).
     */
    private Drawable getDrawable(Emojicon emojicon) {
        if (emojicon.getType() == Emojicon.Type.GIF) {
            return EmoChangeUtil.getInstance().getFaceDrawable(context, emojicon.getPath());
        }
        Drawable drawable = ContextCompat.getDrawable(context, emojicon.getIcon());
        int size = EmoChangeUtil.getInstance().getEmojiSize(context);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    static class EmojiViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        EmojiViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
