/*
 * Runs a one-to-one customer-service chat on the Tencent IM SDK. handleIntent first finds the
 * peer's IM account, either straight from the intent or through a supplier lookup that tries a
 * cached CustomerInfo and then the server. It then goes through loginAndOpenChat to
 * openConversation, which registers a live message listener and loads the latest history page.
 * After that page loads, a pending product or order preview card may be added. The messages list
 * is shared by the adapter, the listener, history loading and every send path, and each of them
 * appends or prepends to it and then calls refreshMessageAdapter.
 */
package com.welrivex.shop.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.KeyboardUtils;
import com.dorsarex.baseui.utils.LogUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.im.Emojicon;
import com.tencent.im.emoji.util.EmoticonUtil;
import com.tencent.im.emoji.util.XHEmojiUtils;
import com.tencent.im.emoji.widget.EmojiViewPager;
import com.tencent.im.emoji.widget.EmojiconsEditText;
import com.tencent.im.msg.CustomMessageBody;
import com.tencent.im.msg.OrderInfoMessageBody;
import com.tencent.im.msg.ProductMessageBody;
import com.tencent.im.util.MessageFactory;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.ImManager;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.ChatAdapter;
import com.welrivex.shop.bean.CustomerInfo;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.message.CustomMessage;
import com.welrivex.shop.bean.message.IMMessage;
import com.welrivex.shop.bean.order.OrderDetail;
import com.welrivex.shop.bean.order.OrderGroup;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.bean.product.ProductDetail;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.promo.Coupon;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.listener.ErrorCallback;
import com.welrivex.shop.listener.OnViewActionListener;
import com.welrivex.shop.ui.base.BaseActivity;
import com.welrivex.shop.ui.manufactor.ManufactorHomeActivity;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.PrefsUtils;
import com.welrivex.shop.util.StorageUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.util.image.ImageSaver;
import com.welrivex.shop.widget.chat.XhChatKeyBoard;
import com.welrivex.shop.widget.recyclerview.SwipeToLoadLoadRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.entity.Photo;

/**
 * Chat screen that also receives emoji-pager clicks (onEmojiClick) and keyboard show/close events
 * from XhChatKeyBoard (onKeyboardShown, onKeyboardClosed).
 */
public class ChatActivity extends BaseActivity implements EmojiViewPager.OnEmojiClickListener
        , XhChatKeyBoard.OnKeyBoardListener {
    static final String TAG = "ChatActivity";

    /**
     * Root keyboard container that switches between the soft keyboard and the "more" panel holding
     * either the emoji pager or the other-message-type buttons.
     */
    @BindView(R.id.rootView)
    XhChatKeyBoard rootView;
    @BindView(R.id.recyclerView)
    SwipeToLoadLoadRecyclerView recyclerView;
    @BindView(R.id.viewPager_emoji)
    EmojiViewPager emojiViewPager;
    @BindView(R.id.btn_send)
    AppCompatButton btnSend;
    @BindView(R.id.et_msg_content)
    EmojiconsEditText etMsgContent;
    @BindView(R.id.ib_other_type_msg)
    ImageButton ibOtherTypeMsg;
    @BindView(R.id.ib_emoji)
    ImageButton ibEmoji;
    @BindView(R.id.banner_indicator)
    FixedIndicatorView indicatorView;
    @BindView(R.id.layout_more)
    FrameLayout layoutMore;
    @BindView(R.id.layout_emoji)
    LinearLayout layoutEmoji;
    @BindView(R.id.layout_other_type_msg)
    LinearLayout layoutOtherTypeMsg;
    @BindView(R.id.layout_edit)
    LinearLayout layoutEdit;

    /**
     * IM account of the chat peer, set from the intent or from a resolved CustomerInfo;
     * openConversation refuses to run while it is empty.
     */
    private String imUserName;
    /**
     * Current C2C conversation; it stays null until openConversation succeeds, and sendMessage and
     * loadHistoryMessages dereference it without a check.
     */
    private TIMConversation conversation;
    /**
     * Backing list shared with ChatAdapter, ordered oldest first; index 0 is the anchor for
     * loading older pages, and positions from item actions index straight into it.
     */
    private List<IMMessage> messages = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private TIMUserProfile userProfile;
    /**
     * At most one listener is registered at a time: it is removed before a replacement is added
     * and again in onDestroy.
     */
    private TIMMessageListener messageListener;

    /**
     * -1 means no supplier is known; loadUserProfile fills it from the peer profile only while it
     * is still -1.
     */
    private long supplierId = -1;
    /**
     * Set from the peer profile; decides whether the title bar shows the factory-entry button.
     */
    private boolean isManufacturer = false;
    private CustomTitleBar titleBar;
    /**
     * Guard that keeps a second history request from starting while one is pending; both SDK
     * callbacks clear it.
     */
    private boolean loadingHistory;
    /**
     * Optional context for a preview card shown after the first history load; the first non-empty
     * of productDetail, orderId and orderDetailId, in that order, is used, and -1 marks an absent
     * id.
     */
    private ProductDetail productDetail;
    private long orderId;
    private long orderDetailId;
    private OrderGroup orderGroup;

    /**
     * 构建启动聊天页面的Intent
     */
    public static Intent createIntent(Context context, long supplierId, String imUserName
                               , int operation, long orderDetailId) {
        // Always uses operation 2, so handleIntent takes the supplier route; the caller's
        // operation argument travels as "type" for the customer lookup, and an orderDetailId of -1
        // is left out so handleIntent reads its default of -1.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("operation", 2);
        intent.putExtra("supplierId", supplierId);
        if (!StringUtils.isEmpty(imUserName)) {
            intent.putExtra("customerKey", imUserName);
        }
        intent.putExtra("type", operation);
        if (orderDetailId != -1) {
            intent.putExtra("orderDetailId", orderDetailId);
        }
        return intent;
    }

    /**
     * Keeps the title bar in a field because loadUserProfile and updateFactoryTitleBar change it
     * later; the back button only finishes the activity.
     */
    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.setTitle(R.string.str_customer_service);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initRecyclerView and initListeners touch the bound views,
        // and handleIntent runs last because it can start network work that fills those views.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSwipeBackEnable(false);
        initRecyclerView();
        initListeners();
        handleIntent(getIntent());
    }

    /**
     * Hides the factory button left over from the previous peer before handling the new intent;
     * updateFactoryTitleBar shows it again if the new peer qualifies.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (titleBar != null) {
            titleBar.setTvRightVisible(false);
        }
        handleIntent(intent);
    }

    /**
     * Entry point for both launch paths. A null intent or an unknown operation shows an error and
     * finishes after a delay.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_params_defect));
            finishDelayed();
            return;
        }

        // Without an "operation" extra the direct path (1) is taken, so a caller must supply
        // "chatUserName".
        int operation = intent.getIntExtra("operation", 1);
        // The order ids and orderGroup are re-read on every intent, so a new intent without them
        // resets them to -1 or null.
        orderId = intent.getLongExtra("orderId", -1);
        orderDetailId = intent.getLongExtra("orderDetailId", -1);
        orderGroup = intent.getParcelableExtra("orderGroup");

        // productDetail is only replaced when the extra is present, and a valid supplier id on it
        // seeds supplierId; operation 2 then overwrites supplierId from its own extra.
        if (intent.hasExtra("productDetail")) {
            productDetail = intent.getParcelableExtra("productDetail");
            if (productDetail != null && productDetail.getSupplierId() != -1) {
                supplierId = productDetail.getSupplierId();
            }
        }

        switch (operation) {
            case 1:
                imUserName = intent.getStringExtra("chatUserName");
                loginAndOpenChat();
                break;
            case 2:
                supplierId = intent.getLongExtra("supplierId", -1);
                String customerKey = intent.getStringExtra("customerKey");
                int type = intent.getIntExtra("type", 1);
                loadCustomerBySupplier(supplierId, customerKey, type);
                break;
            default:
                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_params_defect));
                finishDelayed();
        }
    }

    /**
     * Pull-to-refresh loads older history, and load-more at the bottom is disabled because new
     * messages arrive through the listener.
     */
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setRefreshEnabled(true);
        emojiViewPager.init(indicatorView);
    }

    public void initListeners() {
        rootView.setOnKeyBoardListener(this);
        emojiViewPager.setOnEmojiClickListener(this);
        // Restores focusability on the first touch; returning false lets the edit text still
        // handle the touch to place the cursor.
        etMsgContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!etMsgContent.isFocused()) {
                    etMsgContent.setFocusable(true);
                    etMsgContent.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

        // Tapping the message list (on ACTION_UP) closes an open panel and the keyboard; returning
        // false keeps normal scrolling.
        recyclerView.getEmptyViewRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (rootView != null && rootView.isMoreLayoutShown()) {
                        rootView.collapseMoreLayout();
                        KeyboardUtils.hideKeyboard(etMsgContent, getApplicationContext());
                    }
                }
                return false;
            }
        });

        // Uses the oldest loaded message as the anchor for the next older page; with an empty list
        // the anchor is null and the latest page is fetched again, but with loadMore true nothing
        // is cleared.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                TIMMessage message = null;
                if (messages.size() > 0) {
                    message = messages.get(0).getMessage();
                }
                loadHistoryMessages(message, true, null);
            }
        });
    }

    @OnClick({R.id.ib_emoji, R.id.ib_other_type_msg, R.id.btn_send, R.id.ib_select_photo
            , R.id.ib_take_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Three-way toggle. With the panel closed it opens on the emoji page. If the keyboard
            // covers it, the keyboard is hidden and the panel stays. If the emoji page is already
            // showing, the keyboard returns and the icon goes back to the emoticon image. The
            // emoji page is made visible in every case.
            case R.id.ib_emoji:
                if (!rootView.isMoreLayoutShown()) {
                    rootView.switchToMoreLayout();
                    scrollToLatest();
                    ibEmoji.setImageResource(R.mipmap.ic_chat_keyboard_gray);
                } else {
                    if (rootView.isKeyboardShown()) {
                        rootView.setOnlyShowSoftKeyboard(false);
                        rootView.hideKeyboard();
                        ibEmoji.setImageResource(R.mipmap.ic_chat_keyboard_gray);
                    } else {
                        if (layoutEmoji.getVisibility() == View.VISIBLE) {
                            ibEmoji.setImageResource(R.mipmap.ic_chat_emoticons);
                            rootView.showKeyboard();
                        } else {
                            ibEmoji.setImageResource(R.mipmap.ic_chat_keyboard_gray);
                        }
                    }
                }
                layoutEmoji.setVisibility(View.VISIBLE);
                layoutOtherTypeMsg.setVisibility(View.GONE);
                break;
            // Same toggle for the other-type page, except that a second tap while it is showing
            // collapses the whole panel instead of raising the keyboard.
            case R.id.ib_other_type_msg:
                if (!rootView.isMoreLayoutShown()) {
                    rootView.switchToMoreLayout();
                    scrollToLatest();
                } else {
                    if (rootView.isKeyboardShown()) {
                        rootView.setOnlyShowSoftKeyboard(false);
                        rootView.hideKeyboard();
                    } else {
                        if (layoutOtherTypeMsg.getVisibility() == View.VISIBLE) {
                            rootView.collapseMoreLayout();
                        }
                    }
                }
                layoutEmoji.setVisibility(View.GONE);
                layoutOtherTypeMsg.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_send:
                // The emptiness check uses trimmed plain text, but the untrimmed Editable is sent
                // so its emoji ImageSpans survive; clearing afterwards also swaps the send button
                // back through onTextChanged.
                String content = etMsgContent.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_message_content));
                    return;
                }
                sendEditableText(etMsgContent.getText());
                etMsgContent.setText("");
                break;
            case R.id.ib_select_photo:
            // Multi-select picker limited to five photos without a camera tile; request code 233
            // is matched in onActivityResult, which sends each chosen path.
            PhotoPicker.builder()
                    .setPhotoCount(5)
                    .setShowCamera(false)
                    .setShowGif(true)
                    .start(
                            this,
                            233); // 请求码
            break;
            case R.id.ib_take_photo:
                // When permissions are missing this only requests them, and
                // onRequestPermissionsResult starts the camera once all are granted.
                if (checkCameraPermissions()) takePhoto();
                break;
        }
    }

    /**
     * Supplier route. A complete cached CustomerInfo under customerKey is first checked against
     * the server, and any gap, failure or non-success answer falls back to loadCustomerByType. A
     * supplierId of -1 goes straight to that fallback.
     */
    private void loadCustomerBySupplier(final long supplierId, final String customerKey, final int type) {
        if (supplierId != -1) {
            //1.根据供货商获取当前用户专员
            this.supplierId = supplierId;
            CustomerInfo customerInfo = PrefsUtils.getObject(getApplicationContext(), customerKey, CustomerInfo.class);
            // A cached record without a user name or supplier id counts as missing.
            if (customerInfo == null || StringUtils.isEmpty(customerInfo.getUserName()) || customerInfo.getSupplierId() == null) {
                loadCustomerByType(supplierId,customerKey,type);
                return;
            }

            // Requests the customer again by the cached id, so a success both refreshes the cache
            // and opens the chat with the server's current IM account.
            ApiClient.getInstance().getCommentApi().getCustomerInfo(customerInfo.getId(),supplierId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Consumer<BaseBean<CustomerInfo>>() {
                        @Override
                        public void accept(BaseBean<CustomerInfo> response) {
                            if (response.getCode() == ResultCode.SUCCESS.getCode() && response.getContent() != null) {
                                hideLoading();
                                cacheCustomerInfo(customerKey, response.getContent());
                                applyCustomerInfo(response.getContent());
                            } else {
                                loadCustomerByType(supplierId, customerKey, type);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            loadCustomerByType(supplierId, customerKey, type);
                        }
                    });
        } else {
            loadCustomerByType(supplierId, customerKey, type);
        }
    }

    private void loadCustomerByType(final long supplierId, final String customerKey, final int type) {
        //1.根据供货商获取当前用户专员
        this.supplierId = supplierId;

        // Asks the server for a customer for this supplier, type and current user. A null content
        // or a non-success code shows an error and finishes. Only customers that are not flagged
        // isXhCustomer are cached, so flagged ones are looked up again next time.
        ApiClient.getInstance().getCommentApi().getCustomerByType(supplierId, type
                , UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<CustomerInfo>>() {
                    @Override
                    public void accept(BaseBean<CustomerInfo> response) {
                        hideLoading();
                        if (response.getCode() == ResultCode.SUCCESS.getCode()) {
                            if (response.getContent() != null) {
                                if (!response.getContent().isXhCustomer()) {
                                    cacheCustomerInfo(customerKey, response.getContent());
                                }
                                applyCustomerInfo(response.getContent());
                            } else {
                                //未找到专员信息
                                ToastUtils.showToast(getApplicationContext(), getString(R.string.error_not_found_customer));
                                finishDelayed();
                            }
                        } else {
                            ToastUtils.showToast(getApplicationContext()
                                    , StringUtils.isEmpty(response.getMessage()) ? getString(R.string.error_data_loading_failed) : response.getMessage());
                            finishDelayed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        hideLoading();
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_data_loading_failed));
                        finishDelayed();
                    }
                });
    }

    /**
     * Skips caching when the key is empty or there is nothing to store, so callers may pass a null
     * customerKey.
     */
    private void cacheCustomerInfo(String customerKey, CustomerInfo customerInfo) {
        if (!StringUtils.isEmpty(customerKey) && customerInfo != null)
            PrefsUtils.putObject(getApplicationContext(), customerKey, customerInfo);
    }

    /**
     * Switches the peer to the customer's IM account and continues with login and opening the
     * conversation.
     */
    private void applyCustomerInfo(CustomerInfo customerInfo) {
        imUserName = customerInfo.getImUserName();
        loginAndOpenChat();
    }

    /**
     * Three outcomes: an already logged-in IM session opens the conversation at once; otherwise
     * the app user's IM name and sig are used to log in first; with no app login the user is sent
     * to the login-type screen and this activity finishes.
     */
    public void loginAndOpenChat() {
        if (UserManager.getInstance().isLogin()) {
            LogUtils.info(TAG, "---->" + imUserName);
            //是否登录成功
            if (ImManager.getInstance().isLoggedIn()) {
                openConversation();
            } else {
                showLoading(getString(R.string.hint_init_im_ing));
                UserBean user = UserManager.getInstance().getUser();
                // On login failure the error is logged, a toast shown and the activity finished;
                // on success the conversation opens before the loading indicator is hidden.
                TIMManager.getInstance().login(user.getImUserName(), user.getSig(), new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtils.info(TAG, "---->" + code + "---->" + desc);
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.error_login_im_failed));
                        hideLoading();
                        finishDelayed();
                    }

                    @Override
                    public void onSuccess() {
                        openConversation();
                        hideLoading();
                    }
                });
            }
        } else {
            Intent intent = new Intent(this, SelectLoginTypeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Raised here and lowered in onPause, so ImManager sees the chat as visible only while
        // this activity is in the foreground.
        ImManager.getInstance().setChatVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImManager.getInstance().setChatVisible(false);
        // Marks the whole conversation read when leaving the screen and posts a Coupon event on
        // RxBus; both are skipped if no conversation was opened.
        if (conversation != null) {
            //将消息设置为已读
            TIMConversationExt ext = new TIMConversationExt(conversation);
            ext.setReadMessage(null, null);

            RxBus.getInstance().post(new Coupon());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the SDK listener so it no longer holds this activity or touches its views
        // after destruction.
        if (messageListener != null) {
            TIMManager.getInstance().removeMessageListener(messageListener);
            messageListener = null;
        }
        super.onDestroy();
    }

    /**
     * Opens or reuses the C2C conversation for imUserName. When the peer is the same as the
     * current one, only the title bar is updated and the messages and listener stay. A new peer
     * gets a fresh listener, a profile load and an initial history load.
     */
    public void openConversation() {
        if (StringUtils.isEmpty(imUserName)) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_create_chat_conversation_failed));
            finishDelayed();
            return;
        }

        //单聊,TIMConversationPeer参数为好友账号
        TIMConversation newConversation = TIMManager.getInstance().getConversation(
                TIMConversationType.C2C,    //会话类型：单聊
                imUserName);                //会话对方用户帐号
        if (newConversation == null) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_create_chat_conversation_failed));
            finishDelayed();
            return;
        }

        // Comparing peers makes a repeated intent for the same customer keep the loaded history
        // instead of reloading it.
        if (conversation != null && conversation.getPeer().equals(newConversation.getPeer())) {
            updateFactoryTitleBar();
        } else {
            conversation = newConversation;
            ImManager.getInstance().clearNotification(imUserName);

            // Resets supplierId so loadUserProfile takes it from the new peer's profile, dropping
            // any value from the intent or the product.
            supplierId = -1;
            loadUserProfile(imUserName);

            //应用内的聊天消息监听
            if (messageListener != null) {
                TIMManager.getInstance().removeMessageListener(messageListener);
            }
            // Only messages whose sender is the current peer are appended; the adapter is
            // refreshed and scrolled even when a batch holds none of them.
            messageListener = new TIMMessageListener() {
                @Override
                public boolean onNewMessages(List<TIMMessage> messageList) {
                    //消息监听回调   具体处理消息的地方
                    for (TIMMessage message : messageList) {
                        if (message != null && conversation.getPeer().equals(message.getSender())) {
                            IMMessage m = MessageFactory.getMessage(message);
                            // Every delivered message from this peer is appended, then the list is
                            // redrawn and scrolled to the end.
                            messages.add(m);
                        }
                    }
                    refreshMessageAdapter();
                    scrollToLatest();
                    return false;
                }
            };
            //设置消息监听
            TIMManager.getInstance().addMessageListener(messageListener);

            // Initial load with no anchor and loadMore false, so the list is replaced. The error
            // callback is empty, so a failed load adds no preview card.
            loadHistoryMessages(null, false, new ErrorCallback() {

                @Override
                public void onError(int code, String error, Throwable throwable) {

                }

                @Override
                public void onFinish() {
                    // Waits 200 ms on the main thread after the history settles, then adds at most
                    // one preview card: a product card built locally, or an order card fetched by
                    // orderId or by orderDetailId.
                    Observable.timer(200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    if (productDetail != null) {
                                        GoodInfo info = productDetail.getGoodsInfo();
                                        // The product card is only added to the local list and is
                                        // not sent; tapping its send action turns it into a real
                                        // message through messageItemClickListener.
                                        ProductMessageBody body = new ProductMessageBody(info.getProductId(),info.getId(), info.getSkuImages(), productDetail.getName(), String.valueOf(info.getPrice()));
                                        CustomMessageBody messageBody = new CustomMessageBody(3, body);
                                        CustomMessage customMessage = new CustomMessage(messageBody, CustomMessage.Type.SEND_PRODUCT);
                                        messages.add(customMessage);

                                        refreshMessageAdapter();
                                        scrollToLatest();
                                    } else if (orderId != -1) {
                                        loadOrderInfo(orderId);
                                    } else if (orderDetailId != -1) {
                                        loadOrderDetailInfo(orderDetailId);
                                    } else if (orderGroup != null) {
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Fetches up to 10 messages before the anchor, or the latest 10 for a null anchor. Requests
     * made while one is pending are dropped silently, so a second refresh gets no callback and
     * leaves its spinner to the first one.
     */
    public void loadHistoryMessages(@Nullable TIMMessage message, final boolean loadMore, final com.welrivex.shop.listener.ErrorCallback callback) {
        if (!loadingHistory) {
            if (message != null) {
                LogUtils.info("wasd", "--------->" + MessageFactory.getMessage(message).getSummary());
            }
            loadingHistory = true;
            // Marks the conversation read on every page load; this relies on conversation having
            // been set by openConversation.
            TIMConversationExt ext = new TIMConversationExt(conversation);
            ext.setReadMessage(null, null);
            //获取此会话的消息
            ext.getMessage(
                    10, //获取此会话最近的 10 条消息
                    message,
                    new TIMValueCallBack<List<TIMMessage>>() {//回调接口
                        @Override
                        public void onError(int code, String desc) {//获取消息失败
                            // Failure clears the guard and the spinner so the user can pull again,
                            // and reports the SDK code and description to the callback.
                            loadingHistory = false;

                            recyclerView.setRefreshing(false);

                            Log.e(TAG, "get message error" + desc);
                            if (callback != null) {
                                callback.onError(code, desc, null);
                            }
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> msgs) {//获取消息成功
                            LogUtils.info(TAG, "---->" + msgs.size());
                            recyclerView.setRefreshing(false);

                            loadingHistory = false;
                            // An empty load-more page leaves messages untouched; an empty initial
                            // page clears them. Either way the refresh ends and onFinish is called.
                            if (CollectionUtils.isNotEmpty(msgs)) {
                                if (!loadMore) {
                                    messages.clear();
                                }
                                addHistoryMessages(msgs);

                                postScrollToPosition(loadMore ? msgs.size() : -1);
                            } else if (!loadMore) {
                                messages.clear();
                                refreshMessageAdapter();
                            }

                            if (callback != null) {
                                callback.onFinish();
                            }
                        }
                    });
        }
    }

    /**
     * Inserts each fetched message at index 0, so a batch returned as [c, b, a] ends up as a, b, c
     * at the top of the list. Each message's time label is decided against the next batch entry,
     * and the last entry, which lands on top, gets null. Null conversions and messages with status
     * HasDeleted are skipped.
     */
    private void addHistoryMessages(List<TIMMessage> msgs) {
        for (int i = 0; i < msgs.size(); i++) {
            IMMessage msg = MessageFactory.getMessage(msgs.get(i));
            if (msg != null && msgs.get(i).status() != TIMMessageStatus.HasDeleted) {
                if (i != msgs.size() - 1) {
                    msg.setHasTime(msgs.get(i + 1));
                    messages.add(0, msg);
                } else {
                    msg.setHasTime(null);
                    messages.add(0, msg);
                }
            }
        }

        refreshMessageAdapter();
    }

    /**
     * A null message adds nothing, but the list is still refreshed and scrolled.
     */
    private void appendMessage(TIMMessage message) {
        if (message != null) {
            IMMessage msg = MessageFactory.getMessage(message);
            messages.add(msg);
        }

        refreshMessageAdapter();
        scrollToLatest();
    }

    /**
     * Creates the adapter lazily around the shared list, so later changes need only
     * notifyDataSetChanged; the profile and click listener are set once at creation, and
     * loadUserProfile updates the profile later.
     */
    public void refreshMessageAdapter() {
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(this, messages);
            chatAdapter.setUserProfile(userProfile);
            chatAdapter.setOnMessageItemClickListener(messageItemClickListener);
            recyclerView.setAdapter(chatAdapter);
        } else {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls to the newest message at the bottom.
     */
    private void scrollToLatest() {
        postScrollToPosition(-1);
    }

    /**
     * Scrolls 50 ms later so the adapter change is laid out first; -1 means the last item, so 12
     * items scroll to index 11. Nothing happens before an adapter exists.
     */
    private void postScrollToPosition(final int position) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null) {
                    recyclerView.getEmptyViewRecyclerView().scrollToPosition(
                            position == -1 ? chatAdapter.getItemCount() - 1 : position);
                }
            }
        }, 50);
    }

    /**
     * Shows the send button only while there is text, and the other-type button otherwise.
     */
    @OnTextChanged(R.id.et_msg_content)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtils.isEmpty(s)) {
            ibOtherTypeMsg.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        } else {
            ibOtherTypeMsg.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEmojiClick(View rootView, int page, int position, Emojicon emojicon, boolean isDelete, Drawable drawable) {
        // Delete is handed to XHEmojiUtils; a click on an empty cell (null emojicon) is ignored.
        if (isDelete) {
            XHEmojiUtils.delClick(etMsgContent);
        } else {
            if (emojicon == null) {
                return;
            }
            // 27 emojis per page (the 28th cell is the delete key), so page 1, position 3 gives
            // index 30.
            int index = page * 27 + position;
            // The inserted text is the decimal index, fully covered by an ImageSpan of the clicked
            // drawable, so "30" shows as one image and buildTextMessage can parse the number back.
            String emojiName = String.valueOf(index);
            SpannableString spannableString = new SpannableString("" + index);
            ImageSpan imageSpan = new ImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, emojiName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Inserts at the cursor start rather than appending, so an emoji can go into the
            // middle of the text.
            int curpos = etMsgContent.getSelectionStart();
            etMsgContent.getText().insert(curpos, spannableString);
        }
    }

    private void sendEditableText(Editable charSequence) {
        // The message is built from the spans and sent at once; the caller clears the editor
        // afterwards.
        TIMMessage message = buildTextMessage(charSequence);
        sendMessage(message);
    }

    /**
     * Splits the editor content into SDK elements in reading order: plain text between spans
     * becomes text elements and each ImageSpan becomes a face element. For example "hi" + emoji 30
     * + "yo" gives text "hi", face 30, text "yo". Every ImageSpan must cover a decimal index, as
     * onEmojiClick inserts it.
     */
    private TIMMessage buildTextMessage(Editable charSequence) {
        TIMMessage message = new TIMMessage();
        int start = 0;
        int length = charSequence.length();
        ImageSpan[] imageSpans = charSequence.getSpans(0, length, ImageSpan.class);
        List<ImageSpan> imageSpanList = sortImageSpans(charSequence, imageSpans);
        for (ImageSpan span : imageSpanList) {
            int spanStart = charSequence.getSpanStart(span);
            int spanEnd = charSequence.getSpanEnd(span);

            // Adds a text element only when there is a gap, so two adjacent emojis produce no
            // empty text element between them.
            if (start < spanStart) {
                TIMTextElem textElem = new TIMTextElem();
                textElem.setText(charSequence.subSequence(start, spanStart).toString());
                message.addElement(textElem);
            }

            TIMFaceElem faceElem = new TIMFaceElem();
            String emojiTxt = charSequence.subSequence(spanStart, spanEnd).toString();
            int index = Integer.parseInt(emojiTxt);
            faceElem.setIndex(index);
            // An index past the end of emoticonData still gets a face element, but only with its
            // index and no data bytes.
            if (index < EmoticonUtil.emoticonData.length) {
                faceElem.setData(EmoticonUtil.emoticonData[index].getBytes(Charset.forName("UTF-8")));
            }
            message.addElement(faceElem);
            start = spanEnd;
        }

        // Text after the last span, or the whole text when there are no spans, becomes the final
        // element.
        if (start < charSequence.length()) {
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(charSequence.subSequence(start, charSequence.length()).toString());
            message.addElement(textElem);
        }

        return message;
    }

    /**
     * Orders the spans by start offset so that buildTextMessage can walk the text left to right
     * with one cursor.
     */
    private List<ImageSpan> sortImageSpans(final Editable charSequence, ImageSpan[] imageSpans) {
        List<ImageSpan> imageSpanList = new ArrayList<>();
        for (ImageSpan span : imageSpans) {
            imageSpanList.add(span);
        }
        Collections.sort(imageSpanList, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan o1, ImageSpan o2) {
                return charSequence.getSpanStart(o1) - charSequence.getSpanStart(o2);
            }
        });
        return imageSpanList;
    }

    /**
     * Builds a single-image message from a local path; a non-zero addElement result means the
     * element was rejected, and nothing is sent.
     */
    public void sendImage(String path) {
        //构造一条消息
        TIMMessage msg = new TIMMessage();

        //添加图片
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        if (msg.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }

        sendMessage(msg);
    }

    /**
     * Appends the message locally right after handing it to the SDK, without waiting for the
     * outcome; failures are only logged, and the shown message stays. Needs a non-null
     * conversation.
     */
    private void sendMessage(TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                LogUtils.info(TAG, "---->" + code + "---->" + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                LogUtils.info(TAG, "----> send message success");
            }
        });

        appendMessage(message);
    }

    /**
     * Real product message (body type 1, Type.PRODUCT), as opposed to the local preview card (type
     * 3, SEND_PRODUCT).
     */
    private void sendProductMessage(Long productId, Long goodId, String productUrl, String productTitle, String productPrice) {
        ProductMessageBody body = new ProductMessageBody(productId, goodId, productUrl, productTitle, productPrice);
        CustomMessageBody messageBody = new CustomMessageBody(1, body);
        CustomMessage customMessage = new CustomMessage(messageBody, CustomMessage.Type.PRODUCT);
        sendMessage(customMessage.getMessage());
    }

    /**
     * Real order message (body type 2, Type.ORDER), as opposed to the local preview card (type 4,
     * SEND_ORDER).
     */
    private void sendOrderInfoMessage(long orderId, String address, String consignee, String mobile, List<OrderInfoMessageBody.GoodInfo> goodInfos) {
        OrderInfoMessageBody body = new OrderInfoMessageBody();
        body.setOrderId(orderId);
        body.setAddress(address);
        body.setConsignee(consignee);
        body.setMobile(mobile);
        body.setGoodInfos(goodInfos);
        CustomMessageBody messageBody = new CustomMessageBody(2, body);
        CustomMessage customMessage = new CustomMessage(messageBody, CustomMessage.Type.ORDER);
        sendMessage(customMessage.getMessage());
    }

    @Override
    public void onKeyboardShown(int h) {
        // Keeps the newest message visible when the keyboard shrinks the list.
        scrollToLatest();
    }

    @Override
    public void onKeyboardClosed() {
    }

    public void takePhoto() {
        // Writes to the shared temp photo file; request code 1 sends it to the compress-and-send
        // branch of onActivityResult.
        Intent intent = IntentUtil.createCameraIntent(getApplicationContext(), StorageUtils.StoragePaths.getTempPhotoFile(getApplicationContext()));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both the picker and the camera.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 233:
                    if (data != null) {
                        // Sends each selected photo as its own image message, in the order the
                        // picker returned them.
                        ArrayList<Photo> photos = data.
                                getParcelableArrayListExtra("SELECTED_PHOTOS");
                        for (int i = 0; i < photos.size(); i++) {
                            sendImage(photos.get(i).getPath());
                        }
                    }
                    break;
                case 1:
                    // The rotation is read on the main thread. Compression to fit 720x1080,
                    // rotating when the degree is non-zero, then runs on an io thread and
                    // overwrites the same temp file before the image is sent from the main thread.
                    final String imagePath = StorageUtils.StoragePaths.getTempPhotoPath(getApplicationContext());
                    final int degree = ImageSaver.getBitmapDegree(imagePath);
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) {
                            Bitmap compressedBitmapTemp = null;
                            if (degree == 0) {
                                compressedBitmapTemp = ImageSaver.compressBitmap(imagePath, 720, 1080);
                            } else {
                                compressedBitmapTemp = ImageSaver.compressRotatedBitmap(imagePath, degree,
                                        720, 1080);
                            }
                            ImageSaver.saveBitmap(compressedBitmapTemp, imagePath, true);
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                                    sendImage(imagePath);
                                }
                            });

                    break;
            }
        }
    }

    /**
     * Loads the peer's profile. On success it sets the title, the adapter profile, the supplier id
     * and the manufacturer flag; on any error it finishes the activity, with its own message for
     * code 40002.
     */
    private void loadUserProfile(String imUserName) {
        if (!StringUtils.isEmpty(imUserName)) {
            List<String> users = new ArrayList<>();
            users.add(imUserName);
            TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int i, String s) {
                    LogUtils.info(TAG, "---->" + i + "---->" + s);

                    if (i == 40002) {
                        //账号不存在
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_customer_not_exist));
                    } else {
                        ToastUtils.showToast(getApplicationContext(), s);
                    }
                    finishDelayed();
                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    LogUtils.info("ChatActivity", new Gson().toJson(timUserProfiles));
                    if (!CollectionUtils.isEmpty(timUserProfiles)) {
                        // Only the first profile is used because exactly one account was
                        // requested.
                        userProfile = timUserProfiles.get(0);

                        titleBar.setTitle(userProfile.getNickName());

                        if (chatAdapter != null) {
                            chatAdapter.setUserProfile(userProfile);
                        }
                        refreshMessageAdapter();

                        // The profile's language field carries the supplier id here, and it is
                        // used only when positive and no supplier id is known yet.
                        if (supplierId == -1) {
                            supplierId = userProfile.getLanguage() > 0 ? userProfile.getLanguage() : -1;
                        }
                        // A positive birthday field marks the peer as a manufacturer, which
                        // updateFactoryTitleBar then reflects.
                        isManufacturer = userProfile.getBirthday() > 0 ? true : false;

                        updateFactoryTitleBar();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the panel open, Back is always consumed; rootView.onBackPressed handles it, and the
        // list scrolls down only when that call returns true.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && rootView.isMoreLayoutShown()) {
            if (rootView.onBackPressed()) {
                scrollToLatest();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions,
            @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 6 is the code requestPermissions uses. The camera starts only if every requested
        // permission was granted, and an empty result array (an interrupted request) counts as
        // denied.
        if (requestCode == 6) {
            if (grantResults.length > 0) {
                boolean success = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        success = false;
                        break;
                    }
                }

                if (success) {
                    takePhoto();
                } else {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.str_no_permission_hint));
                }
            } else {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_no_permission_hint));
            }
        }
    }

    /**
     * 检查相机和内存权限
     */
    public boolean checkCameraPermissions() {
        /**存放未获取的权限*/
        List<String> mPermissionList = new ArrayList<>();
        // Write and read storage are requested together if either is missing, and camera on its
        // own. A false return means a request was started and takePhoto will follow from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.CAMERA);
        }

        //申请权限
        if (CollectionUtils.isNotEmpty(mPermissionList)) {
            //有权限没有通过，需要申请
            requestPermissions(mPermissionList.toArray(new String[0]));
            return false;
        } else {
            //说明权限都已经通过
            return true;
        }
    }

    public void requestPermissions(String[] permissions) {
        // Uses request code 6, which onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, permissions, 6);
    }

    /**
     * The button reads supplierId when tapped, so it opens the factory page for the supplier id
     * known at that moment; titleBar must already be set.
     */
    private void updateFactoryTitleBar() {
        if (isManufacturer) {
            titleBar.setRightTextColorAndClick(getString(R.string.str_into_factory_see)
                    , getResources().getColor(R.color.red_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(ManufactorHomeActivity.getStartIntent(ChatActivity.this, supplierId));
                        }
                    });
        } else {
            titleBar.setTvRightVisible(false);
        }
    }

    /**
     * Fetches the whole order with the user's authorization and shows it as a preview card;
     * failures and non-success replies are silently dropped.
     */
    private void loadOrderInfo(long orderId){
        ApiClient.getInstance().getOrderApi()
                .getOrderDetail(orderId,UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<OrderInfo>>() {
                               @Override
                               public void accept(BaseBean<OrderInfo> response) {
                                   if (response.getCode() == ResultCode.SUCCESS.getCode() && response.getContent() != null) {
                                       OrderInfo orderInfo = response.getContent();
                                       sendOrderMessage(orderInfo);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   throwable.printStackTrace();
                               }
                           }
                );
    }

    /**
     * Same as loadOrderInfo but looks up the order through one of its detail lines.
     */
    private void loadOrderDetailInfo(long orderDetailId){
        ApiClient.getInstance().getOrderApi()
                .getOrderInfoByDetailId(orderDetailId,UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseBean<OrderInfo>>() {
                               @Override
                               public void accept(BaseBean<OrderInfo> response) {
                                   if (response.getCode() == ResultCode.SUCCESS.getCode() && response.getContent() != null) {
                                       OrderInfo orderInfo = response.getContent();
                                       sendOrderMessage(orderInfo);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   throwable.printStackTrace();
                               }
                           }
                );
    }

    /**
     * Builds a local order preview card (type 4, SEND_ORDER) and does not send it. The
     * orderDetailId field, not a parameter, filters the goods: -1 keeps every detail, otherwise
     * only the matching one, so details 7, 8 and 9 with orderDetailId 8 give one good.
     */
    private void sendOrderMessage(OrderInfo orderInfo){
        OrderInfoMessageBody orderInfoMessageBody = new OrderInfoMessageBody();
        orderInfoMessageBody.setOrderId(orderInfo.getId());
        orderInfoMessageBody.setAddress(orderInfo.getAddress());
        orderInfoMessageBody.setConsignee(orderInfo.getConsignee());
        orderInfoMessageBody.setMobile(orderInfo.getMobile());
        List<OrderInfoMessageBody.GoodInfo> goodInfos = new ArrayList<>();
        for(OrderDetail detail:orderInfo.getOrderDetails()){
            if(detail.getId() == orderDetailId || orderDetailId == -1){
                OrderInfoMessageBody.GoodInfo info = new OrderInfoMessageBody.GoodInfo();
                info.setId(detail.getGoodsId());
                info.setName(detail.getGoodsName());
                info.setPrice(detail.getSalePrice());
                info.setSkuImages(detail.getGoodsImage());
                info.setQuantity(detail.getQuantity());
                goodInfos.add(info);
            }
        }
        orderInfoMessageBody.setGoodInfos(goodInfos);
        CustomMessageBody messageBody = new CustomMessageBody(4, orderInfoMessageBody);
        CustomMessage customMessage = new CustomMessage(messageBody, CustomMessage.Type.SEND_ORDER);
        messages.add(customMessage);
        refreshMessageAdapter();
        scrollToLatest();
    }

    /**
     * Only the send action on a preview card (layout_send) does anything: the card's JSON is
     * parsed back into its body and a real message is sent in its place.
     */
    private OnViewActionListener messageItemClickListener = new OnViewActionListener() {
        @Override
        public boolean onItemLongClick(View view) {
            return false;
        }

        @Override
        public void onItemClick(View view) {

        }

        @Override
        public void onItemAction(View view, int position) {
            if(view.getId() == R.id.layout_send){
                IMMessage message = messages.get(position);
                if(message instanceof CustomMessage){
                    CustomMessage customMessage = (CustomMessage)message;
                    // Custom messages other than SEND_PRODUCT are parsed as order bodies.
                    if(customMessage.getType() == CustomMessage.Type.SEND_PRODUCT){
                        Gson gson = new Gson();
                        CustomMessageBody<ProductMessageBody> body = gson.fromJson(customMessage.getData(),new TypeToken<CustomMessageBody<ProductMessageBody>>(){}.getType());
                        ProductMessageBody messageBody = body.getBody();
                        if(messageBody != null){
                            // The preview is removed before sending, so the real message, appended
                            // by sendMessage, takes the bottom slot and the card does not appear
                            // twice.
                            messages.remove(position);
                            sendProductMessage(messageBody.getProductId(),messageBody.getGoodId(),messageBody.getImgurl(),messageBody.getName(),messageBody.getPrice());
                        }
                    }else{
                        Gson gson = new Gson();
                        CustomMessageBody<OrderInfoMessageBody> body = gson.fromJson(customMessage.getData(),new TypeToken<CustomMessageBody<OrderInfoMessageBody>>(){}.getType());
                        OrderInfoMessageBody messageBody = body.getBody();
                        if(messageBody != null){
                            messages.remove(position);
                            sendOrderInfoMessage(messageBody.getOrderId(),messageBody.getAddress(),messageBody.getConsignee(),messageBody.getMobile(),messageBody.getGoodInfos());
                        }
                    }
                }
            }
        }
    };
}
