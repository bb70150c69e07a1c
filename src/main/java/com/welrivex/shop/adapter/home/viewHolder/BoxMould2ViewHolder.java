/*
 * Shows one home-page box as an optional header image above a horizontal scrolling list of the
 * box's items. The constructor binds the views and sizes the header to the screen width. The first
 * bindData sets up the list with a HomeActivityAdapter. Later binds on a recycled holder hand it
 * the new item list instead. Taps on items go to the outer home adapter along with this holder's
 * position.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.HomeActivityAdapter;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.bean.home.HomeBox;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

public class BoxMould2ViewHolder<T extends BaseHomeItemEntity> extends BaseBoxViewHolder<T> {

    @BindView(R.id.recyclerView_type2)
    RecyclerView recyclerView;
    @Nullable
    @BindView(R.id.layout_home_mould_head)
    RelativeLayout layoutHomeMouldHead;
    @Nullable
    @BindView(R.id.img_bg)
    ImageView imgBg;

    public BoxMould2ViewHolder(View view, HomeAsymmerticAdapter adapter) {
        super(view, adapter);
        ButterKnife.bind(this, view);
        if (layoutHomeMouldHead != null) {
            int clientWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The header uses the same 44 to 320 width ratio as the first box layout. For example,
            // a 720 px wide screen gives a height of 99 px.
            layoutHomeMouldHead.getLayoutParams().height = (int) (clientWidth / 320f * 44);
        }
    }

    @Override
    public void bindData(T data) {
        if (data instanceof HomeBox) {
            HomeBox box = (HomeBox) data;
            if (imgBg != null) {
                ImageLoadManager.getInstance().loadIfChanged(context.getApplicationContext(), box.getIconUrl(), -1, imgBg);
                // The header is registered as a clickable child of the outer adapter only when the
                // header image exists in this layout.
                addOnClickListener(R.id.layout_home_mould_head);
            }
        }
        // Configuring the list and adding its decoration happen only once per view. This keeps a
        // recycled holder from stacking decorations.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setNestedScrollingEnabled(false);
            // Items run left to right in a single horizontal row.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
            // The dp_10 gap is passed as the last of the decoration's four spacing arguments, and
            // the other three are zero.
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0,
                    0, resources.getDimensionPixelOffset(R.dimen.dp_10)));
            HomeActivityAdapter homeActivityAdapter = new HomeActivityAdapter(data.getDatas());
            homeActivityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // The outer adapter receives both this box's row position and the tapped
                    // item's index within the horizontal list.
                    BoxMould2ViewHolder.this.adapter.dispatchAsItemChildClick(adapter, view, getLayoutPosition(), position);
                }
            });

            recyclerView.setAdapter(homeActivityAdapter);
        } else {
            ((HomeActivityAdapter) recyclerView.getAdapter()).setNewData(data.getDatas());

        }

    }
}
