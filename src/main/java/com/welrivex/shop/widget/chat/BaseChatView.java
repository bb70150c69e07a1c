/*
 * Base view for one chat message row: subclasses supply the layout, content and bubble action,
 * while this class shows the time divider, top nickname and avatar and routes taps to an
 * OnViewActionListener. Construction runs initViews, then ButterKnife binding of the annotated
 * fields, then initListeners. Each bind call stores the message, avatar, nickname, position and
 * listener, then fills in the header, content and click handlers in that order. Any message sent
 * to the handler makes the subclass refresh.
 */
package com.welrivex.shop.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrivex.shop.R;
import com.welrivex.shop.adapter.ChatAdapter;
import com.welrivex.shop.bean.message.IMMessage;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.listener.OnViewActionListener;
import com.welrivex.shop.util.DateUtils;

import java.util.Date;

public abstract class BaseChatView extends FrameLayout
{
    /**
     * Read when a tap happens, so replacing it takes effect without rebinding.
     */
    protected OnViewActionListener clickListener;
    @BindView ( R.id.tv_time )
    protected TextView   timestamp;
    @Nullable
    @BindView ( R.id.img_user_head )
    protected ImageView  imgUserAvatar;
    @Nullable
    @BindView ( R.id.tv_nickName )
    protected TextView   tvNickName;
    @Nullable
    @BindView ( R.id.tv_percent )
    protected TextView   percentageView;
    @Nullable
    @BindView ( R.id.progressBar_percent )
    protected ProgressBar progressBar;
    @Nullable
    @BindView ( R.id.img_status )
    protected ImageView  imgStatus;
    @Nullable
    @BindView ( R.id.layout_bubble )
    protected View       bubbleLayout;
    @Nullable
    @BindView ( R.id.tv_nickName_top )
    protected  TextView  tvNickNameTop ;
    protected  Activity  activity;
    protected  LayoutInflater inflater;
    protected  ChatAdapter adapter;
    protected  int         position;
    protected  IMMessage   message;
    protected  int       viewType;
    private    String      nickName;
    private    String      avatarUrl;

    public BaseChatView ( Context context , ChatAdapter adapter ,
            int viewType )
    {
        super(context) ;
        // The context must be an Activity, or this cast throws.
        activity = ( Activity ) context ;
        this.adapter     = adapter ;
        this.viewType    = viewType ;
        this.inflater    = LayoutInflater.from(activity) ;
        init() ;
    }

    private void init()
    {
        // Subclasses must put their layout in place here, because ButterKnife.bind next looks up
        // the annotated views inside this view.
        initViews() ;
        ButterKnife.bind(this) ;
        initListeners() ;
    }

    protected Context getApplicationContext()
    {
        return getContext().getApplicationContext();
    }


    protected abstract void initViews() ;
    protected abstract void initListeners() ;
    protected abstract void refresh() ;
    protected abstract void bindContent() ;
    protected abstract void onBubbleClicked() ;


    public void bind(IMMessage  message , String avatarUrl ,String nickName , int position , OnViewActionListener listener){

        this.message    = message;
        this.avatarUrl  = avatarUrl;
        this.nickName   = nickName;
        this.position   = position;
        this.clickListener = listener;
        // Header, content and listeners are set only after the fields above, which all three read.
        refreshHeader(); 
        bindContent();
        bindClickListeners() ;
    }

     /**
      * Any message posted here calls refresh on the looper of the thread that built the view.
      */
     Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refresh() ;
        }
    };

    public void refreshHeader()
    {

        if(null != timestamp)
        {

            // The first row always shows its time; later rows hide it when DateUtils.isSameTime
            // matches the previous message's timestamp.
            if ( position == 0)
            {
                timestamp.setText(DateUtils.formatTime(new Date(message.getTimestamp()))) ;
                timestamp.setVisibility(VISIBLE);
                // The top nickname is shown only on messages the user did not send.
                if(null != tvNickNameTop && !message.isSelf()){
                    tvNickNameTop.setText(nickName);
                    tvNickNameTop.setVisibility(VISIBLE);
                }


            } else
            {
                // Reads the previous message from the adapter; a null result falls through to
                // showing the time.
                IMMessage pre = adapter.getMessage(position - 1);
                if (pre != null && DateUtils.isSameTime(message.getTimestamp(), pre.getTimestamp()))
                {
                    timestamp.setVisibility(GONE);
                    if(null != tvNickNameTop){
                        tvNickNameTop.setVisibility(GONE);
                    }

                } else
                {
                    timestamp.setText(DateUtils.formatTime(new Date(message.getTimestamp()))) ;
                    timestamp.setVisibility(VISIBLE);
                    if(null != tvNickNameTop && !message.isSelf()){
                        tvNickNameTop.setText(nickName);
                        tvNickNameTop.setVisibility(VISIBLE);
                    }
                }
            }



        }

        if (null != imgUserAvatar){
            String url = (String) imgUserAvatar.getTag(R.id.tag_imgurl);
            // The tag records which URL the avatar holds, so rebinding with the same URL skips the
            // reload; a null tag or a different URL loads the image again.
            if(url == null || !url.equals(avatarUrl)){
                ImageLoadManager.getInstance().loadPlaceholderCenterCrop(activity.getApplicationContext(), avatarUrl,
                        R.mipmap.ic_default_user_head, imgUserAvatar);
                imgUserAvatar.setTag(R.id.tag_imgurl,avatarUrl);
            }
        }
    }



    public  void bindClickListeners()
    {


        // Bubble taps go to the subclass; only long taps reach the listener.
        if( bubbleLayout != null){
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBubbleClicked();
                }
            });
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a listener the long click returns false, leaving the event
                    // unconsumed.
                    if(null != clickListener)
                        return  clickListener.onItemLongClick(v) ;

                    return false;
                }
            });
        }

        if (null != imgUserAvatar){
            imgUserAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != clickListener)
                        clickListener.onItemClick(v);
                }
            });
        }
    }


    public void setMessageItemClickListener(OnViewActionListener listener)
    {
        this.clickListener = listener ;
    }
}
