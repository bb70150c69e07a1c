/*
 * Wraps a SwipeToLoadLayout, inflated from a layout resource, inside this FrameLayout, and reaches
 * the EmptyViewRecyclerView it holds under the id swipe_target, so callers set up pull-to-refresh,
 * load-more and the list through one view. Every constructor runs initView, which builds both
 * children and turns load-more off until setLoadMoreEnable(true) is called. Most other methods
 * forward to one of the two children.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dorsarex.baseui.R;

/**
 * 带有下拉刷新，上拉加载以及RecyclerView的组合控件。
 */
public class SwipeToLoadRecyclerView extends FrameLayout {
    private SwipeToLoadLayout swipeToLoadLayout;
    private EmptyViewRecyclerView emptyViewRecyclerView;

    public SwipeToLoadRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public SwipeToLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwipeToLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        // Inflating with a null parent drops the layout attributes on the XML root, so addView
        // gives the child FrameLayout default params, which fill this view in both directions.
        swipeToLoadLayout = (SwipeToLoadLayout)(LayoutInflater.from(context).inflate(R.layout.view_swipetoload_recyclerview,null));
        // Load-more starts disabled, so a pull-up does nothing until a caller enables it.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        addView(swipeToLoadLayout);
        // The cast throws ClassCastException if the view with id swipe_target in that layout is
        // not an EmptyViewRecyclerView.
        emptyViewRecyclerView = (EmptyViewRecyclerView) swipeToLoadLayout.findViewById(R.id.swipe_target);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        this.emptyViewRecyclerView.setLayoutManager(layout);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        swipeToLoadLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        emptyViewRecyclerView.removeItemDecoration(itemDecoration);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        emptyViewRecyclerView.addItemDecoration(itemDecoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (emptyViewRecyclerView!=null){
            emptyViewRecyclerView.setAdapter(adapter);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if(swipeToLoadLayout!=null){
            swipeToLoadLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Passing true ends the pull-down refresh and passing false ends load-more, so a caller can
     * pass a flag recording which request just finished; for example, stopLoading(false) after the
     * next page arrives.
     */
    public void stopLoading(boolean isStopRefreshing){
        if(isStopRefreshing){
            setRefreshing(false);
        }else{
            setLoadingMore(false);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if(swipeToLoadLayout!=null){
            swipeToLoadLayout.setLoadingMore(loadingMore);
        }
    }



    public void setRefreshEnabled(boolean enabled) {
        if(swipeToLoadLayout!=null){
            swipeToLoadLayout.setRefreshEnabled(enabled);
        }

    }

    public void setLoadMoreEnable(boolean enabled){
        if(swipeToLoadLayout!=null){
            swipeToLoadLayout.setLoadMoreEnabled(enabled);
        }
    }

    /**
     * Both getters hand out the inner views for settings this wrapper does not forward.
     */
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    public EmptyViewRecyclerView getEmptyViewRecyclerView() {
        return emptyViewRecyclerView;
    }
    /**
     * The four empty-view setters forward straight to the list without a null check.
     */
    public void  setEmptyStr(CharSequence empty){
        emptyViewRecyclerView.setEmptyStr(empty);
    }
    public void setImgEmpty(int imgId){
        emptyViewRecyclerView.setImgEmpty(imgId);
    }
    public void setEmptyClickListener(View.OnClickListener listener){
        emptyViewRecyclerView.setOnEmptyClickListener(listener);
    }
    public void setUseEmpty(boolean isUseEmpty){
        emptyViewRecyclerView.setUseEmpty(isUseEmpty);
    }
}
