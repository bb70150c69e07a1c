/*
 * Shows three pay modes as single-choice rows and returns the chosen one to the caller. onCreate
 * binds the views, sets up the list, fills payModes and preselects the first entry before the
 * adapter is attached. The adapter shares that list and reads the activity's selectedPayMode when
 * it binds each row. A tap on a row or its checkbox replaces selectedPayMode and rebinds every row
 * so one box stays checked. The confirm action in the title bar puts the current selection into
 * the result intent under "selectPayMode" and closes the screen.
 */
package com.welrivex.shop.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.widget.CustomTitleBar;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.product.PayMode;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectPayModeActivity extends BaseActivity {
    @BindView(R.id.tv_str_pay_mode)
    TextView tvStrPayMode;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<PayMode> payModes = new ArrayList<>();
    private PayModeAdapter payModeAdapter;
    /**
     * Starts as the first mode in onCreate and is only ever set to an element of payModes, so the
     * confirm action returns a mode from the list.
     */
    private PayMode selectedPayMode;

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(getString(R.string.str_select_pay_mode_distribution));
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back button sets no result, so the caller gets the default
                // cancelled result.
                finish();
            }
        });

        titleBar.setRightTextAndClick(getString(R.string.str_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPayModeActivity.this.setResult(RESULT_OK,new Intent().putExtra("selectPayMode",selectedPayMode));
                SelectPayModeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initRecyclerView();

        payModes.add(new PayMode(1,"在线支付"));
        payModes.add(new PayMode(2,"货到付款"));
        payModes.add(new PayMode(3,"公司转账"));
        // Selected before refreshAdapter so the first bind already shows the first row as checked.
        selectedPayMode=payModes.get(0);
        refreshAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pay_mode;
    }

    public void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_05)));
    }

    /**
     * The first call creates the adapter over the same payModes list object and attaches it; later
     * calls only ask the list to rebind, which picks up changes made to that shared list.
     */
    public void refreshAdapter(){
        if(payModeAdapter==null){
            payModeAdapter=new PayModeAdapter(payModes);
            recyclerView.setAdapter(payModeAdapter);
        }else{
            payModeAdapter.notifyDataSetChanged();
        }
    }

    class PayModeAdapter extends RecyclerView.Adapter{
        private List<PayMode> payModes;
        private LayoutInflater inflater;

        class ViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.tv_pay_mode)
            TextView tvPayMode;
            @BindView(R.id.cb_select)
            AppCompatCheckBox cbSelect;

            ViewHolder(final View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cbSelect.performClick();
                    }
                });

                cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a press counts as a choice; bindItemViewHolder calls setChecked on
                        // recycled rows too, and without this check those changes from code would
                        // overwrite the selection.
                        if(buttonView.isPressed()||itemView.isPressed()){
                            // For example, tapping the second row gives position 1, so the mode
                            // with id 2 becomes selected; notifying the whole list then checks
                            // that row and unchecks the others, and it re-checks a box the user
                            // just unticked by tapping it again.
                            selectedPayMode=payModes.get(getLayoutPosition());
                            PayModeAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        public PayModeAdapter(List<PayMode> payModes) {
            this.payModes = payModes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return createItemViewHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ViewHolder) holder,position);
        }

        public ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
            // The inflater is created once from the first parent's context and reused for later
            // rows.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            View view = inflater.inflate(R.layout.item_select_pay_mode, parent, false);
            return new ViewHolder(view);
        }

        public void bindItemViewHolder(final ViewHolder holder, final int position) {
            PayMode mode =payModes.get(position);
            holder.tvPayMode.setText(mode.getName());
            // Every row is set explicitly, because a recycled holder may still show the check
            // state of the row it showed before.
            if(selectedPayMode!=null&&selectedPayMode.equals(mode)){
                holder.cbSelect.setChecked(true);
            }else{
                holder.cbSelect.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return payModes.size();
        }
    }

}
