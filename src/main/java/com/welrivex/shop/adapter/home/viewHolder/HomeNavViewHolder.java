/*
 * Shows the home navigation grid. The constructor gives the inner RecyclerView a four-column grid.
 * bindData creates a NavAdapter on the first call and forwards its item clicks. Later calls swap
 * the list into the existing adapter.
 */
package com.welrivex.shop.adapter.home.viewHolder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.adapter.home.NavAdapter;
import com.welrivex.shop.bean.home.HomeNav;

import java.util.List;

/**
 * 首页导航
 */
public class HomeNavViewHolder extends BaseBoxViewHolder<List<HomeNav>> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerViewNav;

    /**
     * Null until the first bind. Whether it is null decides between creating the adapter and
     * refreshing it.
     */
    private NavAdapter navAdapter;

    public HomeNavViewHolder(View view, HomeAsymmerticAdapter adapter) {
        super(view, adapter);
        ButterKnife.bind(this, view);

        // Entries fill rows of four. For example, seven entries take two rows, with three cells
        // used in the second.
        recyclerViewNav.setLayoutManager(new GridLayoutManager(context, 4));
    }

    @Override
    public void bindData(List<HomeNav> navs) {

        if (navAdapter == null) {
            navAdapter = new NavAdapter(navs);
            navAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // The parameter named adapter hides the field, so the outer adapter is
                    // qualified. It receives the row position and the tapped entry's index.
                    HomeNavViewHolder.this.adapter.dispatchAsItemChildClick(adapter, view, getLayoutPosition(), position);
                }
            });

            recyclerViewNav.setAdapter(navAdapter);
        } else {
            // The existing adapter is reused, so the click listener set on the first bind stays in
            // place.
            navAdapter.setData(navs);
            navAdapter.notifyDataSetChanged();
        }
    }
}
