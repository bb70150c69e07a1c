/*
 * Provides the same two-pane category browser as the activity, embedded as a fragment: categories
 * on the left, and on the right the selected category's children plus an optional brand group.
 * Views are bound in onActivityCreated, but the first network load waits for onFirstVisible. From
 * there data flows through loadCategories, setupCategoryAdapter, selectCategoryAt,
 * showCategoryEntities and loadBrands, which all share the categories and categoryEntities lists.
 * Stale brand replies are filtered out by a request counter rather than cancelled, and every
 * stream ends when the fragment is destroyed.
 */
package com.welrivex.shop.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.adapter.product.Category2Adapter;
import com.welrivex.shop.adapter.product.CategoryAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.product.BaseCategoryEntity;
import com.welrivex.shop.bean.product.BrandInfo;
import com.welrivex.shop.bean.product.BrandsDelegate;
import com.welrivex.shop.bean.product.ProductCategory;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.product.GetBrandInfoPageReq;
import com.welrivex.shop.ui.base.BaseLoadingFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */
public class ProductClassifyFragment extends BaseLoadingFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView_category1) RecyclerView recyclerViewClassify1;
    @BindView(R.id.recyclerView_category2) RecyclerView recyclerViewClassify2;

    /**
     * The left adapter's list, refilled in place on each load so the adapter never needs to be
     * replaced.
     */
    private List<ProductCategory> categories=new ArrayList<>();
    /**
     * The right pane's list: the children of selectedCategory plus a trailing BrandsDelegate when
     * the latest brand reply is accepted. The right adapter and its click handler both use this
     * same list.
     */
    private List<BaseCategoryEntity> categoryEntities=new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private Category2Adapter category2Adapter;
    /**
     * Read by loadBrands, so selectCategoryAt must set it beforehand.
     */
    private ProductCategory selectedCategory;
    /**
     * Counts loadBrands requests, so only the latest response appends its brand group.
     */
    private int brandsRequestSeq;


    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_product_classify;
    }

    @Override
    protected void onRetry() {
        loadCategories(true);
    }

    @Override
    protected void initTitleBar(CustomTitleBar customTitleBar) {
        // When the status bar is transparent, the title bar is padded down by the status bar
        // height so its content does not sit underneath it; clipToPadding keeps drawing inside
        // that padding.
        if (DeviceUtils.isTransparentStatusBar()){
            customTitleBar.setClipToPadding(true);
            customTitleBar.setPadding(0,getStatusBarHeight(getContext().getApplicationContext()),0,0);
        }

        customTitleBar.setTitle(R.string.str_good_classify);
        customTitleBar.setOptionImageResource(R.mipmap.ic_search_good_classify_black);
        customTitleBar.setOptionButtonClick(true,new View.OnClickListener() {
            @Override
            public void onClick(View v){
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    /**
     * Binds against rootLayout and then sets the layout managers, which need the bound views; no
     * data is requested here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this,rootLayout);
        initLayoutManagers();
    }

    public void initLayoutManagers(){
        recyclerViewClassify1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewClassify2.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * The first load happens only when the fragment is first shown, so a fragment that is never
     * shown makes no request.
     */
    @Override
    protected void onFirstVisible(){
        super.onFirstVisible();
        loadCategories(true);
    }

    /**
     * Builds the left adapter on the first successful load and wires it to this fragment's
     * onItemClick; later loads only notify, since categories was refilled in place.
     */
    private void setupCategoryAdapter() {
        if (categoryAdapter==null) {
            categoryAdapter=new CategoryAdapter(categories);
            categoryAdapter.setOnItemClickListener(this);
            recyclerViewClassify1.setAdapter(categoryAdapter);
        }
        else{
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A no-op before the first successful load creates the left adapter.
     */
    public void highlightCategory(ProductCategory selectedCategory){
        if (categoryAdapter!=null){
            categoryAdapter.setSelectedCategory(selectedCategory);
        }
    }

    /**
     * The first call creates the right adapter with the header and the click handler; later calls
     * pass the list to setNewData. Callers always pass the categoryEntities field, which keeps the
     * handler's lookups consistent with what the adapter shows.
     */
    private void showCategoryEntities(List<? extends BaseCategoryEntity> categoryEntities){
        if (category2Adapter==null){
            category2Adapter=new Category2Adapter(categoryEntities);
            View header=LayoutInflater.from(getContext()).inflate(R.layout.layout_continuous_updating_coming_soon,
                    recyclerViewClassify2, false);
            category2Adapter.addHeaderView(header);
            category2Adapter.setOnAsItemChildClickListener(new HomeAsymmerticAdapter.OnAsItemChildClickListener() {
                @Override
                public void onAsItemChildClick(RecyclerView.Adapter adapter, View view, int position, int i1){
                    // position picks a group in categoryEntities and i1 picks an item in that
                    // group's getData(); BrandInfo items come only from the appended
                    // BrandsDelegate.
                    BaseCategoryEntity baseCategoryEntity=ProductClassifyFragment.this.categoryEntities.get(position).getData().get(i1);
                    Intent intent=new Intent(getActivity(),ProductListActivity.class);
                    // Brand items carry operation 2 and brandId; sub-categories carry operation 4
                    // and categoryId.
                    if (baseCategoryEntity instanceof BrandInfo) {
                        intent.putExtra("operation",2);
                        intent.putExtra("brandId",baseCategoryEntity.getId());
                    }

                    else{
                        intent.putExtra("operation",4);
                        intent.putExtra("categoryId",baseCategoryEntity.getId());
                    }

                    startActivity(intent);
                }
            });
            recyclerViewClassify2.setAdapter(category2Adapter);
        }
        else{
            category2Adapter.setNewData(categoryEntities);
        }
    }

    /**
     * Ignores clicks from any adapter other than the left CategoryAdapter.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position){
        if (adapter instanceof CategoryAdapter) {
            selectCategoryAt(position);
        }
    }

    /**
     * Skipped entirely when categories is empty. Otherwise the right list is reset and shown with
     * only the new children before loadBrands may append the brand group at its end, so that group
     * always comes last.
     */
    public void selectCategoryAt(int position){
        if (!categories.isEmpty()) {
            selectedCategory=categories.get(position);
            highlightCategory(selectedCategory);
            categoryEntities.clear();
            categoryEntities.addAll(selectedCategory.getProductCategories());
            showCategoryEntities(categoryEntities);
            loadBrands();
        }
    }

    /**
     * load only decides whether the loading view appears at subscription; both callers pass true.
     * bindUntilEvent(DESTROY) drops the callbacks once the fragment is destroyed.
     */
    public void loadCategories(boolean load){
        ApiClient.getInstance().getProductApi().getProductCategories(0L)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnSubscribe(new Consumer<Disposable>() {
                     @Override
                     public void accept(@NonNull Disposable disposable){
                         if (load)
                             showLoadingView(getString(R.string.str_data_loading));
                     }
                 })
                 .compose(this.<BaseBean<List<ProductCategory>>>bindUntilEvent(FragmentEvent.DESTROY))
                 .subscribe(
                         new Consumer<BaseBean<List<ProductCategory>>>() {
                             @Override
                             public void accept(@NonNull BaseBean<List<ProductCategory>> body) {
                                 // On success the lists are rebuilt and index 0 is selected before
                                 // the loading view is hidden. Any other code, or an error, shows
                                 // the failure state and leaves the old lists as they were.
                                 if (body.getCode() == ResultCode.SUCCESS.getCode()) {
                                     // clear all existing old categories
                                     categories.clear();
                                     // fill in with the loaded categories
                                     categories.addAll(body.getContent());
                                     // show them at the first view
                                     setupCategoryAdapter();
                                     // select the first category and highlight it
                                     selectCategoryAt(0);
                                     hideLoadingView();
                                 }
                                 else{
                                     showBeanError(body, getString(R.string.error_data_loading_failed));
                                 }
                             }
                         },
                         new Consumer<Throwable>() {
                             @Override
                             public void accept(@NonNull Throwable throwable){
                                 throwable.printStackTrace();
                                 showThrowableError(throwable, getString(R.string.error_data_loading_failed));
                             }
                         });

    }

    /**
     * Each call takes a new number. Example: selecting A gives requestSeq 1, then selecting B
     * gives 2; when A's reply arrives later it sees 1 != 2 and is ignored, so only B's brand group
     * is appended. The older request still runs to completion; only its result is discarded.
     */
    public void loadBrands(){
        final int requestSeq=++brandsRequestSeq;
        ApiClient.getInstance().getProductApi().getBrandInfoPage(new GetBrandInfoPageReq(1, 10,
                selectedCategory.getId()))
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .compose(this.<BaseBean<BasePageBean<BrandInfo>>>bindUntilEvent(FragmentEvent.DESTROY))
                 .subscribe(
                         new Consumer<BaseBean<BasePageBean<BrandInfo>>>() {
                             @Override
                             public void accept(@NonNull BaseBean<BasePageBean<BrandInfo>> body){
                                 // Appends only for the newest request with a success code and a
                                 // non-empty brand list. Failures are only logged, leaving the
                                 // sub-categories alone on the right.
                                 if (requestSeq == brandsRequestSeq && body.getCode() == ResultCode.SUCCESS.getCode() && CollectionUtils.isNotEmpty(
                                         body.getContent().getList())) {
                                     // The brands go into one BrandsDelegate with id -1 and the
                                     // brand title string; calling showCategoryEntities again
                                     // makes the adapter show the appended entry.
                                     BrandsDelegate brandsDelegate=new BrandsDelegate();
                                     brandsDelegate.setId(-1L);
                                     brandsDelegate.setName(getString(R.string.str_brand));
                                     brandsDelegate.setBrandInfos(body.getContent().getList());
                                     categoryEntities.add(brandsDelegate);
                                     showCategoryEntities(categoryEntities);
                                 }
                             }
                         },
                         new Consumer<Throwable>() {
                             @Override
                             public void accept(@NonNull Throwable throwable){
                                 throwable.printStackTrace();
                             }
                         });


    }
}
