/*
 * Shows a product's price, code, image and stock-dependent buttons, lets the user pick options for
 * each rule in rows of tags, and reports purchase actions and option changes to an
 * OnRuleActionListener. setProductDetail must be called before initContent, which binds views,
 * caps the scroll area, fills the header and then builds the rule list; both fill steps return
 * early without a ProductDetail. Current choices live in two places: selectedRuleIndexes, keyed by
 * rule position, and the shared request, whose list holds one RuleOptionReq per rule in the same
 * order. Each tag change updates both and passes the whole request to onRuleOptionConfirmed.
 * refresh redraws only the header from productDetail.
 */
package com.welrivex.shop.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArraySet;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.bean.product.ProductDetail;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.https.request.product.GetGoodInfoByRuleOption;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.widget.NumberEditText;
import com.welrivex.shop.widget.flowlayout.FlowLayout;
import com.welrivex.shop.widget.flowlayout.TagAdapter;
import com.welrivex.shop.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectProductRuleBottomSheet extends BaseBottomSheetDialog {

    @BindView(R.id.img_good)
    ImageView imgGood;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.tv_good_num)
    TextView tvGoodNum;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.numEt_buy_num)
    NumberEditText numEtBuyNum;
    @BindView(R.id.btn_confirm)
    AppCompatButton btnConfirm;
    @BindView(R.id.btn_add_shopping_cart)
    AppCompatButton btnAddShoppingCart;
    @BindView(R.id.btn_buy_now)
    AppCompatButton btnBuyNow;
    @BindView(R.id.rootView)
    RelativeLayout rootView;

    /**
     * Chooses which buttons show: 3 shows add-to-cart and buy-now, and any other value shows the
     * single confirm button, whose action onViewClicked picks from 1 or 2.
     */
    private int mode;

    /**
     * Applies button visibility at once, so the views must already be bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
        updateButtonVisibility();
    }

    //mode=1:加入购物车,mode=2：立即购买
    public SelectProductRuleBottomSheet(@NonNull Context context, int mode) {
        super(context, R.style.BottomSheetDialogStyle);
        this.mode = mode;
    }

    private ProductDetail productDetail;
    /**
     * Reused for every rule change; setupRules resets its product id, user id and option list, and
     * the listener receives this same object each time.
     */
    private GetGoodInfoByRuleOption request = new GetGoodInfoByRuleOption();
    /**
     * Maps a rule's row position to the set of selected tag indexes; each row restores its set
     * when bound, so choices survive recycling.
     */
    private Map<Integer, Set<Integer>> selectedRuleIndexes = new HashMap<>();

    public SelectProductRuleBottomSheet setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
        return this;
    }

    @Override
    protected void initContent() {
        ButterKnife.bind(this);

        // The order matters: views are bound first, and the header and rule steps check rootView
        // to confirm binding happened.
        buildContentView();

        // Empty hook that runs after layout setup and before data is shown; subclasses can
        // override it.
        onSetupFinished();

        refreshGoodInfo();
        setupRules();
    }

    /**
     * 构建内容区域
     */
    public void buildContentView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        // Caps the scroll area at dp_230 after the first layout, so short rule lists keep their
        // natural height and long ones scroll; for example, a measured 600 px with a 460 px cap
        // sets the height to 460.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the cap is worked out once
                // from the initial content height.
                nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int measuredHeight = nestedScrollView.getHeight();
                int givenHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_230);
                if (measuredHeight > givenHeight) {
                    nestedScrollView.getLayoutParams().height = givenHeight;
                }
            }
        });
        updateButtonVisibility();  // 更新按钮可见性
    }

    private void updateButtonVisibility() {
        if (mode == 3) {
            btnConfirm.setVisibility(View.GONE);
            btnAddShoppingCart.setVisibility(View.VISIBLE);
            btnBuyNow.setVisibility(View.VISIBLE);
        } else {
            btnConfirm.setVisibility(View.VISIBLE);
            btnAddShoppingCart.setVisibility(View.GONE);
            btnBuyNow.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        refreshGoodInfo();
    }

    /**
     * 刷新商品选择信息
     */
    public void refreshGoodInfo() {
        // A null rootView means views are not bound yet, so refreshing before initContent does
        // nothing.
        if (productDetail == null || rootView == null) {
            return;
        }
        if (productDetail.getGoodsInfo() != null) {
            GoodInfo goodInfo = productDetail.getGoodsInfo();
            tvGoodPrice.setText(String.format(getContext().getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(goodInfo.getPrice())));
            tvGoodNum.setText(String.format(getContext().getString(R.string.str_good_num_code), goodInfo.getBn()));
            // Stock of 0 or less disables all three purchase buttons, whatever the mode.
            if (goodInfo.getStore() > 0) {
                btnAddShoppingCart.setEnabled(true);
                btnBuyNow.setEnabled(true);
                btnConfirm.setEnabled(true);
            } else {
                btnAddShoppingCart.setEnabled(false);
                btnBuyNow.setEnabled(false);
                btnConfirm.setEnabled(false);
            }
            // Only the first comma-separated entry of the sku images is loaded.
            String[] imgAry = goodInfo.getSkuImages().split(",");
            if (imgAry != null && imgAry.length > 0) {
                ImageLoadManager.getInstance().loadOptimized(getContext(), imgAry[0], ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, imgGood);
            }
        }

    }

    /**
     * 设置商品属性选择信息
     */
    public void setupRules() {
        if (productDetail == null || rootView == null) {
            return;
        }
        request.setProductInfoId(productDetail.getGoodsInfo().getProductId());
        // A fresh option list each time keeps repeated calls from appending duplicate entries.
        request.setDtoList(new ArrayList<GetGoodInfoByRuleOption.RuleOptionReq>());
        request.setUserId(UserManager.getInstance().getUserId());
        List<ProductDetail.RuleVoBean> rules = productDetail.getRuleVo();
        for (int i = 0; i < rules.size(); i++) {
            ProductDetail.RuleVoBean ruleVoBean = rules.get(i);
            // Each rule adds one entry, seeded with its default option name, at the same index as
            // the rule, so the tag listener can update entry i for rule row i.
            request.getDtoList().add(new GetGoodInfoByRuleOption.RuleOptionReq(ruleVoBean.getId(), ruleVoBean.getDefaultSelectNmae()));
            Set<Integer> initialSelection = new ArraySet<>();
            // 默认选中与默认选项名称相同的选项
            int indexOf = ruleVoBean.getRuleOptions().indexOf(ruleVoBean.getDefaultSelectNmae());
            if (indexOf >= 0) {
                initialSelection.add(indexOf);
            }
            selectedRuleIndexes.put(i, initialSelection);
        }
        //进行数据绑定
        RuleAdapter ruleAdapter = new RuleAdapter(rules);
        recyclerView.setAdapter(ruleAdapter);
    }


    @OnClick({R.id.btn_add_shopping_cart, R.id.btn_buy_now,R.id.ib_close, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_shopping_cart:
                // The purchase callbacks read the current goods info and the quantity from the
                // number field at tap time.
                if (ruleListener != null) {
                    ruleListener.onAddToCart(productDetail.getGoodsInfo().getProductId(), productDetail.getGoodsInfo().getId(), numEtBuyNum.getNumber(), productDetail.getGoodsInfo());
                }
                break;
            case R.id.btn_buy_now:
                if (ruleListener != null) {
                    ruleListener.onBuyNow( productDetail.getGoodsInfo().getId(), numEtBuyNum.getNumber(), productDetail.getGoodsInfo());
                }
                break;
            case R.id.btn_confirm:
                if (ruleListener != null) {
                    // Confirm maps mode 2 to buy-now and mode 1 to add-to-cart; with any other
                    // mode it does nothing.
                    if(mode==2){
                        ruleListener.onBuyNow(productDetail.getGoodsInfo().getId(), numEtBuyNum.getNumber(), productDetail.getGoodsInfo());
                    }else if(mode==1){
                        ruleListener.onAddToCart(productDetail.getGoodsInfo().getProductId(), productDetail.getGoodsInfo().getId(), numEtBuyNum.getNumber(), productDetail.getGoodsInfo());
                    }
                }
                break;
            case R.id.ib_close:
                dismiss();
                break;
        }
    }

    class RuleAdapter extends BaseQuickAdapter<ProductDetail.RuleVoBean, BaseViewHolder> {
        public RuleAdapter(@Nullable List<ProductDetail.RuleVoBean> data) {
            super(R.layout.item_product_rule, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductDetail.RuleVoBean item) {
            helper.setText(R.id.tv_rule_name, item.getName());
            TagFlowLayout tagFlowLayout = (TagFlowLayout) helper.getView(R.id.tagLayout);
            RuleTagAdapter ruleTagAdapter = new RuleTagAdapter(item.getRuleOptions());
            // Restores this row's saved selection by layout position, matching the keys setupRules
            // wrote.
            ruleTagAdapter.setSelectedList(selectedRuleIndexes.get(helper.getLayoutPosition()));
            tagFlowLayout.setAdapter(ruleTagAdapter);
            tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnTagSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // Stores the new set under the row position so a rebind shows it.
                    selectedRuleIndexes.put(helper.getLayoutPosition(), selectPosSet);
                    // The size check skips rows that have no matching request entry.
                    if (request.getDtoList().size() > helper.getLayoutPosition()) {
                        // Only the first index in the set is used. The listener fires only for a
                        // non-empty set, so clearing a selection leaves the previous option name
                        // in the request and reports nothing.
                        for (Integer integer : selectPosSet) {
                            String selectName = item.getRuleOptions().get(integer);
                            request.getDtoList().get(helper.getLayoutPosition()).setRuleOptionName(selectName);
                            notifyRequestChanged();
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds each tag from the search label layout; the selector background and colour state list
     * render the selected and unselected looks.
     */
    class RuleTagAdapter extends TagAdapter<String> {

        public RuleTagAdapter(List<String> datas) {
            super(datas);
        }

        @SuppressLint("ResourceType")
        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_search_label, parent, false);
            tv.setBackgroundResource(R.drawable.selector_gray_red_radius4);
            // The colour state list is read from a drawable resource, which the ResourceType lint
            // suppression allows.
            tv.setTextColor(parent.getResources().getColorStateList(R.drawable.selector_text_black_white));
            tv.setText(s);
            return tv;
        }
    }

    /**
     * Passes the shared request object itself, so the listener sees any later changes to it too.
     */
    private void notifyRequestChanged() {
        if (ruleListener != null) {
            ruleListener.onRuleOptionConfirmed(request);
        }
    }

    public SelectProductRuleBottomSheet setRuleListener(OnRuleActionListener ruleListener) {
        this.ruleListener = ruleListener;
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_select_size;
    }

    private OnRuleActionListener ruleListener;

    /**
     * Implemented by the caller: the purchase callbacks receive ids, quantity and goods info, and
     * onRuleOptionConfirmed fires after each non-empty tag choice.
     */
    public interface OnRuleActionListener {

        void onAddToCart(long productId, long goodsId, int goodsNums, GoodInfo goodInfo);

        void onBuyNow(long goodsId, int goodsNums, GoodInfo goodInfo);

        void onRuleOptionConfirmed(GetGoodInfoByRuleOption request);

    }

    /**
     * Empty by default; initContent calls it after buildContentView and before the data is filled
     * in.
     */
    public void onSetupFinished() {
    }
}
