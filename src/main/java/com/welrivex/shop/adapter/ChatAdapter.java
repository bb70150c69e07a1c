/*
 * Feeds a RecyclerView of chat messages. getItemViewType maps each IMMessage to a code from its
 * class, its CustomMessage subtype and whether the current user sent it. createMessageViewHolder
 * turns that code into a matching BaseChatView, and bindMessageViewHolder passes the message, an
 * avatar, a display name and the click listener to that view. The current user's avatar and name
 * are read from UserManager at bind time; the other party's come from the TIMUserProfile given to
 * setUserProfile. The message list passed to the constructor is kept by reference, not copied, so
 * changes to it show up after a notify call.
 */
package com.welrivex.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.imsdk.TIMUserProfile;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.message.CustomMessage;
import com.welrivex.shop.bean.message.IMMessage;
import com.welrivex.shop.bean.message.ImageMessage;
import com.welrivex.shop.bean.message.TextMessage;
import com.welrivex.shop.listener.OnViewActionListener;
import com.welrivex.shop.widget.chat.BaseChatView;
import com.welrivex.shop.widget.chat.ChatViewImg;
import com.welrivex.shop.widget.chat.ChatViewOrderInfo;
import com.welrivex.shop.widget.chat.ChatViewProduct;
import com.welrivex.shop.widget.chat.ChatViewSendOrderInfo;
import com.welrivex.shop.widget.chat.ChatViewSendProduct;
import com.welrivex.shop.widget.chat.ChatViewText;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话面板消息列表的适配器，根据消息类型和发送方创建对应的消息视图
 */
public class ChatAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<IMMessage> messages = new ArrayList<>();
    private OnViewActionListener itemClickListener;
    private TIMUserProfile userProfile;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MessageViewHolder instances.
        bindMessageViewHolder((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }


    public ChatAdapter(Context context, List<IMMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * May be left unset or null, in which case the other party's messages bind with an empty
     * avatar URL and name. Rows that are already bound keep their old values until the adapter is
     * notified.
     */
    public void setUserProfile(TIMUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * 获取item的type，方便后续创建对应的viewholder
     *
     * @param position 索引
     * @return viewtype
     */
    @Override
    public int getItemViewType(int position) {
        // Odd codes are the user's own messages and even codes the other party's, paired per kind:
        // 1/2 text, 3/4 image, 5/6 product card and 7/8 order card. Codes 9 and 10, the product
        // and order send entries, ignore the sender. Any other message or custom subtype gives -1.
        // For example, an ImageMessage from the other side gives 4.
        IMMessage message = messages.get(position);
        if (message instanceof TextMessage) {
            return message.isSelf() ? 1 : 2;
        } else if (message instanceof ImageMessage) {
            return message.isSelf() ? 3 : 4;
        } else if (message instanceof CustomMessage) {
            CustomMessage.Type type = ((CustomMessage) message).getType();
            // 商品类型
            if (CustomMessage.Type.PRODUCT == type) {
                //商品
                return message.isSelf() ? 5 : 6;
            }
            // 订单类型
            else if (CustomMessage.Type.ORDER == type) {
                //订单
                return message.isSelf() ? 7 : 8;
            }
            // 商品发送
            else if (CustomMessage.Type.SEND_PRODUCT == type) {
                return 9;
            }
            // 订单发送
            else if (CustomMessage.Type.SEND_ORDER == type) {
                return 10;
            }
        }
        return -1;
    }

    /**
     * 创建item样式，判断item样式（对方、自己），当有更多的消息类型时，只需要增加新的MsgView，定义新的type即可
     */
    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        BaseChatView baseChatView;
        // Each own/other pair shares one view class, and the code is passed into that view's
        // constructor.
        switch (viewType) {
            case 4:
            case 3:
                baseChatView = new ChatViewImg(context, this, viewType);
                break;
            case 8:
            case 7:
                baseChatView = new ChatViewOrderInfo(context, this, viewType);
                break;
            case 6:
            case 5:
                baseChatView = new ChatViewProduct(context, this, viewType);
                break;
            case 10:
                baseChatView = new ChatViewSendOrderInfo(context, this, viewType);
                break;
            case 9:
                baseChatView = new ChatViewSendProduct(context, this, viewType);
                break;
            // Default sits with 1 and 2, so -1 or any unlisted code is rendered by ChatViewText.
            default:
            case 2:
            case 1:
                baseChatView = new ChatViewText(context, this, viewType);
                break;
        }
        // The view is built in code rather than inflated against the parent, so it needs explicit
        // RecyclerView layout params: full parent width and content height.
        baseChatView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MessageViewHolder(baseChatView);
    }

    /**
     * 填充数据，进行渲染
     */
    public void bindMessageViewHolder(MessageViewHolder holder, final int position) {
        IMMessage message = messages.get(position);
        // 渲染
        if (message.isSelf()) {
            //自己的消息
            UserBean userBean = UserManager.getInstance().getUser();
            holder.chatView.bind(message, userBean.getHeadPicourl(), userBean.getNickname(), position, itemClickListener);
        } else {
            // 好友的消息
            String headPicUrl = "";
            String nickName = "";
            // 获取好友的userProfile
            if (userProfile != null) {
                headPicUrl = userProfile.getFaceUrl();
                // Nickname and self-signature are joined with a colon, so nickname "nick" and
                // signature "sig" display as "nick:sig".
                nickName = userProfile.getNickName() + ":" + userProfile.getSelfSignature();
            }
            holder.chatView.bind(message, headPicUrl, nickName, position, itemClickListener);
        }
    }



    @Override
    public int getItemCount() {
        return messages.size();
    }

    public IMMessage getMessage(int position) {
        return messages.get(position);
    }

    /**
     * The listener is read at bind time, so rows bound before setOnMessageItemClickListener keep
     * the earlier listener until they are rebound.
     */
    public OnViewActionListener getItemClickListener() {
        return itemClickListener;
    }

    public void setOnMessageItemClickListener(OnViewActionListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Keeps the item view typed as BaseChatView so binding can call bind without casting itemView.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        BaseChatView chatView;
        MessageViewHolder(BaseChatView itemView) {
            super(itemView);
            this.chatView = itemView;
        }
    }
}
