/*
 * Turns each browse-log entry into a FlowLayout tag. Every call inflates a new
 * item_product_search_label TextView and shows the entry's content, without using position. The
 * layout root must be a TextView for the cast to hold.
 */
package com.welrivex.shop.adapter.product;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welrivex.shop.R;
import com.welrivex.shop.bean.SearchBrowseLog;
import com.welrivex.shop.widget.flowlayout.FlowLayout;
import com.welrivex.shop.widget.flowlayout.TagAdapter;

import java.util.List;

public class SearchBrowseLogTagAdapter extends TagAdapter<SearchBrowseLog> {

    public SearchBrowseLogTagAdapter(List<SearchBrowseLog> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, SearchBrowseLog item) {
        TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_search_label, parent, false);
        textView.setText(item.getContent());
        return textView;
    }
}
