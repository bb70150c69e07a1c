/*
 * Feeds SysMsgBean items to BaseQuickAdapter, which inflates one item_sys_message row per item;
 * convert sets no views, so rows show the layout as inflated.
 */
package com.welrivex.shop.adapter.message;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.SysMsgBean;

import java.util.List;

public class SysMsgAdapter extends BaseQuickAdapter<SysMsgBean, BaseViewHolder> {
    public SysMsgAdapter(@Nullable List<SysMsgBean> data) {
        super(R.layout.item_sys_message, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SysMsgBean item) {

    }
}
