package com.dorsarex.baseui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Description: 只有一行空界面（layout_empty_view）的适配器，由EmptyViewRecyclerView在列表为空时使用
 */
public class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.EmptyViewHolder> {

    private final int emptyImageRes;
    private final CharSequence emptyStr;

    /**
     * @param emptyImageRes 空界面图片，0为使用布局中的默认图片
     * @param emptyStr      空界面文字，null为使用布局中的默认文字
     */
    public EmptyAdapter(int emptyImageRes, CharSequence emptyStr) {
        this.emptyImageRes = emptyImageRes;
        this.emptyStr = emptyStr;
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_view, parent, false);
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder holder, int position) {
        if (emptyImageRes != 0 && holder.imgEmpty != null) {
            holder.imgEmpty.setImageResource(emptyImageRes);
        }
        if (emptyStr != null && holder.tvEmpty != null) {
            holder.tvEmpty.setText(emptyStr);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgEmpty;
        final TextView tvEmpty;

        EmptyViewHolder(View itemView) {
            super(itemView);
            imgEmpty = (ImageView) itemView.findViewById(R.id.img_empty);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty_view);
        }
    }
}
