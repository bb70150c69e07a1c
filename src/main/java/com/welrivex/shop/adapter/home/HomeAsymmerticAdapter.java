/*
 * Builds the home page as one grid of mixed modules. Each entity's item type selects a registered
 * layout, a holder class in createItemViewHolder and a payload in bindEntity, and the entity's own
 * getSpanSize sets how many grid columns it takes. onCreateDefViewHolder and convert route the
 * base adapter's create and bind steps into those two methods, so each holder they return must be
 * the app's own viewHolder.BaseViewHolder. Clicks come back two ways: onItemChildClick reports a
 * child click as an item click, and dispatchAsItemChildClick forwards a click inside a nested list
 * with both the outer and the inner position.
 */
package com.welrivex.shop.adapter.home;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.home.viewHolder.BaseBoxViewHolder;
import com.welrivex.shop.adapter.home.viewHolder.BoxMould1ViewHolder;
import com.welrivex.shop.adapter.home.viewHolder.BoxMould2ViewHolder;
import com.welrivex.shop.adapter.home.viewHolder.BoxMould4ViewHolder;
import com.welrivex.shop.adapter.home.viewHolder.BoxMouldVideoViewHoler;
import com.welrivex.shop.adapter.home.viewHolder.HomeBannerViewHolder;
import com.welrivex.shop.adapter.home.viewHolder.HomeBoxHeadViewHolder;
import com.welrivex.shop.adapter.home.viewHolder.HomeNavViewHolder;
import com.welrivex.shop.adapter.home.viewHolder.HomeProductViewHolder;
import com.welrivex.shop.adapter.home.viewHolder.HomeRecommendForYouViewHolder;
import com.welrivex.shop.adapter.home.viewHolder.UnKnownViewHolder;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.bean.home.HomeBannerDelegate;
import com.welrivex.shop.bean.home.HomeNavDelegate;
import com.welrivex.shop.bean.home.VideoBean;
import com.welrivex.shop.bean.product.ProductBean;

import java.util.List;

public class HomeAsymmerticAdapter<T extends BaseHomeItemEntity> extends BaseMultiItemQuickAdapter {

    private LayoutInflater inflater;

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindEntity((com.welrivex.shop.adapter.home.viewHolder.BaseViewHolder) helper, (T) item);
    }

    /**
     * Consulted when the list uses a GridLayoutManager. For example, in a two-column grid an
     * entity reporting 2 fills its row and one reporting 1 takes half of it. Every data item must
     * be a BaseHomeItemEntity, or the cast throws ClassCastException.
     */
    BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
        @Override
        public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
            // 返回该位置实体所占的列数
            return ((T) getData().get(i)).getSpanSize();
        }
    };

    /**
     * Java runs the field initializers after super(data) and before the rest of this body, so
     * spanSizeLookup is already set when it is registered below. Types 3 and 7 share the
     * item_product_v layout and the HomeProductViewHolder class.
     */
    public HomeAsymmerticAdapter(@Nullable List data) {
        super(data);
        addItemType(1, R.layout.item_box_mould_1);
        addItemType(2, R.layout.item_box_mould_2);
        addItemType(3, R.layout.item_product_v);
        addItemType(4, R.layout.item_box_mould_4);
        addItemType(4, R.layout.item_box_mould_4);
        addItemType(5, R.layout.item_home_top_banner);
        addItemType(6, R.layout.item_home_nav);
        addItemType(7, R.layout.item_product_v);
        addItemType(8, R.layout.layout_recommend_for_you);
        addItemType(9, R.layout.item_box_head);
        addItemType(10, R.layout.item_box_mould_video);
        setSpanSizeLookup(spanSizeLookup);
    }

    // 外层创建的item的布局
    // 传入父参数，类型
    protected com.welrivex.shop.adapter.home.viewHolder.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        //添加ItemView
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = null;
        // Every type from 1 to 10 is registered above. Any other type leaves view null here and
        // reaches the default branch, which inflates item_unknown instead.
        if (getLayoutId(viewType) > 0) {
            view = inflater.inflate(getLayoutId(viewType), parent, false);
        }
        BaseBoxViewHolder mViewHolder;
        switch (viewType) {
            // 四块内容布局
            case 1:
                mViewHolder = new BoxMould1ViewHolder<>(view, this);
                break;
            // 横向宫格布局
            case 2:
                mViewHolder = new BoxMould2ViewHolder<>(view, this);
                break;
            // 横向商品布局
            case 3:
                mViewHolder = new HomeProductViewHolder(view, this);
                break;
            // 双列商品布局
            case 4:
                mViewHolder = new BoxMould4ViewHolder(view, this);
                break;
            // banner布局
            case 5:
                mViewHolder = new HomeBannerViewHolder(view, this);
                break;
            // 导航布局
            case 6:
                mViewHolder = new HomeNavViewHolder(view, this);
                break;
            // 单列商品布局
            case 7:
                mViewHolder = new HomeProductViewHolder(view, this);
                break;
            // 为你推荐
            case 8:
                mViewHolder = new HomeRecommendForYouViewHolder(view, this);
                break;
            case 9:
                mViewHolder = new HomeBoxHeadViewHolder(view, this);
                break;
            case 10:
                mViewHolder = new BoxMouldVideoViewHoler(view, this);
                break;
            // 未知布局
            default:
                View unKnown = inflater.inflate(R.layout.item_unknown, parent, false);
                mViewHolder = new UnKnownViewHolder(unKnown, this);
        }
        return mViewHolder;
    }

    protected void bindEntity(com.welrivex.shop.adapter.home.viewHolder.BaseViewHolder holder, T entity) {
        //绑定数据
        int viewType = entity.getItemType();
        // Keyed on the entity's own type, which is also the holder's view type. Each case casts
        // the entity to the class that type carries; for example, type 6 must be a HomeNavDelegate
        // and binds its nav list. Type 8 binds nothing, and types 1, 2, 9 and any other type bind
        // the entity itself. An entity of the wrong class throws ClassCastException.
        switch (viewType) {
            // 绑定各种商品数据
            case 7:
            case 4:
            case 3:
                holder.bindData((ProductBean) entity);
                break;
            // 绑定banner数据
            case 5:
                holder.bindData(((HomeBannerDelegate) entity).getBannerList());
                break;
            // 绑定nav模块数据
            case 6:
                holder.bindData(((HomeNavDelegate) entity).getNavList());
                break;
            //”为你推荐“模块不绑定数据
            case 8:
                break;
            case 10:
                holder.bindData((VideoBean) entity);
                break;
            default:
                holder.bindData(entity);

        }
    }

    /**
     * Forwards to the item click listener, so callers see a child click as an item click at the
     * same position. Nothing happens if no item click listener is set.
     */
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(adapter, view, position);
        }
    }

    // 分发子条目点击事件
    public void dispatchAsItemChildClick(RecyclerView.Adapter adapter, View view, int adapterPosition, int itemPos) {
        // Does nothing when no OnAsItemChildClickListener has been registered.
        if (itemChildClickListener != null) {
            itemChildClickListener.onAsItemChildClick(adapter, view, adapterPosition, itemPos);
        }
    }

    private OnAsItemChildClickListener itemChildClickListener;

    public void setOnAsItemChildClickListener(OnAsItemChildClickListener listener) {
        this.itemChildClickListener = listener;
    }

    public interface OnAsItemChildClickListener {
        /**
         * @param adapterPosition 主adapter中的index
         * @param itemPosition 子adapter中的index
         */
        void onAsItemChildClick(RecyclerView.Adapter adapter, View view, int adapterPosition, int itemPosition);
    }
}
