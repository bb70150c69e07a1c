/*
 * Shows the cached user's profile and lets the user change avatar, sex, birthday, nickname, email
 * and receipt address. refreshUserInfo copies values from the UserManager singleton into the bound
 * text views and also fetches the default address. Sex, birthday and avatar changes go through
 * updateUserField. On a success code the cached user is changed and saved, and an Enabled event is
 * posted on RxBus; this activity observes that event and re-runs refreshUserInfo. The avatar path
 * chains activity results: camera (1) or album (2), then crop (3), then compression, upload and
 * the field update, with the two Uri fields carrying state between the steps.
 */
package com.welrivex.shop.ui.mine;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.mine.AddressBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.RequestSigner;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.request.LoginRequst;
import com.welrivex.shop.https.upload.QiniuUploader;
import com.welrivex.shop.subscriber.ProgressSubscriber;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.value.Enabled;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.util.DateFormatUtil;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.StorageUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.util.image.BitmapUtils;
import com.welrivex.shop.util.image.compress.ImageCompressor;
import com.welrivex.shop.util.image.compress.OnCompressListener;
import com.welrivex.shop.widget.dialog.SelectBottomSheet;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 * 用户个人信息
 */
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.img_user_head)
    ImageView imgUserHead;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_admin_goods_receipt_address)
    TextView tvAdminGoodsReceiptAddress;

    /**
     * Created in the field initializer, so it listens from construction on. Every Enabled event,
     * including the ones this activity posts after a save or a re-login, re-runs refreshUserInfo
     * on the main thread. bindUntilEvent ends it on DESTROY, and onDestroy also disposes it.
     */
    Disposable userInfoChangeSubscription = RxBus.getInstance().observe(Enabled.class)
            .compose(this.<Enabled>bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Enabled>() {
                @Override
                public void accept(@NonNull Enabled event) {
                    refreshUserInfo();
                }
            });

    /**
     * Source image for the crop step: the camera's EXTRA_OUTPUT Uri set in takePhoto, or the album
     * Uri set in onActivityResult case 2.
     */
    private Uri cameraImageUri;
    /**
     * Destination of the crop, set by cropPhoto; after request 3 returns, its path is compressed
     * and uploaded.
     */
    private Uri cropImageUri;

    @Override
    protected void initTitleBar(CustomTitleBar customTitleBar) {
        customTitleBar.setTitle(R.string.str_user_info);
        customTitleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before refreshUserInfo, which writes into the bound views.
        ButterKnife.bind(this);
        // Fills the screen from the cached user first; the re-login below may later post Enabled
        // and refresh it again with server data.
        refreshUserInfo();
        loginWithSavedAccount();
    }

    public void refreshUserInfo() {
        // Does nothing when no user is cached. Each call also starts a default-address request, so
        // every Enabled event costs one network call.
        if (UserManager.getInstance().getUser() != null) {
            UserBean user = UserManager.getInstance().getUser();
            tvNickName.setText(user.getNickname());
            tvSex.setText(user.getFormatSex());
            // A null birthday leaves the previous text in place rather than clearing it. The
            // stored value is epoch milliseconds.
            if (user.getBirthday() != null) {
                tvBirthday.setText(DateFormatUtil.format(new Date(user.getBirthday()), "yyyy年MM月dd日"));
            }
            tvEmail.setText(user.getEmail());
            // The mipmap is passed as the placeholder for the avatar image, and the application
            // context is used for loading.
            ImageLoadManager.getInstance().loadPlaceholderCenterCrop(this.getApplicationContext(), user.getHeadPicourl(),
                    R.mipmap.ic_default_user_head, imgUserHead);
            loadDefaultAddress();
        }
    }

    @OnClick({R.id.layout_user_head, R.id.layout_nickName, R.id.layout_sex, R.id.layout_birthday,
            R.id.layout_email, R.id.layout_admin_goods_receipt_address})
    public void onViewClicked(View view) {
        // Single entry for the six row clicks; the binding class routes each layout's click here,
        // and the view id picks the action.
        switch (view.getId()) {
            case R.id.layout_user_head://用户头像
                // Option 0 (photograph, in red) and option 1 (album) match the positions handled
                // in the listener below.
                List<SelectBottomSheet.OptionItem> options = new ArrayList<>();
                options.add(new SelectBottomSheet.OptionItem(getString(R.string.str_photograph), getResources().getColor(R.color.red_good_price)));
                options.add(new SelectBottomSheet.OptionItem(getString(R.string.str_select_from_album)));
                new SelectBottomSheet(this)
                        .setItems(options)
                        .setOnItemClickListener(new SelectBottomSheet.OnOptionClickListener() {
                            @Override
                            public void onItemClick(View which, int position, SelectBottomSheet.OptionItem item) {
                                switch (position) {
                                    case 0://照相
                                        // If any of the three permissions is missing, the check
                                        // requests them and returns false; the photo is then taken
                                        // from onRequestPermissionsResult once all are granted.
                                        if (checkStoragePermissions()) {
                                            takePhoto();
                                        }
                                        break;
                                    case 1://从相册选择
                                        // The album path runs no permission check.
                                        pickPhotoFromAlbum();
                                        break;
                                }
                            }
                        })
                        .setCancelCallback(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.layout_nickName://昵称
                // Type 1 makes UpdateUserInfoActivity edit the nickname, starting from the text
                // currently shown.
                startActivity(new Intent(this, UpdateUserInfoActivity.class)
                        .putExtra("type", 1)
                        .putExtra("content", tvNickName.getText().toString()));
                break;
            case R.id.layout_sex://性别
                // Positions 0 and 1 save male and female. The cancel button, labelled with the
                // secrecy string, goes to the cancel callback, which saves unknown.
                new SelectBottomSheet(this)
                        .setItemTexts(getString(R.string.str_male), getString(R.string.str_female))
                        .setCancelText(getString(R.string.str_secrecy))
                        .setOnItemClickListener(new SelectBottomSheet.OnOptionClickListener() {
                            @Override
                            public void onItemClick(View which, int position, SelectBottomSheet.OptionItem item) {
                                switch (position) {
                                    case 0:
                                        saveSex("male");
                                        break;
                                    case 1:
                                        saveSex("female");
                                        break;
                                }
                            }
                        })
                        .setCancelCallback(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                saveSex("unknown");
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.layout_birthday://生日
                // Starts at the stored birthday if one exists, else at the current time; the
                // picker opens on that date.
                final Calendar calendar = Calendar.getInstance();
                if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().getBirthday() != null) {
                    calendar.setTimeInMillis(UserManager.getInstance().getUser().getBirthday());
                }
                // The date-set listener is left empty; saving happens in the positive button
                // below, which reads the picker directly.
                final DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.str_sure)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DatePicker datePicker = dialog.getDatePicker();
                                // Only year, month and day are replaced, so the time of day from
                                // the starting calendar stays in the saved value. DatePicker and
                                // Calendar both count months from 0, so month 0 is January on both
                                // sides and no offset is needed.
                                calendar.set(Calendar.YEAR, datePicker.getYear());
                                calendar.set(Calendar.MONTH, datePicker.getMonth());
                                calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                                saveBirthday(calendar.getTimeInMillis());
                            }
                        });
                dialog.show();
                break;
            case R.id.layout_email://邮箱
                // Type 2 opens the same edit screen for the email, starting from the text
                // currently shown.
                startActivity(new Intent(this, UpdateUserInfoActivity.class)
                        .putExtra("type", 2)
                        .putExtra("content", tvEmail.getText().toString()));
                break;
            case R.id.layout_admin_goods_receipt_address:
                // Opens the address manager with type 1; the shown default address is updated only
                // on the next refresh.
                Intent intent = new Intent(this, AdminGoodsReceiptAddressActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    //使用相机照相
    public void takePhoto() {
        // The temp photo file is the camera's output target. The Uri the intent carries in
        // EXTRA_OUTPUT is kept so cropPhoto can crop it later.
        Intent intent = IntentUtil.createCameraIntent(getApplicationContext(),
                StorageUtils.StoragePaths.getTempPhotoFile(getApplicationContext()));
        cameraImageUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Request code 1 is handled in onActivityResult.
        this.startActivityForResult(intent, 1);
    }

    //从相册选取图片
    public void pickPhotoFromAlbum() {
        Intent intent = IntentUtil.createPickImageIntent();
        // Request code 2; the chosen image Uri comes back in the result Intent.
        this.startActivityForResult(intent, 2);
    }

    //裁剪图片
    public void cropPhoto() {
        // The crop always targets the same file name, so each crop replaces the previous one.
        File mCropImageFile = StorageUtils.StoragePaths.getPictureFile(getApplicationContext(), "cropPhoto.jpg");
        cropImageUri = Uri.fromFile(mCropImageFile);

        // Crops whatever cameraImageUri holds, so takePhoto or the album result must have set it
        // first; the result comes back as request 3.
        Intent cropIntent = IntentUtil.createCropIntent(getApplicationContext(), cameraImageUri, cropImageUri);
        this.startActivityForResult(cropIntent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://相机
                    // The photo is read from the fixed temp path rather than from the Intent,
                    // because that path is where the camera was told to write.
                    final String photoPath = StorageUtils.StoragePaths.getTempPhotoPath(getApplicationContext());
                    // The value from readPictureDegree is passed along with the path to launch.
                    int degree = BitmapUtils.readPictureDegree(photoPath);
                    ImageCompressor.with(getApplicationContext()).load(new File(photoPath))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onSuccess(File file) {
                                    // Compression success starts the crop, which works from
                                    // cameraImageUri, not from the file passed in.
                                    cropPhoto();
                                }

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    throwable.printStackTrace();
                                    ToastUtils.showToast(getApplicationContext(), "图片加载失败，请稍后再试...");
                                }
                            }).launch(photoPath, degree);
                    break;
                case 2://相册
                    // The picked image Uri becomes the crop source; no compression runs before
                    // cropping on this path.
                    cameraImageUri = data.getData();
                    cropPhoto();
                    break;
                case 3://裁剪
                    try {
                        // A null cropImageUri, for example, throws here; the exception is caught
                        // below and shows the same failure toast.
                        ImageCompressor.with(getApplicationContext()).load(new File(cropImageUri.getPath()))
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onSuccess(File file) {
                                        // Uploads from the crop path once compression reports
                                        // success.
                                        uploadHeadPicture(cropImageUri.getPath());
                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        throwable.printStackTrace();
                                        ToastUtils.showToast(getApplicationContext(), "图片加载失败，请稍后再试...");
                                    }
                                }).launch(cropImageUri.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getApplicationContext(), "图片加载失败，请稍后再试...");
                    }
                    break;
            }
        }
    }

    //上传图片到服务器
    public void uploadHeadPicture(String localPath) {
        // One task is queued, so onFinished looks only at index 0, and its URL is saved only when
        // that task reports done.
        new QiniuUploader()
                .addTask(new QiniuUploader.UploadTask(localPath))
                .setListener(new QiniuUploader.UploadListener() {
                    @Override
                    public void onSuccess(int taskIndex, String qiniuKey) {
                    }

                    @Override
                    public void onFailure(int taskNum, int failedNum, String failedTaskKeys) {
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_upload_img_failed));
                    }

                    @Override
                    public void onFinished(List<QiniuUploader.UploadTask> uploadTask, int successNum, int taskNum) {
                        // A null or empty task list ends here without a toast.
                        if (uploadTask == null || uploadTask.isEmpty())
                            return;
                        if (uploadTask.get(0).isDone()) {
                            // The remote URL goes to saveHeadPicture, which updates the server
                            // field and then the cached user.
                            saveHeadPicture(uploadTask.get(0).getUrl());
                        } else {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_upload_img_failed));
                        }
                    }

                    @Override
                    public void onProgress(int taskIndex, String key, double percent) {
                    }
                })
                .start(this);
    }

    //保存生日
    private void saveBirthday(final long birthday) {
        // The birthday is sent as its millisecond count in decimal text.
        updateUserField(UserManager.getInstance().getUserId(), "birthday", birthday + "", new UserInfoCallback() {
            @Override
            public void onSuccess() {
                // The cache changes only after the server reports success; posting Enabled makes
                // this activity refresh its views.
                UserManager.getInstance().getUser().setBirthday(birthday);
                UserManager.getInstance().saveUser();
                RxBus.getInstance().post(new Enabled());
            }
        });
    }

    //保存性别
    private void saveSex(final String sex) {
        // Sends male, female or unknown, as chosen in the sex sheet.
        updateUserField(UserManager.getInstance().getUserId(), "sex", sex, new UserInfoCallback() {
            @Override
            public void onSuccess() {
                UserManager.getInstance().getUser().setSex(sex);
                UserManager.getInstance().saveUser();
                RxBus.getInstance().post(new Enabled());
            }
        });
    }

    //保存头像
    private void saveHeadPicture(final String picUrl) {
        updateUserField(UserManager.getInstance().getUserId(), "headPicourl", picUrl, new UserInfoCallback() {
            @Override
            public void onSuccess() {
                // The old URL is read and its remote file deleted before the new URL is set.
                // Reversing these steps would delete the new picture instead.
                new QiniuUploader().deleteRemoteFile(UserManager.getInstance().getUser().getHeadPicourl());
                UserManager.getInstance().getUser().setHeadPicourl(picUrl);
                UserManager.getInstance().saveUser();
                RxBus.getInstance().post(new Enabled());
            }
        });
    }

    //保存用户属性
    private void updateUserField(long userId, String field, String value, final UserInfoCallback callback) {
        // Sends one field change; for saveSex("male") the params are userId plus sex=male. Only a
        // SUCCESS code runs the callback. Any other code shows the server message, or a generic
        // failure text when the message is empty, and a network error shows the generic text.
        final ProgressSubscriber<BaseBean> subscriber = new ProgressSubscriber<BaseBean>(this, getString(R.string.str_submit_data_ing)) {
            @Override
            protected void onSuccess(BaseBean baseBean) {
                if (baseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    ToastUtils.showToast(UserInfoActivity.this.getApplicationContext(), StringUtils.isEmpty(baseBean.getMessage()) ?
                            UserInfoActivity.this.getString(R.string.error_update_failed) : baseBean.getMessage());
                }
            }

            @Override
            protected void onFailure(Throwable e) {
                e.printStackTrace();
                ToastUtils.showToast(UserInfoActivity.this.getApplicationContext(), UserInfoActivity.this.getString(R.string.error_update_failed));
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId + "");
        params.put(field, value);

        // doOnSubscribe shows the progress loader when the request starts. bindUntilEvent stops
        // delivery once the activity is destroyed, so a late result does not reach the subscriber.
        ApiClient.getInstance().getAccountApi()
                .updateUserInfo(params, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) {
                        subscriber.showLoading();
                    }
                }).compose(this.<BaseBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber.nextConsumer,
                        subscriber.errorConsumer,
                        subscriber.completeAction);
    }

    //用户信息回调方法
    public interface UserInfoCallback {
        /**
         * Called only after the server confirms the update.
         */
        void onSuccess();
    }

    //加载默认收货地址
    public void loadDefaultAddress() {
        // Fetches all addresses for the current user and shows the first one flagged as default.
        ApiClient.getInstance().getAccountApi()
                .getAddressList(UserManager.getInstance().getUserId(),
                        UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseBean<List<AddressBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<List<AddressBean>>>() {
                    @Override
                    public void accept(@NonNull BaseBean<List<AddressBean>> addressListBaseBean) {
                        handleAddresses(addressListBaseBean);
                    }

                    public void handleAddresses(@NonNull BaseBean<List<AddressBean>> addressListBaseBean) {
                        if (addressListBaseBean.getCode() == ResultCode.SUCCESS.getCode()) {
                            List<AddressBean> addressList = addressListBaseBean.getContent();
                            if (addressList != null) {
                                for (int i = 0; i < addressList.size(); i++) {
                                    if (addressList.get(i).isDefault()) {
                                        // Slashes are stripped, so a stored A/B/C shows as ABC.
                                        // With no default address, a null list or a non-success
                                        // code, the text stays as it was.
                                        tvAdminGoodsReceiptAddress.setText(addressList.get(i).getAddress().replace("/", ""));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(@NonNull Throwable throwable) {
                        // Errors are only printed; the address text is left unchanged.
                        throwable.printStackTrace();
                    }
                });
    }

    //检查权限
    public boolean checkStoragePermissions() {
        // Returns true only when write storage, read storage and camera are all granted; otherwise
        // it starts the request and returns false.
        int permissionW = ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionR = ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionC = ContextCompat.checkSelfPermission(this.getApplicationContext(),
                Manifest.permission.CAMERA);
        if (permissionW != PackageManager.PERMISSION_GRANTED
                || permissionR != PackageManager.PERMISSION_GRANTED
                || permissionC != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermissions();
        } else {
            return true;
        }
        return false;
    }

    //申请权限
    public void requestStoragePermissions() {
        // Request code 6 is matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(UserInfoActivity.this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                6);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions,
            @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6) {
            // The indexes follow the requested order: write, read, camera. Any denial, or fewer
            // than three results, shows the no-permission toast instead of taking the photo.
            if (grantResults.length >= 3
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_no_permission_hint));
            }
        }
    }

    //重登录
    public void loginWithSavedAccount() {
        // Runs only for a logged-in user. The login type follows a fixed priority: pwd when both
        // username and password are stored, else the wx id, else the qq id; with none of these the
        // type is left unset.
        if (UserManager.getInstance().isLogin()) {
            UserBean savedAccount = UserManager.getInstance().getUser();
            LoginRequst requst = new LoginRequst(1, DeviceUtils.getDeviceId(this.getApplicationContext()));
            if (!StringUtils.isEmpty(savedAccount.getUsername()) && !StringUtils.isEmpty(savedAccount.getPassword())) {
                // The stored password is passed through RequestSigner.signRaw before it is sent.
                requst.setPassword(RequestSigner.signRaw(savedAccount.getPassword()));
                requst.setUsername(savedAccount.getUsername());
                requst.setType("pwd");
            } else if (!StringUtils.isEmpty(savedAccount.getWxId())) {
                requst.setThridId(savedAccount.getWxId());
                requst.setType("wx");
            } else if (!StringUtils.isEmpty(savedAccount.getQqId())) {
                requst.setThridId(savedAccount.getQqId());
                requst.setType("qq");
            }

            ApiClient.getInstance().getAccountApi()
                    .login(requst, UserManager.getInstance().getAuthorization())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean<UserBean>>() {
                        @Override
                        public void accept(@NonNull BaseBean<UserBean> userBeanBaseBean) {
                            handleLogin(userBeanBaseBean);
                        }

                        public void handleLogin(@NonNull BaseBean<UserBean> userBeanBaseBean) {
                            // Only a success code with a user body replaces the cached user;
                            // posting Enabled then refreshes this screen. Errors are only printed.
                            if (userBeanBaseBean.getCode() == ResultCode.SUCCESS.getCode()
                                    && userBeanBaseBean.getContent() != null) {
                                UserManager.getInstance().setUser(userBeanBaseBean.getContent());
                                RxBus.getInstance().post(new Enabled());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(@NonNull Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the Enabled listener created with the activity.
        userInfoChangeSubscription.dispose();
    }
}
