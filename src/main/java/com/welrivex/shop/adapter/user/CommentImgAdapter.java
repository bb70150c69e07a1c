/*
 * Shows comment pictures, followed by one extra add cell when showAddButton is true. Picture cells
 * load their URL and show a delete icon only in add mode, and the trailing cell shows the gray add
 * icon. Taps on a cell's image and, in add mode, its delete icon go to one
 * BaseQuickAdapter.OnItemChildClickListener with a null adapter and the cell's layout position; a
 * position equal to the picture count is the add cell.
 */
package com.welrivex.shop.adapter.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.comment.CommentInfo;
import com.welrivex.shop.https.imageloader.ImageLoadManager;

import java.util.List;

public class CommentImgAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the first parent that creates a holder; it is used for inflating and image
     * loading.
     */
    private Context context;
    /**
     * The caller's list is read on every count and bind, so changes show once the caller notifies
     * the adapter.
     */
    private List<CommentInfo.CommentPicturesBean> pictures;
    private boolean showAddButton = true;//是否显示添加按钮
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;

    public CommentImgAdapter(List<CommentInfo.CommentPicturesBean> pictures, boolean showAddButton) {
        this.pictures = pictures;
        this.showAddButton = showAddButton;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // With 3 pictures and the add button on, there are 4 cells, and position 3 is the add
        // cell.
        return showAddButton ? pictures.size() + 1 : pictures.size();
    }

    /**
     * Every cell uses the same layout, whatever viewType is.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate_add_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, final int position) {
        // Positions below the picture count are pictures; the one position past them is the add
        // cell.
        if (position < pictures.size()) {
            // Loads with the application context and the default user-head image as placeholder.
            ImageLoadManager.getInstance().loadWithPlaceholder(context.getApplicationContext(), pictures.get(position).getPictureUrl(),
                    R.mipmap.ic_default_user_head, holder.img);
            if (showAddButton) {
                holder.imgDelete.setVisibility(View.VISIBLE);
            } else {
                holder.imgDelete.setVisibility(View.GONE);
            }
        } else {
            holder.img.setImageResource(R.mipmap.ic_add_img_gray);
            holder.imgDelete.setVisibility(View.GONE);
        }
    }

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.img_delete)
        ImageView imgDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Listeners are attached once per holder and read getLayoutPosition at click time, so
            // they report the right cell after the holder is reused.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemChildClickListener != null)
                        onItemChildClickListener.onItemChildClick(null, v, getLayoutPosition());
                }
            });
            // The delete listener is attached only when add mode is on, and showAddButton is set
            // only by the constructor.
            if (showAddButton)
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemChildClickListener != null) {
                            onItemChildClickListener.onItemChildClick(null, v, getLayoutPosition());
                        }
                    }
                });
        }
    }
}
