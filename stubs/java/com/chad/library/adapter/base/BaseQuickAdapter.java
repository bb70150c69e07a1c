/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry this
 * project reaches serves. Written from the app's callers only.
 */
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list the caller keeps (the adapter holds the very list it is
 * given). Rows are, in order: one header row holding every header view, the data rows bound by
 * convert, one footer row holding every footer view, and the load-more row. While the data is
 * empty an empty view, if set, replaces them (after the header row when setHeaderAndEmpty(true)).
 * Positions passed to listeners and to the span size lookup are data positions.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Item fade-in animation for openLoadAnimation. */
    public static final int ALPHAIN = 0x00000001;
    /** Item slide-up-from-below animation for openLoadAnimation. */
    public static final int SLIDEIN_BOTTOM = 0x00000003;

    // View types of the rows the adapter adds itself; far from the small types items use.
    private static final int HEADER_VIEW = 0x10000111;
    private static final int LOADING_VIEW = 0x10000222;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;

    private static final int STATUS_DEFAULT = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    protected Context mContext;
    private int mLayoutResId;
    private LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private MultiTypeDelegate<T> mMultiTypeDelegate;
    private SpanSizeLookup mSpanSizeLookup;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mIsUseEmpty = true;
    private boolean mHeadAndEmptyEnable;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = false;
    private boolean mLoading = false;
    private int mLoadMoreStatus = STATUS_DEFAULT;
    private int mPreLoadNumber = 1;

    private boolean mOpenAnimationEnable = false;
    private boolean mFirstOnlyEnable = true;
    private int mAnimationType = ALPHAIN;
    private int mLastPosition = -1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    /**
     * Binds one data row.
     */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Shows another list (kept by reference) and reopens load-more.
     */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreStatus = STATUS_DEFAULT;
        }
        mLastPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Remembers the list this adapter is used with (for getViewByPosition and load-more) and
     * sets itself as its adapter.
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The library's bindToRecyclerView throws a RuntimeException when the adapter is already
        // bound to a RecyclerView. This stub has no such check and simply rebinds to the new one.
        mRecyclerView.setAdapter(this);
    }

    /**
     * The view with viewId inside the row at this layout position, or null when that row is not
     * laid out.
     */
    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return null;
        }
        return holder.getView(viewId);
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    // ---------------------------------------------------------------- header, footer, empty

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newStackLayout(header.getContext());
        }
        detach(header);
        mHeaderLayout.addView(header);
        int index = mHeaderLayout.getChildCount() - 1;
        if (mHeaderLayout.getChildCount() == 1) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    /**
     * Puts header in place of the first header view (or adds it when there is none).
     */
    public int setHeaderView(View header) {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return addHeaderView(header);
        }
        mHeaderLayout.removeViewAt(0);
        detach(header);
        mHeaderLayout.addView(header, 0);
        return 0;
    }

    public void removeHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeView(header);
        if (mHeaderLayout.getChildCount() == 0) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newStackLayout(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        int index = mFooterLayout.getChildCount() - 1;
        if (mFooterLayout.getChildCount() == 1) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    /**
     * Puts footer in place of the first footer view (or adds it when there is none).
     */
    public int setFooterView(View footer) {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return addFooterView(footer);
        }
        mFooterLayout.removeViewAt(0);
        detach(footer);
        mFooterLayout.addView(footer, 0);
        return 0;
    }

    public void removeFooterView(View footer) {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * The view shown instead of the rows while the data is empty.
     */
    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        mIsUseEmpty = true;
        if (insert && getEmptyViewCount() == 1) {
            notifyDataSetChanged();
        }
    }

    /**
     * Whether the header row stays above the empty view.
     */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
    }

    private int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        if (!mIsUseEmpty) {
            return 0;
        }
        return mData.size() != 0 ? 0 : 1;
    }

    private static LinearLayout newStackLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    private int getHeaderViewPosition() {
        if (getEmptyViewCount() == 1) {
            return mHeadAndEmptyEnable ? 0 : -1;
        }
        return 0;
    }

    private int getFooterViewPosition() {
        if (getEmptyViewCount() == 1) {
            return -1;
        }
        return getHeaderLayoutCount() + mData.size();
    }

    // ---------------------------------------------------------------- load more

    /**
     * Asks listener for the next page when one of the last rows (see setPreLoadNumber) is bound.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
        mLoadMoreStatus = STATUS_DEFAULT;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    /**
     * How many rows before the end binding starts the next load (at least 1, the load-more row).
     */
    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        // The library's setEnableLoadMore only adds or removes the load-more row and leaves an
        // ended state as it is. This stub also reopens loading when enable comes after
        // loadMoreEnd().
        if (enable && mLoadMoreStatus == STATUS_END) {
            // Reopens what loadMoreEnd() closed: a refreshed list may have more pages.
            mNextLoadEnable = true;
            mLoadMoreStatus = STATUS_DEFAULT;
            if (oldLoadMoreCount == 1) {
                notifyItemChanged(getLoadMoreViewPosition());
            }
        }
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                notifyItemRemoved(getLoadMoreViewPosition());
            }
        } else if (newLoadMoreCount == 1) {
            mLoadMoreStatus = STATUS_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /**
     * The page asked for arrived: the next one may be asked for.
     */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * There are no more pages: the load-more row says so and asks for nothing more.
     */
    public void loadMoreEnd() {
        // The library also has loadMoreEnd(boolean gone), which can remove the row instead of
        // showing the end text. Only the form that keeps the row visible exists in this stub.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreStatus = STATUS_END;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * The page failed: the load-more row offers a retry on tap.
     */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreStatus = STATUS_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (mData.size() == 0) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        if (position < getItemCount() - mPreLoadNumber) {
            return;
        }
        if (mLoadMoreStatus != STATUS_DEFAULT || !mNextLoadEnable) {
            return;
        }
        mLoadMoreStatus = STATUS_LOADING;
        if (!mLoading) {
            mLoading = true;
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            };
            // Not from inside the bind pass: the listener may change the data.
            if (mRecyclerView != null) {
                mRecyclerView.post(request);
            } else {
                request.run();
            }
        }
    }

    // ---------------------------------------------------------------- animation

    /**
     * Animates rows as they appear (ALPHAIN or SLIDEIN_BOTTOM).
     */
    public void openLoadAnimation(int animationType) {
        mOpenAnimationEnable = true;
        mAnimationType = animationType;
    }

    /**
     * true: each row animates only the first time it appears; false: every time.
     */
    public void isFirstOnly(boolean firstOnly) {
        mFirstOnlyEnable = firstOnly;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        // For the adapter's own rows, the library also makes a StaggeredGridLayoutManager row span
        // the full width. This stub only skips animating them and sets no span.
        if (isFixedViewType(holder.getItemViewType()) || !mOpenAnimationEnable) {
            return;
        }
        if (!mFirstOnlyEnable || holder.getLayoutPosition() > mLastPosition) {
            View view = holder.itemView;
            // Any animation type other than SLIDEIN_BOTTOM fades in here. The library also offers
            // scale-in and slide-in from the left or right, each with its own constant.
            Animator animator = mAnimationType == SLIDEIN_BOTTOM
                    ? ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)
                    : ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            animator.setDuration(300).start();
            mLastPosition = holder.getLayoutPosition();
        }
    }

    // ---------------------------------------------------------------- expandable rows

    /**
     * Opens every expandable row, putting its sub items (and theirs) right after it in the data.
     */
    public void expandAll() {
        int inserted = 0;
        for (int i = mData.size() - 1; i >= 0; i--) {
            inserted += expand(i);
        }
        if (inserted > 0) {
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private int expand(int dataPosition) {
        T item = mData.get(dataPosition);
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem expandable = (AbstractExpandableItem) item;
        if (expandable.isExpanded() || !expandable.hasSubItem()) {
            return 0;
        }
        expandable.setExpanded(true);
        List<T> subItems = expandable.getSubItems();
        mData.addAll(dataPosition + 1, subItems);
        int inserted = subItems.size();
        for (int i = dataPosition + subItems.size(); i > dataPosition; i--) {
            inserted += expand(i);
        }
        return inserted;
    }

    /**
     * Data position of the row item sits under (the nearest earlier row of a lower level), the
     * item's own position for a level-0 row, or -1.
     */
    public int getParentPosition(T item) {
        int position = mData.indexOf(item);
        if (position == -1) {
            return -1;
        }
        int level = item instanceof AbstractExpandableItem
                ? ((AbstractExpandableItem) item).getLevel() : Integer.MAX_VALUE;
        if (level == 0) {
            return position;
        }
        for (int i = position; i >= 0; i--) {
            T temp = mData.get(i);
            if (temp instanceof AbstractExpandableItem) {
                int tempLevel = ((AbstractExpandableItem) temp).getLevel();
                if (tempLevel >= 0 && tempLevel < level) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            // While the data is empty, the library can also keep the footer row
            // (setHeaderFooterEmpty). This stub shows at most the header and the empty view, and
            // getFooterViewPosition answers -1 in that state.
            return mHeadAndEmptyEnable && getHeaderLayoutCount() != 0 ? 2 : 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            return header && position == 0 ? HEADER_VIEW : EMPTY_VIEW;
        }
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        int adjPosition = position - numHeaders;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= mData.size();
        if (adjPosition < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        if (mMultiTypeDelegate != null) {
            return mMultiTypeDelegate.getDefItemViewType(mData, position);
        }
        return super.getItemViewType(position);
    }

    private boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case LOADING_VIEW:
                holder = (K) new BaseViewHolder(newLoadMoreView(parent));
                break;
            case HEADER_VIEW:
                detach(mHeaderLayout);
                holder = (K) new BaseViewHolder(mHeaderLayout);
                break;
            case EMPTY_VIEW:
                detach(mEmptyLayout);
                holder = (K) new BaseViewHolder(mEmptyLayout);
                break;
            case FOOTER_VIEW:
                detach(mFooterLayout);
                holder = (K) new BaseViewHolder(mFooterLayout);
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mLayoutResId;
        if (mMultiTypeDelegate != null) {
            layoutId = mMultiTypeDelegate.getLayoutId(viewType);
        }
        return createBaseViewHolder(parent, layoutId);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return (K) new BaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    private void bindViewClickListener(final BaseViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION || mOnItemClickListener == null) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION || mOnItemLongClickListener == null) {
                        return false;
                    }
                    return mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case LOADING_VIEW:
                bindLoadMoreView(holder.itemView);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The rows the adapter adds span the whole width.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (isFixedViewType(type)) {
                        return gridManager.getSpanCount();
                    }
                    if (mSpanSizeLookup == null) {
                        return 1;
                    }
                    return mSpanSizeLookup.getSpanSize(gridManager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    // ---------------------------------------------------------------- load-more row

    private static final int LOADING_ID = 1;
    private static final int FAIL_ID = 2;
    private static final int END_ID = 3;

    /**
     * The library draws this row from a replaceable LoadMoreView set through setLoadMoreView. In
     * this stub the row is built in code and cannot be swapped.
     */
    private View newLoadMoreView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));

        LinearLayout loading = new LinearLayout(context);
        loading.setId(LOADING_ID);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.addView(progressBar);
        TextView loadingText = newStatusText(context, "正在加载中...");
        loadingText.setPadding((int) (8 * density), 0, 0, 0);
        loading.addView(loadingText);
        root.addView(loading, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView fail = newStatusText(context, "加载失败，请点我重试");
        fail.setId(FAIL_ID);
        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreStatus == STATUS_FAIL) {
                    // Back to the default state: binding the row again asks for the page.
                    mLoadMoreStatus = STATUS_DEFAULT;
                    notifyItemChanged(getLoadMoreViewPosition());
                }
            }
        });
        root.addView(fail, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView end = newStatusText(context, "没有更多数据");
        end.setId(END_ID);
        root.addView(end, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private static TextView newStatusText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(14);
        textView.setTextColor(0xff999999);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private void bindLoadMoreView(View root) {
        root.findViewById(LOADING_ID).setVisibility(mLoadMoreStatus == STATUS_LOADING ? View.VISIBLE : View.GONE);
        root.findViewById(FAIL_ID).setVisibility(mLoadMoreStatus == STATUS_FAIL ? View.VISIBLE : View.GONE);
        root.findViewById(END_ID).setVisibility(mLoadMoreStatus == STATUS_END ? View.VISIBLE : View.GONE);
    }

    // ---------------------------------------------------------------- listener types

    /**
     * A tap on a data row. Implement either form: the row click calls the BaseQuickAdapter one,
     * which goes on to the RecyclerView.Adapter one when that is the form implemented.
     */
    public interface OnItemClickListener {

        /**
         * The library declares only the BaseQuickAdapter form, as a single abstract method. The
         * RecyclerView.Adapter form and both default bodies exist only in this stub.
         */
        default void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            onItemClick((RecyclerView.Adapter) adapter, view, position);
        }

        default void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
            onItemClick((BaseQuickAdapter) adapter, view, position);
        }
    }

    /**
     * A tap on a child view registered with BaseViewHolder.addOnClickListener.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Columns a data row takes in a GridLayoutManager.
     */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
