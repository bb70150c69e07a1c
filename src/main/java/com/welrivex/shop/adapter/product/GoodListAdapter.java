/*
 * Plain RecyclerView adapter for a product grid: each GoodInfo in the list becomes an item_good_v
 * cell with an image, a title and a formatted price. onCreateViewHolder and onBindViewHolder only
 * forward to createItemViewHolder and bindItem. A click on the whole cell goes to an item
 * listener, and clicks on the see-similar and add-to-cart buttons go to a child listener. Both
 * listeners use BaseQuickAdapter's types and receive null as the adapter. Each listener is read at
 * click time, so it may be set before or after items appear.
 */
package com.welrivex.shop.adapter.product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor always replaces this empty list with the caller's list, kept by reference;
     * changes to that list show after the caller notifies the adapter.
     */
    private List<GoodInfo> goods = new ArrayList<>();
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener;

    public GoodListAdapter(Context context, List<GoodInfo> data) {
        this.context = context;
        this.goods = data;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_v, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(ViewHolder holder, int position) {
        // The list is read at bind time, so position must be within its current size.
        GoodInfo good = goods.get(position);
        ImageLoadManager.getInstance().loadOptimized(context.getApplicationContext(), good.getSkuFirst(), ImageSizeType.TWOCOLUMN_PRODUCT, R.mipmap.ic_default_loading_pic, holder.img);
        // The price goes through formatTwoDecimals first, and the result fills the str_good_price
        // format string.
        holder.tvGoodPrice.setText(String.format(context.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(good.getPrice())));
        holder.tvGoodTitle.setText(good.getName());
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    /**
     * This is an inner, non-static class, so its click handlers can read the adapter's current
     * listener fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.tv_good_title)
        TextView tvGoodTitle;
        @Nullable
        @BindView(R.id.tv_free_shipping)
        TextView tvFreeShipping;
        @BindView(R.id.tv_good_price)
        TextView tvGoodPrice;
        @Nullable
        @BindView(R.id.btn_see_similarity)
        Button btnSeeSimilarity;
        @BindView(R.id.btn_add_shopping_cart)
        Button btnAddShoppingCart;

        ViewHolder(View itemView) {
            super(itemView);
            // Binding must run before the null checks below because it fills the button fields;
            // fields marked @Nullable stay null when the layout lacks those views.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getLayoutPosition is read at click time, so the reported position
                        // follows inserts and removals above the item.
                        itemClickListener.onItemClick(null, view, getLayoutPosition());
                    }

                }
            });
            // The listener is set only when the layout contains this button; both child buttons
            // report to the same listener, which tells them apart by the view passed in.
            if (btnSeeSimilarity != null) {
                btnSeeSimilarity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemChildClickListener != null) {
                            itemChildClickListener.onItemChildClick(null, view, getLayoutPosition());
                        }
                    }
                });
            }
            if (btnAddShoppingCart != null) {
                btnAddShoppingCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemChildClickListener != null) {
                            itemChildClickListener.onItemChildClick(null, view, getLayoutPosition());
                        }
                    }
                });
            }
        }
    }
}
