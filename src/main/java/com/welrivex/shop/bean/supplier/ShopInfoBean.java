package com.welrivex.shop.bean.supplier;

import java.util.List;

/**
 * A shop (manufacturer) card of the shop lists: its supplier, name, logo, follower count, whether
 * it has paid the bond (ifBaoding) and a few of its products.
 */
public class ShopInfoBean {
    private long supplierId;
    private String name;
    private String logo;
    private int focusNum;
    private boolean ifBaoding;
    private List<SimilarProductVoListBean> similarProductVoList;

    public long getSupplierId() {
        return supplierId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public boolean isIfBaoding() {
        return ifBaoding;
    }

    public List<SimilarProductVoListBean> getSimilarProductVoList() {
        return similarProductVoList;
    }

    /**
     * A product shown on the shop card.
     */
    public static class SimilarProductVoListBean {
        private long id;
        private String name;
        private String imageUrl;
        private double price;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public double getPrice() {
            return price;
        }
    }
}
