/*
 * Shows a paged product search that can be scoped by a keyword, a brand or a category, with sort
 * tabs, a filter drawer, a grid/linear toggle and a supplier list that can replace the products.
 * Intent extras set the query fields on each launch or new intent. Every load builds a SearchReq
 * from those fields plus the current sort, filters and price range. Responses flow from
 * loadProductList into productList, which the single adapter shares, and handlePageResult decides
 * whether more pages may be loaded. When a category search runs out of pages, parentFlag flips and
 * page 1 of a parent-scope search is appended to the same list.
 */
package com.welrivex.shop.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.product.ProductListAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.product.Filter;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.request.product.SearchReq;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.ui.manufactor.ManufactorListFragment;
import com.welrivex.shop.widget.GoodScreenView;
import com.welrivex.shop.widget.recyclerview.SwipeToLoadLoadRecyclerView;
import com.welrivex.shop.widget.utils.GridSpaceItemDecoration;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：分类商品列表
 */
public class ProductListActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.ib_change_list_style)
    ImageButton ibChangeListStyle;
    @BindView(R.id.tv_comprehensive)
    TextView tvComprehensive;
    @BindView(R.id.img_price)
    ImageView imgPrice;
    @BindView(R.id.layout_price)
    RelativeLayout layoutPrice;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.recyclerView)
    SwipeToLoadLoadRecyclerView recyclerView;
    @BindView(R.id.tv_sales_volume)
    TextView tvSalesVolume;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_manufactor)
    TextView tvManufactor;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.goodScreenView)
    GoodScreenView goodScreenView;
    @BindView(R.id.adv)
    TextView tvSearch;
    @BindView(R.id.layout_manufactor)
    FrameLayout layoutManufactor;

    /**
     * Built on the first bindAdapter call and reused after that; it stays null until then, which
     * handlePageResult, handleNoMoreData and handleError all check.
     */
    private ProductListAdapter adapter;
    /**
     * Shared by reference with the adapter, so clearing or adding items here and then notifying
     * redraws the list; item clicks index this list directly.
     */
    private List<ProductBean> productList = new ArrayList<>();
    private boolean gridStyle = false;  //列表样式,true为单列,默认双列网格
    /**
     * Values used by the tabs: 0 comprehensive, 1 and 2 price with the descending and ascending
     * icons, 3 sales volume, 4 the supplier tab; any nonzero value is sent in the request.
     */
    private int sortType = 0;   //排序类型
    private List<Filter> filterList = new ArrayList<>();   //筛选列表
    /**
     * Null means no price bound; set only from the filter drawer and cleared for every new intent.
     */
    private Integer startPrice;
    private Integer endPrice;
    /**
     * Last page number the server reported, not the one requested; load-more asks for this plus
     * one.
     */
    private int pageNum = 1;

    private SpaceItemDecoration spaceDecoration;    //垂直方向间距
    private GridSpaceItemDecoration gridDecoration; //横向方向两边间距

    private CharSequence defaultSearchText;   //搜索框默认文字
    private String searchKey;   //筛选关键字
    private Long brandId;   //品牌id
    private Long categoryId;   //分类id
    /**
     * Reset to false before each user-started first-page load and set true only by
     * handleNoMoreData for category searches.
     */
    private boolean parentFlag; //是否获取父类排序使用,默认false,从当前节点向下搜索
    /**
     * Read from the intent: 1 reads searchKey, 2 reads brandId, 4 reads categoryId and also
     * enables the parent fallback in handleNoMoreData.
     */
    private int operation;      //操作类型

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound field is read, since the view fields are null until binding.
        ButterKnife.bind(this);
        // Saved before initIntentData can overwrite the search box, so each new intent can put the
        // placeholder text back.
        defaultSearchText = tvSearch.getText();
        initIntentData();
        initRecyclerView();
        initListener();
        parentFlag = false;
        // The first load passes true as the third argument, so the full loading view is shown
        // rather than the pull indicator.
        loadData(1, true, true, operation);
        loadScreenConditions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the launch intent and initIntentData
        // would reread the old extras.
        setIntent(intent);
        initIntentData();
        parentFlag = false;
        loadData(1, true, true, operation);
        loadScreenConditions();
    }

    public void initIntentData() {
        if (null != getIntent()) {
            // Resets keyword, brand, category, price and filters, but not sortType or gridStyle,
            // so the active sort tab and list style carry over to the new query.
            clearParams();
            tvSearch.setText(defaultSearchText);
            Intent intent = getIntent();
            // Any operation other than 1, 2 or 4, including the -1 fallback, leaves all three
            // query fields null and gives an unscoped search.
            operation = getIntParam("operation", -1);
            if (operation == 2) {
                // brandId stays null when the extra is absent, so the request then carries no
                // brand.
                if (intent.hasExtra("brandId")) {
                    brandId = getLongParam("brandId", -1L);
                }
            } else if (operation == 4) {
                if (intent.hasExtra("categoryId")) {
                    categoryId = getLongParam("categoryId", -1L);
                }
            } else if (operation == 1) {
                searchKey = getIntent().getStringExtra("searchKey");
                if (!StringUtils.isEmpty(searchKey)) {
                    tvSearch.setText(searchKey);
                }
            }
        }
    }

    /**
     * 显示供应商列表
     * 隐藏商品列表
     */
    private void showManufactorList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The container holds at most one fragment; if one is already attached it is reused as is
        // and keeps the arguments it was created with.
        Fragment fragment = fragmentManager.findFragmentById(R.id.layout_manufactor);
        if (fragment == null) {
            fragment = new ManufactorListFragment();
            Bundle bundle = new Bundle();
            // Arguments capture the keyword and category current at creation; brandId is not
            // passed.
            if (!StringUtils.isEmpty(searchKey)) {
                bundle.putString("searchKey", searchKey);
            }
            if (null != categoryId) {
                bundle.putLong("categoryId", categoryId);
            }
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.layout_manufactor, fragment);
            fragmentTransaction.commit();
        }
        layoutManufactor.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 移除供应商列表
     * 显示商品列表
     */
    private void hideManufactorList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.layout_manufactor);
        // Removing the fragment means the next showManufactorList builds a new one from the query
        // fields current at that time.
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        layoutManufactor.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * 清空数据
     */
    private void clearParams() {
        searchKey = null;
        brandId = null;
        categoryId = null;
        startPrice = null;
        endPrice = null;
        filterList.clear();
    }

    /**
     * 数据初始化
     */
    public void initRecyclerView() {

        // Paging is handled by the adapter's load-more, not by the swipe layout's own.
        recyclerView.setLoadMoreEnable(false);
        // Two columns match the initial gridStyle of false; only gridDecoration is attached now,
        // and spaceDecoration waits until the linear style is chosen.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        //横向间距
        gridDecoration = new GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.recyclerView_product_spacing), true);
        recyclerView.addItemDecoration(gridDecoration);
        //纵向间距
        spaceDecoration = new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_05));
    }

    /**
     * 刷新加载
     */
    public void initListener() {
        // Pull-to-refresh reloads page 1 without the full loading view because the pull indicator
        // is already showing, while the error view's retry uses the full loading view. Both clear
        // parentFlag so the search starts again at the current category.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                parentFlag = false;
                loadData(1, true, false, operation);
            }
        });
        recyclerView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentFlag = false;
                loadData(1, true, true, operation);
            }
        });

        //回调drawer的打开与关闭
        drawerLayout.addDrawerListener(new ActionBarDrawerToggle(this, drawerLayout, R.string.str_about_xh, R.string.str_about_xh) {
            //菜单打开
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Swipe-back is off only while the drawer is open and is turned back on when it
                // closes.
                setSwipeBackEnable(false);
                goodScreenView.fetchIfEmpty();
            }

            //菜单关闭
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                setSwipeBackEnable(true);
            }
        });
        goodScreenView.setCallBack(new GoodScreenView.ScreenCallback() {
            @Override
            public void onConfirm(List<Filter> filters, Integer startPrice, Integer endPrice) {
                // Stores the drawer's price bounds and filters, replacing earlier ones. This
                // method issues no request of its own; the reload depends on setRefreshing(true).
                // Leaving the supplier tab resets the sort to 0 and hides the supplier list so the
                // products are visible again.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                ProductListActivity.this.startPrice = startPrice;
                ProductListActivity.this.endPrice = endPrice;
                filterList.clear();
                filterList.addAll(filters);
                recyclerView.setRefreshing(true);
                if (sortType == 4) {
                    sortType = 0;
                    refreshSortView();
                }
                hideManufactorList();
            }

            @Override
            public void onReset() {

            }
        });
    }

    @OnClick({R.id.tv_comprehensive, R.id.tv_sales_volume, R.id.layout_price
            , R.id.ib_change_list_style, R.id.ib_back, R.id.tv_manufactor, R.id.tv_screen, R.id.layout_search})
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_search://搜索
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.tv_screen://筛选
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.tv_manufactor://供应商
                // The supplier tab only changes the highlight and swaps the product list for the
                // supplier fragment; no product request is made here.
                if (sortType != 4) {
                    sortType = 4;
                    refreshSortView();
                    showManufactorList();
                }
                break;
            case R.id.ib_back://退出
                finish();
                break;
            case R.id.ib_change_list_style://更改列表样式
                // Layout manager and spacing decoration are swapped together, so exactly one
                // decoration is attached at a time.
                if (gridStyle) {
                    gridStyle = false;
                    ibChangeListStyle.setImageResource(R.mipmap.ic_list_linear);
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                    recyclerView.removeItemDecoration(spaceDecoration);
                    recyclerView.addItemDecoration(gridDecoration);
                } else {
                    gridStyle = true;
                    ibChangeListStyle.setImageResource(R.mipmap.ic_list_grid);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.removeItemDecoration(gridDecoration);
                    recyclerView.addItemDecoration(spaceDecoration);
                }
                // Passes the new style to the adapter; if no page has loaded yet, this creates the
                // adapter early.
                bindAdapter();
                // A refresh is triggered only when leaving the supplier tab; otherwise the loaded
                // products are just redrawn in the new style.
                if (sortType == 4) {
                    sortType = 0;
                    refreshSortView();
                    recyclerView.setRefreshing(true);
                }
                hideManufactorList();
                break;
            case R.id.layout_price://价格排序
                // From 1 the sort goes to 2, and from any other value (0, 2, 3 or 4) it goes to 1,
                // so repeated taps run 0 → 1 → 2 → 1.
                if (sortType == 1) {
                    sortType = 2;
                } else {
                    sortType = 1;
                }
                refreshSortView();
                recyclerView.setRefreshing(true);
                hideManufactorList();
                break;
            case R.id.tv_sales_volume://销量排序
                if (sortType != 3) {
                    sortType = 3;
                    refreshSortView();
                    recyclerView.setRefreshing(true);
                    hideManufactorList();
                }
                break;
            case R.id.tv_comprehensive://综合排序
                if (sortType != 0) {
                    sortType = 0;
                    refreshSortView();
                    recyclerView.setRefreshing(true);
                    hideManufactorList();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer; only the next back leaves the screen.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 数据绑定
     * 设置相应的列表样式
     */
    public void bindAdapter() {
        // The adapter is built once and bound to productList; later calls only update the style
        // flag and redraw.
        if (adapter == null) {
            adapter = new ProductListAdapter(productList);
            adapter.setHorizontal(gridStyle);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            adapter.openLoadAnimation(3);
            adapter.setEnableLoadMore(true);
            adapter.setPreLoadNumber(5);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Uses the field pageNum, the last page the server reported, so after page 2
                    // arrives the next request is page 3; refresh false appends instead of
                    // replacing.
                    loadData(pageNum + 1, false, false, operation);
                }
            }, recyclerView.getEmptyViewRecyclerView());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setHorizontal(gridStyle);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据排序方式刷新
     */
    public void refreshSortView() {

        // Every tab is reset to gray and the price icon to unselected first, so only the tab for
        // the current sortType ends up red; a value outside 0–4 leaves all of them gray.
        imgPrice.setImageResource(R.mipmap.ic_price_noselected);
        int color = getResources().getColor(R.color.gray_free_shipping);
        tvComprehensive.setTextColor(color);
        tvSalesVolume.setTextColor(color);
        tvPrice.setTextColor(color);
        tvManufactor.setTextColor(color);

        switch (sortType) {
            case 4:
                tvManufactor.setTextColor(getResources().getColor(R.color.red_good_price));
                break;
            case 1:
                tvPrice.setTextColor(getResources().getColor(R.color.red_good_price));
                imgPrice.setImageResource(R.mipmap.ic_price_desc);
                break;
            case 2:
                tvPrice.setTextColor(getResources().getColor(R.color.red_good_price));
                imgPrice.setImageResource(R.mipmap.ic_price_asc);
                break;
            case 3:
                tvSalesVolume.setTextColor(getResources().getColor(R.color.red_good_price));
                break;
            case 0:
                tvComprehensive.setTextColor(getResources().getColor(R.color.red_good_price));
                break;
        }
    }

    /**
     * 商品详情
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // Position indexes productList, the same list the adapter shows.
        ProductBean item = productList.get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("productId", item.getId());
        startActivity(new Intent(this, ProductDetailActivity.class).putExtras(bundle));
    }

    /**
     * 查看相似商品
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.btn_see_similarity) {
            ProductBean productBean = productList.get(position);
            startActivity(LookSimilarActivity.newIntent(this, productBean.getId()
                    , -1L, productBean.getName(),productBean.getImageUrl(),productBean.getDefaultPrice()));
        }
    }

    /**
     * 筛选条件
     */
    public void loadScreenConditions() {
        if (null != goodScreenView) {
            // Passes the current keyword, brand and category, so it must run after initIntentData
            // to get the new values.
            goodScreenView.load(searchKey, brandId, categoryId);
        }
    }

    private void loadData(int pageNum, boolean isFresh, boolean isRetry, int operation) {
        // The third argument becomes showLoading in loadProductList.
        loadProductList(pageNum, isFresh, isRetry);
    }

    /**
     * 商品列表
     *
     * @param refresh     是否为刷新
     */
    private void loadProductList(int pageNum, boolean refresh, boolean showLoading) {

        // The request runs on the IO scheduler and is delivered on the main thread; bindUntilEvent
        // ends the subscription at DESTROY so the callbacks do not touch a destroyed activity's
        // views.
        ApiClient.getInstance().getProductApi().searchProduct(ApiClient.SEARCH_URL, buildSearchRequest(pageNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only the full loading view is optional; pull refresh and load-more keep
                        // their own indicators.
                        if (showLoading) {
                            recyclerView.showLoading(getString(R.string.str_data_loading));
                        }
                    }
                })
                .subscribe(new Consumer<BaseBean<BasePageBean<ProductBean>>>() {
                               @Override
                               public void accept(BaseBean<BasePageBean<ProductBean>> result) throws Exception {
                                   if (result.getCode() == ResultCode.SUCCESS.getCode() && result.getContent() != null) {
                                       // The field follows the server's page number, not the
                                       // pageNum argument.
                                       ProductListActivity.this.pageNum = result.getContent().getPageNum();
                                       // A refresh replaces the list; load-more and the parent
                                       // fallback append to it.
                                       if (refresh)
                                           productList.clear();
                                       productList.addAll(result.getContent().getList());
                                       recyclerView.showContent();
                                       // Creates the adapter on the first successful page and only
                                       // redraws it after that.
                                       bindAdapter();
                                   } else
                                       recyclerView.showError(result, getString(R.string.error_data_loading_failed_and_click_retry));
                                   // Called on both success and failure, so the refresh indicator
                                   // and load-more state are updated either way.
                                   handlePageResult(result.getContent(), refresh);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // Stops the pull indicator or marks the load-more as failed, then
                                // shows the error view, whose click retries page 1.
                                handleError(throwable, refresh);
                                recyclerView.showError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                            }
                        });

    }

    /**
     * 构建商品列表请求
     */
    private SearchReq buildSearchRequest(int pageNum) {
        // Page size is fixed at 10, and callers count pages from 1.
        SearchReq searchReq = new SearchReq(pageNum, 10, searchKey);
        // Sort 0 is not sent; any other sortType, including 4, is.
        if (sortType != 0)
            searchReq.setSortOrderType(sortType);
        if (CollectionUtils.isNotEmpty(filterList)) {
            List<String> dataList = new ArrayList<>();
            // Only filter names are sent, in the order the drawer gave them.
            for (Filter filter : filterList) {
                dataList.add(filter.getName());
            }
            searchReq.setFilters(dataList);
        }
        // Null price, brand and category values are passed on as null.
        searchReq.setStartPrice(startPrice);
        searchReq.setEndPrice(endPrice);
        searchReq.setBrandId(brandId);
        searchReq.setCategoryId(categoryId);
        searchReq.setParent(parentFlag);
        return searchReq;
    }

    /**
     * Decides whether load-more stays open. For example, pageNum 1 of 3 pages keeps it enabled,
     * while pageNum 3 of 3 goes to handleNoMoreData. On a refresh an empty page only stops the
     * indicator; on a load-more an empty page marks the load as failed.
     */
    private void handlePageResult(BasePageBean<ProductBean> result, boolean refresh) {
        if (refresh) {
            recyclerView.setRefreshing(false);
            if (CollectionUtils.isNotEmpty(result)) {
                if (adapter != null) {
                    if (result.getPageNum() < result.getPages()) {
                        adapter.setEnableLoadMore(true);
                    } else {
                        handleNoMoreData();
                    }
                } else {
                    handleNoMoreData();
                }
            }
        } else {
            if (CollectionUtils.isNotEmpty(result)) {
                if (adapter != null) {
                    if (result.getPageNum() < result.getPages())
                        adapter.loadMoreComplete();
                    else
                        handleNoMoreData();
                }
            } else if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * 没有更多数据时,分类来源的列表改为按父类继续加载
     */
    private void handleNoMoreData() {

        // For a category search still at its own level, this switches to parent scope and appends
        // page 1 of that search with refresh false, and loadMoreComplete keeps load-more open for
        // its later pages. Every other case, including running out again after the switch, ends
        // load-more. For example, with a category of 1 page out of 1 on refresh, parentFlag
        // becomes true, parent page 1 is appended, and the next load-more asks for page 2 with
        // parent set.
        if (operation == 4 && !parentFlag) {
            parentFlag = true;
            loadData(1, false, false, operation);
            if (null != adapter)
                adapter.loadMoreComplete();
        } else {
            if (null != adapter)
                adapter.loadMoreEnd();
        }
    }


    private void handleError(Throwable throwable, boolean refresh) {
        // A failed refresh only stops the pull indicator and keeps the old list; a failed
        // load-more marks that page as failed in the adapter.
        if (refresh)
            recyclerView.setRefreshing(false);
        else if (null != adapter)
            adapter.loadMoreFail();
    }

}
