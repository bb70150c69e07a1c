/*
 * Shows a list of image URLs in a vertical list with no title bar and with pull-to-refresh and
 * load-more turned off. URLs may arrive through setImageUrls before or after the view exists. They
 * are copied into imageUrls, and initViews either builds the adapter from that list or notifies
 * the existing one.
 */
package com.welrivex.shop.ui.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.product.GoodDetailAdapter;
import com.welrivex.shop.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

// 商详详情 图片
public class ProductDetailImgsFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;

    private List<String> imageUrls = new ArrayList<>();
    private GoodDetailAdapter adapter;

    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // recyclerView stays null until this bind, and unbinder sets it back to null in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnable(false);
        // An adapter left over from an earlier view is attached to the new RecyclerView, and
        // initViews then only notifies it.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        initViews();
    }

    public void setImageUrls(List<String> imageUrls) {
        // The list is cleared and refilled rather than replaced, so the list object given to
        // GoodDetailAdapter stays the same.
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        if (getActivity() != null) {
            initViews();
        }
    }

    public void initViews() {
        if (adapter == null) {
            adapter = new GoodDetailAdapter(imageUrls);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
