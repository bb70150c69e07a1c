/*
 * Shows one supplier's shop profile above a list of similar shops. The supplier id is read from
 * the launching intent, the shop is fetched from the supplier API, and on success its logo,
 * counts, follow state, bond badge, introduction, address, opening date and factory images are
 * written into a header view. The header is inflated by hand and bound through ButterKnife, so
 * initViews must run before any network result arrives. Binding the shop also requests similar
 * shops, whose results fill shopInfoList, which the list adapter reads directly. One click method
 * handles follow/unfollow, chat and certificate preview, with login checks for the first two.
 */
package com.welrivex.shop.ui.manufactor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.ImgAdapter;
import com.welrivex.shop.adapter.manufactor.ManufactorAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.supplier.ShopInfoBean;
import com.welrivex.shop.bean.supplier.SupplierShopBean;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.Heartbeat;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.request.supplier.AttentionShopReq;
import com.welrivex.shop.https.request.supplier.GetSimilarShopReq;
import com.welrivex.shop.listener.OnItemChildClickListener;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.util.DateFormatUtil;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.ConfirmDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 厂商信息
 */
public class ManufactorInfoActivity extends BaseLoadingActivity
        implements BaseQuickAdapter.OnItemClickListener, OnItemChildClickListener {

    @BindView(R.id.img_manufactor_logo)
    ImageView imgManufactorLogo;
    @BindView(R.id.tv_manufactor_name)
    TextView tvManufactorName;
    @BindView(R.id.img_bond)
    ImageView imgBond;
    @BindView(R.id.img_attention)
    ImageView imgAttention;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.layout_attention)
    LinearLayout layoutAttention;
    @BindView(R.id.tv_product_num)
    TextView tvProductNum;
    @BindView(R.id.tv_attention_num)
    TextView tvAttentionNum;
    @BindView(R.id.layout_contact_manufactor)
    RelativeLayout layoutContactManufactor;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.layout_certificates_info)
    RelativeLayout layoutCertificatesInfo;
    @BindView(R.id.layout_manufactor_introduction)
    RelativeLayout layoutManufactorIntroduction;
    @BindView(R.id.recyclerView_factory_scene)
    RecyclerView recyclerViewFactoryScene;
    @BindView(R.id.tv_recomment_des)
    TextView tvRecommentDes;
    @BindView(R.id.tv_manufactor_introduction)
    TextView tvManufactorIntroduction;
    @BindView(R.id.tv_located_area)
    TextView tvLocatedArea;
    @BindView(R.id.tv_opening_time)
    TextView tvOpeningTime;

    /**
     * Not annotated for binding; it lives in the activity layout, while the bound fields above
     * live in the header view, so initViews assigns it with findViewById.
     */
    SwipeToLoadRecyclerView recyclerView;

    /**
     * Inflated in initViews with recyclerView as layout parent but not attached to it; it becomes
     * the adapter's header in updateAdapter.
     */
    private View headerView;
    /**
     * Holds the header bindings so onDestroy can release them.
     */
    private Unbinder unbinder;

    /**
     * Created on the first updateAdapter call, which runs only after the shop has loaded, so it is
     * null before that.
     */
    private ManufactorAdapter manufactorAdapter;
    /**
     * Passed to the adapter by reference and changed in place before the adapter is notified, so
     * replacing this list with a new one would leave the adapter showing the old one.
     */
    private List<ShopInfoBean> shopInfoList = new ArrayList<>();
    /**
     * Starts at 1 and is overwritten with the page number the server reports after each successful
     * similar-shops load.
     */
    private int pageNum = 1;

    /**
     * Set from the intent extra, or -1 when the extra is absent; any value of 0 or less stops the
     * shop from loading.
     */
    private long supplierId;
    /**
     * Null until the shop request succeeds; the click handlers and bindSupplierInfo check it
     * before use.
     */
    private SupplierShopBean supplierShop;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initTitleBar(CustomTitleBar customTitleBar) {
        customTitleBar.setTitle(R.string.str_manufactor_introfuction);
        customTitleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The id must be read and the header bound before the request starts, because the request
     * result writes into the header views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readSupplierIdFromIntent();
        initViews();

        // Both the -1 extra default and the field default of 0 fall into the error branch.
        if (supplierId > 0) {
            loadSupplierShop(supplierId, true);
        } else {
            showParamsError();
        }
    }


    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_manufactor_introduction_header, recyclerView, false);
        unbinder = ButterKnife.bind(ManufactorInfoActivity.this, headerView);

        recyclerViewFactoryScene.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * With no intent the id keeps its field default of 0, which onCreate treats as invalid.
     */
    private void readSupplierIdFromIntent() {
        if (getIntent() != null) {
            supplierId = getIntent().getLongExtra("supplierId", -1);
        }
    }

    @Override
    protected void onRetry() {

    }

    /**
     * Writes the current supplierShop into the header, then reloads similar shops with the current
     * pageNum and refresh set, which clears the list before the page is added. It runs after the
     * first load, after each follow toggle and after the quiet reload that follows it.
     */
    private void bindSupplierInfo() {
        if (supplierShop != null) {
            ImageLoadManager.getInstance().loadPlaceholderFitCenter(getApplicationContext(), supplierShop.getLogo(), R.mipmap.ic_default_manufactor_logo, imgManufactorLogo);
            tvManufactorName.setText(supplierShop.getName());
            // Concatenating with an empty string turns the count into text; an int passed straight
            // to setText would be taken as a string resource id.
            tvProductNum.setText("" + supplierShop.getProductNum());
            tvAttentionNum.setText("" + supplierShop.getFocusNum());
            if (supplierShop.isIfFocus()) {
                tvAttention.setText(getString(R.string.str_already_attention));
            } else {
                tvAttention.setText(getString(R.string.str_attention));
            }

            SupplierShopBean.SupplierInfoBean supplierInfo = supplierShop.getSupplierInfo();
            if (supplierInfo != null) {
                if (supplierInfo.isIfBaodingGold()) {
                    imgBond.setImageResource(R.mipmap.ic_bond_green);
                } else {
                    imgBond.setImageResource(R.mipmap.ic_bond_gray);
                }

                tvManufactorIntroduction.setText(supplierShop.getReMark());
                tvLocatedArea.setText(supplierInfo.getAddress());
                // The created time is passed to Date, so it is read as milliseconds since the
                // epoch.
                tvOpeningTime.setText(DateFormatUtil.format(new Date(supplierInfo.getCreatedTime()), "yyyy-MM-dd"));
            }

            // Banner addresses arrive as one comma-separated string, so "a.jpg,b.jpg" yields two
            // images; when isEmpty reports the string empty, no factory images are shown.
            final ArrayList<String> imageUrls = new ArrayList<>();
            if (!StringUtils.isEmpty(supplierShop.getBannerImageUrl())) {
                imageUrls.addAll(Arrays.asList(supplierShop.getBannerImageUrl().split(",")));
            }

            ImgAdapter factoryImgAdapter = new ImgAdapter(imageUrls);
            factoryImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // Previews every factory image, opening at the tapped position; it uses the
                    // same list the image adapter shows, so positions line up.
                    me.iwf.photopicker.PhotoPreview.builder()
                            .setPhotos(imageUrls)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(ManufactorInfoActivity.this);
                }
            });

            // The first call builds the list adapter and attaches headerView, so the header
            // becomes visible only now.
            updateAdapter();
            recyclerViewFactoryScene.setAdapter(factoryImgAdapter);

            loadSimilarShops(supplierId, pageNum, true, true);
        }
    }

    /**
     * The binding wires this to the three header layouts through a debouncing listener.
     */
    @OnClick({R.id.layout_attention, R.id.layout_contact_manufactor, R.id.layout_certificates_info})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.layout_attention:
                if (UserManager.getInstance().isLogin()) {
                    // Unfollowing asks for confirmation in a dialog; following sends the request
                    // at once.
                    if (supplierShop != null && supplierShop.isIfFocus()) {
                        new ConfirmDialog()
                                .setTitle(getString(R.string.str_conform_cancel_attention_manufactor))
                                .setCancelText(getString(R.string.str_cancel))
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .setSureText(getString(R.string.str_sure))
                                .setSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Checked again here because the dialog answer arrives
                                        // later, after the shop state may have changed.
                                        if (supplierShop != null && supplierShop.getId() != null) {
                                            toggleAttention(supplierShop.getId());
                                        }
                                    }
                                })
                                .show(getSupportFragmentManager(), "confirmDialog");
                    } else {
                        if (supplierShop != null && supplierShop.getId() != null) {
                            toggleAttention(supplierShop.getId());
                        }
                    }
                } else {
                    startActivity(IntentUtil.createLoginIntent(this));
                }
                break;

            case R.id.layout_contact_manufactor:
                if (UserManager.getInstance().isLogin()) {
                    // Compares only against the -1 default; any other id, 0 included, opens the
                    // chat.
                    if (supplierId != -1) {
                        startActivity(ChatActivity.createIntent(this, supplierId, null, 1, -1));
                    }
                } else {
                    startActivity(IntentUtil.createLoginIntent(this));
                }
                break;

            case R.id.layout_certificates_info:
                // The certificate is a single image address; with no shop, no supplier info or an
                // empty value, a toast is shown instead of a preview.
                if (supplierShop == null || supplierShop.getSupplierInfo() == null
                        || StringUtils.isEmpty(supplierShop.getSupplierInfo().getIndustryInspection())) {

                    ToastUtils.showToast(this.getApplicationContext(),getString(R.string.hint_not_found_certificates_info));
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(supplierShop.getSupplierInfo().getIndustryInspection());

                    me.iwf.photopicker.PhotoPreview
                            .builder()
                            .setPhotos(imgs)
                            .setShowDeleteButton(false)
                            .start(this);
                }
                break;
        }
    }

    /**
     * The first call builds the adapter with the header, load-more with a preload of 5 items, and
     * both click listeners; later calls only report that shopInfoList changed.
     */
    public void updateAdapter() {
        if (manufactorAdapter == null) {
            manufactorAdapter = new ManufactorAdapter(shopInfoList);
            manufactorAdapter.setOnItemClickListener(this);
            manufactorAdapter.openLoadAnimation(1);
            manufactorAdapter.addHeaderView(headerView);
            // Keeps the header shown together with the empty view when no similar shops are
            // listed.
            manufactorAdapter.setHeaderAndEmpty(true);
            manufactorAdapter.setEnableLoadMore(true);
            manufactorAdapter.setPreLoadNumber(5);
            // Product taps inside a shop row are routed to onItemChildClick.
            manufactorAdapter.setOnItemItemClickListener(this);

            manufactorAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // load more does nothing on this page
                }
            }, recyclerView.getEmptyViewRecyclerView());

            recyclerView.setAdapter(manufactorAdapter);
        } else {
            manufactorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int i) {
        // Opens the home page of the tapped similar shop.
        startActivity(ManufactorHomeActivity.getStartIntent(this, shopInfoList.get(i).getSupplierId()));
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter adapter, View view, int parentPosition, int position) {
        // The child callback gives the adapter row including the header, so the header count is
        // subtracted; with one header, row 1 maps to shopInfoList index 0.
        parentPosition = parentPosition - manufactorAdapter.getHeaderLayoutCount();
        startActivity(ProductDetailActivity.newIntent(this,shopInfoList.get(parentPosition).getSimilarProductVoList().get(position).getId()));
    }

    /**
     * Runs the request on the io scheduler, delivers on the main thread and is disposed when the
     * activity is destroyed. With showLoading false, used for the quiet reload after a follow
     * toggle, neither the loading view nor the throwable error view is shown.
     */
    private void loadSupplierShop(long id, final boolean showLoading) {
        ApiClient.getInstance().getSupplierApi().getSupplierShop(id, UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (showLoading) {
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                })
                .subscribe(new Consumer<BaseBean<SupplierShopBean>>() {
                    @Override
                    public void accept(@NonNull BaseBean<SupplierShopBean> supplierShopBean) throws Exception {
                        if (supplierShopBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            // bindSupplierInfo runs before the loading view is hidden, and it also
                            // starts the similar-shops request.
                            supplierShop = supplierShopBean.getContent();
                            bindSupplierInfo();
                            hideLoadingView();
                        } else {
                            // Uses a generic message when the server sends none.
                            showBeanError(supplierShopBean, StringUtils.isEmpty(supplierShopBean.getMessage()) ? getString(R.string.error_data_loading_failed) : supplierShopBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (showLoading) {
                            showThrowableError(throwable, getString(R.string.error_data_loading_failed));
                        }
                    }
                });
    }

    /**
     * One request serves both follow and unfollow; the local flag is flipped only after the server
     * reports success, based on its value before the call.
     */
    private void toggleAttention(long supplierShopBeanId) {
        ApiClient.getInstance().getSupplierApi().attentionShop(new AttentionShopReq(supplierShopBeanId, UserManager.getInstance().getUserId()), UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        ManufactorInfoActivity.this.showLoading(getString(R.string.str_submit_data_ing));
                    }
                })
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean baseBean) throws Exception {
                        hideLoading();
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            if (supplierShop.isIfFocus()) {
                                ToastUtils.showToast(getApplicationContext(),getString(R.string.str_cancel_attention_manufactor_success));
                                supplierShop.setIfFocus(false);
                            } else {
                                ToastUtils.showToast(getApplicationContext(),getString(R.string.str_attention_manufactor_success));
                                supplierShop.setIfFocus(true);
                            }
                            // Posts a Heartbeat on the app-wide bus so subscribers elsewhere can
                            // react to the change.
                            RxBus.getInstance().post(new Heartbeat());
                            // Rebinds at once so the new label shows, then reloads the shop
                            // quietly to pick up server values such as the follower count.
                            bindSupplierInfo();
                            loadSupplierShop(supplierId, false);
                        } else {
                            showBeanError(baseBean, StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.str_operation_failed) : baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(),getString(R.string.str_operation_failed));
                    }
                });
    }

    /**
     * Requests a page of 10 similar shops, passing the supplier id as the type argument. With
     * refresh, the list is cleared before the page is added; otherwise the page is appended.
     */
    private void loadSimilarShops(long type, int pageNum, final boolean refresh, boolean showContent) {
        ApiClient.getInstance().getSupplierApi().getSimilarShop(new GetSimilarShopReq(pageNum, 10, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<BasePageBean<ShopInfoBean>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<BasePageBean<ShopInfoBean>> basePageBeanBaseBean) throws Exception {
                        if (basePageBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode() && basePageBeanBaseBean.getContent() != null) {
                            // The server's page number replaces the local counter, so the next
                            // bindSupplierInfo call requests that page.
                            ManufactorInfoActivity.this.pageNum = basePageBeanBaseBean.getContent().getPageNum();
                            if (refresh) {
                                shopInfoList.clear();
                            }
                            shopInfoList.addAll(basePageBeanBaseBean.getContent().getList());
                            updateAdapter();
                        }

                        // Runs for failed result codes too, in which case the content may be null.
                        applyPageState(basePageBeanBaseBean.getContent(), refresh);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        onLoadSimilarShopsFailed(throwable, refresh);
                    }
                });
    }

    /**
     * A null page fails a load-more; otherwise nothing happens without an adapter. For
     * example, pageNum 1 with pages 3 means more pages remain, and 3 of 3 is the last page.
     */
    public void applyPageState(BasePageBean page, boolean refresh) {
        // On refresh, a final page ends load-more and an earlier page re-enables it.
        if (refresh) {
            if (CollectionUtils.isNotEmpty(page) && manufactorAdapter != null) {
                if (page.getPageNum() < page.getPages()) {
                    manufactorAdapter.setEnableLoadMore(true);
                } else {
                    manufactorAdapter.loadMoreEnd();
                }
            }
        } else {
            // For a load-more, a page before the last completes the current load so another can be
            // requested.
            if (CollectionUtils.isNotEmpty(page) && manufactorAdapter != null) {
                if (page.getPageNum() < page.getPages()) {
                    manufactorAdapter.loadMoreComplete();
                } else {
                    manufactorAdapter.loadMoreEnd();
                }
            } else if (manufactorAdapter != null) {
                manufactorAdapter.loadMoreFail();
            }
        }
    }

    /**
     * A failed refresh stops the refresh indicator; a failed load-more marks the adapter's footer
     * as failed.
     */
    private void onLoadSimilarShopsFailed(Throwable throwable, boolean refresh) {
        if (refresh) {
            recyclerView.setRefreshing(false);
        } else {
            if (manufactorAdapter != null) {
                manufactorAdapter.loadMoreFail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unbinding when the header was never bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
