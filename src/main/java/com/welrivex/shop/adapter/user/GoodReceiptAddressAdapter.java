/*
 * Lists delivery addresses in one of two modes fixed at construction. Mode 1 manages addresses
 * with edit and delete actions. Any other mode picks one address, with a checkbox checked when its
 * id matches selectedAddress. Every row shows the consignee, phone, address, an optional label and
 * a default-address radio button. Checkbox and radio-button changes are forwarded with the row
 * position to OnItemSelectListener and OnItemCheckedChangeListener, but only while the button is
 * pressed, so states set during binding are not reported.
 */
package com.welrivex.shop.adapter.user;

import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.mine.AddressBean;

import java.util.List;

public class GoodReceiptAddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    /**
     * 1 means address management. Any other value means single selection.
     */
    private int mode;

    private AddressBean selectedAddress;

    public void setSelectedAddress(AddressBean selectedAddress) {
        this.selectedAddress = selectedAddress;
        // Rebinds all rows so that only the new match shows as checked.
        notifyDataSetChanged();
    }

    public GoodReceiptAddressAdapter(@Nullable List<AddressBean> data, int mode) {
        super(R.layout.item_product_receipt_address, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder holder, AddressBean addressBean) {
        if (this.mode == 1) {// 如果是地址管理
            // Edit and delete taps go to the adapter's child-click listener.
            holder.addOnClickListener(R.id.tv_edit)
                    .addOnClickListener(R.id.tv_delete);
        } else { // 如果是单选地址
            holder.setVisible(R.id.cb_select, true)
                    .setVisible(R.id.layout_operation, false) // 隐藏操作栏
                    .setVisible(R.id.view_line_middle, false); // 隐藏分割线
            //动态设置距离
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getView(R.id.view_line_bottom).getLayoutParams();
            // In selection mode the bottom divider gets the dp_10 dimension as its top margin. The
            // existing params object is changed in place.
            lp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);

            // 设置选中状态
            if (selectedAddress != null && selectedAddress.getId() != null &&
                    selectedAddress.getId().equals(addressBean.getId())) {
                holder.setChecked(R.id.cb_select, true);
            } else {
                holder.setChecked(R.id.cb_select, false);
            }
        }

        // 显示用户名 & 手机号 & 地址
        holder.setText(R.id.tv_user_name, addressBean.getConsignee())
                .setText(R.id.tv_phont, addressBean.getMobile())
                .setText(R.id.tv_receipt_address, addressBean.getFormatAddress())
                .setText(R.id.tv_label, addressBean.getReMark())

                // 显示或隐藏标签
                .setVisible(R.id.tv_label, !StringUtils.isEmpty(addressBean.getReMark()))

                // 设置默认地址状态
                .setChecked(R.id.rb_default_address, addressBean.isDefault())

                // 监听点击: 选中单选框
                .setOnCheckedChangeListener(R.id.cb_select, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // isPressed() tells a user tap apart from the setChecked calls above,
                        // which run while a recycled row's listener may still be attached.
                        if (buttonView.isPressed() && selectListener != null) {
                            selectListener.onItemSelect(buttonView, isChecked, holder.getLayoutPosition());
                        }
                    }
                })
        ;

        // 列表项 设置默认地址
        holder.setOnCheckedChangeListener(R.id.rb_default_address, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same tap filter, here for the default-address radio button. The row's checked
                // state is reset from isDefault() on the next bind, so the receiver must update
                // the data to keep the change.
                if (buttonView.isPressed() && checkedListener != null) {
                    checkedListener.onItemChecked(buttonView, isChecked, holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Both listener fields are read at tap time, so a listener set after binding still receives
     * taps.
     */
    private OnItemCheckedChangeListener checkedListener;
    private OnItemSelectListener selectListener;

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener n) {
        this.checkedListener = n;
    }

    public void setOnItemSelectListener(OnItemSelectListener n) {
        this.selectListener = n;
    }

    /**
     * CouponAdapter also uses this type for its coupon checkbox.
     */
    public interface OnItemCheckedChangeListener {
        void onItemChecked(CompoundButton buttonView, boolean isChecked, int position);

    }

    public interface OnItemSelectListener {
        void onItemSelect(CompoundButton buttonView, boolean isChecked, int position);
    }
}
