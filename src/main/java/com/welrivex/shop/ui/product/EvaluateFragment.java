/*
 * Shows one paged list of product reviews filtered by a type, inside a parent tab fragment that
 * shows a count for each type. onActivityCreated binds the views, wires pull-to-refresh, reads the
 * type and product id from the arguments and starts the first load. loadComments fetches ten
 * reviews per page off the main thread. Back on the main thread it replaces or appends to the
 * shared comments list, builds or notifies the adapter, and updates paging through updateLoadMore
 * or handleLoadError. A refresh also pushes the review total to the parent's tab.
 */
package com.welrivex.shop.ui.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.product.EvaluateAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.base.BasePageBean;
import com.welrivex.shop.bean.comment.CommentInfo;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.request.comment.GetCommentListOnProductIdReq;
import com.welrivex.shop.listener.OnItemChildClickListener;
import com.welrivex.shop.ui.base.BaseLoadingFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EvaluateFragment extends BaseLoadingFragment {
    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;
    Unbinder binder;

    /**
     * Review filter read from the arguments; 0 is sent as no filter, and 1 to 4 are sent as the
     * filter value itself.
     */
    private int type = 0;
    public long productId;
    /**
     * Page number last reported by the server, not the one requested; load-more asks for this plus
     * one.
     */
    private int pageNum = 1;
    private int totalPages;

    private EvaluateAdapter adapter;
    /**
     * Backing list for the adapter and the item click handler; it is cleared on refresh and
     * appended to on every successful page.
     */
    private List<CommentInfo> comments = new ArrayList<>();

    /**
     * Puts type and product id into the arguments so they survive re-creation; initArguments reads
     * them back under the same keys.
     */
    public static EvaluateFragment newInstance(int type, long productId) {
        EvaluateFragment fragment = new EvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("productId", productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected void onRetry() {
        // Retrying from the error screen reloads page 1 as a refresh and shows the loading view.
        loadComments(1, true, true);
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The returned binder is kept so onDestroyView can release the bound view.
        binder = ButterKnife.bind(this, rootLayout);
        initRecyclerView();
        setupRefresh();
        // Must run before loadComments, because the request reads type and productId.
        initArguments();
        loadComments(1, true, true);
    }

    public void initRecyclerView() {
        // 禁止上拉加载更多
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initArguments() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            productId = getArguments().getLong("productId");
        }
    }

    public void setupRefresh() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 without the full-screen loading view, since the
                // refresh indicator is already showing.
                loadComments(1, true, false);
            }
        });
    }

    /**
     * The adapter is created only on the first successful load, so the load-more and click
     * listeners are attached once. Later calls only notify it of the changed list.
     */
    public void setupAdapter() {
        if (adapter == null) {
            adapter = new EvaluateAdapter(comments);
            adapter.setEnableLoadMore(true);
            // Asks for the next page when scrolling comes within five items of the end.
            adapter.setPreLoadNumber(5);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadComments(pageNum + 1, false, false);
                }
            }, recyclerView.getEmptyViewRecyclerView());
            adapter.setOnItemItemClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(RecyclerView.Adapter adapter, View view, int positon, int childPostion) {
                    // Collects the URLs of the tapped comment's pictures in order, so childPostion
                    // points at the same picture in the preview.
                    List<CommentInfo.CommentPicturesBean> pictures = comments.get(positon).getCommentPictures();
                    ArrayList<String> pics = new ArrayList<>();
                    for (CommentInfo.CommentPicturesBean pr : pictures) {
                        pics.add(pr.getPictureUrl());
                    }
                    me.iwf.photopicker.PhotoPreview.builder()
                            .setPhotos(pics)
                            .setCurrentItem(childPostion)
                            .setShowDeleteButton(false)
                            .start(getActivity());
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
        // Cleared so that a re-created view gets a new adapter attached to its new RecyclerView,
        // instead of only notifying an adapter that belongs to the old view.
        adapter = null;
    }

    public void loadComments(final int pageNum, final boolean isRefresh, final boolean showLoading) {
        // Type 0 becomes a null filter, while for example type 3 is boxed and sent as 3. The
        // subscription is disposed when the view is destroyed, so callbacks never reach unbound
        // views.
        ApiClient.getInstance().getCommentApi().getCommentListOnProductId(new
                GetCommentListOnProductIdReq(pageNum, 10, type == 0 ? null : type, productId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Disposable disposable) {
                        // doOnSubscribe runs on the thread that calls subscribe, which is the
                        // caller of loadComments, so the loading view is shown from there.
                        if (showLoading) {
                            showLoadingView(getString(R.string.str_data_loading));
                        }
                    }
                })
                .compose(this.<BaseBean<BasePageBean<CommentInfo>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<BaseBean<BasePageBean<CommentInfo>>>() {
                               @Override
                               public void accept(@io.reactivex.annotations.NonNull BaseBean<BasePageBean<CommentInfo>> bean) {
                                   if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                                       if (bean.getContent() != null) {
                                           // Page number and page count come from the response
                                           // rather than from the request arguments.
                                           EvaluateFragment.this.pageNum = bean.getContent().getPageNum();
                                           EvaluateFragment.this.totalPages = bean.getContent().getPages();
                                           // A refresh replaces the list and reports the total to
                                           // the parent. The parent must be an
                                           // EvaluateTabFtagment, or the cast fails.
                                           if (isRefresh) {
                                               comments.clear();
                                               //只有刷新数据的时候才更新tab上的数字
                                               ((EvaluateTabFtagment) getParentFragment()).updateTabCount(type, bean.getContent().getTotal());
                                           }
                                           comments.addAll(bean.getContent().getList());
                                       }
                                       // Also reached when the content is null; an existing
                                       // adapter is then just notified with an unchanged list.
                                       setupAdapter();
                                       hideLoadingView();
                                   } else if (CollectionUtils.isEmpty(comments)) {
                                       // The error screen appears only when nothing is listed, so
                                       // a failed later page leaves the loaded reviews visible.
                                       showBeanError(bean, getString(R.string.error_data_loading_failed_and_click_retry));
                                   }
                                   // Runs on success and failure alike. With null content it stops
                                   // the refresh indicator or fails the load-more.
                                   updateLoadMore(bean.getContent(), isRefresh);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) {
                                throwable.printStackTrace();
                                // Stops whichever loading indicator this request used before the
                                // paging state is updated.
                                recyclerView.stopLoading(isRefresh);
                                if (CollectionUtils.isEmpty(comments)) {
                                    showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                                }
                                handleLoadError(throwable, isRefresh);
                            }
                        });
    }

    /*需要刷新*/
    private void updateLoadMore(BasePageBean pageBean, boolean needRefresh) {
        // Example: pageNum 2 of 5 pages means more pages exist, while 5 of 5 takes the other
        // branch. A null pageBean fails a load-more.
        if (needRefresh) {
            // The indicator stops even while adapter is still null, that is, before any page has
            // loaded.
            recyclerView.setRefreshing(false);
            if (adapter != null) {
                if (CollectionUtils.isNotNull(pageBean)) {
                    if (pageBean.getPageNum() < pageBean.getPages()) {
                        // Turns load-more back on after a refresh, because an earlier loadMoreEnd
                        // may have turned it off.
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }
        } else {
            //需要加载更多
            if (CollectionUtils.isNotNull(pageBean)) {
                if (adapter != null) {
                    if (pageBean.getPageNum() < pageBean.getPages()) {
                        // Ends this load so the adapter can request the next page later.
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            } else if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    private void handleLoadError(Throwable throwable, boolean needRefresh) {
        // A failed refresh only stops its indicator. A failed load-more puts the footer in its
        // failed state and keeps the rows already listed.
        if (needRefresh) {
            recyclerView.setRefreshing(false);
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }
}
