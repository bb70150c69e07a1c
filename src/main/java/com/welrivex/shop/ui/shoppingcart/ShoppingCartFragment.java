/*
 * Shows the shopping cart and keeps it in step with the server for logged-in users, or with local
 * database rows priced through a login-free endpoint for guests. Cart contents arrive as sale
 * headers with their goods, and the screen keeps two selections: selectedGoods, priced for
 * checkout in settlement mode, and editSelectedGoods, used for batch delete, share and
 * move-to-attention in edit mode. Every change (add, delete, quantity edit, selection) ends in
 * loadData, which refills displayItems, reconciles both selections in updateUserVisible, redraws
 * the list and can reprice the selection. In settlement mode a selection change is priced first
 * and only committed when that succeeds. When hosted in MainActivity the fragment also handles
 * add, delete and Amount events from the bus, and every instance reloads on Timeout, which
 * addGoodsToCart posts after each successful add.
 */
package com.welrivex.shop.ui.shoppingcart;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.dialog.LoadingDialog;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.XHApplication;
import com.welrivex.shop.adapter.shoppingcart.ShoppingCartAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.bean.product.ProductDetail;
import com.welrivex.shop.bean.sale.SaleInfo;
import com.welrivex.shop.bean.shoppingcart.ShopCartAllGoods;
import com.welrivex.shop.error.ShopException;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.GlideUtil;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.request.product.AddGoodsToShopCart;
import com.welrivex.shop.https.request.product.AttentionGood;
import com.welrivex.shop.https.request.product.DelShopCartGoods;
import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;
import com.welrivex.shop.https.request.product.GetShoppingCartReq;
import com.welrivex.shop.https.request.product.MathDiscountPriceReq;
import com.welrivex.shop.https.request.product.UpdateGoodsInfoNumReq;
import com.welrivex.shop.https.response.MathDiscountPriceResponse;
import com.welrivex.shop.listener.ErrorCallback;
import com.welrivex.shop.listener.OnItemChildClickListener;
import com.welrivex.shop.listener.ResponseCallback;
import com.welrivex.shop.model.event.Timeout;
import com.welrivex.shop.model.event.cart.AddCartEvent;
import com.welrivex.shop.model.event.cart.DelCartEvent;
import com.welrivex.shop.model.event.value.Amount;
import com.welrivex.shop.dao.GoodInfoDao;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.base.BaseLoadingFragment;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.ui.product.SaleProductActivity;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.util.ShareBuilder;
import com.welrivex.shop.util.StorageUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.util.image.ImageSaver;
import com.welrivex.shop.widget.NumberEditText;
import com.welrivex.shop.widget.dialog.ConfirmDialog;
import com.welrivex.shop.widget.dialog.EditNumDialog;
import com.welrivex.shop.widget.dialog.SelectSaleBottomSheet;
import com.welrivex.shop.widget.dialog.ShareBottomSheet;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for item clicks, child-view clicks, quantity edits and checkbox
 * changes, so every cart change made in the list comes back through methods of this class.
 */
public class ShoppingCartFragment extends BaseLoadingFragment implements BaseQuickAdapter.OnItemClickListener,
        ShoppingCartAdapter.ItemNumChangedListener, ShoppingCartAdapter.SelectChangedListener, OnItemChildClickListener {
    private static final String TAG = "ShoppingCartFragment";
    @BindView(R.id.recyclerView_shopping_cart)
    SwipeToLoadRecyclerView recyclerViewShoppingCart;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    /**
     * Assigned in onActivityCreated and released in onDestroyView; the bound view fields are only
     * usable between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.layout_operation_root)
    View layoutOperationRoot;
    @BindView(R.id.btn_settlement)
    AppCompatButton btnSettlement;
    @BindView(R.id.layout_settlement_operation)
    RelativeLayout layoutSettlementOperation;
    @BindView(R.id.layout_edit_operation)
    LinearLayout layoutEditOperation;

    /**
     * Captured in initTitleBar; setupRecyclerView, refreshList and exitEditMode dereference it, so
     * they rely on initTitleBar having run first.
     */
    private CustomTitleBar titleBar;

    // 用于显示和数据绑定
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> displayItems = new ArrayList<>();
    // 保存用户选择信息
    // 用户选择的商品含有的参数信息如款式、库存等可能会更改的
    private ArrayList<GoodInfo> selectedGoods = new ArrayList<>();
    /**
     * Used only in edit mode, for delete, share and move-to-attention. Like selectedGoods and
     * displayItems, it is handed to the adapter by reference, so all three lists are changed in
     * place and never reassigned. Lookups and removals go through indexOf, remove and retainAll,
     * which rely on GoodInfo equality.
     */
    private List<GoodInfo> editSelectedGoods = new ArrayList<>();
    /**
     * Last successful pricing of the checkout selection. refreshDiscount sets it to null when the
     * selection is empty, and then the totals show zero and the settlement button asks for a price
     * instead of opening checkout. A failed pricing request leaves the previous value in place.
     */
    private MathDiscountPriceResponse discountResponse;

    private ShoppingCartAdapter cartAdapter;
    /**
     * Created lazily by showLoadingDialog and then reused for every later request.
     */
    private LoadingDialog loadingDialog;

    /**
     * False means settlement mode, where checkbox changes are priced before they are kept. True
     * means edit mode, where checkbox changes only add to or remove from editSelectedGoods.
     */
    private boolean editMode = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_shopping_cart;
    }


    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void onRetry() {
        // A retry does a full reload with the loading view and recomputes the select-all state and
        // the price.
        loadData(true, true);
    }

    @Override
    protected void initTitleBar(final CustomTitleBar titleBar) {
        this.titleBar = titleBar;
        // With a translucent status bar the title bar is padded down by the status bar height, so
        // its content is not drawn underneath it.
        if (DeviceUtils.supportsTranslucentStatus()) {
            titleBar.setClipToPadding(true);
            titleBar.setPadding(0, getStatusBarHeight(getContext().getApplicationContext()), 0, 0);
        }
        titleBar.setTitle(getString(R.string.str_shopping_cart));
        // The right-hand text toggles editMode, swaps the settlement and edit panels and changes
        // its own label. updateSelectAllState runs after the flag flips because each mode checks
        // select-all against a different list.
        titleBar.setRightTextAndClick(getString(R.string.str_edit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editMode) {
                            editMode = false;
                            titleBar.setRightTextViewStr(getString(R.string.str_edit));
                            layoutSettlementOperation.setVisibility(View.VISIBLE);
                            layoutEditOperation.setVisibility(View.GONE);
                        } else {
                            editMode = true;
                            titleBar.setRightTextViewStr(getString(R.string.str_complete));
                            layoutSettlementOperation.setVisibility(View.GONE);
                            layoutEditOperation.setVisibility(View.VISIBLE);
                        }
                        updateSelectAllState();
                        // cartAdapter stays null until refreshList first builds it, so an early
                        // toggle only changes this fragment's state.
                        if (cartAdapter != null) {
                            cartAdapter.setEditMode(editMode);
                        }
                    }
                });
    }

    /**
     * Returns true when the back press was used up by leaving edit mode, so the host should do
     * nothing more; otherwise it returns false.
     */
    public boolean handleBackPress() {
        if (editMode) {
            exitEditMode();
            return true;
        }
        return false;
    }

    /**
     * Leaves edit mode by firing the title-bar toggle, so the panels, label and adapter all change
     * through one path. Called outside edit mode it would enter edit mode instead, which is why
     * handleBackPress checks editMode first.
     */
    private void exitEditMode() {
        titleBar.getRightTextView().performClick();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here against rootLayout; every @BindView field is null before this
        // point.
        unbinder = ButterKnife.bind(this, rootLayout);
        setupRecyclerView();
        setupRefresh();
        subscribeEvents();
        // The first load shows the full-screen loading view and also computes the select-all state
        // and the price.
        loadData(true, true);
    }

    public void setupRecyclerView() {
        recyclerViewShoppingCart.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewShoppingCart.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R
                .dimen.dp_05)));
        recyclerViewShoppingCart.setImgEmpty(R.mipmap.ic_underwear_shopping_cart);
        recyclerViewShoppingCart.setEmptyStr(getString(R.string.hint_shopping_cart_empty));

        // A back button is added only when the cart is hosted by ShoppingCartActivity; it finishes
        // that activity.
        if (getActivity() instanceof ShoppingCartActivity) {
            titleBar.setBackButtonClick(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    public void setupRefresh() {
        // Pull-to-refresh reloads without the full-screen loading view, and both loadData
        // consumers switch the refresh indicator off when they finish.
        recyclerViewShoppingCart.setOnRefreshListener(new com.aspsine.swipetoloadlayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false, true);
            }
        });
    }

    public void subscribeEvents() {
        // Add, delete and Amount handlers attach only when the host is MainActivity, so only that
        // instance acts on those bus events. Each subscription ends when the fragment is
        // destroyed.
        if (getActivity() instanceof MainActivity) {
            RxBus.getInstance().observe(AddCartEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<AddCartEvent>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Consumer<AddCartEvent>() {
                        @Override
                        public void accept(@NonNull AddCartEvent addCartEvent) throws Exception {
                            // An event that already carries a request list is added directly.
                            // Otherwise addProductToCart first loads the product detail to build
                            // the request from the goods id and count.
                            if (CollectionUtils.isNotEmpty(addCartEvent.getRequest())) {
                                addGoodsToCart(addCartEvent.getRequest(), addCartEvent.getCallback());
                            } else {
                                addProductToCart(addCartEvent);
                            }
                        }
                    });
            RxBus.getInstance().observe(DelCartEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<DelCartEvent>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Consumer<DelCartEvent>() {
                        @Override
                        public void accept(@NonNull DelCartEvent delCartEvent) throws Exception {
                            deleteGoods(delCartEvent.getRequest());
                        }
                    });
            RxBus.getInstance().observe(Amount.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Amount>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Consumer<Amount>() {
                        @Override
                        public void accept(Amount amount) throws Exception {
                            // On an Amount event a logged-in user gets the local cart merged into
                            // the server cart, then a full reload. A guest gets a quiet reload
                            // that leaves the select-all state and price untouched.
                            if (UserManager.getInstance().isLogin()) {
                                //上传本地购物车
                                uploadLocalCart();
                            } else {
                                loadData(false, false);
                            }
                        }
                    });
        }
        // Every instance listens for Timeout. addGoodsToCart posts it after each successful add,
        // so an open cart reloads and reprices.
        RxBus.getInstance().observe(Timeout.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Timeout>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Timeout>() {
                    @Override
                    public void accept(Timeout timeout) throws Exception {
                        loadData(false, true);
                    }
                });
    }

    /**
     * Builds the adapter once around the shared lists and only notifies it on later calls.
     */
    private void refreshList() {
        if (cartAdapter == null) {
            cartAdapter = new ShoppingCartAdapter(displayItems, selectedGoods, editSelectedGoods);
            cartAdapter.setOnSelectChangedListener(this);
            cartAdapter.setOnItemClickListener(this);
            cartAdapter.setOnItemItemClickListener(this);
            cartAdapter.setOnItemNumChangedListener(this);
            cartAdapter.bindToRecyclerView(recyclerViewShoppingCart.getEmptyViewRecyclerView());
            setAdapter(cartAdapter);
            recyclerViewShoppingCart.setAdapter(cartAdapter);
        } else {
            cartAdapter.notifyDataSetChanged();
        }

        // Runs on every refresh because loadData refills displayItems with header entries only.
        // Expansion puts each header's goods back into the list, and child-click positions index
        // into that expanded list.
        cartAdapter.expandAll();

        // With an empty cart the bottom bar and the edit toggle are hidden, so edit mode cannot be
        // entered without goods.
        if (displayItems.isEmpty()) {
            layoutOperationRoot.setVisibility(View.GONE);
            titleBar.setTvRightVisible(false);
        } else {
            layoutOperationRoot.setVisibility(View.VISIBLE);
            titleBar.setTvRightVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view is torn down so it does not outlive the view.
        // Unbinding comes after super, once the base class is done with the views.
        hideLoadingDialog();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemChildClick(final RecyclerView.Adapter adapter, View view, final int position, int childPosition) {
        switch (view.getId()) {
            // Tapping a good's title, image, row or size opens its product detail page for that
            // product and goods id.
            case R.id.tv_good_title:
            case R.id.cardView_img:
            case R.id.layout_product_shopping_cart_root:
            case R.id.tv_size: {
                GoodInfo info = (GoodInfo) displayItems.get(childPosition);
                startActivity(ProductDetailActivity.newIntentWithGood(getActivity(), info.getProductId(), info.getId()));
            }
            break;
            case R.id.btn_update: {
                // 更新款式
                final ShopCartAllGoods.SaleAndGood.CartGoodInfo cartGood = (ShopCartAllGoods.SaleAndGood.CartGoodInfo) this
                        .displayItems.get(childPosition);
                ShopCartAllGoods.SaleAndGood good = (ShopCartAllGoods.SaleAndGood) displayItems.get(cartAdapter
                        .getParentPosition(cartGood));
                SelectSaleBottomSheet sheet = new SelectSaleBottomSheet(getActivity(), cartGood
                        .getSaleInfoAndRulesVoList(), new SelectSaleBottomSheet.OnSelectChangedListener() {
                    @Override
                    public void onSelectChanged(CompoundButton buttonView, boolean isChecked, int index) {
                        // Re-adds the same good with the chosen sale id and its current quantity.
                        // It goes through addGoodsToCart, so a success also posts Timeout and the
                        // cart reloads.
                        AddGoodsToShopCart request = AddGoodsToShopCart.makeAddGoodsToShopCart(UserManager.getInstance()
                                        .getUserId(), cartGood.getProductId(), cartGood.getId(), ((SaleInfo) cartGood
                                        .getSaleInfoAndRulesVoList().get(index)).getSaleInfoId(), cartGood.getQuantity(),
                                cartGood);
                        addGoodsToCart(request, new ResponseCallback() {
                            @Override
                            public void onFinish() {
                                ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string
                                        .hint_update_success));
                            }

                            @Override
                            public void onResponse(ResultCode resultCode) {
                                // In this callback onResponse is only reached on failure, either a
                                // non-success code or an error.
                                ToastUtils.showToast(getContext().getApplicationContext(), getString(R
                                        .string.error_update_failed));
                            }
                        });
                    }
                }, good.getSaleInfoAndRulesVo().getSaleInfoId());
                sheet.show();
            }
            break;
            case R.id.et_number: {
                final EditText editText = (EditText) view;
                // If the field's text does not parse, the dialog starts from 0 and the parse error
                // is printed.
                int num = 0;
                try {
                    num = Integer.parseInt(editText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EditNumDialog dialog = new EditNumDialog();
                dialog.setNumber(num)
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setNumberListener(new EditNumDialog.OnNumberConfirmListener() {
                            @Override
                            public void onNumberConfirm(View v, int number) {
                                // Only the field's text changes here; this method sends no request
                                // of its own.
                                editText.setText(number + "");
                            }
                        })
                        .show(getChildFragmentManager(), "editNumDialog");
            }
            break;
        }
    }

    /**
     * In settlement mode the change is applied to a copy of the selection and priced first, and it
     * is only written into selectedGoods when pricing succeeds. For example, with [A] selected,
     * checking B prices [A, B]. On success selectedGoods becomes [A, B]. On failure B's box is set
     * back to unchecked and selectedGoods stays [A].
     */
    @Override
    public void onSelectChanged(final CompoundButton buttonView, final boolean isChecked, int groupPosition, int
            childPosition) {
        // childPosition indexes the expanded displayItems, so it points at a good row, not a
        // header.
        final GoodInfo goodInfo = (GoodInfo) displayItems.get(childPosition);
        if (!editMode) {
            List<GoodInfo> goods = new ArrayList<>();
            goods.addAll(selectedGoods);
            if (isChecked) {
                goods.add(goodInfo);
            } else {
                goods.remove(goodInfo);
            }
            refreshDiscount(goods, new ErrorCallback() {
                @Override
                public void onFinish() {
                    if (isChecked) {
                        // If an equal good is already selected, the new instance takes its slot,
                        // so the selection holds the row's current object without gaining a
                        // duplicate.
                        int index = selectedGoods.indexOf(goodInfo);
                        if (index >= 0) {
                            // 用已选择的选项替换新的数据
                            selectedGoods.set(index, goodInfo);
                        } else {
                            selectedGoods.add(goodInfo);
                        }
                    } else {
                        selectedGoods.remove(goodInfo);
                    }
                    // Select-all is ticked only when every in-stock good is selected. For example,
                    // with 3 goods in stock, 3 selected ticks it and 2 selected clears it.
                    int inStockGoodsSize = countInStockGoods();
                    if (selectedGoods.size() == inStockGoodsSize) {
                        cbAll.setChecked(true);
                    } else {
                        cbAll.setChecked(false);
                    }
                    // Reload with refreshTotal false, because the price was already fetched for
                    // this exact selection.
                    loadData(false, false);
                }

                @Override
                public void onError(int errCode, String errMsg, Throwable throwable) {
                    buttonView.setChecked(!isChecked);
                    loadData(false, false);
                }
            });
        } else {
            // In edit mode only editSelectedGoods changes, with no server call.
            if (isChecked) {
                editSelectedGoods.add(goodInfo);
            } else {
                editSelectedGoods.remove(goodInfo);
            }
        }
    }

    /**
     * isPressed is true only for a real tap on the box. The setChecked calls made elsewhere
     * (updateSelectAllState, onSelectChanged, the error rollback here) leave it false, so they
     * never start a bulk select or clear.
     */
    @OnCheckedChanged(R.id.cb_all)
    public void onCheckedChange(final CompoundButton b, final boolean checked) {
        if (b.getId() == R.id.cb_all) {
            if (b.isPressed()) {
                // 界面触摸点击发出的事件
                if (editMode) {
                    // In edit mode the adapter does the bulk change itself, without any price
                    // request.
                    if (checked) {
                        cartAdapter.refreshGoods();
                    } else {
                        cartAdapter.clearSelection();
                    }
                } else if (cartAdapter != null) {
                    // In settlement mode, selecting all means selecting every good with stock
                    // above zero. For example, stock values 5, 0 and 2 put two goods into the
                    // priced list.
                    List<GoodInfo> goodInfos = new ArrayList<>();
                    if (checked) {
                        for (GoodInfo info : cartAdapter.getGoodInfos()) {
                            // 将库存大于0的全部添加
                            if (info.getStore() > 0) {
                                goodInfos.add(info);
                            }
                        }
                    } else {
                        goodInfos.clear();
                    }
                    // When checking all but no good has stock, nothing is sent. Unchecking always
                    // goes through: the empty list makes refreshDiscount clear the price without a
                    // request, and onFinish then clears the selection.
                    if (CollectionUtils.isNotEmpty(goodInfos) || !checked) {
                        refreshDiscount(goodInfos, new ErrorCallback() {
                            @Override
                            public void onFinish() {
                                if (checked) {
                                    cartAdapter.refreshGoods();
                                } else {
                                    cartAdapter.clearSelection();
                                }
                                loadData(false, false);
                            }

                            @Override
                            public void onError(int errCode, String errMsg, Throwable throwable) {
                                // Pricing failed, so the box goes back to its previous state and
                                // the selection is left unchanged.
                                b.setChecked(!checked);
                            }
                        });
                    }
                } else {
                    // No adapter exists yet because nothing has loaded, so the tick is undone.
                    cbAll.setChecked(false);
                }
            }
        }
    }

    @OnClick({R.id.btn_settlement, R.id.btn_share, R.id.btn_move_to_attention, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_share: {// 点击分享
                if (UserManager.getInstance().isLogin()) {
                    // Sharing needs a logged-in user and at least one good selected in edit mode;
                    // guests are sent to the login choice screen.
                    if (editSelectedGoods.isEmpty()) {
                        ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string
                                .hint_please_select_one_good));
                        return;
                    }
                    new ShareBottomSheet(getActivity(), new ShareBottomSheet.OnShareItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, ShareBottomSheet.ShareItem item) {
                            // The ids of every selected good go into the shared list, while the
                            // image comes from the first selected good only.
                            final List<Long> productId = new ArrayList<Long>();
                            for (GoodInfo goodInfo : editSelectedGoods) {
                                productId.add(goodInfo.getId());
                            }
                            String platform = "";
                            // The position follows the order of the items in the share sheet.
                            // Position 5 copies a product-list link to the clipboard and returns
                            // without sharing.
                            switch (position) {
                                case 0: // 微信
                                    platform = Wechat.NAME;
                                    break;
                                case 1: // 朋友圈
                                    platform = WechatMoments.NAME;
                                    break;
                                case 2: // QQ
                                    platform = QQ.NAME;
                                    break;
                                case 3: // 空间
                                    platform = QZone.NAME;
                                    break;
                                case 4: // 微博
                                    platform = SinaWeibo.NAME;
                                    break;
                                case 5: // 复制
                                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context
                                            .CLIPBOARD_SERVICE);
                                    cm.setText(ShareBuilder.buildProductListUrl(productId));
                                    ToastUtils.showToast(getAppContext(),
                                            getString(R.string
                                                    .hint_content_already_copy_to_shear_plate));
                                    return;
                            }

                            final String platformName = platform;
                            // The first good's image is loaded at 200 by 200, saved to the
                            // temporary share path and then shared. If loading fails, the launcher
                            // icon is saved to the same path, so the share still goes ahead.
                            final String sharePath = StorageUtils.StoragePaths.getTempSharePath(getAppContext());
                            GlideUtil.getRequestManager(getAppContext())
                                    .asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .load(ImageLoadManager.getInstance().singleColumnProductUrl(editSelectedGoods
                                            .get(0).getSkuFirst()))
                                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(200, 200) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            ImageSaver.saveBitmap(resource, sharePath, false);
                                            shareGoods(sharePath, platformName, productId);
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable placeholder) {
                                            super.onLoadFailed(placeholder);
                                            // 使用默认图片
                                            ImageSaver.saveBitmap(BitmapFactory.decodeResource(getResources(),
                                                    R.mipmap.ic_launcher), sharePath, true);
                                            shareGoods(sharePath, platformName, productId);
                                        }
                                    });
                        }
                    }).show();
                } else {
                    startActivity(new Intent(getActivity(), SelectLoginTypeActivity.class));
                }
            }
            break;
            case R.id.btn_settlement: {// 点击去结算
                if (UserManager.getInstance().isLogin()) {
                    // Checkout needs at least one selected good. When no price is cached, only a
                    // pricing request is sent, and the user has to tap again once it arrives to
                    // reach checkout.
                    if (selectedGoods.isEmpty()) {
                        ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string
                                .hint_please_select_one_good));
                    } else {
                        if (discountResponse != null) {
                            startActivity(OrderSettlementActivity.createIntent(getActivity(), buildGoodsRequestMap
                                    (selectedGoods), selectedGoods, discountResponse));
                        } else {
                            refreshDiscount(selectedGoods, null);
                        }
                    }
                } else {
                    startActivity(new Intent(getActivity(), SelectLoginTypeActivity.class));
                }
            }
            break;
            case R.id.btn_delete: {// 点击删除
                // Deleting does not require login, because deleteGoods removes local rows for
                // guests.
                if (editSelectedGoods.isEmpty()) {
                    ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string
                            .hint_please_select_one_good));
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setTitle(getString(R.string.str_cozy_tip))
                        .setContent(getString(R.string.str_confirm_delete_from_cart))
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 不做处理
                            }
                        })
                        .setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Long> goodIds = new ArrayList<>();
                                for (int i = 0; i < editSelectedGoods.size(); i++) {
                                    goodIds.add(editSelectedGoods.get(i).getId());
                                }
                                // Unlike moveToAttention, which passes false explicitly, this uses
                                // the constructor without a toast flag, and that flag decides
                                // whether deleteGoods leaves edit mode and shows messages.
                                DelShopCartGoods request = new DelShopCartGoods(UserManager.getInstance()
                                        .getUserId(), goodIds);
                                deleteGoods(request);
                            }
                        })
                        .show(getChildFragmentManager(), "confirmDialog");
            }
            break;
            case R.id.btn_move_to_attention: {// 点击移至关注
                // Moving goods to the attention list is server-only, so guests are sent to the
                // login choice screen.
                if (UserManager.getInstance().isLogin()) {
                    if (editSelectedGoods.isEmpty()) {
                        ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string
                                .hint_please_select_one_good));
                        return;
                    }
                    List<Long> goodIds = new ArrayList<>();
                    for (int i = 0; i < editSelectedGoods.size(); i++) {
                        goodIds.add(editSelectedGoods.get(i).getId());
                    }
                    moveToAttention(goodIds);
                } else {
                    startActivity(new Intent(getActivity(), SelectLoginTypeActivity.class));
                }
            }
            break;
        }
    }

    @Override
    public void onItemNumChanged(NumberEditText editText, int newNum, int position, final int pos) {
        final NumberEditText et = editText;
        CheckBox cb = (CheckBox) cartAdapter.getViewByPosition(pos, R.id.cb_select);
        GoodInfo goodInfo = (GoodInfo) displayItems.get(pos);
        updateGoodsNum(et, cb, goodInfo, newNum);
    }

    /**
     * Shares in silent mode. The title and text embed the user's nickname, or an empty string when
     * there is no user object.
     */
    private void shareGoods(String imagePath, String platform, List<Long> productId) {
        String nickName = "";
        if (UserManager.getInstance().getUser() != null) {
            nickName = UserManager.getInstance().getUser().getNickname();
        }
        String textFormat = String.format(getString(R.string.format_shopping_detailed_list_share_content), nickName);
        ShareBuilder builder = new ShareBuilder(getActivity());

        builder.setTitle(String.format(getString(R.string.format_shopping_detailed_list_share_title), nickName))
                .setText(textFormat)
                .setSilent(true)
                .setImagePath(imagePath)
                .setProductList(productId)
                .setPlatform(platform)
                .share();
    }

    /**
     * Edit mode compares against every good in displayItems. Settlement mode compares against
     * in-stock goods only. A count of 0 leaves the box unchecked rather than letting 0 == 0 check
     * it.
     */
    public void updateSelectAllState() {
        if (editMode) {
            cbAll.setChecked(editSelectedGoods.size() == getAllGoodInfos().size());
        } else {
            int size = countInStockGoods();
            if (size != 0) {
                cbAll.setChecked(selectedGoods.size() == size);
            } else {
                cbAll.setChecked(false);
            }
        }
    }

    /**
     * Returning 0 for an empty list also keeps cartAdapter from being touched before the first
     * load creates it.
     */
    public int countInStockGoods() {
        if (CollectionUtils.isEmpty(displayItems)) {
            return 0;
        }

        int result = 0;
        for (GoodInfo info : cartAdapter.getGoodInfos()) {
            // 将库存大于0的全部添加
            if (info.getStore() > 0) {
                result++;
            }
        }
        return result;
    }

    /**
     * Only sale header rows react to a tap, opening that sale's product list with its rule
     * description as the title. Good rows are handled in onItemChildClick.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, final int position) {
        com.chad.library.adapter.base.entity.MultiItemEntity entity = displayItems.get(position);
        if (entity instanceof ShopCartAllGoods.SaleAndGood) {
            ShopCartAllGoods.SaleAndGood good = (ShopCartAllGoods.SaleAndGood) entity;
            startActivity(new Intent(getActivity(), SaleProductActivity.class)
                    .putExtra("saleId", good.getSaleInfoAndRulesVo().getSaleInfoId())
                    .putExtra("title", good.getSaleInfoAndRulesVo().getRuleDescriptionStr())
            );
        }
    }

    /**
     * Merges the guest cart into the logged-in user's server cart. Local rows are read on the io
     * thread and built into one request, each item carrying product id, goods id, quantity and
     * default sale id. After a successful upload every local row is deleted and a full reload
     * follows. On failure the local rows are kept and no reload happens here.
     */
    public void uploadLocalCart() {
        Observable.create(new ObservableOnSubscribe<AddGoodsToShopCart>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<AddGoodsToShopCart> e) throws Exception {
                List<GoodInfo> totalGoodInfos = XHApplication.getInstance().getmDaoSession().getGoodInfoDao().loadAll();
                AddGoodsToShopCart shopCart = new AddGoodsToShopCart(UserManager.getInstance().getUserId());
                List<AddGoodsToShopCart.ShopCartGoodsInfoDtosBean> goodsInfoDtosBeanList = new ArrayList<>();
                for (int i = 0; i < totalGoodInfos.size(); i++) {
                    GoodInfo goodInfo = totalGoodInfos.get(i);
                    goodsInfoDtosBeanList.add(new AddGoodsToShopCart
                            .ShopCartGoodsInfoDtosBean(goodInfo.getProductId(),
                            goodInfo.getId(), goodInfo.getQuantity(), goodInfo.getDefaultSaleId()));
                }
                shopCart.setShopCartGoodsInfoDtos(goodsInfoDtosBeanList);
                e.onNext(shopCart);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddGoodsToShopCart>() {
                    @Override
                    public void accept(AddGoodsToShopCart shopCart) throws Exception {
                        if (CollectionUtils.isNotEmpty(shopCart) && CollectionUtils.isNotEmpty(shopCart.getShopCartGoodsInfoDtos())) {
                            // 上传本地数据，并删除所有本地数据
                            addGoodsToCart(shopCart, new ResponseCallback() {
                                @Override
                                public void onFinish() {
                                    // 删除所有本地数据
                                    XHApplication.getInstance().getmDaoSession().getGoodInfoDao().deleteAll();
                                    loadData(true, true);
                                }

                                @Override
                                public void onResponse(ResultCode resultCode) {

                                }
                            });
                        } else {
                            // With nothing stored locally, the method just does the full reload.
                            loadData(true, true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Logged in: one server call, after which a success posts Timeout and calls onFinish, while a
     * non-success code or an error calls onResponse(ERROR). Guest: each item updates the local
     * database, and Timeout and onFinish fire once per item rather than once per request. With no
     * scheduler set, that database work runs on the caller's thread.
     */
    public void addGoodsToCart(AddGoodsToShopCart requestBody, final ResponseCallback callback) {
        if (UserManager.getInstance().isLogin()) {
            // 登录后添加网络数据
            ApiClient.getInstance().getProductApi().addGoodsToShopCart(requestBody,
                            UserManager.getInstance().getAuthorization())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<BaseBean>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(@NonNull BaseBean baseBean) throws Exception {
                            if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                                RxBus.getInstance().post(new Timeout());
                                if (callback != null) {
                                    callback.onFinish();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResponse(ResultCode.ERROR);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            if (callback != null) {
                                callback.onResponse(ResultCode.ERROR);
                            }
                        }
                    });
        } else {
            final GoodInfoDao dao = XHApplication.getInstance().getmDaoSession().getGoodInfoDao();
            // 未登录下，只使用本地保存数据

            Observable.fromIterable(requestBody.getShopCartGoodsInfoDtos())
                    .map(new Function<AddGoodsToShopCart.ShopCartGoodsInfoDtosBean, Long>() {
                        @Override
                        public Long apply(@NonNull AddGoodsToShopCart.ShopCartGoodsInfoDtosBean
                                                  shopCartGoodsInfoDtosBean) throws Exception {
                            // Guest requests must carry a GoodInfo in each item, since its id is
                            // the key looked up here.
                            GoodInfo info = dao.load(shopCartGoodsInfoDtosBean.getGoodInfo().getId());
                            boolean shouldAdd = info != null;
                            // An existing row takes the new sale id and adds the quantity; for
                            // example, 2 stored plus 3 added gives 5. A new row takes the item's
                            // GoodInfo with exactly the added quantity.
                            if (shouldAdd) {
                                info.setDefaultSaleId(shopCartGoodsInfoDtosBean.getSaleId());
                                info.setQuantity(info.getQuantity() + shopCartGoodsInfoDtosBean.getGoodsNums());
                            } else {
                                info = shopCartGoodsInfoDtosBean.getGoodInfo();
                                info.setDefaultSaleId(shopCartGoodsInfoDtosBean.getSaleId());
                                info.setQuantity(shopCartGoodsInfoDtosBean.getGoodsNums());
                            }
                            // insertOrReplace returns the row id, which is emitted once per item.
                            return dao.insertOrReplace(info);
                        }
                    }).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long id) throws Exception {
                    RxBus.getInstance().post(new Timeout());
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.onResponse(ResultCode.ERROR);
                    }
                }
            });
        }
    }

    /**
     * Logged in: the server update runs under the loading dialog, and on success the in-memory
     * good takes the new quantity. Guest: the local row is updated and the list reloaded. In both
     * paths a failure shows a toast.
     */
    public void updateGoodsNum(final NumberEditText editText, final CheckBox cb, final GoodInfo
            goodInfo, final int
                                       newNum) {
        if (UserManager.getInstance().isLogin()) {
            ApiClient.getInstance().getProductApi().updateGoodsInfoNum(new UpdateGoodsInfoNumReq(goodInfo.getId(),
                    newNum,
                    UserManager.getInstance().getUserId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<BaseBean>bindUntilEvent(FragmentEvent.DESTROY))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoadingDialog(getString(R.string.hint_update_good_num_ing));
                        }
                    })
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                                goodInfo.setQuantity(newNum);
                                // A checked row, or one whose box was not found, reloads and
                                // reprices. An unchecked row is instead checked with isPressed
                                // held true, so a listener that filters on isPressed, as
                                // onCheckedChange here does, treats it as a user tap. A quantity
                                // change therefore also selects the good.
                                if (cb == null || cb.isChecked()) { // 重新加载数据
                                    loadData(false, true);
                                } else {
                                    cb.setPressed(true);
                                    cb.setChecked(true);
                                    cb.setPressed(false);
                                }
                            } else {
                                // The server refused the change, so the field goes back to its
                                // previous number.
                                editText.restoreNumber();
                                ToastUtils.showToast(getContext()
                                        .getApplicationContext(), getString(R.string
                                        .error_update_goods_num_failed));
                            }
                            hideLoadingDialog();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            editText.restoreNumber();
                            ToastUtils.showToast(getContext().getApplicationContext(), getString(R
                                    .string.error_update_goods_num_failed));
                            hideLoadingDialog();
                        }
                    });
        } else {
            // Guest path: the local row is found by goods id. A missing row returns an error code,
            // which shows a toast, and the reload is started from inside the map right after a
            // successful update.
            Observable.just(new GoodInfo(goodInfo.getId(), newNum))
                    .map(new Function<GoodInfo, Integer>() {
                        @Override
                        public Integer apply(@NonNull GoodInfo goodInfo) throws Exception {
                            GoodInfoDao dao = XHApplication.getInstance().getmDaoSession().getGoodInfoDao();
                            GoodInfo info = dao.load(goodInfo.getId());
                            if (info != null) {
                                info.setQuantity(goodInfo.getQuantity());
                                dao.update(info);
                                loadData(false, true);
                                return ResultCode.SUCCESS.getCode();
                            } else {
                                return ResultCode.ERROR.getCode();
                            }
                        }
                    }).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer result) throws Exception {
                    if (result.intValue() != ResultCode.SUCCESS.getCode()) {
                        ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string.error_update_good_num));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string.error_update_good_num));
                }
            });
        }
    }

    /**
     * Both paths share the same handlers. A success reloads the cart. When the request asks for
     * toasts, a success also leaves edit mode and confirms, and a failure shows the server message
     * or a loading error.
     */
    public void deleteGoods(final DelShopCartGoods request) {
        Consumer<BaseBean> consumer = new Consumer<BaseBean>() {
            @Override
            public void accept(@NonNull BaseBean baseBean) throws Exception {
                if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                    loadData(false, true);
                    // moveToAttention passes false here, so after moving goods the screen stays in
                    // edit mode and only the attention toast is shown.
                    if (request.isToast()) {
                        exitEditMode();

                        ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string
                                .hint_del_success));
                    }
                } else {
                    if (request.isToast()) {
                        ToastUtils.showToast(getContext().getApplicationContext(), baseBean.getMessage());
                    }
                }
            }
        };
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                if (request.isToast()) {
                    ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string.error_data_loading_failed));
                }
            }
        };
        if (UserManager.getInstance().isLogin()) {
            ApiClient.getInstance().getProductApi().delShopCartGoods(request, UserManager.getInstance().getAuthorization())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<BaseBean>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(consumer, errorConsumer);
        } else {
            // Guest deletion removes the local rows by goods id in one transaction and then emits
            // a made-up success result, so the same consumer reloads the list.
            Observable.create(new ObservableOnSubscribe<BaseBean>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<BaseBean> e) throws Exception {
                    if (displayItems != null) {
                        //实现本地购物车的删除
                        XHApplication.getInstance().getmDaoSession().getGoodInfoDao().deleteByKeyInTx(request.getGoodsIds());
                        BaseBean<Object> baseBean = new BaseBean<>();
                        baseBean.setCode(ResultCode.SUCCESS.getCode());
                        e.onNext(baseBean);
                        e.onComplete();
                    } else {
                        e.onError(new ShopException(getString(R.string.error_data_is_empty_can_not_delete)));
                    }
                }
            }).subscribe(consumer, errorConsumer);
        }
    }

    /**
     * Brings selectedGoods in line with the freshly loaded list, working in place so the adapter's
     * shared list stays the same object. For example, with A (qty 1) and B selected and a fresh
     * list holding only A (qty 3), A is updated to qty 3 and B is dropped. An empty cart clears
     * the selection. editSelectedGoods keeps only goods still in the list.
     */
    private void updateUserVisible(final boolean refreshTotal) {
        // Subscribing on the main thread keeps the changes to the shared selection lists on the
        // same thread the adapter reads them from.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // 取出列表中的所有商品
                List<GoodInfo> totalList = getAllGoodInfos();

                if (CollectionUtils.isNotEmpty(totalList)) {
                    // 将已选择数据按照完整数据数据赋值,并清理无效数据
                    if (CollectionUtils.isNotEmpty(selectedGoods)) {
                        Iterator<GoodInfo> it = selectedGoods.iterator();
                        while (it.hasNext()) {
                            GoodInfo info = it.next();
                            int index = totalList.indexOf(info);
                            if (index >= 0) {
                                GoodInfo newInfo = totalList.get(index);
                                info.setDefaultSaleId(newInfo.getDefaultSaleId());
                                info.setQuantity(newInfo.getQuantity());
                            } else {
                                // 删除不存在的数据
                                it.remove();
                            }
                        }
                    }
                } else {
                    selectedGoods.clear();
                }
                // Drops edit selections whose goods are no longer in the cart; an empty cart
                // clears them all.
                editSelectedGoods.retainAll(totalList);
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean refresh) throws Exception {
                        // refreshList must run before updateSelectAllState, because
                        // countInStockGoods reads the goods through the adapter.
                        refreshList();
                        if (refreshTotal) {
                            updateSelectAllState();
                            // Reprices whatever survived the reconcile, so the totals follow
                            // quantity changes that came from the server.
                            refreshDiscount(selectedGoods, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Goods are collected from each header's own list, not from the expanded entries, so the
     * result does not depend on expansion. For example, headers with 2 and 3 goods give 5.
     */
    public List<GoodInfo> getAllGoodInfos() {
        List<GoodInfo> tempList = new ArrayList<>();
        for (com.chad.library.adapter.base.entity.MultiItemEntity entity : displayItems) {
            if (entity instanceof ShopCartAllGoods.SaleAndGood) {
                tempList.addAll(((ShopCartAllGoods.SaleAndGood) entity).getListGoodsInfosVoList());
            }
        }
        return tempList;
    }

    // 构造商品请求参数
    private Map<Long, GetGoodInfoListByIds> buildGoodsRequestMap(List<GoodInfo> goodInfoList) {
        // Keyed by goods id, so two goods with the same id collapse into one entry with the later
        // values. Each value carries 1, the quantity and the default sale id, and this map is used
        // both for pricing and for checkout.
        Map<Long, GetGoodInfoListByIds>
                selectedGoodsRequests = new HashMap<>();
        for (GoodInfo goodInfo : goodInfoList) {
            selectedGoodsRequests.put(goodInfo.getId(), new GetGoodInfoListByIds(1, goodInfo
                    .getQuantity(), goodInfo.getDefaultSaleId()));
        }
        return selectedGoodsRequests;
    }


    /**
     * showLoading shows the full-screen loading view when the request starts. refreshTotal is
     * passed on to updateUserVisible, where it decides whether the select-all state and price are
     * recomputed after the list is redrawn.
     */
    public void loadData(final boolean showLoading, final boolean refreshTotal) {
        Consumer<BaseBean<ShopCartAllGoods>> consumer = new Consumer<BaseBean<ShopCartAllGoods>>() {
            @Override
            public void accept(@NonNull BaseBean<ShopCartAllGoods> bean) throws Exception {
                recyclerViewShoppingCart.setRefreshing(false);
                if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                    // The list is cleared only on success, so a failed load keeps the old rows on
                    // screen behind the error view.
                    displayItems.clear();
                    if (CollectionUtils.isNotEmpty(bean.getContent()) &&
                            CollectionUtils.isNotEmpty(bean.getContent().getSaleInfoCartListGoodsInfoVos())) {
                        displayItems.addAll(bean.getContent().getSaleInfoCartListGoodsInfoVos());
                        // The MainActivity tab badge at index 2 shows the server's total quantity,
                        // or 0 when the cart is empty.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).setTabBadgeCount(2,
                                    bean.getContent().getTotalQuantity());
                        }
                    } else {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).setTabBadgeCount(2, 0);
                        }
                    }
                    updateUserVisible(refreshTotal);
                    hideLoadingView();
                } else {
                    // A non-success code shows the error view with retry, and retry comes back
                    // through onRetry.
                    showBeanError(bean, getString(R.string.error_data_loading_failed_and_click_retry));
                }
            }
        };
        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                recyclerViewShoppingCart.setRefreshing(false);
                showThrowableError(throwable, getString(R.string
                        .error_data_loading_failed_and_click_retry));
            }
        };
        // The ids of the currently selected goods are sent with both the logged-in and the guest
        // request.
        final GetShoppingCartReq request = new GetShoppingCartReq();
        List<Long> goodIds = new ArrayList<>();
        for (GoodInfo g : selectedGoods) {
            goodIds.add(g.getId());
        }
        request.setGoodsIds(goodIds);
        if (UserManager.getInstance().isLogin()) {
            request.setUserId(UserManager.getInstance().getUserId());
            ApiClient.getInstance().getProductApi().getShoppingCart(request, UserManager
                    .getInstance().getAuthorization())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(@NonNull Disposable disposable) throws Exception {
                            if (showLoading) {
                                showLoadingView(getString(R.string.str_data_loading));
                            }
                        }
                    })
                    .compose(this.<BaseBean<ShopCartAllGoods>>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(consumer, errorConsumer);
        } else {
            // 获取本地购物车商品
            Observable.create(new ObservableOnSubscribe<List<GoodInfo>>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<List<GoodInfo>> e)
                        throws Exception {
                    // Guest path: local rows are read on the io thread and sent to the login-free
                    // endpoint as a map from goods id to enabled flag, quantity and no sale id.
                    List<GoodInfo> localCartGoods = XHApplication.getInstance().getmDaoSession().getGoodInfoDao().loadAll();
                    e.onNext(localCartGoods);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(new Function<List<GoodInfo>, ObservableSource<BaseBean<ShopCartAllGoods>>>() {
                        @Override
                        public ObservableSource<BaseBean<ShopCartAllGoods>> apply(@NonNull
                                                                                          List<GoodInfo> goodInfoList) throws Exception {
                            Map<Long, GetGoodInfoListByIds> localGoods = new HashMap<>();
                            for (int i = 0; i < goodInfoList.size(); i++) {
                                GoodInfo info = goodInfoList.get(i);
                                localGoods.put(info.getId(), new GetGoodInfoListByIds(info.getEnabled(), info
                                        .getQuantity(), null));
                            }
                            if (CollectionUtils.isNotEmpty(localGoods)) {
                                request.setGoodsMap(localGoods);
                                return ApiClient.getInstance().getProductApi()
                                        .getShoppingCartWithoutLogin(request);
                            } else {
                                // With no local rows, a success result with no content is made up
                                // instead of calling the server, so the consumer clears the list
                                // and sets the badge to 0.
                                BaseBean<ShopCartAllGoods> baseBean = new BaseBean<>();
                                baseBean.setCode(ResultCode.SUCCESS.getCode());
                                return Observable.just(baseBean);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(@NonNull Disposable disposable) throws Exception {
                            if (showLoading) {
                                showLoadingView(getString(R.string.str_data_loading));
                            }
                        }
                    })
                    .compose(this.<BaseBean<ShopCartAllGoods>>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(consumer, errorConsumer);
        }
    }

    /**
     * Server-only. On success the same ids are deleted from the cart with toasts off, so
     * deleteGoods reloads without a second message and edit mode stays on.
     */
    public void moveToAttention(final List<Long> goodIds) {
        ApiClient.getInstance().getProductApi().attentionGoods(new AttentionGood(UserManager.getInstance()
                        .getUserId(), goodIds)
                , UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(@NonNull BaseBean baseBean) throws Exception {
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(getContext()
                                    .getApplicationContext(), getString(R.string
                                    .str_attention_product_success));

                            // 删除购物车数据
                            DelShopCartGoods deleteRequest = new DelShopCartGoods(false, UserManager.getInstance()
                                    .getUserId(), goodIds);
                            deleteGoods(deleteRequest);
                        } else {
                            ToastUtils.showToast(getContext().getApplicationContext(), baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string
                                .str_attention_product_failed));
                    }
                });
    }


    /**
     * Both totals are shown to two decimals. With no priced result they show 0.00.
     */
    private void updatePriceText() {
        if (CollectionUtils.isNotEmpty(discountResponse)) {
            tvTotal.setText(String.format(getString(R.string.str_good_price), NumberFormatUtil
                    .formatTwoDecimals(discountResponse.getTotalPrice())));
            tvDiscount.setText(String.format(getString(R.string.str_format_shopcart_discount), NumberFormatUtil
                    .formatTwoDecimals(discountResponse.getTotalDiscountPrice())));
        } else {
            tvTotal.setText(String.format(getString(R.string.str_good_price), NumberFormatUtil
                    .formatTwoDecimals(0.0)));
            tvDiscount.setText(String.format(getString(R.string.str_format_shopcart_discount), NumberFormatUtil
                    .formatTwoDecimals(0.0)));
        }
    }

    /**
     * The parameter hides the field, so this prices whatever list it is given, such as the draft
     * copies from onSelectChanged and onCheckedChange. An empty list sends no request: the price
     * is cleared, the totals are zeroed and onFinish runs straight away.
     */
    private void refreshDiscount(List<GoodInfo> selectedGoods, final ErrorCallback callback) {
        // 总价发生变动时，需要重新计算价格
        Map<Long, GetGoodInfoListByIds> childGoodsRequest = buildGoodsRequestMap(selectedGoods);
        if (CollectionUtils.isNotEmpty(childGoodsRequest)) {
            MathDiscountPriceReq request = new MathDiscountPriceReq(childGoodsRequest, UserManager.getInstance()
                    .getUserId());
            requestDiscount(request, callback);
        } else {
            discountResponse = null;
            updatePriceText();
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * The loading dialog covers the request. On success the result is stored, the totals are
     * updated and onFinish runs. A non-success code shows the server message and calls onError
     * with that code, and a thrown error calls onError with code 0. The dialog is hidden in every
     * case.
     */
    private void requestDiscount(MathDiscountPriceReq request, final ErrorCallback callback) {
        ApiClient.getInstance().getProductApi().mathDiscountPrice(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<MathDiscountPriceResponse>>bindUntilEvent(FragmentEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoadingDialog(getString(R.string.hint_math_discount_info_ing));
                    }
                })
                .subscribe(new Consumer<BaseBean<MathDiscountPriceResponse>>() {
                    @Override
                    public void accept(BaseBean<MathDiscountPriceResponse> bean) throws Exception {
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            discountResponse = bean.getContent();
                            updatePriceText();
                            if (callback != null) {
                                callback.onFinish();
                            }
                        } else {
                            ToastUtils.showToast(getContext().getApplicationContext(), bean.getMessage());
                            if (callback != null) {
                                callback.onError(bean.getCode(), bean.getMessage(), null);
                            }
                        }
                        hideLoadingDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtils.showToast(getContext().getApplicationContext(), getString(R.string
                                .error_data_loading_failed));
                        if (callback != null) {
                            callback.onError(0, throwable.getMessage(), throwable);
                        }
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Fetches the product detail for the event's goods id and shop, then adds one item with the
     * event's count if stock is above zero. Zero stock answers the callback with
     * GOOD_STORE_NOT_WORTH. A missing detail, a non-success code or an error answers with ERROR.
     */
    public void addProductToCart(final AddCartEvent event) {
        ApiClient.getInstance().getProductApi().getProductDetail(event.getGoodsId(),
                UserManager.getInstance().getUserId(), event.getShopId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<ProductDetail>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<ProductDetail>>() {
                    @Override
                    public void accept(@NonNull BaseBean<ProductDetail> productDetailBaseBean) throws Exception {
                        if (productDetailBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ProductDetail detail = productDetailBaseBean.getContent();
                            if (detail != null) {
                                GoodInfo goodInfo = detail.getGoodsInfo();
                                if (goodInfo.getStore() > 0) {
                                    // 单一值加入购物车
                                    List<AddGoodsToShopCart.ShopCartGoodsInfoDtosBean> shopCartGoodsInfoDtos = new
                                            ArrayList<>();
                                    shopCartGoodsInfoDtos.add(new AddGoodsToShopCart.ShopCartGoodsInfoDtosBean
                                            (goodInfo.getProductId(), goodInfo
                                                    .getId(), event.getCount(), goodInfo));
                                    // The built request is stored back on the event, and the same
                                    // request object is then passed to addGoodsToCart.
                                    event.setRequest(new AddGoodsToShopCart(UserManager.getInstance()
                                            .getUserId(), shopCartGoodsInfoDtos));

                                    addGoodsToCart(event.getRequest(), event.getCallback());
                                } else if (event.getCallback() != null) {
                                    event.getCallback().onResponse(ResultCode.GOOD_STORE_NOT_WORTH);
                                }
                            } else if (event.getCallback() != null) {
                                event.getCallback().onResponse(ResultCode.ERROR);
                            }
                        } else if (event.getCallback() != null) {
                            event.getCallback().onResponse(ResultCode.ERROR);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (event.getCallback() != null) {
                            event.getCallback().onResponse(ResultCode.ERROR);
                        }
                    }
                });
    }

    private void showLoadingDialog(String info) {
        // The dialog is created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        // Does nothing when no dialog exists or it is already hidden, so every completion path can
        // call it without checking first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
