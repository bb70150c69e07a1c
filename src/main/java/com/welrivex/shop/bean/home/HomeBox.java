/*
 * Holds one home page block as plain fields whose names follow the key list in the class comment,
 * along with four child lists: products, sales, coupons and videos. getDatas picks the first of
 * those lists that CollectionUtils.isNotEmpty accepts. getItemType folds mbType values 3, 4 and 10
 * into a single item type. hasSubItems joins those two rules. BoxShowTextBean is a plain holder
 * for the nested boxShowText object. CouponInfosBean extends BaseHomeItemEntity so a coupon list
 * can be returned as this block's children.
 */
package com.welrivex.shop.bean.home;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.bean.product.ProductBean;

import java.util.List;

public class HomeBox extends BaseHomeItemEntity {
    /**
     * boxShowText : {"dataUrl":"string","id":0,"intentAndroidUrl":"string","intentIosUrl":"string","isPage":true,"page":0,"rows":0,"showColumn":0,"type":"string"}
     * consoleKeyword : string
     * couponInfos : [{}]
     * createdTime : string
     * dataType : 0
     * enabled : 0
     * iconUrl : string
     * id : 0
     * isHiddenNoData : true
     * mbType : 0
     * name : string
     * orderBy : 0
     * productInfos : [{}]
     * saleInfos : [{}]
     * showNums : 0
     * showText : string
     * showTextId : 0
     * videoManages : [{}]
     */

    public static final int DATA_TYPE_PRODUCT = 1;
    public static final int DATA_TYPE_ACTIVITY = 2;
    /**
     * The three DATA_TYPE codes are plain int values to compare against dataType; no method in
     * this class branches on dataType.
     */
    public static final int DATA_TYPE_COUPONE = 3;// 优惠券类型
    private BoxShowTextBean boxShowText;
    private String consoleKeyword;
    private String createdTime;
    private int dataType;
    /**
     * Held as a String here, while the enabled fields of CouponInfosBean and SaleInfo are int.
     */
    private String enabled;
    private String iconUrl;
    /**
     * Stored as long to match the long return type of the overridden getId, even though setId
     * takes an int.
     */
    private long id;
    private boolean isHiddenNoData;
    /**
     * mbType feeds getItemType and hasSubItems; the values 3, 4 and 10 are treated alike in both.
     */
    private int mbType;
    private String name;
    private int orderBy;
    private int showNums;
    private String showText;
    private int showTextId;
    /**
     * Of the four child lists, getDatas returns only one, chosen by a fixed priority. A populated
     * list that comes later in that order is not reached while an earlier one is non-empty.
     */
    private List<CouponInfosBean> couponInfos;
    private List<ProductBean> productInfos;
    private List<SaleInfo> saleInfos;
    private List<VideoBean> videoManages;

    public BoxShowTextBean getBoxShowText() {
        return boxShowText;
    }

    public void setBoxShowText(BoxShowTextBean boxShowText) {
        this.boxShowText = boxShowText;
    }

    public String getConsoleKeyword() {
        return consoleKeyword;
    }

    public void setConsoleKeyword(String consoleKeyword) {
        this.consoleKeyword = consoleKeyword;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * The int argument widens into the long id field. HomeBox exposes its own getter for it.
     */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    public boolean getIsHiddenNoData() {
        return isHiddenNoData;
    }

    public void setIsHiddenNoData(boolean hiddenNoData) {
        this.isHiddenNoData = hiddenNoData;
    }

    public int getMbType() {
        return mbType;
    }

    public void setMbType(int mbType) {
        this.mbType = mbType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getShowNums() {
        return showNums;
    }

    public void setShowNums(int showNums) {
        this.showNums = showNums;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public int getShowTextId() {
        return showTextId;
    }

    public void setShowTextId(int showTextId) {
        this.showTextId = showTextId;
    }

    public List<CouponInfosBean> getCouponInfos() {
        return couponInfos;
    }

    public void setCouponInfos(List<CouponInfosBean> couponInfos) {
        this.couponInfos = couponInfos;
    }

    public List<ProductBean> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(List<ProductBean> productInfos) {
        this.productInfos = productInfos;
    }

    public List<SaleInfo> getSaleInfos() {
        return saleInfos;
    }

    public void setSaleInfos(List<SaleInfo> saleInfos) {
        this.saleInfos = saleInfos;
    }

    public List<VideoBean> getVideoManages() {
        return videoManages;
    }

    public void setVideoManages(List<VideoBean> videoManages) {
        this.videoManages = videoManages;
    }

    /**
     * True only when mbType is 3, 4 or 10 and getDatas finds a non-empty list. For example, mbType
     * 4 with only saleInfos filled gives true, mbType 4 with all four lists empty or null gives
     * false, and mbType 5 with products gives false whatever the lists hold.
     */
    public boolean hasSubItems() {
        return (mbType == 3 || mbType == 4 || mbType == 10) && CollectionUtils.isNotEmpty(getDatas());
    }

    @Override
    public int getItemType() {
        // box types 3, 4 and 10 are shown as item type 9
        return mbType == 3 || mbType == 4 || mbType == 10 ? 9 : mbType;
    }

    /**
     * Checks the lists in the order productInfos, saleInfos, couponInfos, videoManages and returns
     * the first that CollectionUtils.isNotEmpty accepts. For example, with productInfos an empty
     * list, saleInfos null and couponInfos holding two coupons, the coupon list is returned and
     * videoManages is never checked. Every element type here must extend BaseHomeItemEntity for
     * these returns to compile, VideoBean included.
     */
    @Override
    public List<? extends BaseHomeItemEntity> getDatas() {
        if (CollectionUtils.isNotEmpty(getProductInfos())) {
            return getProductInfos();
        }
        if (CollectionUtils.isNotEmpty(getSaleInfos())) {
            return getSaleInfos();
        }
        if (CollectionUtils.isNotEmpty(getCouponInfos())) {
            return getCouponInfos();
        }
        if (CollectionUtils.isNotEmpty(getVideoManages())) {
            return getVideoManages();
        }
        // When every list is null or rejected by the check, the result is null rather than an
        // empty list, so callers such as hasSubItems must guard against null.
        return null;
    }

    /**
     * Reports 2 whatever the mbType, while the coupon and sale children report 1.
     */
    @Override
    public int getSpanSize() {
        return 2;
    }

    /**
     * Carries the boxShowText object's paging and link values as given; nothing in HomeBox reads
     * these fields.
     */
    public static class BoxShowTextBean {
        /**
         * dataUrl : string
         * id : 0
         * intentAndroidUrl : string
         * intentIosUrl : string
         * isPage : true
         * page : 0
         * rows : 0
         * showColumn : 0
         * type : string
         */

        private String dataUrl;
        private int id;
        private String intentAndroidUrl;
        private String intentIosUrl;
        private boolean isPage;
        private int page;
        private int rows;
        private int showColumn;
        private String type;

        public String getDataUrl() {
            return dataUrl;
        }

        public void setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIntentAndroidUrl() {
            return intentAndroidUrl;
        }

        public void setIntentAndroidUrl(String intentAndroidUrl) {
            this.intentAndroidUrl = intentAndroidUrl;
        }

        public String getIntentIosUrl() {
            return intentIosUrl;
        }

        public void setIntentIosUrl(String intentIosUrl) {
            this.intentIosUrl = intentIosUrl;
        }

        /**
         * The getter is named isIsPage, not isPage or getIsPage, so anything that maps the field
         * by accessor name sees it under that name.
         */
        public boolean isIsPage() {
            return isPage;
        }

        public void setIsPage(boolean isPage) {
            this.isPage = isPage;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public int getShowColumn() {
            return showColumn;
        }

        public void setShowColumn(int showColumn) {
            this.showColumn = showColumn;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Extends BaseHomeItemEntity so that HomeBox.getDatas can return a coupon list. The base item
     * accessors are answered from coupon fields, or with fixed values where the coupon has nothing
     * to offer.
     */
    public static class CouponInfosBean extends BaseHomeItemEntity{
        /**
         * beginTime :
         * couponRecordId : 0
         * couponTypeId : 0
         * createdTime : string
         * creatorId : 0
         * creatorName : string
         * delayDay : 0
         * description : string
         * discount : 0
         * enabled : 0
         * endTime :
         * enoughMoney : 0
         * excludeProducts : string
         * faceValue : 0
         * id : 0
         * includeProducts : string
         * isFree :
         * isReuse :
         * lqTime :string
         * name : string
         * numbers : 0
         * page : 0
         * picUrl :
         * reMark : string
         * rows: 0
         * updatedTime : string
         * updatorId : 0
         * updatorName :string
         */
        private String beginTime;
        private int couponRecordId;
        private int couponTypeId;
        private String createdTime;
        private int creatorId;
        private String creatorName;
        private int delayDay;
        private String description;
        private int discount;
        private int enabled;
        /**
         * Both beginTime and endTime are kept as raw strings; this class does no parsing or range
         * check on them.
         */
        private String endTime;
        private int enoughMoney;
        private String excludeProducts;
        private int faceValue;
        private long id;
        private String includeProducts;
        /**
         * isFree and isReuse are Strings rather than booleans, so callers must compare the text
         * themselves.
         */
        private String isFree;
        private String isReuse;
        private String lqTime;
        private String name;
        private int numbers;
        private int page;
        private String picUrl;
        private String reMark;
        private int rows;
        private String updatedTime;
        private int updatorId;
        private String updatorName;
        /**
         * parentMbType is not in the key list above; it is only filled through setParentMbType,
         * and nothing in HomeBox calls that setter.
         */
        private int parentMbType;

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public int getCouponRecordId() {
            return couponRecordId;
        }

        public void setCouponRecordId(int couponRecordId) {
            this.couponRecordId = couponRecordId;
        }

        public int getCouponTypeId() {
            return couponTypeId;
        }

        public void setCouponTypeId(int couponTypeId) {
            this.couponTypeId = couponTypeId;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public int getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(int creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public int getDelayDay() {
            return delayDay;
        }

        public void setDelayDay(int delayDay) {
            this.delayDay = delayDay;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getEnoughMoney() {
            return enoughMoney;
        }

        public void setEnoughMoney(int enoughMoney) {
            this.enoughMoney = enoughMoney;
        }

        public String getExcludeProducts() {
            return excludeProducts;
        }

        public void setExcludeProducts(String excludeProducts) {
            this.excludeProducts = excludeProducts;
        }

        public int getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(int faceValue) {
            this.faceValue = faceValue;
        }

        /**
         * The id is a long here, while BoxShowTextBean keeps an int id.
         */
        @Override
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getIncludeProducts() {
            return includeProducts;
        }

        public void setIncludeProducts(String includeProducts) {
            this.includeProducts = includeProducts;
        }

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public String getIsReuse() {
            return isReuse;
        }

        public void setIsReuse(String isReuse) {
            this.isReuse = isReuse;
        }

        public String getLqTime() {
            return lqTime;
        }

        public void setLqTime(String lqTime) {
            this.lqTime = lqTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getReMark() {
            return reMark;
        }

        public void setReMark(String reMark) {
            this.reMark = reMark;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        public int getUpdatorId() {
            return updatorId;
        }

        public void setUpdatorId(int updatorId) {
            this.updatorId = updatorId;
        }

        public String getUpdatorName() {
            return updatorName;
        }

        public void setUpdatorName(String updatorName) {
            this.updatorName = updatorName;
        }

        public int getParentMbType() {
            return parentMbType;
        }

        public void setParentMbType(int parentMbType) {
            this.parentMbType = parentMbType;
        }

        /**
         * The item image comes from picUrl, so a coupon without picUrl yields whatever that field
         * holds, possibly null.
         */
        @Override
        public String getImgUrl() {
            return getPicUrl();
        }

        /**
         * The title is the description field, not name; a coupon with a name but no description
         * shows no title.
         */
        @Override
        public String getTitle() {
            return getDescription();
        }

        /**
         * A coupon is a leaf item, so it never offers children of its own.
         */
        @Override
        public List<? extends BaseHomeItemEntity> getDatas() {
            return null;
        }

        /**
         * Price, praise rate and sales are fixed at zero, since a coupon has none of these.
         */
        @Override
        public double getPrice() {
            return 0;
        }

        /**
         * Item type 0 and span size 1 are constants, whatever parentMbType holds.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getSpanSize() {
            return 1;
        }

        @Override
        public double getTotalPraiseRate() {
            return 0;
        }

        @Override
        public int getTotalSales() {
            return 0;
        }
    }
}
