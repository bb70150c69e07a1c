/*
 * Renders a tracking timeline of LogisticsInfoDetail entries, one row per entry, with status and
 * time text, a marker icon and two connecting lines. The row's place in the list picks its style:
 * the first row gets the end icon and red text, the last row a gray icon with a short line, and
 * every other row gray with a full-height line. Every branch sets the icon, both colors, the icon
 * margin and both line rules, because a recycled row keeps whatever its previous binding left.
 */
package com.welrivex.shop.adapter.message;

import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.order.LogisticsInfoDetail;

import java.util.List;

public class LogisticsInfoAdapter extends BaseQuickAdapter<LogisticsInfoDetail, BaseViewHolder> {

    public LogisticsInfoAdapter(@Nullable List<LogisticsInfoDetail> data) {
        super(R.layout.item_logistics_info, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LogisticsInfoDetail item) {
        // A null item leaves the old text in place, but the row still gets the position styling
        // below.
        if(item != null){
            holder.setText(R.id.tv_title,item.getStatus())
                    .setText(R.id.tv_time,item.getTime());
        }

        ImageView img = (ImageView) holder.getView(R.id.img);
        RelativeLayout.LayoutParams linerLp = (RelativeLayout.LayoutParams) holder.getView(R.id.view_line).getLayoutParams();
        RelativeLayout.LayoutParams horizontalLp = (RelativeLayout.LayoutParams) holder.getView(R.id.view_h_line).getLayoutParams();
        Resources resources = mContext.getResources();
        // With a single item, position 0 matches first, so that row gets the end styling and not
        // the last-row styling.
        if (holder.getLayoutPosition() == 0) {
            img.setImageResource(R.mipmap.ic_logistics_end);
            holder.setTextColor(R.id.tv_title, resources.getColor(R.color.red_good_price))
                    .setTextColor(R.id.tv_time,resources.getColor(R.color.red_good_price));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
            lp.setMargins(0,resources.getDimensionPixelOffset(R.dimen.dp_13) , 0, 0);
            linerLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // The vertical line starts under the icon and stretches to the row's bottom, so the
            // first entry's line does not run above its marker.
            linerLp.addRule(RelativeLayout.BELOW, img.getId());
            horizontalLp.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_time);
        }else if(holder.getLayoutPosition() == getItemCount()-1){
            img.setImageResource(R.mipmap.ic_logistics_after_gray);
            holder.setTextColor(R.id.tv_title, resources.getColor(R.color.gray_logistics_title))
                    .setTextColor(R.id.tv_time,resources.getColor(R.color.gray_logistics_time));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
            lp.setMargins(0,resources.getDimensionPixelOffset(R.dimen.dp_18) , 0, 0);
            // The last row's line gets the fixed dp_20 height instead of filling the row.
            linerLp.height =resources.getDimensionPixelOffset(R.dimen.dp_20);
            // A subject of 0 removes the rule, which clears any BELOW or ALIGN_LEFT set when this
            // view last showed the first row.
            linerLp.addRule(RelativeLayout.BELOW,0);
            horizontalLp.addRule(RelativeLayout.ALIGN_LEFT,0);

        }else{
            img.setImageResource(R.mipmap.ic_logistics_after_gray);
            holder.setTextColor(R.id.tv_title, resources.getColor(R.color.gray_logistics_title))
                    .setTextColor(R.id.tv_time,resources.getColor(R.color.gray_logistics_time));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
            lp.setMargins(0,resources.getDimensionPixelOffset(R.dimen.dp_18) , 0, 0);
            linerLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            linerLp.addRule(RelativeLayout.BELOW,0);
            horizontalLp.addRule(RelativeLayout.ALIGN_LEFT,R.id.tv_time);
        }
    }
}
