/*
 * Shows a product filter panel that loads filter groups from the server and lets the user pick
 * options and a price range. Each request is built from the stored keyword, the date range and the
 * last confirmed prices. Each group is drawn as a titled grid of options, and tapping an option
 * adds it to or removes it from a shared selection list. The outer FilterAdapter and each row's
 * ChildFilterAdapter read the same filters and selectedFilters lists, so a tap in any grid is seen
 * by the confirm handler. That handler parses the two price boxes, puts them in order and hands
 * everything to the ScreenCallback. Only one request is live at a time, and a request cut off by
 * detaching from the window is sent again on reattach.
 */
package com.welrivex.shop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.KeyboardUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.EmptyViewRecyclerView;
import com.dorsarex.baseui.widget.LoadingView;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.product.Filter;
import com.welrivex.shop.bean.product.FiltersAndCategoriesBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.product.GetFilterAndCategoriesReq;
import com.welrivex.shop.widget.utils.GridSpaceItemDecoration;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GoodScreenView extends FrameLayout {

    @BindView(R.id.tv_price_section_1)
    TextView tvPriceSection1;
    @BindView(R.id.tv_select_percentage_1)
    TextView tvSelectPercentage1;
    @BindView(R.id.tv_price_section_2)
    TextView tvPriceSection2;
    @BindView(R.id.tv_select_percentage_2)
    TextView tvSelectPercentage2;
    @BindView(R.id.tv_price_section_3)
    TextView tvPriceSection3;
    @BindView(R.id.tv_select_percentage_3)
    TextView tvSelectPercentage3;
    @BindView(R.id.recyclerViewFilter)
    EmptyViewRecyclerView recyclerViewFilter;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.btn_reset)
    AppCompatButton btnReset;
    @BindView(R.id.btn_sure)
    AppCompatButton btnSure;
    @BindView(R.id.et_minimum_price)
    EditText etMinimumPrice;
    @BindView(R.id.et_highest_price)
    EditText etHighestPrice;
    /**
     * Shared with filterAdapter as its data list, so it is only ever cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<Filter> filters = new ArrayList<>();
    /**
     * Options the user has tapped, across all groups; each grid cell takes its selected look from
     * membership in this list, and the confirm callback receives this same list object.
     */
    private List<Filter> selectedFilters = new ArrayList<>();
    private FilterAdapter filterAdapter;

    /**
     * Set only when confirm is pressed (null when a box is empty) and sent with every later filter
     * request; reset clears the boxes but not these fields, so they keep their values until the
     * next confirm.
     */
    private Integer minPrice, maxPrice;
    /**
     * Query terms for requestFilters; they stay null until load supplies them.
     */
    private String keyword;
    private Long startDate, endDate;
    /**
     * The filter request in flight, if any. A request cut off by detaching is sent again on
     * reattach.
     */
    private Disposable filterDisposable;
    /**
     * Set only in onDetachedFromWindow when a live request was disposed, and cleared by
     * onAttachedToWindow as it sends the request again.
     */
    private boolean filterRequestPending;

    public interface ScreenCallback {
        /**
         * 点击确认按钮的回调
         *
         * @param filters 所有选中的筛选项
         * @param minPrice 价格下限
         * @param maxPrice 价格上限
         */
        void onConfirm(List<Filter> filters,Integer minPrice,Integer maxPrice);

        void onReset();
    }

    /**
     * May stay null; reset and confirm then skip the callback, and confirm also skips the price
     * swap and keyboard hiding.
     */
    private ScreenCallback callBack;

    public void setCallBack(ScreenCallback callback) {
        this.callBack = callback;
    }

    public GoodScreenView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public GoodScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoodScreenView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Drops every selection before copying in the new groups, then redraws; the argument must be
     * non-null because addAll iterates it.
     */
    public void setData(List<Filter> filters) {
        selectedFilters.clear();
        this.filters.clear();
        this.filters.addAll(filters);
        refreshAdapter();
    }

    public void initViews() {
        // Inflated without attaching and then added, so the layout becomes this FrameLayout's
        // child; ButterKnife.bind must follow addView because it looks the bound views up under
        // this view.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_product_screen, GoodScreenView.this, false);
        addView(layout);
        ButterKnife.bind(this);

        loadingView.getLayout_loading().setBackgroundColor(Color.WHITE);
        recyclerViewFilter.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewFilter.addItemDecoration(new SpaceItemDecoration(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_05)));
        recyclerViewFilter.setNestedScrollingEnabled(false);
    }

    private void refreshAdapter() {
        // The first call builds the adapter over the shared filters list and attaches it; later
        // calls only notify it, which relies on the list having been changed in place.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(filters);
            filterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
            recyclerViewFilter.setAdapter(filterAdapter);
            if (recyclerViewFilter.getEmptyView() != null) {
                recyclerViewFilter.getEmptyView().setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            filterAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.btn_reset, R.id.btn_sure, R.id.layout_price_seletion_1, R.id.layout_price_seletion_2, R.id.layout_price_seletion_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                // Reset clears the selection and both price boxes and redraws the grids, but
                // leaves minPrice and maxPrice at their last confirmed values.
                selectedFilters.clear();
                this.etMinimumPrice.setText("");
                this.etHighestPrice.setText("");
                refreshAdapter();
                if (callBack != null) {
                    callBack.onReset();
                }
                break;
            case R.id.btn_sure:
                // An empty box becomes null, so no bound is sent. Integer.parseInt throws
                // NumberFormatException for text that is not a whole number or lies outside int
                // range, and nothing here catches it.
                if (!StringUtils.isEmpty(etMinimumPrice.getText())) {
                    minPrice = Integer.parseInt(etMinimumPrice.getText().toString());
                }else{
                    minPrice=null;
                }
                if (!StringUtils.isEmpty(etHighestPrice.getText())) {
                    maxPrice = Integer.parseInt(etHighestPrice.getText().toString());
                }else{
                    maxPrice=null;
                }
                if (callBack != null) {
                    KeyboardUtils.hideKeyboard(etHighestPrice,getContext().getApplicationContext());
                    // Bounds typed in reverse are swapped and written back; for example, min 500
                    // and max 100 become 100 and 500 both in the callback and in the boxes. Equal
                    // values or a single bound pass unchanged.
                    if (minPrice != null && maxPrice != null && minPrice>maxPrice){
                        int swap = minPrice;
                        minPrice=maxPrice;
                        maxPrice=swap;
                        this.etMinimumPrice.setText(String.valueOf(minPrice));
                        this.etHighestPrice.setText(String.valueOf(maxPrice));
                    }
                    // The live selectedFilters list is passed, not a copy, so later taps or a
                    // reset change what the receiver holds.
                    callBack.onConfirm(selectedFilters,minPrice,maxPrice);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests only when no groups are loaded; otherwise the loaded groups and selections are
     * kept.
     */
    public void fetchIfEmpty() {
        if (CollectionUtils.isEmpty(filters)) {
            reload();
        }
    }

    /**
     * Stores the keyword and date range for this and all later requests, then fetches; prices come
     * from the last confirm.
     */
    public void load(String keyword,Long startDate,Long endDate) {
        this.keyword=keyword;
        this.startDate=startDate;
        this.endDate=endDate;
        reload();
    }

    public void reload() {
        requestFilters();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sends again the request that onDetachedFromWindow cut off; a request that finished
        // before detaching is not repeated.
        if (filterRequestPending) {
            filterRequestPending = false;
            requestFilters();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a still-running request is disposed and marked pending, so its response does not
        // update the view while it is detached.
        if (filterDisposable != null && !filterDisposable.isDisposed()) {
            filterDisposable.dispose();
            filterRequestPending = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Binds one row per filter group: the group name as the title and a three-column grid of its
     * child options.
     */
    class FilterAdapter extends BaseQuickAdapter<Filter, BaseViewHolder> {

        public FilterAdapter(@Nullable List<Filter> data) {
            super(R.layout.item_product_screen, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Filter item) {
            helper.setText(R.id.tv_title, item.getName());
            final RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView_options);
            ChildFilterAdapter childAdapter;
            // A row view gets its grid setup and ChildFilterAdapter only the first time it is
            // bound; when the view is recycled for another group, the same adapter is reused and
            // given the new options.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView.addItemDecoration(new GridSpaceItemDecoration(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10)));
                recyclerView.setNestedScrollingEnabled(false);
                childAdapter = new ChildFilterAdapter();
            } else {
                childAdapter = (ChildFilterAdapter) recyclerView.getAdapter();
            }

            childAdapter.setFilters(item.getChildSearchFilter());
            // Setting the adapter again, even the same one, makes the grid rebind against the
            // options just assigned.
            recyclerView.setAdapter(childAdapter);

            // Groups with more than 6 options get the arrow and a clickable title that expands or
            // collapses the grid; smaller groups hide the arrow and show every option.
            if (item.getChildSearchFilter().size() > 6) {
                helper.setGone(R.id.img_arrow, true);
                if (childAdapter.isExpanded()) {
                    helper.setImageResource(R.id.img_arrow, R.mipmap.ic_arrow_up_gray);
                } else {
                    helper.setImageResource(R.id.img_arrow, R.mipmap.ic_arrow_down_gray);
                }
                helper.getView(R.id.layout_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter is read from the grid at click time, so the click acts on
                        // whichever adapter the row holds when tapped.
                        ChildFilterAdapter childAdapter = (ChildFilterAdapter) recyclerView.getAdapter();
                        // 切换展开和不展开状态
                        childAdapter.setExpanded(!childAdapter.isExpanded());
                        // 切换箭头状态
                        helper.setImageResource(R.id.img_arrow, childAdapter.isExpanded() ? R.mipmap.ic_arrow_up_gray : R.mipmap.ic_arrow_down_gray);
                        // 更新未展开时的条目数量
                        childAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                helper.setGone(R.id.img_arrow, false);
            }
        }
    }

    /**
     * Shows one group's options as toggleable cells, cut to the first 6 unless expanded;
     * setFilters must be called before the grid asks for its item count.
     */
    class ChildFilterAdapter extends RecyclerView.Adapter {

        private List<Filter> filters;
        /**
         * Kept on the adapter, not on the group, so it follows the row view this adapter is
         * attached to.
         */
        private boolean expanded;

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public ChildFilterAdapter() {

        }

        public void setFilters(List<Filter> filters) {
            this.filters = filters;
        }

        /**
         * Builds each option cell in code: a full-width, centred TextView at least dp_40 high,
         * whose text colour and background both come from selectors, so the selected state set on
         * bind and on tap changes its look.
         */
        @SuppressLint("ResourceType")
        public OptionViewHolder createOptionView(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            Resources res = parent.getContext().getResources();
            int textViewHeight = res.getDimensionPixelOffset(R.dimen.dp_40);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setMinHeight(textViewHeight);
            // The dimension is already in pixels, so the size is given in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dp_14));
            textView.setTextColor(res.getColorStateList(R.drawable.selector_text_black_white));
            textView.setBackgroundResource(R.drawable.selector_gray_red_radius4);
            textView.setGravity(Gravity.CENTER);
            return new OptionViewHolder(textView);
        }

        public void bindOption(OptionViewHolder viewHolder, int position) {
            Filter filter = filters.get(position);
            viewHolder.textView.setText(filter.getName());
            // The selected look comes from membership in selectedFilters, which uses Filter's
            // equals, not from the Filter's own selected flag.
            viewHolder.textView.setSelected(selectedFilters.contains(filter));
        }

        @Override
        @SuppressLint("ResourceType")
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createOptionView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindOption((OptionViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // More than 6 options show 6 unless expanded; for example, 10 options give 6 collapsed
            // and 10 expanded, while 4 options give 4 either way.
            if (filters.size() > 6) {
                return expanded ? filters.size() : 6;
            } else {
                return filters.size();
            }
        }

        class OptionViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public OptionViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap toggles the cell, the shared selectedFilters list and the option's
                        // own selected flag together; getLayoutPosition picks the option shown in
                        // this cell.
                        if (textView.isSelected()) {
                            textView.setSelected(false);
                            selectedFilters.remove(filters.get(getLayoutPosition()));
                            filters.get(getLayoutPosition()).setSelected(false);
                        } else {
                            selectedFilters.add(filters.get(getLayoutPosition()));
                            filters.get(getLayoutPosition()).setSelected(true);
                            textView.setSelected(true);
                        }

                    }
                });
            }
        }
    }

    private void requestFilters() {
        // Disposes any earlier live request first, so only the newest response can reach setData.
        if (filterDisposable != null && !filterDisposable.isDisposed()) {
            filterDisposable.dispose();
        }
        // The request carries the stored keyword and dates plus the last confirmed prices; it runs
        // on the io scheduler and its result is delivered on the main thread.
        filterDisposable = ApiClient.getInstance().getProductApi().getFiltersAndCategories(ApiClient.FILTERS_URL, new GetFilterAndCategoriesReq(keyword,startDate,endDate,minPrice,maxPrice)).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shows the loading overlay as soon as the subscription is made.
                        loadingView.setVisibility(VISIBLE);
                        loadingView.showLoading(getContext().getString(R.string.str_data_loading));
                    }
                }).subscribe(new Consumer<BaseBean<FiltersAndCategoriesBean>>() {
            @Override
            public void accept(BaseBean<FiltersAndCategoriesBean> filterBaseBean) throws Exception {
                // Only a success code with content replaces the groups; any other answer keeps the
                // current list, and the overlay is hidden either way.
                if (filterBaseBean.getCode() == ResultCode.SUCCESS.getCode()
                        && filterBaseBean.getContent() != null) {
                    setData(filterBaseBean.getContent().getSearchFilters());
                }
                loadingView.hideLoading();
                loadingView.setVisibility(GONE);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged; the loaded groups stay as they were.
                throwable.printStackTrace();
                loadingView.hideLoading();
                loadingView.setVisibility(GONE);
            }
        });
    }
}
