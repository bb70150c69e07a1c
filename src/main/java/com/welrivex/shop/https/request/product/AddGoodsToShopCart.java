/*
 * Holds a user id and a list of cart entries, each pairing a product id, goods id and quantity
 * with an optional sale id and an optional GoodInfo. The static factory covers the single-entry
 * case, while the constructors and setters let callers assemble several entries or fill the
 * request in later. The list is kept by reference, so later changes the caller makes to it show up
 * in the request.
 */
package com.welrivex.shop.https.request.product;

import com.welrivex.shop.bean.product.GoodInfo;

import java.util.ArrayList;
import java.util.List;

public class AddGoodsToShopCart {

    private long userId;

    private List<ShopCartGoodsInfoDtosBean> shopCartGoodsInfoDtos;

    /**
     * Wraps exactly one entry in a new ArrayList: userId 7, productId 3, goodsId 12, goodsNums 2
     * yields a request with userId 7 and a one-element list. defaultSaleInfoId is boxed and may be
     * null.
     */
    public static AddGoodsToShopCart makeAddGoodsToShopCart(long userId,long productId,long goodsId,Long defaultSaleInfoId,int goodsNums,GoodInfo goodInfo){
        List<ShopCartGoodsInfoDtosBean> shopCartGoodsInfoDtosBeen = new ArrayList<>();
        ShopCartGoodsInfoDtosBean shopCartGoodsInfoDtosBean = new ShopCartGoodsInfoDtosBean(productId,goodsId,goodsNums,defaultSaleInfoId,goodInfo);
        shopCartGoodsInfoDtosBeen.add(shopCartGoodsInfoDtosBean);
        AddGoodsToShopCart addGoodsToShopCart = new AddGoodsToShopCart(userId,shopCartGoodsInfoDtosBeen);
        return addGoodsToShopCart;
    }

    /**
     * Leaves userId at 0 and the entry list null until the setters run.
     */
    public AddGoodsToShopCart(){

    }

    /**
     * The entry list stays null here, so getShopCartGoodsInfoDtos returns null until
     * setShopCartGoodsInfoDtos is called.
     */
    public AddGoodsToShopCart(long userId){
        this.userId = userId;
    }

    public AddGoodsToShopCart(long userId,List<ShopCartGoodsInfoDtosBean> shopCartGoodsInfoDtos){
        this.userId = userId;
        this.shopCartGoodsInfoDtos = shopCartGoodsInfoDtos;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<ShopCartGoodsInfoDtosBean> getShopCartGoodsInfoDtos() {
        return shopCartGoodsInfoDtos;
    }

    public void setShopCartGoodsInfoDtos(List<ShopCartGoodsInfoDtosBean> shopCartGoodsInfoDtos) {
        this.shopCartGoodsInfoDtos = shopCartGoodsInfoDtos;
    }

    /**
     * One cart line. Which fields are set depends on the constructor: each four-argument form
     * leaves either goodInfo or defaultSaleInfoId null.
     */
    public static class ShopCartGoodsInfoDtosBean{

        /**
         * Boxed, so setProductId can store null even though every constructor takes a primitive
         * long.
         */
        private Long productId;

        private long goodsId;

        private int goodsNums;

        private GoodInfo goodInfo;

        private Long defaultSaleInfoId;

        public ShopCartGoodsInfoDtosBean(long productId,long goodsId,int goodsNums,Long defaultSaleInfoId){
            this.productId = productId;
            this.goodsId = goodsId;
            this.goodsNums = goodsNums;
            this.defaultSaleInfoId = defaultSaleInfoId;
        }

        public ShopCartGoodsInfoDtosBean(long productId,long goodsId,int goodsNums,GoodInfo goodInfo){
            this.productId = productId;
            this.goodsId = goodsId;
            this.goodsNums = goodsNums;
            this.goodInfo = goodInfo;
        }


        public ShopCartGoodsInfoDtosBean(long productId,long goodsId,int goodsNums,Long defaultSaleInfoId,GoodInfo goodInfo){
            this.productId = productId;
            this.goodsId = goodsId;
            this.goodsNums = goodsNums;
            this.defaultSaleInfoId = defaultSaleInfoId;
            this.goodInfo = goodInfo;
        }


        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public int getGoodsNums() {
            return goodsNums;
        }

        public void setGoodsNums(int goodsNums) {
            this.goodsNums = goodsNums;
        }

        public GoodInfo getGoodInfo() {
            return goodInfo;
        }

        public void setGoodInfo(GoodInfo goodInfo) {
            this.goodInfo = goodInfo;
        }

        /**
         * Reads and writes defaultSaleInfoId under the name saleId; null means no sale id was
         * supplied.
         */
        public Long getSaleId() {
            return defaultSaleInfoId;
        }

        public void setSaleId(Long saleId) {
            this.defaultSaleInfoId = saleId;
        }


        public Long getProductId() {
            return productId;
        }

        public void setProductId(Long productId) {
            this.productId = productId;
        }
    }
}
