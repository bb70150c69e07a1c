/*
 * Binds home-item entities into activity cards, each with a title and an image loaded at the
 * home-activity size.
 */
package com.welrivex.shop.adapter.home;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;

import java.util.List;

public class HomeActivityAdapter<T extends BaseHomeItemEntity> extends BaseQuickAdapter<T, BaseViewHolder> {

    public HomeActivityAdapter(@Nullable List<T> data) {
        super(R.layout.item_recyclerview_activity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Only the first item gets a dp_10 left margin. Every other position resets its margins to
        // zero because holders are recycled, and a holder that once sat at position 0 would
        // otherwise keep that margin. The cast requires the item view to be laid out by a
        // RecyclerView.
        if (helper.getLayoutPosition() == 0) {
            ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10), 0, 0, 0);
        } else {
            ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        // 广告的图片
        ImageView imageView = helper.getView(R.id.img);
        // The application context is used so the image request holds no reference to the hosting
        // screen.
        ImageLoadManager.getInstance().loadOptimized(mContext.getApplicationContext(), item.getImgUrl(), ImageSizeType.HOME_ACTIVITY_SIZE, R.mipmap.ic_default_loading_pic, imageView);
        helper.setText(R.id.tv_title, item.getTitle());
    }

}
