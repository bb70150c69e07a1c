/*
 * Shows one home-page box as an optional header image above a nested three-column asymmetric grid
 * of the box's items. The constructor binds views with ButterKnife and sizes the header to the
 * screen width. On the first bindData it configures the nested grid and builds a wrapped adapter.
 * Later binds on a recycled holder only swap the item list in that wrapped adapter. Clicks inside
 * the grid are passed to the outer HomeAsymmerticAdapter together with this holder's position.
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
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.adapter.home.HomeItemAsymmerticAdapter;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.bean.home.HomeBox;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.widget.AsymmetricRecyclerView.AsymmetricRecyclerView;
import com.welrivex.shop.widget.AsymmetricRecyclerView.AsymmetricRecyclerViewAdapter;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

public class BoxMould1ViewHolder<T extends BaseHomeItemEntity> extends BaseBoxViewHolder<T> {

    @BindView(R.id.as_recyclerView)
    AsymmetricRecyclerView asymmetricRecyclerView;
    @Nullable
    @BindView(R.id.layout_home_mould_head)
    RelativeLayout layoutHomeMouldHead;
    @Nullable
    @BindView(R.id.img_bg)
    ImageView imgBg;

    public BoxMould1ViewHolder(View view, HomeAsymmerticAdapter adapter) {
        super(view, adapter);
        // Binding must come before the null check below, because it fills layoutHomeMouldHead and
        // the other annotated fields.
        ButterKnife.bind(this, view);
        if (layoutHomeMouldHead != null) {
            int clientWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The header height scales to the screen width in the ratio 44 to 320. On a 1080 px
            // wide screen, 1080 / 320 × 44 = 148.5, which truncates to 148 px.
            layoutHomeMouldHead.getLayoutParams().height = (int) (clientWidth / 320f * 44);
        }

    }

    @Override
    public void bindData(T data) {
        // Only a HomeBox carries the header icon. Other item types skip the header but still bind
        // the nested grid below.
        if (data instanceof HomeBox) {
            HomeBox box = (HomeBox) data;
            if (imgBg != null) {
                ImageLoadManager.getInstance().loadIfChanged(context.getApplicationContext(), box.getIconUrl(), -1, imgBg);
                // This registers the header as a clickable child view, so the outer adapter's
                // child-click listener is told when it is tapped.
                addOnClickListener(R.id.layout_home_mould_head);
            }
        }

        // Setup runs only when no adapter is set yet. Doing it on every bind would add another
        // item decoration to the recycled view each time, so the spacing would keep growing.
        if (asymmetricRecyclerView.getAdapter() == null) {
            asymmetricRecyclerView.setNestedScrollingEnabled(false);
            asymmetricRecyclerView.setRequestedColumnCount(3);
            int spacing = context.getResources().getDimensionPixelOffset(R.dimen.recyclerView_product_spacing);
            asymmetricRecyclerView.setRequestedHorizontalSpacing(spacing);
            int rightSpace = context.getResources().getDimensionPixelSize(R.dimen.recyclerView_product_spacing);
            asymmetricRecyclerView.addItemDecoration(new SpaceItemDecoration(rightSpace));
            asymmetricRecyclerView.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // Both positions are forwarded: getLayoutPosition() is this box's row in the
                    // outer list, and position is the tapped item inside the nested grid.
                    BoxMould1ViewHolder.this.adapter.dispatchAsItemChildClick(adapter, view, getLayoutPosition(), position);
                }
            });
            HomeItemAsymmerticAdapter homeItemAsymmerticAdapter = new HomeItemAsymmerticAdapter(
                    context,
                    data.getDatas()
            );

            // The item adapter is wrapped so the asymmetric recycler view can place items across
            // its three columns.
            AsymmetricRecyclerViewAdapter homeAsymmetricRecyclerViewAdapter = new AsymmetricRecyclerViewAdapter<>(
                    context,
                    asymmetricRecyclerView,
                    homeItemAsymmerticAdapter
            );
            // Once this adapter is set, later binds take the else branch. That branch casts the
            // adapter back through the wrapper to reach the item adapter, so both types must stay
            // as they are here.
            asymmetricRecyclerView.setAdapter(homeAsymmetricRecyclerViewAdapter);
        } else {
            ((HomeItemAsymmerticAdapter) ((AsymmetricRecyclerViewAdapter) asymmetricRecyclerView.getAdapter()).getWrappedAdapter()).setEntities(data.getDatas());
        }

    }
}
