/*
 * Shows a product card in a chat row, built from the JSON data of a custom message, and opens the
 * product detail screen when the bubble is tapped. bindContent parses the data into productBody
 * through getProductMessageBody. It then fills the image, name and price from that body, or resets
 * them to a placeholder when parsing failed; onBubbleClicked reads the same field.
 */
package com.welrivex.shop.widget.chat;

import android.content.Context;
import android.widget.ImageView;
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

public class ChatViewProduct extends BaseChatView {
    private ImageView productImage;
    private TextView productName;
    private TextView productPrice;

    /**
     * Set on every bind from the parsed message. It is null whenever parsing fails, which also
     * makes taps do nothing.
     */
    private ProductMessageBody productBody;

    public ChatViewProduct(Context context, ChatAdapter chatAdapter, int viewType) {
        super(context, chatAdapter, viewType);
    }

    @Override
    protected void initViews() {
        this.inflater.inflate(R.layout.item_chat_me_product, this);
    }

    @Override
    protected void initListeners() {
        this.productImage = (ImageView) findViewById(R.id.img);
        this.productName = (TextView) findViewById(R.id.tv_product_name);
        this.productPrice = (TextView) findViewById(R.id.tv_product_price);
    }

    @Override
    protected void refresh() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindContent() {
        if (this.message != null) {
            // Run for its side effect on productBody.
            getProductMessageBody();
            if (this.productBody != null) {
                ImageLoadManager.getInstance().loadOptimized(this.activity, this.productBody.getSkuFirst(), ImageSizeType.SIGNLE_PRODUCT_SIZE, R.mipmap.ic_default_loading_pic, this.productImage);
                this.productName.setText(this.productBody.getName());
                // The price is parsed and formatted to two decimals before going into the
                // str_good_price format string.
                this.productPrice.setText(String.format(this.activity.getString(R.string.str_good_price), NumberFormatUtil.parseAndFormatTwoDecimals(this.productBody.getPrice())));
            } else {
                // Resetting every field here keeps a recycled row from showing the previous
                // message's product.
                this.productImage.setImageResource(R.mipmap.ic_default_loading_pic);
                this.productName.setText("");
                this.productPrice.setText("");
            }
        }
    }

    /**
     * 从自定义消息的 JSON 数据中解析商品信息
     */
    public ProductMessageBody getProductMessageBody() {
        // Any failure, such as a non-CustomMessage or unparsable data, is printed and returns
        // null. productBody is then cleared.
        try {
            CustomMessage customMessage = (CustomMessage) message;
            // The anonymous TypeToken carries the generic type so that Gson builds the body as a
            // ProductMessageBody.
            CustomMessageBody<ProductMessageBody> customMessageBody = new Gson().fromJson(customMessage.getData(), new TypeToken<CustomMessageBody<ProductMessageBody>>() {
            }.getType());
            ProductMessageBody messageBody = customMessageBody.getBody();
            this.productBody = messageBody;
            return messageBody;
        } catch (Exception e) {
            e.printStackTrace();
            this.productBody = null;
        }
        return null;
    }

    @Override
    protected void onBubbleClicked() {
        if (productBody != null) {
            // Both the product id and the good id are passed to the detail screen's intent
            // factory.
            activity.startActivity(ProductDetailActivity.newIntentWithGood(
                    activity, productBody.getProductId(), productBody.getGoodId()));
        }
    }
}
