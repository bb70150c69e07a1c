/*
 * Shows a browsing history of goods and supplies sticky date headers for it through
 * StickyRecyclerHeadersAdapter. Each item row binds the name, price and image, and registers its
 * two buttons for child clicks. The header library asks getHeaderId for a key per position, which
 * toDateKey builds from the item's last browse time, so items viewed on the same calendar day
 * share a key. Header holders come from a cached inflater, and each header shows its date as
 * yyyy-MM-dd text.
 */
package com.welrivex.shop.adapter.product;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.GoodInfoBrowseLog;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.util.DateFormatUtil;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BrowseLogAdapter extends BaseQuickAdapter<GoodInfoBrowseLog, BaseViewHolder>
        implements StickyRecyclerHeadersAdapter {
    public BrowseLogAdapter(@Nullable List<GoodInfoBrowseLog> data) {
        super(R.layout.item_product_browse_log, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, GoodInfoBrowseLog item) {
        holder.getLayoutPosition();
        // addOnClickListener routes taps on the add-to-cart and see-similar buttons to the
        // adapter's item child click listener, not the row click.
        holder.setText(R.id.tv_good_title,item.getName())
                .setText(R.id.tv_good_price,String.format(mContext.getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(item.getPrice().doubleValue())))
                .addOnClickListener(R.id.btn_add_shopping_cart)
                .addOnClickListener(R.id.btn_see_similarity);
        ImageView imgGood = (ImageView) holder.getView(R.id.img);
        ImageLoadManager.getInstance().loadOptimized(mContext.getApplicationContext(), item.getSkuFirst(), ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, imgGood);

    }

    @Override
    public long getHeaderId(int position) {
        // Positions at or past the data size, e.g. 5 in a five-item list, return -1 instead of
        // indexing out of range.
        if(position < getData().size()){
            return toDateKey(getData().get(position).getLastBrowseTime());
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) holder,position);
    }

    class HeaderViewHolder extends  RecyclerView.ViewHolder{
        TextView titleView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            // The header layout's root view is used directly as the title, so it must be a
            // TextView or this cast fails.
            titleView = (TextView) itemView;
        }
    }
    /**
     * 获取一个实例 viewholder
     * @param parent 容器的view
     */
    private LayoutInflater inflater;
    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        // The inflater is created from the first parent's context and reused for every later
        // header.
        if(inflater == null){
            inflater = LayoutInflater.from(parent.getContext());
        }
        View holderView = inflater.inflate(R.layout.layout_product_browse_log_sticky_title, parent, false);
        return new HeaderViewHolder(holderView);
    }

    /**
     * 通过这个位置，拿到这个位置的数据赋值给TextView
     * @param position 列表位置
     */
    public void bindHeaderViewHolder(HeaderViewHolder holder,int position) {
        GoodInfoBrowseLog entity = getItem(position);
        // With a null browse time, the header's text is left unchanged.
        if(entity.getLastBrowseTime() != null){
            holder.titleView.setText(DateFormatUtil.format(entity.getLastBrowseTime(),"yyyy-MM-dd"));
        }
    }

    /**
     * Combines YEAR, MONTH (zero-based) and DAY_OF_MONTH as year * 10000 + month * 100 + day,
     * e.g. 2020, 0, 9 give 20200009.
     */
    public long toDateKey(Date date) {
        // Calendar.getInstance uses the default time zone, so the day boundaries for grouping
        // follow the device settings.
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.YEAR) * 10000L + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After any exception, the raw millisecond time becomes the id, or -1 when there is no date.
        return date == null ? -1 : date.getTime();
    }
}
