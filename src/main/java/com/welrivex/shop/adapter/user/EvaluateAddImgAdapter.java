/*
 * Shows the photos picked for a review as a list of cells. While showAddButton is true it also
 * shows one extra trailing cell with an add icon. Each photo cell shows a delete icon. Taps on the
 * image or the delete icon both go to one OnItemChildClickListener, with the tapped view and its
 * position. The receiver tells them apart by view id, and by whether the position equals
 * photos.size().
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
import com.welrivex.shop.https.imageloader.ImageLoadManager;

import java.util.List;

import me.iwf.photopicker.entity.Photo;

public class EvaluateAddImgAdapter extends RecyclerView.Adapter<EvaluateAddImgAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list is kept, not copied. Changes to it appear only after the caller notifies
     * the adapter.
     */
    private List<Photo> photos;
    private boolean showAddButton = true;

    public EvaluateAddImgAdapter(List<Photo> photos) {
        this.photos = photos;
    }

    @Override
    public EvaluateAddImgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent and reused for every later row and for image
        // loading.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate_add_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EvaluateAddImgAdapter.ViewHolder holder, int position) {
        // Positions below photos.size() are photos, and the one position after them is the add
        // cell. For example, 3 photos give photo positions 0–2 and the add cell at 3.
        if (position < this.photos.size()) {
            ImageLoadManager.getInstance().loadCenterCrop(context.getApplicationContext(),
                    photos.get(position).getPath(), R.mipmap.ic_default_user_head, holder.img);

            if (this.showAddButton) {
                holder.imgDelete.setVisibility(View.VISIBLE);
            } else {
                holder.imgDelete.setVisibility(View.GONE);
            }
        } else {
            // The add cell hides the delete icon, so only its image tap is reported.
            holder.img.setImageResource(R.mipmap.ic_add_img_gray);
            holder.imgDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (this.showAddButton) {
            // One extra row is counted for the add cell, so 3 photos give 4 items.
            return photos.size() + 1;
        } else {
            return photos.size();
        }
    }

    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener;

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener i) {
        this.itemChildClickListener = i;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView img;

        @BindView(R.id.img_delete)
        ImageView imgDelete;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (EvaluateAddImgAdapter.this.itemChildClickListener != null) {
                        // The adapter argument passed is null, so the listener must not rely on
                        // it.
                        EvaluateAddImgAdapter.this.itemChildClickListener.onItemChildClick(null, view, getLayoutPosition());
                    }
                }
            });

            // The flag is read once, when the holder is created. Whether a holder gets a delete
            // listener depends on the flag at that moment.
            if (showAddButton) {
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (EvaluateAddImgAdapter.this.itemChildClickListener != null) {
                            EvaluateAddImgAdapter.this.itemChildClickListener.onItemChildClick(null, view, getLayoutPosition());
                        }
                    }
                });
            }
        }
    }
}
