/*
 * Lets the user write a new review, change an earlier one or add to it for a single order line.
 * The intent must carry an OrderDetail and an operation code, or the screen shows an error and
 * closes. It first loads the order line's existing comments, then shows the product image, any
 * earlier review with its pictures, and controls that depend on the operation. On submit it
 * validates the form, uploads the selected photos, and posts a SubmitCommentReq built from the
 * operation, the rating and the uploaded URLs. On success it broadcasts events over RxBus and
 * opens a success screen.
 */
package com.welrivex.shop.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.user.CommentImgAdapter;
import com.welrivex.shop.adapter.user.EvaluateAddImgAdapter;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.comment.CommentInfo;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.request.comment.SubmitCommentReq;
import com.welrivex.shop.https.upload.QiniuUploader;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.Retry;
import com.welrivex.shop.model.event.value.Enabled;
import com.welrivex.shop.ui.base.BaseLoadingActivity;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.utils.GridSpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;
import me.iwf.photopicker.entity.Photo;

public class EvaluateActivity extends BaseLoadingActivity implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView_already)
    RecyclerView recyclerViewAlready;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rb_score)
    RatingBar rbScore;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_content_already)
    TextView tvContentAlready;
    @BindView(R.id.layout_comment_info)
    LinearLayout layoutCommentInfo;

    private CustomTitleBar titleBar;
    private EvaluateAddImgAdapter addImgAdapter;
    private CommentImgAdapter commentImgAdapter;

    /**
     * Backing list of addImgAdapter, so it is changed in place and the adapter notified rather
     * than the list replaced.
     */
    private ArrayList<Photo> selectedPhotos = new ArrayList<>();
    /**
     * Backing list of commentImgAdapter, holding the pictures of the first existing comment; it is
     * cleared and refilled in place.
     */
    private List<CommentInfo.CommentPicturesBean> commentPictures = new ArrayList<>();
    /**
     * Null until loadComments succeeds; validation and submit use it to tell whether an earlier
     * review exists.
     */
    private List<CommentInfo> commentInfos;
    private OrderDetail orderDetail;
    /**
     * -1 when the intent lacks the extra, which stops both the first load and any retry.
     */
    private int operation;

    /**
     * The extra keys must match those read in parseIntentAndLoad.
     */
    public static Intent createIntent(Context context, OrderDetail orderDetail, int operation) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("content", orderDetail);
        intent.putExtra("operation", operation);
        return intent;
    }

    @Override
    protected void onRetry() {
        if (CollectionUtils.isNotNull(orderDetail) && operation != -1) {
            loadComments(orderDetail.getId());
            return;
        }
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
        this.titleBar.setTitle(getString(R.string.str_evaluate_show_order));
        this.titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Submission is started from the title bar: validation runs first, then photo upload, then
        // the request.
        this.titleBar.setRightTextAndClick(getString(R.string.str_submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    uploadImagesAndSubmit();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Layout managers are set before loading so bindOrderView can later attach adapters to
        // ready grids.
        initRecyclerViews();

        parseIntentAndLoad();
    }

    public void initRecyclerViews() {
        // Both grids use four columns with a 5dp gap.
        recyclerViewAlready.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewAlready.addItemDecoration(new GridSpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_5)));

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_5)));
    }

    /**
     * Loads comments only when an OrderDetail and an operation code are both present; otherwise it
     * shows a missing-parameter message and leaves through finishDelayed.
     */
    public void parseIntentAndLoad() {
        Intent intent = getIntent();
        if (intent != null) {
            orderDetail = intent.getParcelableExtra("content");
            operation = intent.getIntExtra("operation", -1);
            if (CollectionUtils.isNotNull(orderDetail) && operation != -1) {
                loadComments(orderDetail.getId());
                return;
            }
        }
        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_params_defect));
        finishDelayed();
    }

    /**
     * 绑定数据
     */
    public void bindOrderView() {
        // Runs only after comments load successfully. Only the first comment is shown as the
        // earlier review. Its score is written into the rating bar and the bar is made read-only,
        // so when an earlier review exists the score submitted is that old score.
        if (CollectionUtils.isNotNull(orderDetail)) {
            ImageLoadManager.getInstance().loadCenterCrop(getApplicationContext(), orderDetail.getGoodsImage(), R.mipmap.ic_default_loading_pic, img);

            if (CollectionUtils.isNotEmpty(commentInfos)) {
                //评论信息不为空
                CommentInfo commentInfo = commentInfos.get(0);
                layoutCommentInfo.setVisibility(View.VISIBLE);
                tvContentAlready.setText(commentInfo.getContent());

                //不能再修改
                rbScore.setRating(commentInfo.getScore());
                rbScore.setIsIndicator(true);

                commentPictures.clear();
                commentPictures.addAll(commentInfo.getCommentPictures());

                refreshCommentImgAdapter();
            }

            // Operation 3 attaches no add-image adapter, so new photos cannot be picked there and
            // selectedPhotos stays empty; operation 2 hides the text box.
            switch (operation) {
                case 1:
                    //评论操作
                    refreshAddImgAdapter();
                    break;
                case 2:
                    //修改评论
                    etContent.setVisibility(View.GONE);
                    refreshAddImgAdapter();
                    break;
                case 3:
                    //追加评论
                    titleBar.setTitle(getString(R.string.str_additional_evaluate));
                    etContent.setHint(getString(R.string.hint_please_input_additional_evaluate_content));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates and attaches the adapter on the first call; later calls only notify it, because it
     * already wraps commentPictures.
     */
    public void refreshCommentImgAdapter() {
        if (commentImgAdapter == null) {
            commentImgAdapter = new CommentImgAdapter(commentPictures, false);
            commentImgAdapter.setOnItemChildClickListener(this);
            recyclerViewAlready.setAdapter(commentImgAdapter);
        } else {
            commentImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as refreshCommentImgAdapter, wrapping selectedPhotos.
     */
    public void refreshAddImgAdapter() {
        if (addImgAdapter == null) {
            addImgAdapter = new EvaluateAddImgAdapter(selectedPhotos);
            addImgAdapter.setOnItemChildClickListener(this);
            recyclerView.setAdapter(addImgAdapter);
        } else {
            addImgAdapter.notifyDataSetChanged();
        }
    }

    //------------------------------------------------------------------
    //图片操作部分
    //------------------------------------------------------------------

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //item中图片或者删除按钮点击
        switch (view.getId()) {
            case R.id.img:
                // In operation 3, a click previews the earlier review's pictures starting at the
                // clicked one, with deletion turned off.
                if (operation == 3) {
                    //追加评论，图片浏览
                    ArrayList<String> photos = new ArrayList<>();
                    for (int i = 0; i < commentPictures.size(); i++) {
                        photos.add(commentPictures.get(i).getPictureUrl());
                    }
                    PhotoPreview.builder().setPhotos(photos).setCurrentItem(position).setShowDeleteButton(false).start(EvaluateActivity.this);
                } else {
                    //点击已选图片时预览
                    if (position < selectedPhotos.size()) {
                        ArrayList<String> photos = new ArrayList<>();
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            photos.add(selectedPhotos.get(i).getPath());
                        }
                        PhotoPreview.builder().setPhotos(photos).setCurrentItem(position).setShowDeleteButton(false).start(EvaluateActivity.this);
                    } else {
                        //进入照片选择页面
                        PhotoPicker.builder().setSelected(selectedPhotos).setPhotoCount(6).setShowCamera(true).setShowGif(true).start(this, 233);
                    }
                }
                break;
            case R.id.img_delete:
                // Removes the photo by adapter position, so positions and selectedPhotos indexes
                // must stay aligned.
                selectedPhotos.remove(position);
                refreshAddImgAdapter();
                break;
        }
    }

    /**
     * 接受选择的图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Replaces the whole selection rather than appending, since the picker was opened with the
        // current selection already checked.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            List<Photo> photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            selectedPhotos.clear();
            for (int i = 0; i < photos.size(); i++) {
                selectedPhotos.add(photos.get(i));
            }
            refreshAddImgAdapter();
        }
    }

    //------------------------------------------------------------------
    //数据提交部分
    //------------------------------------------------------------------

    private boolean validateForm() {
        // The rating must be above zero. The text may be blank only when an earlier review was
        // loaded, that is, when commentInfos has entries.
        if (rbScore.getRating() <= 0) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_select_num_star));
            return false;
        }
        if (StringUtils.isEmpty(etContent.getText().toString().trim()) && (CollectionUtils.isEmpty(commentInfos))) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_evaluate_content));
            return false;
        }
        if (rbScore.getNumStars() == 0) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_evaluate_content));
            return false;
        }
        return true;
    }

    /**
     * Without photos it submits at once with null, which leaves the request's picture list unset.
     */
    public void uploadImagesAndSubmit() {
        if (!CollectionUtils.isNotEmpty(selectedPhotos)) {
            //无图片
            submitEvaluate(null);
        } else {
            List<QiniuUploader.UploadTask> uploadTasks = new ArrayList<>();
            for (Photo photo : selectedPhotos) {
                uploadTasks.add(new QiniuUploader.UploadTask(photo.getPath()));
            }

            // onFailure shows a toast for each failed task, so several failures give several
            // toasts; onFinished then decides whether to submit. For example, 3 photos with 1
            // failure give one toast and a submit with 2 pictures.
            QiniuUploader uploader = new QiniuUploader();
            uploader.addTasks(uploadTasks)
                    .setListener(new QiniuUploader.UploadListener() {
                        @Override
                        public void onProgress(int taskHashCode, String key, double percent) {
                        }

                        @Override
                        public void onSuccess(int taskHashCode, String key) {
                        }

                        @Override
                        public void onFailure(int taskHashCode, int httpCode, String error) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_upload_img_failed));
                        }

                        @Override
                        public void onFinished(List<QiniuUploader.UploadTask> tasks, int successCount, int failCount) {
                            // Submits when at least one upload succeeded, passing on only the tasks
                            // that have a URL. If all fail, nothing is submitted.
                            if (successCount == 0) {
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_upload_img_failed));
                            } else {
                                List<QiniuUploader.UploadTask> uploaded = new ArrayList<>();
                                for (QiniuUploader.UploadTask task : tasks) {
                                    if (!StringUtils.isEmpty(task.getUrl())) {
                                        uploaded.add(task);
                                    }
                                }
                                submitEvaluate(uploaded);
                            }
                        }
                    })
                    .start(EvaluateActivity.this);
        }
    }

    /**
     * The last entry of commentInfos is used as the comment to edit or as the parent of an add-on,
     * while bindOrderView shows the first entry; with a single comment these are the same.
     */
    public void submitEvaluate(List<QiniuUploader.UploadTask> uploadTasks) {
        CommentInfo commentInfo = null;
        if (CollectionUtils.isNotEmpty(commentInfos)) {
            commentInfo = commentInfos.get(commentInfos.size() - 1);
        }

        SubmitCommentReq submitCommentReq = new SubmitCommentReq();
        submitCommentReq.setAccountId(UserManager.getInstance().getUserId());
        submitCommentReq.setGoodsId(orderDetail.getGoodsId());
        submitCommentReq.setProductId(orderDetail.getProductId());
        switch (operation) {
            case 1:
                //评论操作
                submitCommentReq.setContent(etContent.getText().toString());
                break;
            case 2:
                //修改评论
                if (CollectionUtils.isNotNull(commentInfo)) {
                    submitCommentReq.setId(commentInfo.getId());
                    submitCommentReq.setContent(commentInfo.getContent());
                }
                break;
            case 3:
                //追加评论
                if (CollectionUtils.isNotNull(commentInfo)) {
                    submitCommentReq.setParentId(commentInfo.getId());
                }
                submitCommentReq.setContent(etContent.getText().toString());
                break;
            default:
                break;
        }

        submitCommentReq.setOrderDetailId(orderDetail.getId());
        // The rating is cast to int, so a value such as 3.5 is sent as 3.
        submitCommentReq.setScore(((int) rbScore.getRating()));

        if (CollectionUtils.isNotNull(uploadTasks)) {
            List<SubmitCommentReq.CommentPicturesBean> pictures = new ArrayList<>();
            for (int i = 0; i < uploadTasks.size(); i++) {
                // Only the first picture is flagged true; for example, three URLs give the flags
                // true, false, false.
                pictures.add(new SubmitCommentReq.CommentPicturesBean(i == 0, uploadTasks.get(i).getUrl()));
            }
            submitCommentReq.setCommentPictures(pictures);
        }

        ApiClient.getInstance().getCommentApi()
                .submitComment(submitCommentReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<CommentInfo>>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.str_data_submiting));
                    }
                })
                .subscribe(new Consumer<BaseBean<CommentInfo>>() {
                    @Override
                    public void accept(BaseBean<CommentInfo> response) throws Exception {
                        hideLoading();
                        if (response.getCode() == ResultCode.SUCCESS.getCode()) {
                            //提交成功
                            RxBus.getInstance().post(new Enabled(true));
                            RxBus.getInstance().post(new Retry());

                            startActivity(new Intent(EvaluateActivity.this, EvaluateSuccessActivity.class));
                            finish();
                        } else {
                            //提交失败
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(response.getMessage()) ? getString(R.string.str_operation_failed) : response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        throwable.printStackTrace();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.str_operation_failed));
                    }
                });
    }

    /**
     * Uses the full-screen loading view rather than a dialog. On success it stores the list, binds
     * it and hides the view. On a failure code or an error it shows the error state with a retry
     * message, which is handled by onRetry.
     */
    public void loadComments(long orderDetailId) {
        showLoadingView(getString(R.string.str_data_loading));
        ApiClient.getInstance().getCommentApi()
                .getOrderDetailCommentList(orderDetailId, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<List<CommentInfo>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<List<CommentInfo>>>() {
                    @Override
                    public void accept(BaseBean<List<CommentInfo>> response) throws Exception {
                        if (response.getCode() == ResultCode.SUCCESS.getCode()) {
                            // An empty list is valid here: bindOrderView then skips the
                            // earlier-review section and shows only the operation's controls.
                            commentInfos = response.getContent();
                            bindOrderView();
                            hideLoadingView();
                        } else {
                            showBeanError(response, getString(R.string.error_data_loading_failed_and_click_retry));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        showThrowableError(throwable, getString(R.string.error_data_loading_failed_and_click_retry));
                    }
                });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_evaluate;
    }
}
