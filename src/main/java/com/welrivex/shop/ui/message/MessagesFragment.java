package com.welrivex.shop.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.welrivex.shop.ImManager;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.adapter.message.MessageAdapter;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.message.BaseConversationBean;
import com.welrivex.shop.bean.message.IMConversationMsg;
import com.welrivex.shop.bean.message.LogisticsMsgBean;
import com.welrivex.shop.bean.message.NormalConversation;
import com.welrivex.shop.bean.message.SystemConversation;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.model.event.promo.Coupon;
import com.welrivex.shop.model.event.promo.Promotion;
import com.welrivex.shop.model.event.value.Amount;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.base.BaseLoadingFragment;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.IntentUtil;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.ConfirmDialog;
import com.welrivex.shop.widget.utils.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Message list screen. IM conversations and other conversation beans share one list, which is
 * refreshed on visibility, on pull-to-refresh and on bus events.
 */
public class MessagesFragment extends BaseLoadingFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    @BindView(R.id.recyclerView)
    SwipeToLoadRecyclerView recyclerView;
    private List<BaseConversationBean> conversations = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private Disposable accountDisposable;
    private CustomTitleBar titleBar;
    private Disposable conversationDisposable;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        // Kept so initRecyclerView can attach the back button later, so initTitleBar has to run
        // before it.
        this.titleBar = titleBar;
        if (DeviceUtils.needStatusBarPadding()) {
            titleBar.setClipToPadding(true);
            // Top padding equal to the status bar height keeps the title below the status bar on
            // devices that need it.
            titleBar.setPadding(0, getStatusBarHeight(getContext().getApplicationContext()), 0, 0);
        }
        titleBar.setTitle(getString(R.string.str_message));
    }

    @Override
    protected void onRetry() {
        // Retry only opens login when the user is logged out; otherwise it does nothing.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(IntentUtil.createLoginIntent(getContext()));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding has to happen before initRecyclerView, which uses recyclerView.
        ButterKnife.bind(this, rootLayout);
        initRecyclerView();
        initRefreshListener();
        subscribeAccountEvent();
        setupAdapter();
        refreshMessages();

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        refreshMessages();
    }


    /**
     * When IM is logged in, this subscribes only if no conversation subscription exists yet, then
     * reloads. Otherwise loadMessages handles both the user login and the IM login.
     */
    private void refreshMessages() {
        if (ImManager.getInstance().isLoggedIn()) {
            if (conversationDisposable == null) {
                subscribeConversationEvent();
            }
            fetchConversations();
        } else {
            loadMessages();
        }
    }

    public void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_05)));
        // The back button is only added when the host is MessagesActivity.
        if (getActivity() instanceof MessagesActivity) {
            titleBar.setBackButtonClick(true, v -> getActivity().finish());
        }
    }

    public void initRefreshListener() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears every bean, not only IM ones. fetchConversations adds back only IM
                // entries.
                conversations.clear();
                fetchConversations();
            }
        });
    }

    /**
     * 监听事件，收到后重新加载消息
     */
    private void subscribeAccountEvent() {
        // Events are delivered on the main thread, and the subscription ends on DESTROY.
        accountDisposable = RxBus.getInstance().observe(Amount.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Amount>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Amount>() {
                    @Override
                    public void accept(Amount amount) {
                        handleAmountEvent(amount);
                    }
                });
    }

    private void handleAmountEvent(Amount amount) {
        // Any Amount value leads to loadMessages.
        if (amount.getValue() == 1) {
            loadMessages();
        } else {
            loadMessages();
        }
    }

    /**
     * 解注册事件监听
     */
    private void disposeAccountSubscription() {
        // Calling this again after disposal has no effect.
        if (accountDisposable != null && !accountDisposable.isDisposed()) {
            accountDisposable.dispose();
        }
    }

    public void setupAdapter() {
        // The adapter is created once around the conversations list, and later calls only notify
        // it. The list must therefore be changed in place, never replaced.
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(conversations);
            messageAdapter.setOnItemClickListener(this);
            messageAdapter.setOnItemLongClickListener(this);
            recyclerView.setAdapter(messageAdapter);
            // The empty view may be absent, so the text is only set when it exists.
            if (recyclerView.getEmptyViewRecyclerView() != null) {
                recyclerView.getEmptyViewRecyclerView().setEmptyStr(getString(R.string.str_empty_conversation));
            }
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The position indexes conversations directly, so the list and the adapter must keep the
        // same order.
        BaseConversationBean baseConversationBean = conversations.get(position);
        // IM entries open chat with the conversation identify, and logistics and system entries
        // open their own screens. Other types do nothing.
        if (baseConversationBean instanceof IMConversationMsg) {
            IMConversationMsg conversation = (IMConversationMsg) this.conversations.get(position);
            startActivity(new Intent(getContext(), ChatActivity.class)
                    .putExtra("chatUserName", conversation.getConversation().getIdentify()));
        } else if (baseConversationBean instanceof LogisticsMsgBean) {
            startActivity(new Intent(getContext(), LogisticsMessageActivity.class));
        } else if (baseConversationBean instanceof SystemConversation) {
            startActivity(new Intent(getContext(), SysMessageActivity.class));
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        showDeleteDialog(conversations.get(position));
        // Returning true marks the long click as handled.
        return true;
    }

    public void showDeleteDialog(final BaseConversationBean baseConversationBean) {
        new ConfirmDialog()
                .setTitle(getString(R.string.str_cozy_tip))
                .setContent(getString(R.string.str_confirm_del_this_msg))
                .setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // IM conversations are deleted in the SDK and the list is reloaded; other
                        // entries are only removed from the local list.
                        if (baseConversationBean instanceof IMConversationMsg) {
                            IMConversationMsg conversationMsg = (IMConversationMsg) baseConversationBean;
                            deleteConversation(conversationMsg.getConversation().getIdentify());
                        } else {
                            conversations.remove(baseConversationBean);
                            setupAdapter();
                        }
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show(getFragmentManager(), "confirmDialog");
    }

    public void loadMessages() {
        // When logged out, this shows the login error view. When logged in, hideLoadingView runs first,
        // then the IM login if needed, and only then the subscription and fetch.
        if (UserManager.getInstance().isLogin()) {
            hideLoadingView();
            if (ImManager.getInstance().isLoggedIn()) {
                subscribeConversationEvent();
                fetchConversations();
            } else {
                UserBean userBean = UserManager.getInstance().getUser();
                TIMManager.getInstance().login(
                        userBean.getImUserName(), userBean.getSig(),
                        new TIMCallBack() { //回调接口
                            @Override
                            public void onError(int i, String s) {
                                // An IM login failure only shows a toast, and the list is left as
                                // it is.
                                ToastUtils.showToast(getAppContext(), getString(R.string.error_login_im_failed));
                            }

                            @Override
                            public void onSuccess() {
                                subscribeConversationEvent();
                                fetchConversations();
                            }
                        });
            }
        } else {
            showErrorView(getString(R.string.str_go_login));
        }
    }

    public void deleteConversation(String userName) {
        // Deletes the C2C conversation, then rebuilds the list from the SDK's remaining
        // conversations.
        TIMManagerExt.getInstance().deleteConversation(TIMConversationType.C2C, userName);
        fetchConversations();
    }

    public void subscribeConversationEvent() {
        // Each Coupon event reloads the conversations, and the subscription ends on DESTROY or
        // when a new one replaces it.
        if (conversationDisposable != null) {
            conversationDisposable.dispose();
        }
        conversationDisposable = RxBus.getInstance().observe(Coupon.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Coupon>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Coupon>() {
                    @Override
                    public void accept(Coupon regCoupon) {
                        handleCouponEvent(regCoupon);
                    }
                });
    }

    private void handleCouponEvent(Coupon coupon) {
        fetchConversations();
    }

    /**
     * The lock covers only this call; the profile callback runs later, outside it.
     */
    public synchronized void fetchConversations() {
        final List<TIMConversation> conversationList = TIMManagerExt.getInstance().getConversationList();
        // With no conversations, the whole list is cleared, including non-IM beans.
        if (CollectionUtils.isNotEmpty(conversationList)) {
            List<String> peers = new ArrayList<String>();
            for (TIMConversation conversation : conversationList) {
                peers.add(conversation.getPeer());
            }
            // Profiles for all peers are fetched in one request, and the list is rebuilt only on
            // success.
            TIMFriendshipManager.getInstance().getUsersProfile(peers, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onSuccess(List<TIMUserProfile> TIMUserProfiles) {
                    handleProfiles(TIMUserProfiles);
                }

                @Override
                public void onError(int i, String s) {
                    // On error the list stays unchanged, and only the loading indicator stops.
                    recyclerView.stopLoading(true);
                }

                public void handleProfiles(List<TIMUserProfile> TIMUserProfiles) {
                    // Old IM entries are dropped first so repeated fetches don't duplicate them;
                    // non-IM entries are kept.
                    removeImConversations();
                    int newMessageCount = 0;
                    for (int i2 = 0; i2 < TIMUserProfiles.size(); i2++) {
                        TIMUserProfile TIMUserProfile = TIMUserProfiles.get(i2);
                        // Profiles are matched to conversations by peer id. A profile with no
                        // matching conversation adds nothing, and a conversation with no returned
                        // profile is left out.
                        for (int i3 = 0; i3 < conversationList.size(); i3++) {
                            TIMConversation conversation = conversationList.get(i3);
                            if (TIMUserProfile.getIdentifier().equals(conversation.getPeer())) {
                                NormalConversation normalConversation = null;
                                if (i2 < TIMUserProfiles.size()) {
                                    normalConversation = new NormalConversation(conversation, TIMUserProfile);
                                }
                                newMessageCount += normalConversation.getUnreadNum();
                                // The first argument is true only for entries built from the first
                                // profile (i2 == 0).
                                IMConversationMsg imConversationMsg = new IMConversationMsg(i2 == 0, 3, normalConversation);
                                conversations.add(imConversationMsg);
                                ImManager.getInstance().putUserProfile(TIMUserProfile.getIdentifier(), TIMUserProfile);
                            }
                        }
                    }
                    // Total unread across matched conversations, e.g. 2 and 5 unread give 7. The
                    // total is stored and also shown as the badge of tab 3 when the host is
                    // MainActivity.
                    ImManager.getInstance().setNewMessageCount(newMessageCount);
                    if (MessagesFragment.this.getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).setTabBadgeCount(3, newMessageCount);
                    }
                    // Sorting after all adds makes the order follow the BaseConversationBean
                    // ordering, not the order of the profiles.
                    Collections.sort(conversations);
                    setupAdapter();
                    recyclerView.stopLoading(true);
                    // A Promotion event is posted after every successful rebuild.
                    RxBus.getInstance().post(new Promotion());
                }
            });
        } else {
            conversations.clear();
            setupAdapter();
            recyclerView.stopLoading(true);
        }
    }

    public void removeImConversations() {
        // Removing through the iterator allows deleting entries while traversing the list.
        Iterator it = conversations.iterator();
        while (it.hasNext()) {
            if (((BaseConversationBean) it.next()) instanceof IMConversationMsg) {
                it.remove();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the account subscription is disposed here; both subscriptions are also bound to
        // DESTROY.
        disposeAccountSubscription();
    }
}
