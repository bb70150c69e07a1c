/*
 * A product message's content, set once through the constructor and then only read. The ids are
 * boxed Longs, so either may be null. The price is kept as text, as given.
 */
package com.tencent.im.msg;

/**
 * 商品消息内容
 */
public class ProductMessageBody {

    private Long productId;
    private Long goodId;
    /**
     * The good's sku images, comma-separated.
     */
    private String imgurl;
    private String name;
    private String price;

    public ProductMessageBody(Long productId, Long goodId, String imgurl, String name, String price) {
        this.productId = productId;
        this.goodId = goodId;
        this.imgurl = imgurl;
        this.name = name;
        this.price = price;
    }

    public Long getProductId() {
        return productId;
    }

    public Long getGoodId() {
        return goodId;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * 第一张图片，没有时为空串
     */
    public String getSkuFirst() {
        // Null or empty gives the empty string.
        if (imgurl == null || imgurl.length() == 0) {
            return "";
        }
        // Returns the part before the first comma, or the whole value when it has no comma.
        return imgurl.split(",")[0];
    }
}
