/*
 * Shows an order card with a send area in a chat row, built from the JSON data of a custom
 * message. bindContent parses the data into orderInfoBody and lays out either a horizontal strip
 * for several goods or a single good with its name and price. It then fills the consignee lines
 * and wires the send area to the chat adapter's item click listener with this row's position.
 * Tapping the bubble opens the order detail screen for the stored order id.
 */
package com.welrivex.shop.widget.chat;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.im.msg.CustomMessageBody;
import com.tencent.im.msg.OrderInfoMessageBody;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.ChatAdapter;
import com.welrivex.shop.bean.message.CustomMessage;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.ui.mine.OrderDetailActivity;
import com.welrivex.shop.util.NumberFormatUtil;

import java.util.List;

public class ChatViewSendOrderInfo extends BaseChatView {
    private RelativeLayout goodLayout;
    private TextView hintText;
    private ImageView goodImage;
    private TextView goodDesc;
    private TextView goodPrice;
    private TextView selectNum;
    private RelativeLayout goodsLayout;
    private RecyclerView goodsList;
    private TextView goodsTotalMoney;
    private TextView addresseeName;
    private TextView addresseePhone;
    private TextView addresseeAddress;
    private RelativeLayout sendLayout;

    /**
     * Written by getOrderInfoMessageBody and read by onBubbleClicked for the order id.
     */
    private OrderInfoMessageBody orderInfoBody;

    public ChatViewSendOrderInfo(Context context, ChatAdapter chatAdapter, int viewType) {
        super(context, chatAdapter, viewType);
    }

    @Override
    protected void initViews() {
        this.inflater.inflate(R.layout.item_chat_send_order_info, this);
    }

    @Override
    protected void initListeners() {
        this.goodLayout = (RelativeLayout) findViewById(R.id.layout_good);
        this.hintText = (TextView) findViewById(R.id.tv_hint);
        this.goodImage = (ImageView) findViewById(R.id.img_good);
        this.goodDesc = (TextView) findViewById(R.id.tv_good_des);
        this.goodPrice = (TextView) findViewById(R.id.tv_good_price);
        this.selectNum = (TextView) findViewById(R.id.tv_select_num);
        this.goodsLayout = (RelativeLayout) findViewById(R.id.layout_goods);
        this.goodsList = (RecyclerView) findViewById(R.id.recyclerView_goods);
        this.goodsTotalMoney = (TextView) findViewById(R.id.tv_goods_num_total_money);
        this.addresseeName = (TextView) findViewById(R.id.tv_addressee_name);
        this.addresseePhone = (TextView) findViewById(R.id.tv_addressee_phone);
        this.addresseeAddress = (TextView) findViewById(R.id.tv_addressee_address);
        this.sendLayout = (RelativeLayout) findViewById(R.id.layout_send);
        // Several goods scroll sideways in one row.
        this.goodsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    protected void refresh() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindContent() {
        if (this.message != null) {
            // Refreshes orderInfoBody; the return value is unused.
            getOrderInfoMessageBody();
            if (orderInfoBody != null) {
                // A null or empty goods list leaves both layouts as the previous binding set them.
                if (CollectionUtils.isNotEmpty(orderInfoBody.getGoodInfos())) {
                    if (orderInfoBody.getGoodInfos().size() > 1) {
                        goodLayout.setVisibility(View.GONE);
                        goodsLayout.setVisibility(View.VISIBLE);
                        // The adapter is made once per view, and its data is replaced on later
                        // binds.
                        if (goodsList.getAdapter() == null) {
                            GoodInfoAdapter adapter = new GoodInfoAdapter(orderInfoBody.getGoodInfos());
                            goodsList.setAdapter(adapter);
                        } else {
                            ((GoodInfoAdapter) goodsList.getAdapter()).setNewData(orderInfoBody.getGoodInfos());
                        }
                    } else {
                        goodLayout.setVisibility(View.VISIBLE);
                        goodsLayout.setVisibility(View.GONE);
                        // Only one good can be here, because the list is non-empty and has at most
                        // one entry.
                        OrderInfoMessageBody.GoodInfo good = orderInfoBody.getGoodInfos().get(0);

                        ImageLoadManager.getInstance().loadOptimized(activity, good.getSkuImgFirst(), ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, goodImage);
                        goodDesc.setText(good.getName());
                        goodPrice.setText(String.format(getContext().getString(R.string.str_good_price), NumberFormatUtil.formatTwoDecimals(good.getPrice())));
                    }
                }

                // The receiver lines are filled for any parsed body, with or without goods.
                addresseeName.setText(String.format(getContext().getString(R.string.format_goods_receipt_person), orderInfoBody.getConsignee()));
                addresseePhone.setText(String.format(getContext().getString(R.string.format_phone), orderInfoBody.getMobile()));
                addresseeAddress.setText(String.format(getContext().getString(R.string.format_address), orderInfoBody.getAddress()));
            }
        }

        // The listener is replaced on each bind, even when there is no message or body. It reads
        // position when clicked, and it does nothing if the adapter has no item click listener.
        sendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getItemClickListener() != null) {
                    adapter.getItemClickListener().onItemAction(v, position);
                }
            }
        });
    }

    /**
     * 从自定义消息的 JSON 数据中解析订单信息
     */
    public OrderInfoMessageBody getOrderInfoMessageBody() {
        // A message that isn't a CustomMessage gives null and leaves orderInfoBody unchanged.
        if (message instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) message;
            // The anonymous TypeToken keeps the generic type so that Gson builds an
            // OrderInfoMessageBody body.
            CustomMessageBody<OrderInfoMessageBody> customMessageBody = new Gson().fromJson(customMessage.getData(), new TypeToken<CustomMessageBody<OrderInfoMessageBody>>() {
            }.getType());
            OrderInfoMessageBody messageBody = customMessageBody.getBody();
            this.orderInfoBody = messageBody;
            return messageBody;
        }
        return null;
    }

    /**
     * Shows only the SKU image of each good in the horizontal list.
     */
    class GoodInfoAdapter extends BaseQuickAdapter<OrderInfoMessageBody.GoodInfo, BaseViewHolder> {

        public GoodInfoAdapter(@Nullable List<OrderInfoMessageBody.GoodInfo> data) {
            super(R.layout.item_order_item_good, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderInfoMessageBody.GoodInfo item) {
            ImageView imageViewGoodImg = helper.getView(R.id.img);
            ImageLoadManager.getInstance().loadOptimized(mContext, item.getSkuImgFirst(), ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, imageViewGoodImg);
        }
    }

    @Override
    protected void onBubbleClicked() {
        if (orderInfoBody != null) {
            // The order id goes to the detail screen under the orderId extra.
            activity.startActivity(new Intent(activity, OrderDetailActivity.class).putExtra("orderId", orderInfoBody.getOrderId()));
        }
    }
}
