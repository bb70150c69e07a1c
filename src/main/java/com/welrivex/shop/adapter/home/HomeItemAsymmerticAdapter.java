/*
 * Adapts a list of home-item entities for the asymmetric grid. The first entity gets its own
 * layout and a two-by-two cell, and the rest share a second layout and one-by-one cells. Each cell
 * shows its entity's image, and the first three carry rank badges. getAsymmetricItem gives the
 * grid each position's row and column span, taken from the items cache when the cache covers that
 * position and from a position-based default otherwise. setEntities swaps the data, empties that
 * cache and redraws the whole list.
 */
package com.welrivex.shop.adapter.home;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.widget.AsymmetricRecyclerView.AGVRecyclerViewAdapter;
import com.welrivex.shop.widget.AsymmetricRecyclerView.AsymmetricItem;
import com.welrivex.shop.widget.AsymmetricRecyclerView.AsymmetricItemImpl;

import java.util.ArrayList;
import java.util.List;

public class HomeItemAsymmerticAdapter<T extends BaseHomeItemEntity> extends AGVRecyclerViewAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<T> entities;
    /**
     * Span cache read by getAsymmetricItem and emptied whenever setEntities replaces the data.
     */
    private List<AsymmetricItemImpl> items = new ArrayList<>();

    public HomeItemAsymmerticAdapter(Context context, List<T> entities) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setEntities(List<T> entities) {
        this.entities = entities;
        items.clear();
        notifyDataSetChanged();
    }

    // 返回子item所占的行列数，第一个为大item
    @Override
    public AsymmetricItem getAsymmetricItem(int position) {
        // A cached span wins when the cache is long enough. Otherwise position 0 gets (2, 2) and
        // every later position gets (1, 1); for example, with an empty cache, position 3 has view
        // type 2 and spans (1, 1).
        return items.size() > position ?
                items.get(position) :
                (getItemViewType(position) == 1 ?
                        new AsymmetricItemImpl(2, 2) : new AsymmetricItemImpl(1, 1));
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 1, which createItemViewHolder and getAsymmetricItem both treat
        // as the large item.
        return position == 0 ? 1 : 2;
    }

    // 创建子item布局
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_box_mould1_v, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_box_moudle1_h, parent, false);
        }
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        BaseHomeItemEntity entity = entities.get(position);
        // Reads entities directly. Since getItemCount is 0 for a null list, binding only happens
        // for positions inside the list.
        ImageLoadManager.getInstance().loadOptimized(context.getApplicationContext(), entity.getImgUrl(), ImageSizeType.TWOCOLUMN_PRODUCT, R.mipmap.ic_default_loading_pic, holder.img);
        // Positions 0 to 2 get rank badges one to three. Other positions have imgTopNum cleared.
        if (position == 0) {
            holder.imgTopNum.setImageResource(R.mipmap.ic_top_one);
        } else if (position == 1) {
            holder.imgTopNum.setImageResource(R.mipmap.ic_top_two);
        } else if (position == 2) {
            holder.imgTopNum.setImageResource(R.mipmap.ic_top_three);
        } else {
            // Cleared because holders are recycled, and a holder that showed a top-three badge
            // would otherwise keep it at a later position.
            holder.imgTopNum.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty entity list counts as zero items.
        return CollectionUtils.isNotEmpty(entities) ? entities.size() : 0;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. Its fields are
     * package-visible so the binding class can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_top_num)
        ImageView imgTopNum;

        @BindView(R.id.img)
        ImageView img;

        @BindView(R.id.cardView)
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
