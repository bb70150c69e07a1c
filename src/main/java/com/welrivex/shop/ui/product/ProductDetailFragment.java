/*
 * Shows one product's detail page: banner images, price, stock state, selected rule options,
 * promotions, parameters, supplier shop and two tabs for detail images and similar products.
 * onActivityCreated binds the views, reads productId, goodId and an optional saleId from the
 * arguments, builds the tabs and then starts two independent requests, one for the product detail
 * and one for its sale rules. A successful detail load stores productDetail, which most click
 * handlers and sheets read, and then renders it; rendering in turn records a browse log and
 * requests the supplier shop. The rule sheet, cart and share actions reuse the stored
 * productDetail and goodId, and several steps cast the host to ProductDetailActivity to show the
 * bottom bar, settle a purchase or switch pages.
 */
package com.welrivex.shop.ui.product;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.dialog.LoadingDialog;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.indicator.BannerIndicatorViewPager;
import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.dorsarex.baseui.widget.indicator.IndicatorViewPager;
import com.dorsarex.baseui.widget.indicator.ScrollIndicatorView;
import com.dorsarex.baseui.widget.indicator.transition.OnTransitionTextListener;
import com.dorsarex.baseui.widget.indicator.slidebar.ColorScrollBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrivex.shop.R;
import com.welrivex.shop.XHApplication;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.TabPagerAdapter;
import com.welrivex.shop.adapter.product.BannerPagerAdapter;
import com.welrivex.shop.bean.GoodInfoBrowseLog;
import com.welrivex.shop.bean.TabMenu;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.comment.CommentInfo;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.bean.product.GoodParam;
import com.welrivex.shop.bean.product.ProductDetail;
import com.welrivex.shop.bean.sale.SaleInfo;
import com.welrivex.shop.bean.supplier.SupplierShopBean;
import com.welrivex.shop.dao.GoodInfoBrowseLogDao;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.GlideUtil;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.request.product.AddGoodsToShopCart;
import com.welrivex.shop.https.request.product.AttentionGood;
import com.welrivex.shop.https.request.product.GetGoodInfoByRuleOption;
import com.welrivex.shop.listener.ResponseCallback;
import com.welrivex.shop.model.event.cart.AddCartEvent;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.base.BaseLoadingFragment;
import com.welrivex.shop.ui.manufactor.ManufactorHomeActivity;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.util.ShareBuilder;
import com.welrivex.shop.util.StorageUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.util.image.ImageSaver;
import com.welrivex.shop.widget.dialog.GoodParamsBottomSheet;
import com.welrivex.shop.widget.dialog.ProductSalesBottomSheet;
import com.welrivex.shop.widget.dialog.SelectProductRuleBottomSheet;
import com.welrivex.shop.widget.dialog.ShareBottomSheet;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品详情界面
 */

public class ProductDetailFragment extends BaseLoadingFragment {
    /**
     * Log tag for the trim count and for supplier-shop failures written through LogUtils.
     */
    private final static String TAG = "ProductDetailFragment";
    /**
     * These view fields stay null until ButterKnife.bind runs in onActivityCreated, and the
     * unbinder releases them in onDestroyView, so any callback that touches them must run inside
     * that window.
     */
    @BindView(R.id.banner_indicator) FixedIndicatorView bannerIndicator;
    @BindView(R.id.img_bond) ImageView imgBood;
    @BindView(R.id.img_manufactor_logo) ImageView imgManufactorLogo;
    @BindView(R.id.tv_manufactor_name) TextView tvManufactorName;
    @BindView(R.id.scrollIndicatorView_productDetail) ScrollIndicatorView productDetailIndicator;
    @BindView(R.id.viewPager_banner) ViewPager viewPagerBanner;
    @BindView(R.id.viewPager_productDetail) ViewPager viewPagerProductDetail;
    @BindView(R.id.tv_attention_num) TextView tvAttentionNum;
    @BindView(R.id.tv_product_num) TextView tvProductNum;
    @BindView(R.id.ib_good_attention) ImageButton ibGoodAttention;
    @BindView(R.id.tv_good_title) TextView tvGoodTitle;
    @BindView(R.id.tv_good_price) TextView tvGoodPrice;
    @BindView(R.id.tv_free_shipping) TextView tvFreeShipping;
    @BindView(R.id.tv_send_to) TextView tvSendTo;
    @BindView(R.id.tv_good_already_selected) TextView tvGoodAlreadySelected;
    @BindView(R.id.tv_good_evaluare_count) TextView tvGoodEvaluareCount;
    @BindView(R.id.tv_product_parameter) TextView tvProductParameter;
    @BindView(R.id.tv_good_des) TextView tvGoodDes;
    @BindView(R.id.recyclerView_evaluate) RecyclerView recyclerViewEvaluate;
    @BindView(R.id.tv_no_inventory) TextView tvNoInventory;
    @BindView(R.id.layout_promotion_list) LinearLayout layoutPromotionList;
    @BindView(R.id.layout_evaluate_header) LinearLayout layoutEvaluateHeader;
    @BindView(R.id.layout_evaluate_content) LinearLayout layoutEvaluateContent;
    @BindView(R.id.layout_manufactor_info) LinearLayout layoutManufactorInfo;
    @BindView(R.id.layout_promotion) LinearLayout layoutPromotion;
    @BindView(R.id.view_line_evaluate) View viewLineEvaluate;
    /**
     * Holds the ButterKnife binding so onDestroyView can unbind it; the null check there covers a
     * view destroyed before binding happened.
     */
    Unbinder unbinder;
    /**
     * Read from the arguments, then passed to the similar-products tab, the sale-rule request, the
     * cart request and the share link.
     */
    public long productId;
    /**
     * Starts from the arguments but is overwritten with the goods info id after every successful
     * detail load or rule change, so it tracks the goods currently shown.
     */
    public long goodId;
    /**
     * Boxed so that it stays null when the arguments carry no "saleId" key; addToShopCart passes
     * this field, not a parameter, into the cart request.
     */
    public Long saleId;
    /**
     * Created in initViews; showSkuImages later attaches the banner adapter to it.
     */
    private BannerIndicatorViewPager bannerHelper;
    private BannerPagerAdapter skuImageAdapter;
    /**
     * The same list object is given to the banner adapter and to the photo preview, so it is
     * cleared and refilled in place rather than replaced, and notifyDataSetChanged then picks up
     * the new contents.
     */
    private ArrayList<String> skuImages = new ArrayList<>();
    private List<CommentInfo> commentInfos = new ArrayList<>();

    /**
     * Created on first use in showRuleSheet and reused afterwards; refreshRuleSheet and
     * dismissRuleSheet do nothing while it is null.
     */
    private SelectProductRuleBottomSheet ruleSheet;
    /**
     * Built once from the productDetail present at the first tap; later taps show the same sheet
     * with the same parameter rows.
     */
    private GoodParamsBottomSheet goodParamsSheet;

    /**
     * Drives the detail tabs; fragments and tabMenus are index-aligned, so entry 0 of each is the
     * images tab and entry 1 the similar-products tab.
     */
    private IndicatorViewPager detailIndicatorHelper;
    private List<TabMenu> tabMenus = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter tabAdapter;
    /**
     * Kept as a field so showProductDetail can hand it the detail image URLs after the tab has
     * been created.
     */
    private ProductDetailImgsFragment imgsFragment;

    /**
     * Null until the first successful detail load; showProductDetail and the supplier click
     * handler return early or do nothing while it is null.
     */
    public ProductDetail productDetail;
    private SupplierShopBean supplierShop;

    /**
     * Filled by handleSaleResult; the sales sheet indexes it by the clicked position to find the
     * sale it opens.
     */
    public List<SaleInfo> saleInfos = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_product_detail;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    protected void onRetry() {
        // Retrying repeats both the detail and the sale-rule request, the same pair started on
        // first creation.
        loadData();
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first because initViews and the indicator setup use the bound views.
        unbinder = ButterKnife.bind(this, rootLayout);
        initViews();
        // Must run before initTabs, which copies productId into the similar-products fragment's
        // arguments; swapping the two would pass 0.
        initArguments();
        initTabs();
        initDetailIndicator();
        // Needs detailIndicatorHelper from initDetailIndicator and the lists filled by initTabs,
        // so it comes after both.
        setupTabAdapter();
        loadData();
    }

    public void initArguments() {
        if (getArguments() != null) {
            // Bundle.getLong returns 0 when a key is missing, so an absent productId or goodId
            // becomes 0 rather than failing.
            productId = getArguments().getLong("productId");
            goodId = getArguments().getLong("goodId");
            // saleId is only assigned when the key exists, which keeps it null instead of 0 for
            // products opened without a sale.
            if (getArguments().containsKey("saleId")) {
                saleId = getArguments().getLong("saleId");
            }
        }
    }

    public void initViews() {
        recyclerViewEvaluate.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the comment list scrolls together with its parent instead of
        // on its own.
        recyclerViewEvaluate.setNestedScrollingEnabled(false);
        bannerHelper = new BannerIndicatorViewPager(bannerIndicator, viewPagerBanner, false);
    }

    public void initTabs() {
        imgsFragment = new ProductDetailImgsFragment();
        fragments.add(imgsFragment);
        ProductDetailSeeSimilarityFragment seeSimilarityFragment = new ProductDetailSeeSimilarityFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("productId", productId);
        // productId already holds the argument value here because initArguments ran just before.
        seeSimilarityFragment.setArguments(bundle);
        fragments.add(seeSimilarityFragment);

        Resources resources = getResources();
        // Titles are added in the same order as the fragments above so each tab label matches its
        // page.
        tabMenus.add(new TabMenu(resources.getString(R.string.str_detail)));
        tabMenus.add(new TabMenu(resources.getString(R.string.str_see_similarity)));
    }

    public void initDetailIndicator() {
        Resources resources = getResources();
        int selectColor = resources.getColor(R.color.red_good_price);
        int normalColor = resources.getColor(R.color.gray_free_shipping);
        int sliderColor = resources.getColor(R.color.red_good_price);
        // Selected and unselected tabs use the same text size, so only the color changes on
        // selection.
        productDetailIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, normalColor)
                .setSizeId(getAppContext(), R.dimen.sp_14, R.dimen.sp_14));
        // The slider under the selected tab uses the price red and a height taken from the dp_2
        // dimension.
        productDetailIndicator.setScrollBar(new ColorScrollBar(getAppContext(), sliderColor, getResources().getDimensionPixelOffset(R.dimen.dp_2)));

        detailIndicatorHelper = new IndicatorViewPager(productDetailIndicator, viewPagerProductDetail);
        detailIndicatorHelper.setPageCanScroll(false);
        detailIndicatorHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {

            }
        });
    }

    private void loadData() {
        // The two requests run independently and may finish in either order; the detail fills the
        // main views and the sale rules fill only the promotion block.
        loadProductDetail(productId, goodId);
        loadSaleInfos(productId);
    }

    private void showProductDetail() {
        // Also guards calls that come before any successful load.
        if (productDetail == null) return;
        // show bottom tool bar
        ProductDetailActivity activity = (ProductDetailActivity) getActivity();
        activity.showBottomBar();
        tvGoodDes.setText(productDetail.getDescription());

        // good info
        if (productDetail.getGoodsInfo() != null) {
            GoodInfo goodInfo = productDetail.getGoodsInfo();
            // Runs on every render, including after a rule change, so each goods the user switches
            // to is logged as browsed.
            recordBrowseLog(goodInfo);
            tvGoodTitle.setText(goodInfo.getName());
            // Price is formatted to two decimals and placed into the str_good_price template, for
            // example 12.5 becomes "12.50" inside that text.
            tvGoodPrice.setText(String.format(getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(goodInfo.getPrice())));
            // ORing in the strike-through flag keeps the paint's existing flags; the market price
            // shown below is therefore crossed out.
            tvFreeShipping.getPaint().setFlags(tvFreeShipping.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvFreeShipping.setText(String.format(getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(goodInfo.getMktprice())));
            // Zero or negative stock both show the no-inventory label; any positive count hides
            // it.
            if (goodInfo.getStore() <= 0) {
                tvNoInventory.setVisibility(View.VISIBLE);
            } else {
                tvNoInventory.setVisibility(View.GONE);
            }

            // Buy buttons and the attention icon are refreshed only when goods info is present,
            // since both read from it.
            activity.updateBuyButtons();
            updateAttentionState();
        }

        // selected rule
        List<ProductDetail.RuleVoBean> ruleVos = productDetail.getRuleVo();
        if (productDetail.getRuleVo() != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ruleVos.size(); i++) {
                if (!StringUtils.isEmpty(sb.toString())) {
                    sb.append("  ，");
                }
                sb.append(ruleVos.get(i).getDefaultSelectNmae());
            }
            tvGoodAlreadySelected.setText(sb.toString());
        }

        // sku banner images
        String[] skuImagess = productDetail.getGoodsInfo().getSkuImagess();
        if (skuImagess != null) {
            skuImages.clear();
            skuImages.addAll(Arrays.asList(skuImagess));
            showSkuImages();
        }

        // detail image urls
        String[] imageUrls = productDetail.getDetailsPicture().split(",");
        if (imgsFragment != null) {
            imgsFragment.setImageUrls(Arrays.asList(imageUrls));
        }

        // get supplier shop
        loadSupplierShop(productDetail.getSupplierId());
    }

    /**
     * Rebuilds the promotion block from saleInfos each time, removing old rows first so repeated
     * loads do not stack them.
     */
    public void showPromotions() {
        if (CollectionUtils.isNotEmpty(saleInfos)) {
            layoutPromotionList.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // With more than three sales, the first two get full rows and the rest become small
            // tags in one horizontal row; with five sales that is two rows and three tags, and
            // with exactly three all three get full rows.
            if (saleInfos.size() > 3) {
                LinearLayout tagLayout = null;
                for (int i = 0; i < saleInfos.size(); i++) {
                    SaleInfo info = saleInfos.get(i);
                    if (i < 2) {
                        View itemView = inflater.inflate(R.layout.item_promotion, layoutPromotionList, false);
                        ((TextView) itemView.findViewById(R.id.tv_label)).setText(info.getLabel());
                        ((TextView) itemView.findViewById(R.id.tv_content)).setText(info.getRuleDescriptionStr());
                        layoutPromotionList.addView(itemView);
                    } else {
                        // The tag row is created once, on the first sale past index 1, and is
                        // added below the two full rows.
                        if (tagLayout == null) {
                            tagLayout = new LinearLayout(getContext());
                            tagLayout.setOrientation(LinearLayout.HORIZONTAL);
                            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
                            tagLayout.setPadding(padding, padding, padding, padding);
                            layoutPromotionList.addView(tagLayout);
                        }

                        TextView saleTagTv = new TextView(getContext());
                        // The dimension is already in pixels, so the size is set with
                        // COMPLEX_UNIT_PX to avoid scaling it a second time.
                        saleTagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.sp_13));
                        saleTagTv.setTextColor(getResources().getColor(R.color.red_good_price));
                        saleTagTv.setBackgroundResource(R.drawable.shape_red_border);
                        int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.dp_1);
                        int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
                        saleTagTv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        saleTagTv.setText(info.getLabel());

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The right margin spaces the tags apart along the row.
                        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
                        saleTagTv.setLayoutParams(layoutParams);
                        tagLayout.addView(saleTagTv);
                    }
                }
            } else {
                for (SaleInfo info: saleInfos) {
                    View itemView = inflater.inflate(R.layout.item_promotion, layoutPromotionList, false);
                    ((TextView) itemView.findViewById(R.id.tv_label)).setText(info.getLabel());
                    ((TextView) itemView.findViewById(R.id.tv_content)).setText(info.getRuleDescriptionStr());
                    layoutPromotionList.addView(itemView);
                }
            }

            // The whole block is hidden when there are no sales, so an empty result leaves no
            // blank header.
            layoutPromotion.setVisibility(View.VISIBLE);
        } else {
            layoutPromotion.setVisibility(View.GONE);
        }
    }

    private void showSupplierShop() {
        // A missing shop or a shop without an id hides the whole supplier block.
        if (supplierShop == null || supplierShop.getId() == null) {
            layoutManufactorInfo.setVisibility(View.GONE);
            return;
        }
        layoutManufactorInfo.setVisibility(View.VISIBLE);
        // The default manufacturer logo stands in while the logo loads or when it fails.
        ImageLoadManager.getInstance().loadPlaceholderFitCenter(getAppContext(), supplierShop.getLogo(), R.mipmap.ic_default_manufactor_logo, imgManufactorLogo);
        tvManufactorName.setText(supplierShop.getName());
        if (supplierShop.getSupplierInfo() != null) {
            // Green or gray badge depending on isIfBaodingGold; when supplier info is missing the
            // badge keeps its current image.
            if (supplierShop.getSupplierInfo().isIfBaodingGold()) {
                imgBood.setImageResource(R.mipmap.ic_bond_green);
            } else {
                imgBood.setImageResource(R.mipmap.ic_bond_gray);
            }
        }
        // Concatenating with "" turns the count into a String, so setText shows it as text rather
        // than looking it up as a resource id.
        tvProductNum.setText(supplierShop.getProductNum() + "");
        tvAttentionNum.setText(supplierShop.getFocusNum() + "");
    }



    /**
     * Chooses the filled or empty attention icon from the goods info focus flag; with no goods
     * info the icon is left unchanged.
     */
    public void updateAttentionState() {
        if (productDetail.getGoodsInfo() != null) {
            if (productDetail.getGoodsInfo().getFocus()) {
                ibGoodAttention.setImageResource(R.mipmap.ic_good_attention);
            } else {
                ibGoodAttention.setImageResource(R.mipmap.ic_good_no_attention);
            }
        }
    }

    public void showSkuImages() {
        // The adapter is created and attached once; later calls only notify it, since it already
        // holds the shared skuImages list.
        if (skuImageAdapter == null) {
            skuImageAdapter = new BannerPagerAdapter(skuImages);
            skuImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    // Tapping a banner page opens a full-screen preview of all SKU images starting
                    // at the tapped position, with deletion turned off.
                    me.iwf.photopicker.PhotoPreview.builder().setPhotos(skuImages).setCurrentItem(position).setShowDeleteButton(false).start(getActivity());
                }
            });
            bannerHelper.setAdapter(skuImageAdapter);
        } else {
            skuImageAdapter.notifyDataSetChanged();
        }

        // The offscreen limit equals the image count, so every banner page stays in memory; five
        // images give a limit of five.
        viewPagerBanner.setOffscreenPageLimit(skuImages.size());
    }

    public void setupTabAdapter() {
        // On first call the adapter is attached and every tab kept alive by setting the offscreen
        // limit to the tab count; later calls only refresh it.
        if (tabAdapter == null) {
            tabAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabMenus, getResources().getDimension(R.dimen.sp_14));
            detailIndicatorHelper.setAdapter(tabAdapter);
            detailIndicatorHelper.setPageOffscreenLimit(tabAdapter.getCount());
        } else {
            tabAdapter.refresh();
        }
    }

    @OnClick({R.id.layout_good_already_selected, R.id.layout_send_to, R.id.layout_product_parameter,
            R.id.ib_good_attention, R.id.ib_sale_more, R.id.btn_see_all_evaluate, R.id.layout_promotion_list,
            R.id.layout_into_factory_see, R.id.layout_product_num, R.id.layout_attention_num,
            R.id.img_manufactor_logo, R.id.tv_manufactor_name})
    public void onClicked(View view) {
        // Five views lead to the supplier home, and the rest open sheets, toggle attention or
        // switch the host page.
        switch (view.getId()) {
            case R.id.img_manufactor_logo:
            case R.id.tv_manufactor_name:
            case R.id.layout_into_factory_see:
            case R.id.layout_product_num:
            case R.id.layout_attention_num:
                // Before the detail has loaded these taps do nothing, since the supplier id comes
                // from productDetail.
                if (productDetail != null)
                    startActivity(ManufactorHomeActivity.getStartIntent(getContext(),
                            productDetail.getSupplierId()));
                break;
            case R.id.ib_good_attention:
                // Logged-in users toggle attention by sending the opposite of the current focus
                // flag; others are sent to the login screen.
                if (UserManager.getInstance().isLogin()) {
                    changeAttention(productDetail.getGoodsInfo().getId(), !productDetail.getGoodsInfo().getFocus());
                }else {
                    startActivity(new Intent(getActivity(), SelectLoginTypeActivity.class));
                }
                break;
            case R.id.layout_good_already_selected:
                showRuleSheet(3);
                break;
            case R.id.layout_promotion_list:
            case R.id.ib_sale_more:
                // A new sales sheet is built on every tap; the clicked position indexes saleInfos
                // to get the sale id and the title for SaleProductActivity.
                new ProductSalesBottomSheet(getContext(), saleInfos, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                        SaleInfo saleInfo = saleInfos.get(position);
                        startActivity(new Intent(getActivity(),SaleProductActivity.class)
                                .putExtra("saleId", saleInfo.getSaleInfoId())
                                .putExtra("title", saleInfo.getRuleDescriptionStr()));
                    }
                }).show();
                break;
            case R.id.layout_product_parameter:
                showGoodParams();
                break;
            case R.id.btn_see_all_evaluate://查看所有评价
                ((ProductDetailActivity) getActivity()).switchToSecondPage();
                break;
        }
    }

    private void showGoodParams() {
        if (goodParamsSheet == null) {
            // Rows are brand first, then supplier name, then every entry of the JSON param map;
            // empty brand or supplier names are left out.
            List<GoodParam> params = new ArrayList<>();
            String brand = getString(R.string.str_brand);
            if (!StringUtils.isEmpty(productDetail.getBrandName())) {
                GoodParam goodBrand = new GoodParam(brand, productDetail.getBrandName());
                params.add(goodBrand);
            }

            if (!StringUtils.isEmpty(productDetail.getSupplierName())) {
                GoodParam goodManufator = new GoodParam(getString(R.string.str_supplierName), productDetail.getSupplierName());
                params.add(goodManufator);
            }

            Gson gson = new Gson();
            // The param field is parsed as a flat JSON object of string to string, so
            // {"Color":"Red"} yields one row Color / Red; a null map adds no rows.
            Map<String, String> paramMap = gson.fromJson(productDetail.getParam(), new TypeToken<Map<String, String>>() {
            }.getType());
            if (paramMap != null) {
                Set<String> keys = paramMap.keySet();
                for (String key: keys) {
                    GoodParam goodParam = new GoodParam(key, paramMap.get(key));
                    params.add(goodParam);
                }
            }

            goodParamsSheet = new GoodParamsBottomSheet(getActivity(), params, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        goodParamsSheet.show();
    }

    public void showRuleSheet(int mode) {
        // Returns when the fragment is detached, since the sheet needs a Context.
        if (getContext() == null) return;
        if (ruleSheet == null) {
            // The mode is fixed at construction on first use; on reuse the sheet gets the current
            // productDetail, is refreshed and then receives the new mode.
            ruleSheet = new SelectProductRuleBottomSheet(getContext(), mode)
                    .setProductDetail(productDetail)
                    .setRuleListener(new SelectProductRuleBottomSheet.OnRuleActionListener() {
                        @Override
                        public void onRuleOptionConfirmed(GetGoodInfoByRuleOption ruleOption) {
                            // Confirming new options reloads the matching goods, which re-renders
                            // the page and refreshes this sheet.
                            loadGoodInfoByRule(ruleOption);
                        }

                        @Override
                        public void onAddToCart(long productId, long goodId, int number, GoodInfo goodInfo) {
                            addToShopCart(productId, goodId, number, goodInfo);
                        }

                        @Override
                        public void onBuyNow(long saleId, int number, GoodInfo goodInfo) {
                            ((ProductDetailActivity) getActivity()).settleGood(saleId, number, goodInfo);
                        }
                    });
        } else {
            ruleSheet.setProductDetail(productDetail);
            ruleSheet.refresh();
            ruleSheet.setMode(mode);
        }

        ruleSheet.show();
    }

    public void dismissRuleSheet() {
        // Dismissal only happens when the sheet exists and is showing, so it can be called after
        // any cart add.
        if (ruleSheet != null && ruleSheet.isShowing()) {
            ruleSheet.dismiss();
        }
    }

    private void refreshRuleSheet() {
        // Lets the sheet show the goods loaded for a new rule without opening it.
        if (ruleSheet != null) {
            ruleSheet.refresh();
        }
    }

    public void addToShopCart(long productId, long goodId, int number, GoodInfo goodInfo) {
        // The dialog stays up until one of the callbacks below dismisses it.
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        // The cart add is posted as an event with a callback instead of calling the API here; the
        // request carries the user id and the saleId field.
        RxBus.getInstance().post(
                new AddCartEvent(AddGoodsToShopCart.makeAddGoodsToShopCart(UserManager.getInstance().getUserId(),
                productId, goodId, saleId, number, goodInfo),
                new ResponseCallback() {
                    @Override
                    public void onFinish() {
                        // A null context means the fragment is detached, so the callback skips all
                        // UI work.
                        if (getContext() == null) return;
                        loadingDialog.dismiss();
                        // On success the rule sheet is closed and a success toast shown.
                        ProductDetailFragment.this.dismissRuleSheet();
                        ToastUtils.showToast(getAppContext(), getString(R.string.hint_add_success));
                    }

                    @Override
                    public void onResponse(ResultCode resultCode) {
                        // This path shows the add-to-cart error toast after closing the loading
                        // dialog.
                        if (getContext() == null) return;
                        loadingDialog.dismiss();
                        ToastUtils.showToast(getAppContext(), getString(R.string.error_add_goods_to_shop_cart));
                    }
                }));
    }

    public void loadProductDetail(long productId, long goodId) {
        // The user id is sent along with the product and goods ids.
        ApiClient.getInstance().getProductApi().getProductDetail(productId, UserManager.getInstance().getUserId(), goodId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                // The full loading view only appears on the first load; later reloads keep the
                // current content on screen.
                if (productDetail == null) showLoadingView(getString(R.string.str_data_loading));
            })
            .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
            .subscribe(detailResult -> {
                if (detailResult.getCode() == ResultCode.SUCCESS.getCode()) {
                    productDetail = (com.welrivex.shop.bean.product.ProductDetail)detailResult.getContent();
                    // goodId takes the id of the goods actually returned, which may differ from
                    // the one requested, for example when the argument was 0.
                    ProductDetailFragment.this.goodId = productDetail.getGoodsInfo().getId();
                    showProductDetail();
                    hideLoadingView();
                } else {
                    // A failed code shows the error view with a retry hint; retrying calls
                    // loadData.
                    showBeanError(detailResult, getString(R.string.error_data_loading_failed_and_click_retry));
                }
            }, throwable -> {
                throwable.printStackTrace();
                showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
            });
    }

    public void loadGoodInfoByRule(GetGoodInfoByRuleOption ruleOption) {
        // Fetches the goods that match the options picked in the rule sheet.
        ApiClient.getInstance().getProductApi().getGoodInfoByRuleOption(ruleOption)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
            .subscribe(goodInfoResult -> {
                if (goodInfoResult.getCode() == ResultCode.SUCCESS.getCode()) {
                    com.welrivex.shop.bean.product.GoodInfo goodInfo = goodInfoResult.getContent();
                    if (goodInfo != null) {
                        // The new goods info and the chosen option names replace the old ones
                        // before re-rendering, so the price, stock and selected-options label
                        // follow the new choice.
                        productDetail.setGoodsInfo(goodInfo);
                        productDetail.setRuleVoDefaultSelectName(ruleOption.getDtoList());
                        goodId = productDetail.getGoodsInfo().getId();
                        showProductDetail();
                        refreshRuleSheet();
                    } else {
                        // A success code with no goods info is shown as a load failure and changes
                        // nothing.
                        ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string.error_data_loading_failed));
                    }
                } else {
                    ToastUtils.showToast(getContext().getApplicationContext(), goodInfoResult.getMessage());
                }
            }, throwable -> {
                ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string.error_data_loading_failed));
            });
    }

    public void changeAttention(long goodId, boolean isAttention) {
        // The API takes a list of ids, so the single goods id is wrapped in a one-element list.
        List<Long> ids = new ArrayList<>();
        ids.add(goodId);
        // isAttention picks the endpoint: true follows the goods, false cancels; both send the
        // user id and the authorization value.
        Observable<BaseBean> ob = isAttention ? ApiClient.getInstance().getProductApi().attentionGoods(
                new AttentionGood(UserManager.getInstance().getUserId(), ids),
                UserManager.getInstance().getAuthorization())
                : ApiClient.getInstance().getProductApi().cancelAttentionGoods(
                        new AttentionGood(UserManager.getInstance().getUserId(), ids),
                UserManager.getInstance().getAuthorization());
        ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(response -> {
                    if (response.getCode() == ResultCode.SUCCESS.getCode()) {
                        // The local focus flag is only changed after the server confirms, then the
                        // icon is redrawn from it.
                        productDetail.getGoodsInfo().setFocus(isAttention);
                        updateAttentionState();
                        if (isAttention)
                            ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string.str_attention_product_success) );
                        else
                            ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string.str_cancel_attention_product_success));
                    } else {
                        // Any non-success code shows the server's message and leaves the icon as
                        // it was.
                        ToastUtils.showToast(getContext().getApplicationContext(), response.getMessage());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string.str_attention_product_failed));
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before binding happened.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }


    public void recordBrowseLog(GoodInfo goodInfo) {
        // The browse log is written on an io thread; once the insert finishes, a trim runs so the
        // table stays bounded.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Long> emitter) {
                GoodInfoBrowseLogDao logDao = XHApplication.getInstance().getmDaoSession().getGoodInfoBrowseLogDao();
                // insertOrReplace returns the row id, which is emitted but only used to trigger
                // the trim.
                long id = logDao.insertOrReplace(new GoodInfoBrowseLog(goodInfo));
                emitter.onNext(id);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        onRecorded(aLong);
                    }

                    private void onRecorded(Long id) {
                        // A trim follows every successful insert.
                        trimBrowseLogs();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onRecordError(throwable);
                    }

                    private void onRecordError(Throwable error) {
                        error.printStackTrace();
                    }
                });
    }

    private void trimBrowseLogs() {

        // Newest-first order with offset 100 and limit 10 picks at most ten logs past the newest
        // hundred; with 115 logs the ones ranked 101 to 110 are deleted, and the other five wait
        // for later trims.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                GoodInfoBrowseLogDao logDao = XHApplication.getInstance().getmDaoSession().getGoodInfoBrowseLogDao();
                // logs beyond the newest 100, deleted 10 at a time
                List<GoodInfoBrowseLog> redundantLogs = logDao
                        .queryBuilder()
                        .orderDesc(GoodInfoBrowseLogDao.Properties.LastBrowseTime)
                        .offset(100).limit(10).list();
                if (CollectionUtils.isNotEmpty(redundantLogs)) {
                    // The batch is deleted in one transaction and its size emitted; an empty batch
                    // emits 0.
                    logDao.deleteInTx(redundantLogs);
                    emitter.onNext(redundantLogs.size());
                } else {
                    emitter.onNext(0);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> onTrimmed(integer), throwable -> onTrimError(throwable));
    }

    private void onTrimmed(Integer count) {
        // The trimmed count is only logged.
        LogUtils.info(TAG, "delete overflow count" + count);
    }

    private void onTrimError(Throwable error) {
        error.printStackTrace();
    }

    /**
     * 获取商品的优惠规则
     */
    public void loadSaleInfos(long productId) {
        // Loads sale rules for the product; the subscription is disposed on destroy like the other
        // requests.
        ApiClient.getInstance().getSaleApi().getSaleInfos(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(sales -> handleSaleResult(sales), error -> handleSaleError(error));
    }

    private void handleSaleResult(BaseBean<List<SaleInfo>> result) {
        if (result.getCode() == ResultCode.SUCCESS.getCode()) {
            // The list is cleared and refilled in place so the sales sheet, which reads this same
            // field, sees the new rules.
            saleInfos.clear();
            saleInfos.addAll(result.getContent());
            showPromotions();
        } else {
            // A failed code only shows a toast and keeps the previous sales.
            ToastUtils.showToast(getContext().getApplicationContext(), R.string.error_sale_rule_load_failed);
        }
    }

    private void handleSaleError(Throwable error) {
        error.printStackTrace();
    }

    public void showShareSheet() {
        // Returns when detached, since the sheet needs an Activity.
        if (getActivity() == null) return;
        new ShareBottomSheet(getActivity(), new ShareBottomSheet.OnShareItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ShareBottomSheet.ShareItem item) {
                // Taps are ignored until the detail has loaded, because the share data comes from
                // productDetail.
                if (productDetail != null) {
                    String shareChannel = "";
                    // Positions 0 to 4 map to ShareSDK platform names in the sheet's order;
                    // position 5 copies the product link instead.
                    switch (position) {
                        case 0:
                            shareChannel = Wechat.NAME;
                            break;
                        case 1:
                            shareChannel = WechatMoments.NAME;
                            break;
                        case 2:
                            shareChannel = QQ.NAME;
                            break;
                        case 3:
                            shareChannel = QZone.NAME;
                            break;
                        case 4:
                            shareChannel = SinaWeibo.NAME;
                            break;
                        case 5:
                            // Copying puts the product detail URL on the clipboard, shows a toast
                            // and returns without sharing.
                            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(ShareBuilder.buildProductDetailUrl(productId, productDetail.getGoodsInfo().getId()));
                            ToastUtils.showToast(getAppContext(), getString(R.string.hint_content_already_copy_to_shear_plate));
                            return;
                    }

                    // The share image is written to one temporary path that every share reuses.
                    String path = StorageUtils.StoragePaths.getTempSharePath(getAppContext());
                    final String finalPlatformName = shareChannel;
                    // The first SKU image is loaded as a 200 by 200 bitmap, saved to the temp path
                    // and then shared; if loading fails the launcher icon is saved and shared
                    // instead.
                    GlideUtil.getRequestManager(getAppContext()).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                            .load(ImageLoadManager.getInstance().singleColumnProductUrl(productDetail.getGoodsInfo().getSkuFirst()))
                            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(200, 200) {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                ImageSaver.saveBitmap(resource, path,false);
                                share(path, finalPlatformName);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable placeholder) {
                                super.onLoadFailed(placeholder);
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                                ImageSaver.saveBitmap(bitmap, path, true);
                                share(path, finalPlatformName);
                            }
                    });
                }
            }
        }).show();
    }

    private void share(String path, String shareChannel) {
        // Shares silently to the chosen platform with the product name, a fixed message, the saved
        // image and a link built from the product and goods ids.
        new ShareBuilder(getActivity())
                .setTitle(productDetail.getName())
                .setText(getString(R.string.str_share_msg))
                .setSilent(true)
                .setImagePath(path)
                .setProductDetail(productId, productDetail.getGoodsInfo().getId())
                .setPlatform(shareChannel)
                .share();
    }

    private void loadSupplierShop(long supplierId) {
        // The user id is sent along with the supplier id.
        ApiClient.getInstance().getSupplierApi().getSupplierShop(supplierId, UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(shopInfo -> {
                    if (shopInfo.getCode() == ResultCode.SUCCESS.getCode()) {
                        // On success the shop is stored and the supplier block redrawn.
                        supplierShop = shopInfo.getContent();
                        showSupplierShop();
                    } else {
                        // A failed code is only logged and leaves the supplier block as it was.
                        LogUtils.info(TAG, "get supplier shop info failed：" + shopInfo.getMessage());
                    }
                }, error -> error.printStackTrace());
    }
}
