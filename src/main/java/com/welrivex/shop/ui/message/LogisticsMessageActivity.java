/*
 * Lists logistics messages in a SwipeToLoadRecyclerView and opens LogisticsDetailActivity when an
 * item is tapped. onCreate binds views, sets a vertical layout manager, fills messages, and calls
 * loadMessages. loadMessages creates the adapter on first use and only notifies it on later calls.
 */
package com.welrivex.shop.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.message.LogisticsMsgAdapter;
import com.welrivex.shop.bean.message.LogisticsMsgBean;
import com.welrivex.shop.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流消息
 */

public class LogisticsMessageActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;
    private LogisticsMsgAdapter adapter;
    private List<LogisticsMsgBean> messages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.str_logistics_message));
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initRecyclerView();
        // The list is filled with ten LogisticsMsgBean objects built with the no-argument
        // constructor; nothing is loaded from the server here.
        for (int i = 0; i < 10; i++) {
            messages.add(new LogisticsMsgBean());
        }
        loadMessages();
    }

    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void loadMessages() {
        // The activity registers itself as the item click listener when the adapter is first
        // created.
        if(adapter==null){
            adapter = new LogisticsMsgAdapter(messages);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // No extras are attached, so LogisticsDetailActivity falls back to -1 for both of its ids.
        startActivity(new Intent(this, LogisticsDetailActivity.class));
    }
}
