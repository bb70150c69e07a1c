/*
 * Shows a payment-success screen: a header with the pay method, the summed amount and three
 * buttons, above a two-column grid of recommended products that pages further on scroll. onCreate
 * builds the recycler and header views, binds the header fields, creates the adapter with header
 * and footer, reads the intent extras, fills the summary and then requests the first product page.
 * The share button opens a sheet. A chosen platform gets the first product's image saved to a temp
 * file and then a ShareBuilder share. A completed share triggers a prize request whose success
 * sets shareRewarded and posts Enabled on RxBus. Network calls run on the io scheduler, deliver on
 * the main thread and are disposed on DESTROY.
 */
package com.welrivex.shop.ui.product;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.RecommendGoodAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.mine.BeanRecord;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.value.Enabled;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.GlideUtil;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.request.order.SharePrizesReq;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.ui.mine.OrderActivity;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.util.ShareBuilder;
import com.welrivex.shop.util.StorageUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.util.image.ImageSaver;
import com.welrivex.shop.widget.dialog.ShareBottomSheet;
import com.welrivex.shop.widget.utils.HeaderGridSpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the two adapter listener interfaces so the grid's item and child clicks arrive here;
 * the views bound below live in the header layout, not in the activity's own layout.
 */
public class OrderPaySuccessActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.btn_see_order)
    AppCompatButton btnSeeOrder;
    @BindView(R.id.btn_shopping_continue)
    AppCompatButton btnShoppingContinue;
    @BindView(R.id.btn_share_prize)
    AppCompatButton btnSharePrize;

    /**
     * Set only after the server confirms a prize, which stops later completed shares in this
     * activity instance from requesting again.
     */
    private boolean shareRewarded;
    /**
     * Read from the "orderEntitys" extra and null when that extra is absent, so each reader checks
     * it before use.
     */
    private ArrayList<OrderInfo> orderInfos;
    /**
     * Defaults to -1 when the extra is absent, which falls into the non-zero branch of the label
     * choice.
     */
    private int payType; //支付方式,0-微信支付；其他-支付宝支付

    /**
     * Added as the adapter header, so the summary and buttons scroll together with the grid.
     */
    private View headerView;
    /**
     * Stays GONE until updateLoadMoreState turns load-more off.
     */
    private View footerView;
    /**
     * Not bound by ButterKnife; initRecyclerView looks it up in the activity layout.
     */
    SwipeToLoadRecyclerView recyclerView;
    /**
     * The adapter holds this same list, which is changed in place before each notify, so it must
     * never be reassigned.
     */
    private List<ProductBean> products = new ArrayList<>();
    private RecommendGoodAdapter adapter;
    /**
     * Last page number recorded; the load-more listener asks for pageIndex + 1, and a successful
     * non-refresh load stores that index here.
     */
    private int pageIndex = 1;

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.str_order_pay_success);
        // The right title action closes the screen, as continue-shopping does.
        titleBar.setRightTextAndClick(getString(R.string.complete),v->finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupAdapter, which needs headerView, footerView and the inner
        // RecyclerView; it also binds the header fields that showOrderSummary writes to.
        initRecyclerView();
        setupAdapter();

        readIntentData();
        // Depends on readIntentData having run; with no orders the header keeps its layout text.
        showOrderSummary();
        // Loads page 1 as a refresh, which clears the list and resets pageIndex.
        loadProducts(1,true);
    }

    public void initRecyclerView() {
        recyclerView = (SwipeToLoadRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setUseEmpty(false);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        int spacing = getResources().getDimensionPixelOffset(R.dimen.recyclerView_product_spacing);
        // Spacing is read in pixels from a dimension resource so the gap scales with screen
        // density.
        recyclerView.addItemDecoration(new HeaderGridSpaceItemDecoration(1, 1, spacing));

        // The parent is passed only for layout params; attachToRoot is false because the adapter
        // inserts the view itself as header.
        headerView = getLayoutInflater().inflate(R.layout.activity_order_pay_success, recyclerView.getEmptyViewRecyclerView(), false);
        // Binds onto this activity but searches inside the header view, since the text views and
        // buttons exist only in that layout.
        ButterKnife.bind(this, headerView);
        footerView = getLayoutInflater().inflate(R.layout.layout_bottom_line, recyclerView.getEmptyViewRecyclerView(), false);
        footerView.setVisibility(View.GONE);
    }

    private void readIntentData() {
        if (getIntent() != null) {
            orderInfos = getIntent().getParcelableArrayListExtra("orderEntitys");
            payType = getIntent().getIntExtra("payType", -1);
        }
    }

    private void showOrderSummary() {
        if(CollectionUtils.isNotEmpty(orderInfos)){
            // Html.fromHtml renders any markup in the format string; payType 0 selects the first
            // label and any other value the second.
            tvPayType.setText(Html.fromHtml(String.format(getString(R.string.format_order_pay_mode_success), payType == 0 ? getString(R.string.str_weixin_pay) : getString(R.string.str_zhifubao_pay))));

            // Sums the payable amount of every order, e.g. two orders of 12.5 and 7.25 give 19.75
            // before formatTwoDecimals is applied.
            double orderAmount = 0;
            for(OrderInfo orderInfo : orderInfos){
                orderAmount += orderInfo.getAmountPayable();
            }
            tvOrderMoney.setText(Html.fromHtml(String.format(getString(R.string.format_order_amount_success), NumberFormatUtil.formatTwoDecimals(orderAmount))));
        }
    }

    @OnClick({R.id.btn_see_order, R.id.btn_shopping_continue, R.id.btn_share_prize})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_see_order:
                // Opens the order list with the extra defaultIndex set to 2.
                startActivity(new Intent(this, OrderActivity.class).putExtra("defaultIndex", 2));
                break;
            case R.id.btn_shopping_continue:
                finish();
                break;
            case R.id.btn_share_prize:
                // The first order must have at least one detail, because the share image comes
                // from that detail's goods image.
                if(orderInfos != null && !orderInfos.isEmpty() && !orderInfos.get(0).getOrderDetails().isEmpty()){
                    new ShareBottomSheet(this, new ShareBottomSheet.OnShareItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, ShareBottomSheet.ShareItem item) {
                            // Rebuilt on each tap from every detail of every order, in order and
                            // with duplicates kept.
                            List<Long> productIds = new ArrayList<>();
                            for(OrderInfo orderInfo : orderInfos){
                                List<OrderDetail> orderDetailList = orderInfo.getOrderDetails();
                                for(OrderDetail orderDetail : orderDetailList){
                                    productIds.add(orderDetail.getGoodsId());
                                }
                            }
                            // A position outside 0 to 5 leaves this empty and still goes on to
                            // load the image and share.
                            String platform = "";
                            switch (position) {
                                case 0:
                                    platform = Wechat.NAME;
                                    break;
                                case 1:
                                    platform = WechatMoments.NAME;
                                    break;
                                case 2:
                                    platform = QQ.NAME;
                                    break;
                                case 3:
                                    platform = QZone.NAME;
                                    break;
                                case 4:
                                    platform = SinaWeibo.NAME;
                                    break;
                                case 5:
                                    // The copy-link item puts the product-list URL on the
                                    // clipboard and returns before any image load or share, so it
                                    // never leads to a prize request.
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(ShareBuilder.buildProductListUrl(productIds));
                                    ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_content_already_copy_to_shear_plate));
                                    return;
                            }

                            // Every share writes to this one temp path, so each share overwrites
                            // the last image.
                            final String imagePath = StorageUtils.StoragePaths.getTempSharePath(getApplicationContext());
                            final String finalPlatform = platform;

                            // The image loads asynchronously; sharing starts only from a callback,
                            // after the bitmap has been saved.
                            GlideUtil.getRequestManager(getApplicationContext())
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .load(ImageLoadManager.getInstance().singleColumnProductUrl(orderInfos.get(0).getOrderDetails().get(0).getGoodsImage()))
                                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(200, 200) {

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            ImageSaver.saveBitmap(resource, imagePath, false);
                                            shareToPlatform(imagePath, finalPlatform, productIds);
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable placeholder) {
                                            super.onLoadFailed(placeholder);
                                            // Saves the launcher icon instead, so the share still
                                            // goes ahead when the product image fails to load.
                                            ImageSaver.saveBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), imagePath, true);
                                            shareToPlatform(imagePath, finalPlatform, productIds);
                                        }
                                    });
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Shares silently with a title and text built from the current user's nickname; only
     * onComplete reacts, error and cancel do nothing.
     */
    private void shareToPlatform(String imagePath, String platform, List<Long> productIds) {
        String userName = UserManager.getInstance().getUser().getNickname();
        ShareBuilder builder = new ShareBuilder(this)
                .setTitle(String.format(getString(R.string.format_shopping_detailed_list_share_title), userName))
                .setText(String.format(getString(R.string.format_shopping_detailed_list_share_content), userName))
                .setSilent(true)
                .setImagePath(imagePath)
                .setProductList(productIds)
                .setPlatform(platform)
                .setCallback(new PlatformActionListener() {

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only the flag is checked, and it is set after the server replies, so
                        // every completed share before a successful reply calls receivePrize.
                        if (!shareRewarded) {
                            receivePrize();
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });

        builder.share();
    }

    /**
     * Creates and wires the adapter on the first call; each later call, after a successful page
     * load, only notifies it of the changed list.
     */
    public void setupAdapter() {
        if (adapter == null) {
            adapter = new RecommendGoodAdapter(products);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
            adapter.setHeaderView(headerView);
            adapter.setFooterView(footerView);
            adapter.setEnableLoadMore(true);
            // Load-more is requested once five items remain below the visible end.
            adapter.setPreLoadNumber(5);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadProducts(pageIndex + 1,false);
                }
            }, recyclerView.getEmptyViewRecyclerView());
            recyclerView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btn_see_similarity:
                ProductBean product = products.get(position);
                // Passes -1 as the second id together with the product's name, image and default
                // price.
                startActivity(LookSimilarActivity.newIntent(this, product.getId(), -1l, product.getName(), product.getImageUrl(), product.getDefaultPrice()));
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter baseQuickAdapter, View view, int position) {
        startActivity(ProductDetailActivity.newIntent(this, products.get(position).getId()));
    }

    /**
     * Claims the prize with the first order's uniform order number and the current user id; the
     * loading dialog shown on subscribe is hidden by either callback.
     */
    private void receivePrize() {
        if(CollectionUtils.isNotEmpty(orderInfos)){
            OrderInfo orderInfo = orderInfos.get(0);
            if(orderInfo != null){
                ApiClient.getInstance().getOrderApi().sharePrize(new SharePrizesReq(orderInfo.getUniformOrderNumber(), UserManager.getInstance().getUserId()), UserManager.getInstance().getAuthorization()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doOnSubscribe(disposable -> showLoading(getString(R.string.hint_receive_prize_ing)))
                        .subscribe(this::onPrizeReceived, this::onPrizeError);
            }
        }
    }

    private void onPrizeReceived(BaseBean<BeanRecord> data) {
        hideLoading();
        // On success the screen marks itself rewarded, posts Enabled(true) for RxBus subscribers
        // and toasts the bean count from the response.
        if (data.getCode() == ResultCode.SUCCESS.getCode()) {
            shareRewarded = true;

            Enabled shareEnable = new Enabled(true);
            RxBus.getInstance().post(shareEnable);
            ToastUtils.showToast(getApplicationContext(), String.format(getString(R.string.format_revice_prize), data.getContent().getTxBeans()));

        } else {
            // Falls back to the generic failure text when the server message is empty.
            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(data.getMessage()) ? getString(R.string.error_receive_prize_failed) : data.getMessage());
        }
    }

    private void onPrizeError(Throwable throwable) {
        throwable.printStackTrace();
        hideLoading();
        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_receive_prize_failed));
    }


    /**
     * 查询商品列表
     * @param index
     * @param refresh
     */
    private void loadProducts(int index,boolean refresh) {

        // The request carries only the user id; index affects only what pageIndex becomes after a
        // successful response.
        ApiClient.getInstance().getProductApi().getRecommendProducts(UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(data -> {
                    if (data.getCode() == ResultCode.SUCCESS.getCode()) {
                        // A refresh resets to page 1 and clears the list; otherwise, e.g. a
                        // load-more call with index 2 sets pageIndex to 2 and appends.
                        if (refresh) {
                            pageIndex = 1;
                            products.clear();
                        }else{
                            pageIndex = index;
                        }
                        products.addAll(data.getContent());
                        setupAdapter();
                    }
                    // Also runs on a non-success code, so a pending load-more still ends.
                    updateLoadMoreState(pageIndex,refresh);
                }, throwable -> {
                    throwable.printStackTrace();
                    // Only the refresh flag matters here; the error itself is printed above.
                    onLoadFailed(throwable,refresh);
                });
    }

    /**
     * 更新列表的加载更多状态
     * @param size
     * @param refresh
     */
    private void updateLoadMoreState(int size,boolean refresh) {
        // The caller passes pageIndex as size. A refresh that leaves pageIndex at 1 gives 1 < 20,
        // so load-more stays on. A value of 20 or more turns it off and shows the footer.
        if (refresh) {
            if (adapter != null) {
                if (size < 20) {
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.setEnableLoadMore(false);
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (adapter != null) {
                // Below 20 the current load-more ends normally so later scrolls can request
                // another page.
                if (size < 20) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.setEnableLoadMore(false);
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 加载数据失败
     *
     * @param error   错误信息
     * @param refresh 是否为刷新
     */
    private void onLoadFailed(Throwable error, boolean refresh) {
        // A failed refresh leaves the list untouched; only a failed load-more puts the adapter
        // into its load-more failure state.
        if (!refresh) {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }
}
