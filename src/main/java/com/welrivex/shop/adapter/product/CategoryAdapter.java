/*
 * Lists top-level categories and marks as selected the one that equals selectedCategory.
 * setSelectedCategory stores the choice and rebinds every row, so the old highlight clears and the
 * new one appears.
 */
package com.welrivex.shop.adapter.product;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.product.ProductCategory;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<ProductCategory,BaseViewHolder> {

    private ProductCategory selectedCategory;

    public void setSelectedCategory(ProductCategory bean){
        selectedCategory = bean;
        notifyDataSetChanged();
    }

    public CategoryAdapter(@Nullable List<ProductCategory> data) {
        super(R.layout.item_product_classify1, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductCategory item) {
        holder.setText(R.id.tv_classify,item.getName());
        if(selectedCategory != null && selectedCategory.equals(item)){
            holder.getView(R.id.tv_classify).setSelected(true);
        }else{
            // Clearing the selection matters because a recycled view may still be selected from an
            // earlier row.
            holder.getView(R.id.tv_classify).setSelected(false);
        }
    }
}
