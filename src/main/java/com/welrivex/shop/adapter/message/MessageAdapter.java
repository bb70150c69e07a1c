/*
 * Builds the conversation list from BaseConversationBean items, switching on getType to cast each
 * item to its concrete bean: 1 is a logistics entry, 2 a system entry and 3 an instant-messaging
 * conversation wrapped in IMConversationMsg. Types 1 and 2 bind an icon resource, title, newest
 * message and HH:mm time, and hide the unread badge. Type 3 loads a remote avatar and shows or
 * hides the badge from its unread count. After the switch, every row gets its top margin from its
 * list position.
 */
package com.welrivex.shop.adapter.message;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.message.BaseConversationBean;
import com.welrivex.shop.bean.message.IMConversationMsg;
import com.welrivex.shop.bean.message.LogisticsMsgBean;
import com.welrivex.shop.bean.message.NormalConversation;
import com.welrivex.shop.bean.message.SystemConversation;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.util.DateFormatUtil;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<BaseConversationBean, BaseViewHolder> {

    public MessageAdapter(@Nullable List<BaseConversationBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseConversationBean item) {
        // Each cast relies on getType matching the bean's class; a type outside 1 to 3 binds no
        // fields, and only the margin below is updated.
        switch (item.getType()) {
            case 1:
                LogisticsMsgBean logisticsMsgBean = (LogisticsMsgBean) item;
                // The chain ends with setGone(..., false), which hides tv_unread_num because these
                // entries carry no unread count.
                holder.setImageResource(R.id.img,logisticsMsgBean.getImgRes())
                        .setText(R.id.tv_title,logisticsMsgBean.getTitle())
                        .setText(R.id.tv_content,logisticsMsgBean.getNewestMessage())
                        .setText(R.id.tv_time,DateFormatUtil.format(new Date(logisticsMsgBean.getTime()),"HH:mm"))
                        .setGone(R.id.tv_unread_num,false);
                break;
            case 2:
                SystemConversation systemConversation = (SystemConversation) item;
                holder.setImageResource(R.id.img,systemConversation.getImgRes())
                        .setText(R.id.tv_title,systemConversation.getTitle())
                        .setText(R.id.tv_content,systemConversation.getNewestMessage())
                        .setText(R.id.tv_time,DateFormatUtil.format(new Date(systemConversation.getTime()),"HH:mm"))
                        .setGone(R.id.tv_unread_num,false);
                break;
            case 3:
                NormalConversation conversation = ((IMConversationMsg)item).getConversation();
                // The title joins name and signature, e.g. name shop and signature online give
                // shop(online); a null part prints as null through string concatenation.
                String name = conversation.getName() + "(" + conversation.getSelfSignature() + ")";
                String imgUrl = conversation.getFaceUrl();

                holder.setText(R.id.tv_title,name)
                        .setText(R.id.tv_content,conversation.getLastMessageSummary());
                ImageView img = (ImageView) holder.getView(R.id.img);
                // The application context goes to the loader, with ic_xh_services as the
                // placeholder image.
                ImageLoadManager.getInstance().loadPlaceholderCenterCrop(mContext.getApplicationContext(),imgUrl,R.mipmap.ic_xh_services,img);
                // An empty summary means no messages yet: the time is cleared, and the content
                // shows str_conversion_no_msg instead.
                if(!StringUtils.isEmpty(conversation.getLastMessageSummary())){
                    holder.setText(R.id.tv_time,DateFormatUtil.format(new Date(conversation.getLastMessageTime()),"HH:mm"));
                }else{
                    holder.setText(R.id.tv_content,mContext.getString(R.string.str_conversion_no_msg))
                            .setText(R.id.tv_time,"");
                }
                // A positive count shows the badge with the number, e.g. 3 shows "3"; zero or
                // below hides it, so a recycled row keeps no old badge.
                if(conversation.getUnreadNum() > 0){
                    holder.setGone(R.id.tv_unread_num,true)
                            .setText(R.id.tv_unread_num,String.valueOf(conversation.getUnreadNum()));

                }else{
                    holder.setGone(R.id.tv_unread_num,false);
                }
                break;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only the first row gets the dp_10 top margin; the others are reset to 0, since a holder
        // that once showed row 0 would otherwise keep that margin.
        if(holder.getLayoutPosition() == 0){
            lp.setMargins(0,mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10),0,0);
        }else{
            lp.setMargins(0,0,0,0);
        }
    }
}
