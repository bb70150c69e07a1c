/*
 * Binds second-level category rows, each with a name, a fit-center image and a nested three-column
 * grid of its child categories in Category3Adapter. The nested adapter is built once per row
 * holder; when the row is bound again, it only receives the new item's data. Taps on a child cell
 * reach the listener set through setOnAsItemChildClickListener, with both the outer row index and
 * the inner cell position.
 */
package com.welrivex.shop.adapter.product;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.HomeAsymmerticAdapter;
import com.welrivex.shop.bean.product.BaseCategoryEntity;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.widget.utils.GridSpaceItemDecoration;

import java.util.List;

public class Category2Adapter<T extends BaseCategoryEntity> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Read when a child is tapped, not when the row is bound, so setting it after binding still
     * takes effect; while null, taps are dropped.
     */
    private HomeAsymmerticAdapter.OnAsItemChildClickListener childClickListener;
    public Category2Adapter(@Nullable List<T> data) {
        super(R.layout.item_product_classify2, data);
    }

    public void setOnAsItemChildClickListener(HomeAsymmerticAdapter.OnAsItemChildClickListener listener){
        this.childClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder,T item) {
        holder.setText(R.id.tv_classify,item.getName());
        ImageView imgView = (ImageView) holder.getView(R.id.img_classify);
        ImageLoadManager.getInstance().loadPlaceholderFitCenter(mContext,item.getImgUrl(),R.mipmap.ic_default_loading_pic,imgView);

        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView_classify3);
        // A holder without an adapter is new, and the layout manager, spacing decoration and
        // listener are set up only here, so reuse never adds a second decoration.
        if(recyclerView.getAdapter() == null){
            // Nested scrolling is off, so the grid does not scroll apart from the outer list.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5)));

            Category3Adapter adapter = new Category3Adapter<>(item.getData());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                    if(childClickListener != null){
                        // The outer position is read from the holder at click time, without the
                        // header rows. This reports the row the holder shows now, even after it was
                        // rebound to other data.
                        childClickListener.onAsItemChildClick(adapter,view,holder.getLayoutPosition() - getHeaderLayoutCount(),position);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }else{
            Category3Adapter adapter = (Category3Adapter) recyclerView.getAdapter();
            adapter.setNewData(item.getData());
        }
    }
}
