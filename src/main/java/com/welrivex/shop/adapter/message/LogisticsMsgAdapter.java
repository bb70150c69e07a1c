/*
 * Feeds LogisticsMsgBean items to BaseQuickAdapter, which inflates one item_logistics_message row
 * per item; convert writes no data, so each row shows the layout as inflated.
 */
package com.welrivex.shop.adapter.message;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.message.LogisticsMsgBean;

import java.util.List;

public class LogisticsMsgAdapter extends BaseQuickAdapter<LogisticsMsgBean, BaseViewHolder> {
    public LogisticsMsgAdapter(@Nullable List<LogisticsMsgBean> data) {
        super(R.layout.item_logistics_message, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LogisticsMsgBean item) {

    }
}
