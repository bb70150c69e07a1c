/*
 * Shows one after-sale application. The record arrives as the "returnApplicationRecord" parcelable
 * extra, its single order line is put into a list adapter, and a footer shows the review status
 * and a tappable contact phone. Without the extra, the screen toasts a parameter error and
 * finishes after a delay. Tapping the product row opens that product's detail page.
 */
package com.welrivex.shop.ui.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.user.OrderDetailGoodAdapter;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.bean.order.ReturnGoodBean;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请售后记录
 */
public class ReturnApplicationRecordActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;

    private OrderDetailGoodAdapter goodAdapter;
    private ReturnGoodBean returnGood;
    /**
     * Backing list handed to the adapter; it gains one entry for each addOrderDetail call.
     */
    private List<OrderDetail> orderDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The layout manager is set before any adapter is attached.
        initRecyclerView();
        loadIntentData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.str_customer_service_order));
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            returnGood = getIntent().getParcelableExtra("returnApplicationRecord");
            if (returnGood != null) {
                addOrderDetail();
                return;
            }
        }

        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_params_defect));
        finishDelayed();
    }

    private void addOrderDetail() {
        if (returnGood != null) {
            // The record's order detail is added as it is, without a null check.
            orderDetails.add(returnGood.getOrderDetail());
            setupAdapter();
        }
    }

    public void setupAdapter() {
        // The first call builds the adapter and footer; later calls only refresh the list, so the
        // footer status is worked out just once.
        if (goodAdapter == null) {
            goodAdapter = new OrderDetailGoodAdapter(orderDetails, false);
            goodAdapter.setOnItemClickListener(this);

            View footerView = getLayoutInflater().inflate(R.layout.layout_return_application_footer, recyclerView.getEmptyViewRecyclerView(), false);
            TextView tvStatus = (TextView) footerView.findViewById(R.id.tv_status);
            // Status ids 1, 2 and 3 each pick a status string that is put into the same format;
            // any other id leaves the footer text as it was inflated.
            switch (returnGood.getReturnStatusId()) {
                case 1://等待审核
                    tvStatus.setText(String.format(getString(R.string.format_audit_status), getString(R.string.str_audit_ing)));
                    break;
                case 2://审核未通过
                    tvStatus.setText(String.format(getString(R.string.format_audit_status), getString(R.string.str_audit_failed)));
                    break;
                case 3://审核通过
                    tvStatus.setText(String.format(getString(R.string.format_audit_status), getString(R.string.str_audit_pass)));
                    break;
            }

            View tvContactPhone = footerView.findViewById(R.id.tv_contact_phone);
            tvContactPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials whatever number the tapped footer view is showing at that moment.
                    startActivity(IntentUtil.createDialIntent(((TextView) v).getText().toString()));
                }
            });

            goodAdapter.setFooterView(footerView);

            recyclerView.setAdapter(goodAdapter);
        } else {
            goodAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The adapter position is used directly as an index into orderDetails.
        OrderDetail orderDetail = orderDetails.get(position);
        startActivity(ProductDetailActivity.newIntentWithGood(this, orderDetail.getProductId(), orderDetail.getGoodsId()));
    }
}
