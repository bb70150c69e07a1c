/*
 * Shows one home-page box as an optional header image above a two-column grid of recommended
 * goods. Unlike the other box holders, this one does not resize its header to the screen width.
 * The first bindData builds the grid and its adapter. Later binds on a recycled holder swap the
 * data through setNewData. Taps on items are sent to the outer home adapter together with this
 * holder's row position.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.RecommendGoodAdapter;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.bean.home.HomeBox;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.widget.utils.GridSpaceItemDecoration;
import com.welrivex.shop.widget.utils.NoScrollGridLayoutManager;

public class BoxMould3ViewHolder<T extends BaseHomeItemEntity> extends BaseBoxViewHolder<T> {

    @BindView(R.id.recyclerView_type3)
    RecyclerView recyclerView;
    @Nullable
    @BindView(R.id.layout_home_mould_head)
    RelativeLayout layoutHomeMouldHead;
    @Nullable
    @BindView(R.id.img_bg)
    ImageView imgBg;

    public BoxMould3ViewHolder(View view, HomeAsymmerticAdapter adapter) {
        super(view, adapter);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bindData(T data) {
        // Only HomeBox data loads the header icon; other entity types bind the goods grid alone.
        if (data instanceof HomeBox) {
            HomeBox box = (HomeBox) data;
            if (imgBg != null) {
                ImageLoadManager.getInstance().loadIfChanged(context.getApplicationContext(), box.getIconUrl(), -1, imgBg);
                addOnClickListener(R.id.layout_home_mould_head);
            }
        }
        // The layout manager, decoration and adapter are created only on the first bind. Each
        // later bind reuses them, so the decoration is added exactly once.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setNestedScrollingEnabled(false);
            // This fixes the goods grid at two columns.
            NoScrollGridLayoutManager noScrollGridLayoutManager = new NoScrollGridLayoutManager(context, 2);
            recyclerView.setLayoutManager(noScrollGridLayoutManager);
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.recyclerView_product_spacing), true));
            // The adapter is built from the first item's list. Every later bind must go through
            // the else branch, which casts back to RecommendGoodAdapter.
            final RecommendGoodAdapter recommendGoodAdapter = new RecommendGoodAdapter(data.getDatas(), true);
            recommendGoodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // The outer adapter is given this box's layout position and the tapped good's
                    // index within the grid.
                    BoxMould3ViewHolder.this.adapter.dispatchAsItemChildClick(adapter, view, getLayoutPosition(), position);
                }
            });
            recommendGoodAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            recyclerView.setAdapter(recommendGoodAdapter);
        } else {
                ((RecommendGoodAdapter) recyclerView.getAdapter()).setNewData(data.getDatas());
        }

    }
}
