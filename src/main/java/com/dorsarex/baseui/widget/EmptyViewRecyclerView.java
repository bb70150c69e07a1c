/*
 * RecyclerView that shows a placeholder when its adapter has no items; it can also block touches
 * and scale vertical fling speed. setAdapter chooses the path. A BaseQuickAdapter is handed an
 * inflated empty view. Any other adapter is watched by a data observer and swapped with a shared
 * EmptyAdapter whenever refreshEmptyState finds it empty. useEmpty, the empty click listener and
 * the layout manager are read inside setAdapter, so they must be set before it to take effect.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.EmptyAdapter;
import com.dorsarex.baseui.R;

/**
 * 带有内置空界面的RecyclerView
 */
public class EmptyViewRecyclerView extends RecyclerView {
    private CharSequence emptyStr;
    private ImageView emptyImage;
    private TextView emptyText;

    private View emptyView;
    private int emptyImageRes;
    private View.OnClickListener emptyClickListener;
    private Adapter originalAdapter;
    private EmptyAdapter emptyAdapter;
    private double flingScale = 1; //滑动速度比例
    private boolean useEmpty = true; //是否使用默认的empty_view
    private BaseQuickAdapter quickAdapter;
    private LayoutManager originalLayoutManager;
    private boolean enableScroll = true;
    public EmptyViewRecyclerView(Context context) {
        super(context);
    }

    public EmptyViewRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyViewRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 禁止滚动时拦截所有触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super swallows every event, so child item views get no
        // touches either.
        return enableScroll ? super.dispatchTouchEvent(ev) : true;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setUseEmpty(boolean useEmpty) {
        this.useEmpty = useEmpty;
    }

    public void setOnEmptyClickListener(View.OnClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (useEmpty) {
            // The empty view is inflated with the parent only so the inflater can build layout
            // params (attachToRoot is false). It is handed to the adapter rather than added here.
            if (adapter instanceof BaseQuickAdapter) {
                // 设置空数据视图
                emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, (ViewGroup) getParent(), false);
                emptyImage = (ImageView) emptyView.findViewById(R.id.img_empty);
                emptyText = (TextView) emptyView.findViewById(R.id.tv_empty_view);
                // Reapplies the image and text stored by setters called before this view existed.
                // Those setters skip a zero image and a null text.
                setImgEmpty(emptyImageRes);
                setEmptyStr(emptyStr);
                if (emptyClickListener != null) {
                    emptyView.setOnClickListener(emptyClickListener);
                }
                quickAdapter = (BaseQuickAdapter) adapter;
                quickAdapter.setEmptyView(emptyView);
                super.setAdapter(quickAdapter);
            } else {
                // 获取原始的layoutManager
                originalLayoutManager = getLayoutManager();
                // The layout manager captured just above lets refreshEmptyState widen the empty
                // row in a grid; one set after setAdapter is not seen. The observer is detached
                // from the previous adapter so its changes stop triggering swaps.
                final Adapter oldAdapter = originalAdapter;
                if (oldAdapter != null) {
                    oldAdapter.unregisterAdapterDataObserver(dataObserver);
                }
                super.setAdapter(adapter);
                // 获取原始recyclerView的适配器
                originalAdapter = adapter;
                // 对这个adapter中的数据变化进行监听
                if (adapter != null) {
                    adapter.registerAdapterDataObserver(dataObserver);
                }
                // The observer stays on the original adapter while the EmptyAdapter is showing,
                // which is how later inserts bring the list back.
                refreshEmptyState();
            }
        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * Calls super.setAdapter on every refresh, so the adapter is set again even when the empty
     * state has not changed.
     */
    public void refreshEmptyState() {
        // 判断是显示空界面的适配器还是原始的适配器
        if (isEmpty()) {
            // With span count 3, the lookup returns 3 while the list is empty, so the single
            // placeholder fills the row, and 1 per item once data arrives. The lookup stays
            // installed afterwards.
            if (originalLayoutManager instanceof GridLayoutManager) {
                // 获取网格布局管理器
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) originalLayoutManager;
                // 设置网格布局的跨度监听器
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {
                        // 为空时空显示铺满整行
                        return isEmpty() ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
            // 设置适配器
            super.setAdapter(getEmptyAdapter());
        } else {
            // 设置适配器
            super.setAdapter(originalAdapter);
        }
    }

    /**
     * 判断当前的RecyclerView是否为空
     *
     * @return true：空
     */
    public boolean isEmpty() {
        // A missing original adapter counts as empty.
        return originalAdapter == null || originalAdapter.getItemCount() == 0;
    }

    public EmptyAdapter getEmptyAdapter() {
        // Created once; the image and text are read only at that moment.
        if (emptyAdapter == null) {
            emptyAdapter = new EmptyAdapter(emptyImageRes, emptyStr);
        }
        return emptyAdapter;
    }

    // 监听适配器的数据变化
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        // Only full changes, inserts and removes are overridden. Item-changed and moved events
        // leave the item count as it was.
        @Override
        public void onChanged() {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState();
        }
    };

    public void setflingScale(double scale) {
        this.flingScale = scale;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only the vertical velocity is scaled. The compound assignment narrows the product back
        // to int by truncation, e.g. 1000 at 0.55 gives 550 and 999 at 0.5 gives 499.
        velocityY *= flingScale;
        return super.fling(velocityX, velocityY);
    }

    public void setEmptyStr(CharSequence emptyStr) {
        // Null is ignored and the stored text stays.
        if (emptyStr != null) {
            this.emptyStr = emptyStr;
            if (emptyText != null) {
                emptyText.setText(emptyStr);
            }
        }
    }

    public void setImgEmpty(int imgEmpty) {
        if (imgEmpty != 0) {
            this.emptyImageRes = imgEmpty;
            if (emptyImage != null) {
                emptyImage.setImageResource(imgEmpty);
            }
        }
    }

    public void setEnabledLoadMore(boolean enabled){
        // Has an effect only after a BaseQuickAdapter was set while useEmpty was on.
        if (quickAdapter != null)
            quickAdapter.setEnableLoadMore(enabled);
    }
}
