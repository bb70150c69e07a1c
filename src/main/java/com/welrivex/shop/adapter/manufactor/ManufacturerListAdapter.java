/*
 * Renders manufacturer rows with name, follower count, description, follow state, logo and a row
 * of rank icons. convert refills every view on each bind, clearing the icons a recycled row still
 * holds. Taps on the follow area are registered through addOnClickListener, so they reach the
 * adapter's child-click listener.
 */
package com.welrivex.shop.adapter.manufactor;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.shoppingcart.ManufacturerInfo;
import com.welrivex.shop.https.imageloader.ImageLoadManager;

import java.util.List;

public class ManufacturerListAdapter extends BaseQuickAdapter<ManufacturerInfo, BaseViewHolder> {

    public ManufacturerListAdapter(@Nullable List<ManufacturerInfo> data) {
        super(R.layout.item_manufacturer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManufacturerInfo item) {
        // The follower count becomes text by concatenating it with an empty string. The follow
        // label switches on isIfFocus.
        helper.setText(R.id.tv_manufacturer_name, item.getSupplierName())
                .setText(R.id.tv_fans_num, item.getFocusNum() + "")
                .setText(R.id.tv_tese, item.getReMark())
                .setText(R.id.tv_attention, item.isIfFocus() ? mContext.getString(R.string.str_already_attention) : mContext.getString(R.string.str_attention))
                .addOnClickListener(R.id.layout_attention);

        ImageView imgLogo = helper.getView(R.id.img_logo);
        // The logo uses ic_launcher as its fallback resource.
        ImageLoadManager.getInstance().loadCenterCrop(mContext, item.getLogo(), R.mipmap.ic_launcher, imgLogo);

        LinearLayout layout = helper.getView(R.id.layout_diamonds_container);
        // Recycled rows still hold the previous item's icons, so the container is emptied before
        // new ones are added.
        layout.removeAllViews();
        // getRanks sets the icon count. For example, 3 adds three icons, and 0 or a negative value
        // adds none.
        for (int i = 0; i < item.getRanks(); ++i) {
            ImageView img = new ImageView(mContext);
            // Each icon is a dp_14 square with a dp_4 left margin.
            int size = mContext.getResources().getDimensionPixelSize(R.dimen.dp_14);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4);
            img.setLayoutParams(params);

            layout.addView(img);
            // Every icon loads the same getRanksUrl image, with 0 passed as the resource argument.
            ImageLoadManager.getInstance().loadCenterCrop(mContext, item.getRanksUrl(), 0, img);
        }
    }
}
