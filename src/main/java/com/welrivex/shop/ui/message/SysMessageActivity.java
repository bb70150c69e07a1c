/*
 * Shows a titled screen with a back button that closes it and a vertical list of system messages,
 * filled with ten default SysMsgBean entries. onCreate binds views, sets the layout manager, fills
 * the list and then attaches the adapter, with this activity receiving row taps.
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
import com.welrivex.shop.adapter.message.SysMsgAdapter;
import com.welrivex.shop.bean.SysMsgBean;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.ui.mine.SignActivity;

import java.util.ArrayList;
import java.util.List;

public class SysMessageActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;
    private List<SysMsgBean> sysMessages = new ArrayList<>();
    private SysMsgAdapter sysMsgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.str_sys_message));
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come first, since initRecyclerView uses the recyclerView field that
        // ButterKnife assigns here.
        ButterKnife.bind(this);
        initRecyclerView();
        for (int i = 0; i < 10; i++) {
            sysMessages.add(new SysMsgBean());
        }
        setupAdapter();
    }

    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void setupAdapter() {
        // On the first call the adapter is built, given this activity as its click listener and
        // attached; later calls keep it and only ask it to redraw its rows.
        if (sysMsgAdapter == null) {
            sysMsgAdapter = new SysMsgAdapter(sysMessages);
            sysMsgAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(sysMsgAdapter);
        } else {
            sysMsgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The adapter and position are ignored, so every row opens the same SignActivity screen.
        startActivity(new Intent(this, SignActivity.class));
    }
}
