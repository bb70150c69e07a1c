/*
 * Fills search-suggestion rows in item_search_spinner with keywords rendered from HTML.
 */
package com.welrivex.shop.adapter.product;

import android.support.annotation.Nullable;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.product.SearchKeywordBean;

import java.util.List;

public class SearchSpinnerAdapter extends BaseQuickAdapter<SearchKeywordBean, BaseViewHolder> {
    public SearchSpinnerAdapter(@Nullable List<SearchKeywordBean> data) {
        super(R.layout.item_search_spinner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchKeywordBean item) {
        // A null item leaves the row's text as it was. A keyword that StringUtils.isEmpty reports
        // as empty shows as blank, and any other keyword is parsed by Html.fromHtml so its inline
        // tags appear as styling.
        if (item != null) {
            helper.setText(R.id.tv, StringUtils.isEmpty(item.getKeyword()) ? "" : Html.fromHtml(item.getKeyword()));
        }
    }
}
