/*
 * Shows a product card with a send area in a chat row, built from a custom message's JSON data.
 * bindContent parses that data into productBody and fills the image, name and price when a body is
 * present. It also wires the send area to the chat adapter's item click listener with this row's
 * position. Tapping the bubble opens the product detail screen.
 */
package com.welrivex.shop.widget.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.im.msg.CustomMessageBody;
import com.tencent.im.msg.ProductMessageBody;
import com.welrivex.shop.R;
import com.welrivex.shop.adapter.ChatAdapter;
import com.welrivex.shop.bean.message.CustomMessage;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.https.imageloader.ImageSizeType;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.util.NumberFormatUtil;

public class ChatViewSendProduct extends BaseChatView {
    private ImageView productImage;
    private TextView productName;
    private TextView productPrice;
    private RelativeLayout sendLayout;

    /**
     * Set by getProductMessageBody on each bind and read by onBubbleClicked.
     */
    private ProductMessageBody productBody;

    public ChatViewSendProduct(Context context, ChatAdapter chatAdapter, int viewType) {
        super(context, chatAdapter, viewType);
    }

    @Override
    protected void initViews() {
        this.inflater.inflate(R.layout.item_chat_me_send_product, this);
    }

    @Override
    protected void initListeners() {
        this.productImage = (ImageView) findViewById(R.id.img);
        this.productName = (TextView) findViewById(R.id.tv_product_name);
        this.productPrice = (TextView) findViewById(R.id.tv_product_price);
        this.sendLayout = (RelativeLayout) findViewById(R.id.layout_send);
    }

    @Override
    protected void refresh() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindContent() {
        if (this.message != null) {
            getProductMessageBody();
            // When the body is null the fields are not reset, so they keep the previous binding's
            // text and image.
            if (this.productBody != null) {
                ImageLoadManager.getInstance().loadOptimized(this.activity, this.productBody.getSkuFirst(), ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, this.productImage);
                this.productName.setText(this.productBody.getName());
                // The price is parsed and formatted to two decimals into the str_good_price format
                // string.
                this.productPrice.setText(String.format(this.activity.getString(R.string.str_good_price), NumberFormatUtil.parseAndFormatTwoDecimals(this.productBody.getPrice())));
            }
        }

        // The listener is registered again on every bind. position is read when the tap happens,
        // and nothing is done if the adapter has no item click listener.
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
     * 从自定义消息的 JSON 数据中解析商品信息
     */
    public ProductMessageBody getProductMessageBody() {
        // The message is cast without a type check, so this view expects a CustomMessage.
        CustomMessage customMessage = (CustomMessage) message;
        // The anonymous TypeToken keeps the generic type so that Gson builds a ProductMessageBody
        // body.
        CustomMessageBody<ProductMessageBody> customMessageBody = new Gson().fromJson(customMessage.getData(), new TypeToken<CustomMessageBody<ProductMessageBody>>() {
        }.getType());
        ProductMessageBody messageBody = customMessageBody.getBody();
        this.productBody = messageBody;
        return messageBody;
    }

    @Override
    protected void onBubbleClicked() {
        if (this.productBody != null) {
            // Passes both the product id and the good id to the detail screen's intent factory.
            this.activity.startActivity(ProductDetailActivity.newIntentWithGood(this.activity, this.productBody.getProductId(), this.productBody.getGoodId()));
        }
    }
}
