/*
 * Drives a screen where the user applies to return an order item for a refund, or reopens an
 * existing application. onCreate reads the item or the earlier application from the Intent, fills
 * the views and quietly asks the server for any saved application plus the list of return reasons.
 * The user picks a reason, edits the text fields and adds up to five photos through the picker. On
 * submit, input is checked, local photos are uploaded first, and the request is posted. The photos
 * list is shared with the adapter, so it is only ever changed in place and then followed by
 * refreshAdapter.
 */
package com.welrivex.shop.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.user.EvaluateAddImgAdapter;
import com.welrivex.shop.bean.ListMenuBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.bean.order.ReturnGoodBean;
import com.welrivex.shop.bean.order.ReturnGoodDetailBean;
import com.welrivex.shop.bean.order.ReturnReason;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.ack.Ack;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.https.request.order.ReturnApplicationReq;
import com.welrivex.shop.https.upload.QiniuUploader;
import com.welrivex.shop.ui.base.BaseEditActivity;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.NumberFormatUtil;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.BottomSheetListMenuDialog;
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

/**
 * 申请退货退款
 */
public class ApplyReturnGoodRefundActivity extends BaseEditActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * 最多添加图片张数
     */
    private static final int MAX_IMG_NUM = 5;
    /**
     * Matched in onActivityResult so only the photo picker's result rebuilds the photo list.
     */
    private static final int REQUEST_CODE = 233;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_good_des)
    TextView tvGoodDes;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_contact)
    AppCompatEditText etContact;
    @BindView(R.id.et_contact_way)
    AppCompatEditText etContactWay;
    @BindView(R.id.tv_refund_reason)
    TextView tvRefundReason;
    @BindView(R.id.layout_select_return_good_refund_reason)
    RelativeLayout layoutSelectReturnGoodRefundReason;
    @BindView(R.id.et_refund_explain)
    EditText etRefundExplain;
    @BindView(R.id.et_problem_des)
    EditText etProblemDes;
    @BindView(R.id.btn_submit)
    AppCompatButton btnSubmit;
    @BindView(R.id.layout_refund_explain)
    LinearLayout layoutRefundExplain;
    @BindView(R.id.tv_str_7_day_explain)
    TextView tvStr7DayExplain;

    private EvaluateAddImgAdapter adapter;

    /**
     * The adapter holds this same list object, so it must never be reassigned; clear and addAll
     * keep the grid in step.
     */
    private ArrayList<Photo> photos = new ArrayList<>();

    private OrderDetail orderDetail;//选中的订单商品
    private String contactMobile;//联系人电话
    private String contactName;//联系人
    private List<ReturnReason> returnReasons = new ArrayList<>();//申请退货退款原因
    /**
     * Stays null until a reason is chosen; validateInput refuses to submit while it is null.
     */
    private ReturnReason selectedReason;
    /**
     * Comes from the Intent or is replaced by the server reply in loadReturnDetail; while null,
     * fillViews fills no application fields.
     */
    private ReturnGoodBean returnGoodBean;//已存在的申请

    /**
     * Filled when the picker opens and read back in onActivityResult, so the photos kept out of
     * the picker survive the round trip.
     */
    private List<Photo> existingPhotos = new ArrayList<>();//已存在的照片

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        // The back button just finishes the screen, with no result set.
        titleBar.setTitle(R.string.str_customer_service_order);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyReturnGoodRefundActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The base class inflates this layout before onCreate continues, so ButterKnife.bind below
        // finds the views.
        return R.layout.activity_apply_return_good_refund;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because every later step touches the bound views.
        ButterKnife.bind(this);
        // The grid needs its layout manager before refreshAdapter attaches the adapter.
        initRecyclerView();
        initData();
        // At this point returnReasons is still empty, so an earlier reason can't be restored yet;
        // the reply from loadReturnDetail calls fillViews again for that.
        fillViews();
        // If fillViews already created the adapter while loading earlier images, this call only
        // notifies it.
        refreshAdapter();
        // Passing false loads without a spinner and without opening the reason dialog.
        loadReturnDetail(false);
    }

    /**
     * The "orderEntity" extra wins if both extras are present; "returnGoodRecord" also supplies
     * the order item through getOrderDetail.
     */
    public void initData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("orderEntity")) {
                orderDetail = getIntent().getParcelableExtra("orderEntity");
                contactName = getIntent().getStringExtra("contactName");
                contactMobile = getIntent().getStringExtra("contactMobile");
                // The contact fields are only overwritten when a value was passed, so an empty
                // extra leaves whatever the layout shows.
                if (!StringUtils.isEmpty(contactName)) etContact.setText(contactName);
                if (!StringUtils.isEmpty(contactMobile)) etContactWay.setText(contactMobile);
            }
            else if (getIntent().hasExtra("returnGoodRecord")) {
                returnGoodBean = getIntent().getParcelableExtra("returnGoodRecord");
                orderDetail = returnGoodBean.getOrderDetail();
                contactName = returnGoodBean.getConsignee();
                contactMobile = returnGoodBean.getMobile();
                if (!StringUtils.isEmpty(contactName)) etContact.setText(contactName);
                if (!StringUtils.isEmpty(contactMobile)) etContactWay.setText(contactMobile);
            }
        }
        // With no order item, the screen shows an error and closes after a delay; onCreate still
        // runs on, but fillViews skips its order part and loadReturnDetail returns at once.
        if (orderDetail == null) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_params_defect));
            finishDelayed();
        }
    }

    public void initRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        // Four photo tiles per row; nested scrolling is off so the grid scrolls with the outer
        // page.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(this.getResources().getDimensionPixelOffset(R.dimen.dp_5)));
    }

    /**
     * 向界面填数据
     */
    private void fillViews() {
        // Safe to call again after a server reply; each call rewrites the views from the current
        // orderDetail and returnGoodBean.
        if (orderDetail != null) {
            ImageLoadManager.getInstance().loadOptimized(getApplicationContext(), orderDetail.getGoodsImage(),
                    ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, img);
            tvGoodDes.setText(orderDetail.getGoodsName());
            tvGoodPrice.setText(String.format(getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(orderDetail.getSubtotal())));
            tvSelectNum.setText(String.format(getString(R.string.format_coupon_num), orderDetail.getQuantity()));
        }
        if (returnGoodBean != null) {//已存在申请记录
            etRefundExplain.setText(returnGoodBean.getRemarkCustomer());
            etProblemDes.setText(returnGoodBean.getRemarkCustomer());
            if (!StringUtils.isEmpty(returnGoodBean.getImages())) {
                photos.clear();
                // Saved images come as one comma-separated string; each URL becomes a Photo of
                // type 1, which submit sends again without uploading.
                String[] imgUrls = returnGoodBean.getImages().split(",");
                for (String url : imgUrls) {
                    photos.add(new Photo(-1, url, 1));//服务器返回的照片都是网络图片
                }
                refreshAdapter();
            }
            // A saved reason id of 0 means none is restored; when a match is found, selectReason
            // also switches the explanation views.
            if (CollectionUtils.isNotEmpty(returnReasons) && returnGoodBean.getReturnReasonId() != 0) {
                for (ReturnReason returnReason : returnReasons) {
                    if (returnReason.getId() == returnGoodBean.getReturnReasonId()) {
                        selectReason(returnReason);
                    }
                }
            }
        }
    }

    /**
     * Creates the adapter on the first call and only notifies it after that, so the list can be
     * edited freely and then redrawn.
     */
    public void refreshAdapter() {
        if (adapter == null) {
            adapter = new EvaluateAddImgAdapter(photos);
            adapter.setOnItemChildClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        else {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.layout_select_return_good_refund_reason, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // If the reasons have not loaded yet, this fetches them with a spinner and opens the
            // dialog when they arrive.
            case R.id.layout_select_return_good_refund_reason:
                if (CollectionUtils.isNotEmpty(returnReasons)) {
                    showRefundReasonDialog();
                }
                else {
                    loadReturnDetail(true);
                }
                break;
            case R.id.btn_submit:
                // Nothing is sent until every check passes; validateInput shows the toast for the
                // first check that fails.
                if (validateInput()) {
                    submit();
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.img_delete:
                // The position is an index into photos, so both picked and saved photos can be
                // removed.
                photos.remove(position);
                refreshAdapter();
                break;
            case R.id.img:
                // Taps inside the list open a full-screen preview of all photo paths, starting at
                // the one tapped; taps past the last photo open the picker instead.
                if (position < photos.size()) {//预览图片
                    ArrayList<String> bigPhotos = new ArrayList<>();
                    for (int i = 0; i < photos.size(); i++) {
                        bigPhotos.add(photos.get(i).getPath());
                    }
                    PhotoPreview.builder().setPhotos(bigPhotos).setCurrentItem(position).setShowDeleteButton(false).start(this);
                }
                else {
                    // Entries whose getType() is 1 are held back in existingPhotos and left out of the
                    // picker. The rest go to the picker as its current selection. The picker's
                    // limit is reduced by the held-back count. For example, with 2 held back the
                    // picker allows 5 - 2 = 3.
                    ArrayList<Photo> originalPhotos = new ArrayList<>();
                    existingPhotos.clear();
                    for (Photo photo : photos) {
                        if (photo.getType() == 1) {
                            existingPhotos.add(photo);
                        }
                        else {
                            originalPhotos.add(photo);
                        }
                    }
                    //1是网络的
                    PhotoPicker.builder().setSelected(originalPhotos)
                            .setPhotoCount(MAX_IMG_NUM - existingPhotos.size())//最大可添加图片减去已存在的图片
                            .setShowCamera(true)
                            .setShowGif(true)
                            .start(this, REQUEST_CODE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            // This local list hides the field; the field is reached through this.photos.
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            this.photos.clear();
            if (CollectionUtils.isNotEmpty(existingPhotos)) {
                this.photos.addAll(existingPhotos);
            }
            this.photos.addAll(photos);
            refreshAdapter();
        }
    }

    /**
     * 选择退款原因
     */
    private void showRefundReasonDialog() {
        // The item count and the text for each item both come from returnReasons, and the chosen
        // index is looked up in that same list, so the list must not change while the dialog is
        // open.
        BottomSheetListMenuDialog dialog = new BottomSheetListMenuDialog(this, getString(R.string.hint_please_select_refund_reason), returnReasons.size(), new BottomSheetListMenuDialog.ItemTextProvider() {
            @Override
            public String getItemText(int position) {
                return returnReasons.get(position).getName();
            }
        }, new BottomSheetListMenuDialog.ItemSelectedListener() {
            @Override
            public void onItemSelected(Dialog dialog, int pos, View view, ListMenuBean listMenuBean) {
                selectReason(returnReasons.get(pos));
            }
        });
        dialog.show();
    }

    /**
     * A reason that has remark text shows that text and the refund explanation box, and hides the
     * problem description. This choice later decides both validation and which text is sent.
     */
    private void selectReason(ReturnReason returnReason) {
        selectedReason = returnReason;
        tvRefundReason.setText(returnReason.getName());
        if (!StringUtils.isEmpty(returnReason.getReMark())) {//退款说明文本不为空，隐藏问题描述框，显示退款说明框
            tvStr7DayExplain.setText(returnReason.getReMark());
            tvStr7DayExplain.setVisibility(View.VISIBLE);
            etProblemDes.setVisibility(View.GONE);
            layoutRefundExplain.setVisibility(View.VISIBLE);
        }
        else {
            tvStr7DayExplain.setVisibility(View.GONE);
            etProblemDes.setVisibility(View.VISIBLE);
            layoutRefundExplain.setVisibility(View.GONE);
        }
    }

    /**
     * 校验输入信息
     */
    private boolean validateInput() {
        if (selectedReason == null) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_select_refund_reason));
            return false;
        }
        // A problem description is needed only when the reason has no remark, which is exactly
        // when etProblemDes is visible.
        if (StringUtils.isEmpty(selectedReason.getReMark()) && StringUtils.isEmpty(etProblemDes.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_problem_des));
            return false;
        }
        if (StringUtils.isEmpty(etContact.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_contact));
            return false;
        }
        if (StringUtils.isEmpty(etContactWay.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_contact_way));
            return false;
        }
        return true;
    }

    /**
     * 提交退货退款申请
     */
    private void submit() {
        // Entries whose getType() is 1 are sent by their getPath() value without uploading, and only the
        // others are uploaded. The sent list has those kept values first, then the uploaded URLs,
        // so its order can differ from the order on screen.
        if (CollectionUtils.isNotEmpty(photos)) {//有图片将图片先上传至云服务器
            // Only photos whose type is not 1 become upload tasks.
            List<QiniuUploader.UploadTask> tasks = new ArrayList<>();
            final List<String> netImgs = new ArrayList<>();//网络已存在照片(不需要再上传)
            for (Photo photo : photos) {
                if (photo.getType() != 1) {
                    tasks.add(new QiniuUploader.UploadTask(photo.getPath()));
                }
                else {
                    netImgs.add(photo.getPath());
                }
            }
            // When every photo is already on the server, the application goes out straight away
            // with those paths.
            if (tasks.isEmpty()) {//照片都已在服务器上，不需要上传
                submitApplication(orderDetail.getId(), netImgs, etContact.getText().toString(), etContactWay.getText().toString(), etProblemDes.getText().toString());
                return;
            }
            QiniuUploader uploader = new QiniuUploader();
            uploader.addTasks(tasks).setListener(new QiniuUploader.UploadListener() {
                @Override
                public void onFailure(int totalNum, int restNum, String errMsg) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.error_upload_img_failed));
                }

                @Override
                public void onSuccess(int totalNum, String url) {

                }

                @Override
                public void onProgress(int totalNum, String key, double percent) {

                }

                @Override
                public void onFinished(List<QiniuUploader.UploadTask> tasks, int successCount, int failCount) {
                    if (successCount == 0) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_upload_img_failed));
                    }
                    else {
                        List<String> uploadImgs = new ArrayList<>();
                        uploadImgs.addAll(netImgs);
                        for (QiniuUploader.UploadTask task : tasks) {
                            if (!StringUtils.isEmpty(task.getUrl())) {
                                uploadImgs.add(task.getUrl());
                            }
                        }
                        submitApplication(orderDetail.getId(), uploadImgs, etContact.getText().toString(), etContactWay.getText().toString(), etProblemDes.getText().toString());
                    }
                }
            }).start(this);
        }
        else {//不需要上传图片
            // With no photos, null is sent as the image list.
            submitApplication(orderDetail.getId(), null, etContact.getText().toString(), etContactWay.getText().toString(), etProblemDes.getText().toString());
        }
    }

    /**
     * The content argument is used only while etProblemDes is visible; otherwise the refund
     * explanation text is sent instead.
     */
    private void submitApplication(long id, List<String> realImgs, String name, String phone, String content) {
        ReturnApplicationReq request = new ReturnApplicationReq();
        request.setIpAddr(DeviceUtils.getIpAddress(getApplicationContext()));
        request.setImages(realImgs);
        request.setName(name);
        request.setOrderDetailId(id);
        request.setPhone(phone);
        request.setReturnContent(etProblemDes.getVisibility() == View.VISIBLE ? content : etRefundExplain.getText().toString());
        request.setUserId(UserManager.getInstance().getUserId());
        // Always set when called from submit, since validateInput has already required a reason.
        if (selectedReason != null) {
            request.setReturnTypeId(selectedReason.getId());
        }
        // The call runs on the io scheduler and its result comes back on the main thread.
        // bindUntilEvent(DESTROY) drops the subscription when the activity is destroyed, so the
        // callbacks never touch views that are gone.
        ApiClient.getInstance().getOrderApi().submitReturnApplication(request, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getString(R.string.hint_submit_apply_return_good_refund_ing));
                    }
                })
                .compose(ApplyReturnGoodRefundActivity.this.<BaseBean>bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideLoading();
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_submit_apply_return_good_refund_success));
                            // The Ack event is posted to the RxBus and RESULT_OK is set before
                            // finishing, so whichever receivers or callers are listening learn of
                            // the new application.
                            RxBus.getInstance().post(new Ack());
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        else {
                            // The server's message is shown if it has one; otherwise a generic
                            // failure text is shown.
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.error_submit_apply_return_good_refund_failed) : baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_submit_apply_return_good_refund_failed));
                    }
                });
    }

    /**
     * 获取已申请的退货退款申请
     */
    private void loadReturnDetail(final boolean showDialog) {
        // Nothing is fetched without an order item, for example when initData found no extras.
        if (orderDetail == null) {
            return;
        }
        ApiClient.getInstance().getOrderApi().getReturnDetail(orderDetail.getId(), UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The spinner is shown only when the user asked for the reasons;
                        // hideLoading still runs in both result paths.
                        if (showDialog) {
                            showLoading(getString(R.string.str_data_loading));
                        }
                    }
                }).compose(ApplyReturnGoodRefundActivity.this.<BaseBean<ReturnGoodDetailBean>>bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<ReturnGoodDetailBean>>() {
                    @Override
                    public void accept(BaseBean<ReturnGoodDetailBean> baseBean) throws Exception {
                        hideLoading();
                        if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ReturnGoodDetailBean returnGoodDetailBean = baseBean.getContent();
                            if (returnGoodDetailBean != null) {
                                // This replaces any application that came from the Intent, and may
                                // set it to null, in which case fillViews skips the application
                                // fields.
                                returnGoodBean = returnGoodDetailBean.getOrderReturn();
                                // The reasons are replaced only when the reply holds some, so an
                                // empty reply keeps the list already loaded.
                                if (CollectionUtils.isNotEmpty(returnGoodDetailBean.getReturnReasons())) {
                                    returnReasons.clear();
                                    returnReasons.addAll(returnGoodDetailBean.getReturnReasons());
                                }
                                // With reasons now loaded, this second fillViews can also restore
                                // the saved reason.
                                fillViews();
                                if (showDialog) {
                                    showRefundReasonDialog();
                                }
                            }
                            else {
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_data_loading_failed));
                            }
                        }
                        else {
                            ToastUtils.showToast(getApplicationContext(), StringUtils.isEmpty(baseBean.getMessage()) ? getString(R.string.error_data_loading_failed) : baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_data_loading_failed));
                    }
                });
    }
}
