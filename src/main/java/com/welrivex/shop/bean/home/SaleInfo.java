/*
 * Holds one sale entry, parsed from the keys listed in the class comment, and adapts it so a
 * HomeBox can list it as a child item. The image is the first path of the comma-separated
 * pictureResourceId, the title is the label, and price, praise rate and sales are fixed at zero.
 * The item type is 0, the span is 1, and there are no children. SaleTypeBean holds the nested
 * saleType object.
 */
package com.welrivex.shop.bean.home;

import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.bean.base.BaseHomeItemEntity;

import java.util.List;

public class SaleInfo extends BaseHomeItemEntity {

    /**
     * allProduct : true
     * bTime :
     * description :
     * eTime :
     * enabled : 1
     * exclude : true
     * id : 34
     * item : true
     * label :
     * pictureResourceId : comma-separated picture paths
     * priority : 11
     * reMark :
     * saleType : {"enabled":1,"id":3,"name":"活动","reMark":""}
     * saleTypeId : 3
     * sampleName :
     */

    private boolean allProduct;
    /**
     * bTime and eTime are exposed through getBTime/setBTime and getETime/setETime, with an
     * upper-case letter after get and set.
     */
    private String bTime;
    private String description;
    private String eTime;
    private int enabled;
    private boolean exclude;
    private long id;
    private boolean item;
    private String label;
    /**
     * A comma-separated list of picture paths, split on demand by getPictures rather than stored
     * as an array.
     */
    private String pictureResourceId;
    private int priority;
    private String reMark;
    private SaleTypeBean saleType;
    private long saleTypeId;
    private String sampleName;
    /**
     * parentMbType is not in the key list above and is set only through its setter.
     */
    private int parentMbType;
    public boolean isAllProduct() {
        return allProduct;
    }

    public void setAllProduct(boolean allProduct) {
        this.allProduct = allProduct;
    }

    public String getBTime() {
        return bTime;
    }

    public void setBTime(String bTime) {
        this.bTime = bTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getETime() {
        return eTime;
    }

    public void setETime(String eTime) {
        this.eTime = eTime;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public boolean isExclude() {
        return exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Never returns null: getPictureFirst gives an empty string when there are no pictures.
     */
    @Override
    public String getImgUrl() {
        return getPictureFirst();
    }

    /**
     * The title is the label, not the description or sampleName.
     */
    @Override
    public String getTitle() {
        return getLabel();
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isItem() {
        return item;
    }

    public void setItem(boolean item) {
        this.item = item;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPictureResourceId() {
        return pictureResourceId;
    }

    public void setPictureResourceId(String pictureResourceId) {
        this.pictureResourceId = pictureResourceId;
    }


    /**
     * Returns null when StringUtils.isEmpty rejects the field; otherwise splits on commas.
     * String.split drops trailing empty pieces, so "a.jpg,b.jpg" gives two entries, "a.jpg," gives
     * one, and "," gives an empty array.
     */
    public String[] getPictures() {
	    if (StringUtils.isEmpty(getPictureResourceId())) return null;
        return getPictureResourceId().split(",");
    }

    /**
     * Returns the first split piece, or "" when getPictures gives null or an empty array. A
     * leading comma, as in ",a.jpg", makes the first piece "", so the result is "" even though a
     * picture follows.
     */
    public String getPictureFirst() {
        String[] pictures = getPictures();
        if (pictures != null && pictures.length > 0) {
        	return pictures[0];
        }
        return "";
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public SaleTypeBean getSaleType() {
        return saleType;
    }

    public void setSaleType(SaleTypeBean saleType) {
        this.saleType = saleType;
    }

    public long getSaleTypeId() {
        return saleTypeId;
    }

    public void setSaleTypeId(long saleTypeId) {
        this.saleTypeId = saleTypeId;
    }

    public String getSampleName() {
        return sampleName;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public int getParentMbType() {
        return parentMbType;
    }

    public void setParentMbType(int parentMbType) {
        this.parentMbType = parentMbType;
    }

    /**
     * Price, praise rate and sales are fixed at zero because a sale entry has none of them.
     */
    @Override
    public double getPrice() {
        return 0;
    }

    @Override
    public double getTotalPraiseRate() {
        return 0;
    }

    @Override
    public int getTotalSales() {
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

    /**
     * A sale entry is a leaf item and never offers children.
     */
    @Override
    public List<? extends BaseHomeItemEntity> getDatas() {
        return null;
    }

    /**
     * Plain holder of the nested saleType object. Its id is a separate value from the outer
     * saleTypeId, and nothing here keeps the two in step.
     */
    public static class SaleTypeBean {
        /**
         * enabled : 1
         * id : 3
         * name : 活动
         * reMark :
         */

        private int enabled;
        private long id;
        private String name;
        private String reMark;

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReMark() {
            return reMark;
        }

        public void setReMark(String reMark) {
            this.reMark = reMark;
        }
    }
}
