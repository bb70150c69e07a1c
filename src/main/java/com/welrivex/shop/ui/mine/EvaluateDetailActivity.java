/*
 * Loads and shows one order's evaluation. onCreate binds the views, sets up a four-column picture
 * grid and reads an OrderDetail from the intent extra "content"; its id drives loadComments. When
 * the comment list arrives, bindCommentInfo fills the views: entry 0 supplies the author, time,
 * score, text and pictures, and entry 1, when present, supplies the additional evaluation. Tapping
 * a picture opens a full-screen preview at that picture. onRetry repeats the request with the
 * stored orderDetail, so it only does something after loadOrderData has stored a value that passes
 * the check.
 */
package com.welrivex.shop.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.user.CommentImgAdapter;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.comment.CommentInfo;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.util.DateFormatUtil;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.utils.GridSpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class EvaluateDetailActivity extends BaseLoadingActivity implements
        BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rb_score)
    RatingBar rbScore;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_additional_evaluate_time)
    TextView tvAdditionalEvaluateTime;
    @BindView(R.id.tv_additional_evaluate_content)
    TextView tvAdditionalEvaluateContent;
    @BindView(R.id.layout_user_info)
    RelativeLayout layoutUserInfo;

    /**
     * Set once in loadOrderData and reused by onRetry; stays null when the intent carries no
     * "content" extra.
     */
    private OrderDetail orderDetail;
    /**
     * Server result, replaced whole on each successful load; entry 0 is read as the original
     * evaluation and entry 1 as the additional one.
     */
    private List<CommentInfo> commentInfos;
    /**
     * The same list object is handed to CommentImgAdapter, so it is changed in place (clear then
     * addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<CommentInfo.CommentPicturesBean> commentPictures = new ArrayList<>();
    private CommentImgAdapter commentImgAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_evaluate_detail;
    }


    @Override
    protected void onRetry() {
        // Without a stored order there is no id to request, so a retry does nothing.
        if (CollectionUtils.isNotEmpty(orderDetail)) {
            loadComments(orderDetail .getId());
        }
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.str_evaluate_detail);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initRecyclerView, because recyclerView stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        initRecyclerView();
        loadOrderData();
    }

    public void initRecyclerView() {
        // Four pictures per row, so for example six pictures fill one full row and two cells of a
        // second row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.dp_5)));
    }


    public void loadOrderData() {
        if (getIntent() != null) {
            // The extra must hold a parcelable OrderDetail. A missing intent or a value that fails
            // the check falls through to the toast and the delayed finish.
            orderDetail = (OrderDetail) getIntent().getParcelableExtra("content");
            if (CollectionUtils.isNotEmpty(orderDetail)) {
                loadComments(orderDetail.getId());
                // Returning here skips the error toast, which is meant only for the
                // missing-parameter case.
                return;
            }
        }
        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_params_defect));
        finishDelayed();
    }

    public void bindCommentInfo() {
        // An empty or missing list leaves every view with its layout default.
        if (CollectionUtils.isNotEmpty(orderDetail) && CollectionUtils.isNotEmpty(commentInfos)) {
            CommentInfo commentInfo = commentInfos.get(0);
            if (commentInfo != null) {
                // The commenter's own avatar and name are preferred; otherwise the logged-in
                // user's are shown, and if there is no user either, the avatar and name are left
                // untouched.
                if (commentInfo.getUserCommentVo() != null) {
                    CommentInfo.UserCommentVo userCommentVo = commentInfo.getUserCommentVo();
                    ImageLoadManager.getInstance().loadPlaceholderCenterCrop(getApplicationContext(), userCommentVo.getHeadPicourl(), R.mipmap.ic_default_user_head, img);
                    tvNickName.setText(userCommentVo.getNickname());
                } else {
                    if (UserManager.getInstance().getUser() != null) {
                        UserBean user = UserManager.getInstance().getUser();
                        ImageLoadManager.getInstance().loadPlaceholderCenterCrop(getApplicationContext(), user.getHeadPicourl(), R.mipmap.ic_default_user_head, img);
                        tvNickName.setText(user.getNickname());
                    }
                }
                // createdTime goes to the Date constructor, so it is read as milliseconds since
                // the epoch.
                tvTime.setText(DateFormatUtil.format(new Date(commentInfo.getCreatedTime()), "yyyy-MM-dd HH:mm:ss"));
                tvContent.setText(commentInfo.getContent());
                rbScore.setRating(commentInfo.getScore());
                // Indicator mode makes the bar display-only, so the user cannot change the shown
                // score.
                rbScore.setIsIndicator(true);

                // Clearing first stops pictures from a previous load from piling up when onRetry
                // binds again.
                commentPictures.clear();
                commentPictures.addAll(commentInfo.getCommentPictures());
                refreshCommentPictures();

                // Only the second entry is shown as the additional evaluation; any later entries
                // are ignored.
                if (commentInfos.size() > 1) {
                    CommentInfo info = commentInfos.get(1);
                    tvAdditionalEvaluateTime.setText(DateFormatUtil.format(new Date(info.getCreatedTime()), "yyyy-MM-dd HH:mm:ss"));
                    tvAdditionalEvaluateContent.setText(info.getContent());
                }
            }
        }
    }


    public void refreshCommentPictures() {
        // The first call creates the adapter and attaches it; later calls only notify it, because
        // it already points at commentPictures.
        if (commentImgAdapter == null) {
            commentImgAdapter = new CommentImgAdapter(commentPictures, false);
            commentImgAdapter.setOnItemChildClickListener(this);
            recyclerView.setAdapter(commentImgAdapter);
        } else {
            commentImgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // URLs are collected in the same order as commentPictures, so the clicked position opens
        // the same picture in the preview.
        ArrayList<String> imgUrls = new ArrayList<>();
        for (int i = 0; i < commentPictures.size(); i++) {
            imgUrls.add(commentPictures.get(i).getPictureUrl());
        }
        PhotoPreview.builder().setPhotos(imgUrls).setCurrentItem(position).setShowDeleteButton(false)
                .start(this);
    }


    /**
     * The request runs on the io scheduler and its result arrives on the main thread;
     * bindUntilEvent(DESTROY) drops the result if the activity is destroyed first. The loading
     * view stays up until a success hides it or an error view replaces it.
     */
    public void loadComments(long orderNo) {
        showLoadingView(getString(R.string.str_data_loading));
        ApiClient.getInstance()
                .getCommentApi()
                .getOrderDetailCommentList(orderNo, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<List<CommentInfo>>>() {
                    @Override
                    public void accept(BaseBean<List<CommentInfo>> beanBaseBean) {
                        onCommentsLoaded(beanBaseBean);
                    }

                    public void onCommentsLoaded(BaseBean<List<CommentInfo>> resultObj) {
                        // Any code other than SUCCESS shows the base class error with a "click to
                        // retry" message, which leads back to onRetry.
                        if (resultObj.getCode() == ResultCode.SUCCESS.getCode()) {
                            commentInfos = resultObj.getContent();
                            bindCommentInfo();
                            // The loading view is hidden only after binding, so half-filled views
                            // are not shown.
                            hideLoadingView();
                        } else {
                            showBeanError(resultObj, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onCommentsError(throwable);
                    }

                    public void onCommentsError(Throwable e) {
                        e.printStackTrace();
                        // Network or parsing failures get the same retry message as a failed
                        // result code.
                        showThrowableError(e, getString(R.string.error_data_loading_failed_and_click_retry));
                    }
                });
    }
}
