/*
 * Renders a shopping cart list with two row kinds: promotion header rows (type 1) and good rows
 * (type 2). Two lists owned by the caller track which goods are checked, one for normal mode and
 * one for edit mode. The editMode flag picks which list drives each checkbox, and which list
 * refreshGoods and clearSelection rewrite; switching mode always empties the edit list. User
 * actions on a good row (quantity changes, checkbox presses and taps) go to the registered
 * listeners with two values: the position of the header row that owns the good and the row's
 * layout position.
 */
package com.welrivex.shop.adapter.shoppingcart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.bean.sale.SaleJoinRuleVo;
import com.welrivex.shop.bean.shoppingcart.ShopCartAllGoods;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.listener.OnItemChildClickListener;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.widget.NumberEditText;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * When true, checkboxes reflect editGoods and out-of-stock goods stay selectable; when false,
     * checkboxes reflect inStockGoods.
     */
    private boolean editMode = false;
    /**
     * Goods checked in normal mode. The list comes from the caller and is changed in place, so the
     * caller sees every change; refreshGoods fills it only with goods whose store is above zero.
     */
    private List<GoodInfo> inStockGoods;
    /**
     * Goods checked in edit mode, also owned by the caller and changed in place; setEditMode and
     * convert check it for null before use.
     */
    private List<GoodInfo> editGoods;

    private ItemNumChangedListener onItemNumChangedListener;
    private SelectChangedListener onSelectChangedListener;

    private com.welrivex.shop.listener.OnItemChildClickListener itemChildClickListener;

    /**
     * Item type 1 maps to the header layout and type 2 to the good layout, so every item must
     * report one of these two values from getItemType.
     */
    public ShoppingCartAdapter(List<MultiItemEntity> data, List<GoodInfo> inStockGoods, List<GoodInfo> editGoods) {
        super(data);
        addItemType(1, R.layout.item_shopping_cart_head);
        addItemType(2, R.layout.item_product_shopping_cart);
        this.inStockGoods = inStockGoods;
        this.editGoods = editGoods;
    }

    /**
     * Either switch of mode empties the edit-mode selection, so edit mode always starts with
     * nothing checked, while the normal-mode selection is kept; every row is then rebound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editGoods != null) {
            editGoods.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Called for each bind of a recycled holder, so each visibility and enabled state is set in
     * both branches to overwrite what the holder showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                ShopCartAllGoods.SaleAndGood saleAndGood = (ShopCartAllGoods.SaleAndGood) item;
                if (CollectionUtils.isNotEmpty(saleAndGood.getSaleInfoAndRulesVo())) {
                    if (CollectionUtils.isNotEmpty(saleAndGood.getSaleInfoAndRulesVo().getSaleJoinRuleVos())) {
                        // Only the first join rule's description is used as the header label.
                        helper.setText(R.id.tv_label, saleAndGood.getSaleInfoAndRulesVo().getSaleJoinRuleVos().get(0).getRuleDescription());

                        if (CollectionUtils.isNotEmpty(saleAndGood.getSaleInfoDesVo()))
                            helper.setText(R.id.tv_content, saleAndGood.getSaleInfoDesVo().getDescription())
                                    .setText(R.id.tv_right_operation, mContext.getString(
                                            saleAndGood.getSaleInfoDesVo().isMeetConditions() ? R.string.str_go_stroll : R.string.str_join_in_a_single));
                    }
                    // A header with sale info takes its natural height; without it, a height of 0
                    // hides the row while it stays in the data, so its good rows can still find it
                    // as their parent.
                    helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    helper.itemView.getLayoutParams().height = 0;
                }
                break;
            case 2:
                final ShopCartAllGoods.SaleAndGood.CartGoodInfo goodInfo = (ShopCartAllGoods.SaleAndGood.CartGoodInfo) item;
                helper.setText(R.id.tv_good_title, goodInfo.getName())
                        .setText(R.id.tv_size, goodInfo.getRuleOptionsStr())
                        .setText(R.id.tv_price, String.format(mContext.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(goodInfo.getPrice())));

                final CheckBox cb = helper.getView(R.id.cb_select);
                final View layoutEnhanceCb = helper.getView(R.id.layout_enhance_cb_select);

                ImageView imageView = helper.getView(R.id.img);
                ImageLoadManager.getInstance().loadOptimized(mContext, goodInfo.getSkuFirst(), ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, imageView);
                final NumberEditText et = helper.getView(R.id.et_good_num);
                // The stored quantity is set before this bind attaches its own listener below.
                et.setNumberQuietly(goodInfo.getQuantity(), false);
                et.setEdit(false);
                // A new listener is attached on every bind and captures this row's goodInfo and
                // holder; the layout position is read when the number changes, not when the row is
                // bound.
                et.setOnNumChangedListener(new NumberEditText.OnNumChangedListener() {
                    @Override
                    public void onNumChanged(NumberEditText view, int num) {
                        if (ShoppingCartAdapter.this.onItemNumChangedListener != null) {
                            ShoppingCartAdapter.this.onItemNumChangedListener.onItemNumChanged(
                                    view, num, getParentPosition(goodInfo), helper.getLayoutPosition());
                        }
                    }
                });
                //无库存
                if (goodInfo.getStore() <= 0) {
                    // Out of stock: the checkbox can be used only in edit mode, so such goods can
                    // be picked while editing but not checked in normal mode; the larger tap area
                    // and both quantity buttons are disabled in either mode.
                    if (!editMode) {
                        cb.setEnabled(false);
                    } else {
                        cb.setEnabled(true);
                    }
                    layoutEnhanceCb.setEnabled(false);
                    helper.setGone(R.id.img_no_store, true);
                    et.setReduceEnabled(false);
                    et.setAddEnabled(false);
                } else {
                    cb.setEnabled(true);
                    layoutEnhanceCb.setEnabled(true);
                    helper.setGone(R.id.img_no_store, false);
                    et.setAddEnabled(true);
                }
                // The larger area around the checkbox forwards a tap by marking the checkbox
                // pressed during performClick, so the check listener below treats it as user
                // input.
                helper.setOnClickListener(R.id.layout_enhance_cb_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.getView(R.id.cb_select).setPressed(true);
                        helper.getView(R.id.cb_select).performClick();
                        helper.getView(R.id.cb_select).setPressed(false);
                    }
                });
                helper.setOnCheckedChangeListener(R.id.cb_select, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only pressed changes count as user input; the setChecked calls made
                        // later during binding leave the button unpressed and so are not reported.
                        if (buttonView.isPressed()) {
                            if (ShoppingCartAdapter.this.onSelectChangedListener != null) {
                                ShoppingCartAdapter.this.onSelectChangedListener.onSelectChanged(
                                        buttonView, isChecked, getParentPosition(goodInfo), helper.getLayoutPosition());
                            }
                        }
                    }
                });
                //设置选中与否
                if (inStockGoods != null && !editMode) {
                    // In normal mode the box is checked only if inStockGoods contains this row's
                    // item, matched the way the list's contains compares elements.
                    helper.setChecked(R.id.cb_select, inStockGoods.contains(item));
                }
                // In edit mode editGoods decides the check state instead.
                if (editMode && editGoods != null) {
                    helper.setChecked(R.id.cb_select, editGoods.contains(item));
                }
                // One listener is shared by several views of the row; the receiver tells them
                // apart by the view passed through.
                final View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemChildClickListener != null) {
                            itemChildClickListener.onItemChildClick(ShoppingCartAdapter.this, view
                                    , getParentPosition(goodInfo), helper.getLayoutPosition());
                        }
                    }
                };
                helper.getView(R.id.et_number).setOnClickListener(clickListener);
                helper.getView(R.id.cardView_img).setOnClickListener(clickListener);
                helper.getView(R.id.tv_good_title).setOnClickListener(clickListener);
                helper.getView(R.id.tv_size).setOnClickListener(clickListener);
                helper.itemView.setOnClickListener(clickListener);

                // Finds the header row that owns this good, and its sale info decides whether the
                // promotion strip is shown.
                ShopCartAllGoods.SaleAndGood parentSaleAndGood = (ShopCartAllGoods.SaleAndGood) getData().get(getParentPosition(item));
                if (CollectionUtils.isNotEmpty(parentSaleAndGood.getSaleInfoAndRulesVo())) {
                    //促销活动文字信息
                    helper.setGone(R.id.layout_promotion, true)
                            .setText(R.id.tv_promotion_content, parentSaleAndGood.getSaleInfoAndRulesVo().getRuleDescriptionStr());
                    // The switch button appears only when more than one promotion applies to the
                    // good; INVISIBLE keeps its space, so the strip's layout does not shift.
                    if (goodInfo.getSaleInfoAndRulesVoList().size() > 1) {
                        helper.getView(R.id.btn_update).setVisibility(View.VISIBLE);
                        helper.getView(R.id.btn_update).setOnClickListener(clickListener);
                    } else {
                        helper.getView(R.id.btn_update).setVisibility(View.INVISIBLE);
                    }
                    helper.getView(R.id.layout_promotion).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.layout_promotion).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Checks every selectable good for the current mode. Edit mode takes all goods, while normal
     * mode takes only those with store above zero; for goods with store 3, 0 and 5, inStockGoods
     * ends up holding the first and third.
     */
    public void refreshGoods() {
        List<GoodInfo> goodInfos = getGoodInfos();
        if (editMode) {
            editGoods.clear();
            editGoods.addAll(goodInfos);
        } else {
            inStockGoods.clear();
            for (GoodInfo goodInfo : goodInfos) {
                if (goodInfo.getStore() > 0) {
                    inStockGoods.add(goodInfo);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Collects good rows in list order and skips headers, returning a new list on each call; the
     * cast relies on CartGoodInfo being a GoodInfo.
     */
    public List<GoodInfo> getGoodInfos() {
        List<GoodInfo> goodInfos = new ArrayList<>();
        for (MultiItemEntity item : getData()) {
            if (item instanceof ShopCartAllGoods.SaleAndGood.CartGoodInfo) {
                goodInfos.add((GoodInfo) item);
            }
        }
        return goodInfos;
    }

    /**
     * Empties only the current mode's selection list, then rebinds.
     */
    public void clearSelection() {
        if (editMode) {
            editGoods.clear();
        } else {
            inStockGoods.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnSelectChangedListener(SelectChangedListener onSelectChangedListener) {
        this.onSelectChangedListener = onSelectChangedListener;
    }

    public void setOnItemNumChangedListener(ItemNumChangedListener onItemNumChangedListener) {
        this.onItemNumChangedListener = onItemNumChangedListener;
    }

    public void setOnItemItemClickListener(com.welrivex.shop.listener.OnItemChildClickListener listener) {
        this.itemChildClickListener = listener;
    }

    /**
     * goodInfoPosition is the owning header's position from getParentPosition; itemPosition is the
     * row's layout position.
     */
    public interface ItemNumChangedListener {
        public void onItemNumChanged(NumberEditText view, int num, int goodInfoPosition, int itemPosition);
    }

    public interface SelectChangedListener {
        public void onSelectChanged(CompoundButton buttonView, boolean isChecked, int goodInfoPosition, int itemPosition);
    }
}
