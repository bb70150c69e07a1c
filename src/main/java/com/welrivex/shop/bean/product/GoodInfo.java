/*
 * Holds one sellable product variant: its id, prices, image list, rule options and an optional
 * cart quantity. Image URLs are kept as one comma-separated string that getSkuUrls and getSkuFirst
 * split on demand. Rule options are joined into display text by getRuleOptionsStr or rebuilt from
 * request objects by setRuleOptionsByRuleOptionList. Equality and hashing go by id, and equals
 * also accepts a ShopCartAllGoods.SaleAndGood by checking its goods list. It implements
 * Parcelable, with writeToParcel and the Parcel constructor walking the fields in one shared
 * order.
 */
package com.welrivex.shop.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.bean.shoppingcart.ShopCartAllGoods;
import com.welrivex.shop.https.request.product.GetGoodInfoByRuleOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Description   商品标准单品信息
 */
public class GoodInfo implements Parcelable {

    private String bn;
    private double cost;//成本
    private String createdTime;
    private long creatorId;
    private String creatorName;
    private int defaultSelected;//1:默认选中规则  0不是默认选中
    /**
     * Boxed Long, so it can be null; parcelled with writeValue so that null survives the round
     * trip.
     */
    private Long defaultSaleId;
    private int enabled; //1:可用 0:不可用
    private boolean focus;
    /**
     * Boxed, so it may be null: hashCode returns 0 then, and writeValue and readValue carry the
     * null through a parcel.
     */
    private Long id; //商品标准单品id
    private double mktprice;//市场价
    private String name;
    private int page;
    private double price;//商城售价
    private long productId;//标准产品id
    private String reMark;//标准产品描述
    private int rows;
    private int sales;
    /**
     * Kept as one comma-separated string of image paths, split by getSkuUrls and getSkuImagess.
     */
    private String skuImages;//标准商品多图片
    private int store;
    private String updatedTime;
    private int updatorId;
    private String updatorName;

    /**
     * May be null: the no-argument and long constructors leave it unset, and
     * setRuleOptionsByRuleOptionList reuses an existing list instance when there is one.
     */
    private List<RuleOption> ruleOptions; //获取单品信息的规则属性

    /**
     * Boxed, so it stays null when no quantity was given; parcelled through writeValue to keep
     * that null.
     */
    private Integer quantity;//购物车的数量


    public GoodInfo() {
    }


    /**
     * Sets only id; quantity and ruleOptions stay null.
     */
    public GoodInfo(Long id) {
        this.id = id;
    }

    /**
     * The int argument is autoboxed into the Integer quantity field.
     */
    public GoodInfo(Long id, int quantity) {
        this.id = id;
        this.quantity = quantity;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(int defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public Long getDefaultSaleId() {
        return defaultSaleId;
    }

    public void setDefaultSaleId(Long defaultSaleId) {
        this.defaultSaleId = defaultSaleId;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public boolean getFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getMktprice() {
        return mktprice;
    }

    public void setMktprice(double mktprice) {
        this.mktprice = mktprice;
    }

    public String getName() {
        // Returns "" whenever StringUtils.isEmpty judges the stored name empty; otherwise returns
        // the stored name.
        return StringUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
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

    public String getSkuImages() {
        return skuImages;
    }

    public String[] getSkuImagess() {
        // Same comma split as getSkuUrls but reads the field directly; an empty string gives null
        // rather than an empty array.
        return StringUtils.isEmpty(skuImages) ? null : skuImages.split(",");
    }

    public void setSkuImages(String skuImages) {
        this.skuImages = skuImages;
    }

    public String[] getSkuUrls() {
        // Splits skuImages at commas, so "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"]; String.split
        // drops trailing empty pieces, so "a.jpg," also gives one element.
        if (StringUtils.isEmpty(getSkuImages())) {
            return null;
        }
        return getSkuImages().split(",");
    }

    /**
     * 获取第一张图片路径
     */
    public String getSkuFirst() {
        String[] urls = getSkuUrls();
        // The length check is needed because "," splits into an empty array; in that case, or when
        // there is no array, the result is "".
        if (urls != null && urls.length > 0) {
            return urls[0];
        }
        return "";
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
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

    public String getRuleOptionsStr() {
        // Joins each option's getRuleOption() text with two spaces, so options "Red" and "XL" give
        // "Red  XL"; a null list gives null and an empty list gives "".
        if (getRuleOptions() != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < getRuleOptions().size(); i++) {
                RuleOption ruleOption = getRuleOptions().get(i);
                // The separator is added only when StringUtils.isEmpty finds the buffer non-empty,
                // which keeps it off the front of the first option.
                if (!StringUtils.isEmpty(sb.toString())){
                    sb.append("  ");
                }
                sb.append(ruleOption.getRuleOption());
            }
            return sb.toString();
        }
        return null;
    }

    public List<RuleOption> getRuleOptions() {
        return ruleOptions;
    }

    public void setRuleOptions(List<RuleOption> ruleOptions) {
        this.ruleOptions = ruleOptions;
    }

    public void setRuleOptionsByRuleOptionList(List<GetGoodInfoByRuleOption.RuleOptionReq> ruleOptionsByRuleOption) {
        // A null or empty input, as CollectionUtils.isNotEmpty judges it, leaves the current
        // options untouched rather than clearing them.
        if (CollectionUtils.isNotEmpty(ruleOptionsByRuleOption)) {
            if (ruleOptions == null) {
                ruleOptions = new ArrayList<>();
            } else {
                // Clears the list in place, so any other holder of the same list instance sees the
                // new contents too.
                ruleOptions.clear();
            }
            for (GetGoodInfoByRuleOption.RuleOptionReq ruleOptionReq : ruleOptionsByRuleOption) {
                // Each request entry becomes a RuleOption built from its rule id and option name,
                // kept in input order.
                ruleOptions.add(new RuleOption(ruleOptionReq.getRuleId(), ruleOptionReq.getRuleOptionName()));
            }
        }
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }


    /**
     * Against another GoodInfo, compares ids; against a SaleAndGood, it is true when that item's
     * goods list contains an entry equal to this one; anything else falls back to Object.equals,
     * which is identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof GoodInfo) {
            return ((GoodInfo) obj).getId().longValue() == getId().longValue();
        }
        if (obj instanceof ShopCartAllGoods.SaleAndGood) {
            ShopCartAllGoods.SaleAndGood saleAndGood = (ShopCartAllGoods.SaleAndGood) obj;
            if (CollectionUtils.isNotEmpty(saleAndGood.getListGoodsInfosVoList())) {
                return saleAndGood.getListGoodsInfosVoList().contains(this);
            } else {
                return false;
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.bn);
        dest.writeDouble(this.cost);
        dest.writeString(this.createdTime);
        dest.writeLong(this.creatorId);
        dest.writeString(this.creatorName);
        dest.writeInt(this.defaultSelected);
        dest.writeValue(this.defaultSaleId);
        dest.writeInt(this.enabled);
        dest.writeByte(this.focus ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.mktprice);
        dest.writeString(this.name);
        dest.writeInt(this.page);
        dest.writeDouble(this.price);
        dest.writeLong(this.productId);
        dest.writeString(this.reMark);
        dest.writeInt(this.rows);
        dest.writeString(this.skuImages);
        dest.writeInt(this.store);
        dest.writeString(this.updatedTime);
        dest.writeInt(this.updatorId);
        dest.writeString(this.updatorName);
        // A null ruleOptions list is written as a marker that createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.ruleOptions);
        dest.writeValue(this.quantity);
        dest.writeInt(this.sales);
    }

    protected GoodInfo(Parcel in) {
        // readValue returns the boxed value or null, and the casts expect exactly the Long and
        // Integer types that writeValue stored.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.bn = in.readString();
        this.cost = in.readDouble();
        this.createdTime = in.readString();
        this.creatorId = in.readLong();
        this.creatorName = in.readString();
        this.defaultSelected = in.readInt();
        this.defaultSaleId = (Long) in.readValue(Long.class.getClassLoader());
        this.enabled = in.readInt();
        this.focus = in.readByte() != 0;
        this.mktprice = in.readDouble();
        this.name = in.readString();
        this.page = in.readInt();
        this.price = in.readDouble();
        this.productId = in.readLong();
        this.reMark = in.readString();
        this.rows = in.readInt();
        this.skuImages = in.readString();
        this.store = in.readInt();
        this.updatedTime = in.readString();
        this.updatorId = in.readInt();
        this.updatorName = in.readString();
        // Each element is rebuilt through RuleOption.CREATOR, so RuleOption must be Parcelable
        // with a matching CREATOR.
        this.ruleOptions = in.createTypedArrayList(RuleOption.CREATOR);
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sales = in.readInt();
    }

    /**
     * Sets every field except ruleOptions, which stays null.
     */
    public GoodInfo(Long id, String bn, double cost, String createdTime, long creatorId, String creatorName, int defaultSelected, Long defaultSaleId, int enabled, boolean focus, double mktprice, String name, int page, double price, long productId, String reMark, int rows, String skuImages, int store, String updatedTime, int updatorId, String updatorName, Integer quantity, int sales) {
        this.id = id;
        this.bn = bn;
        this.cost = cost;
        this.createdTime = createdTime;
        this.creatorId = creatorId;
        this.creatorName = creatorName;
        this.defaultSelected = defaultSelected;
        this.defaultSaleId = defaultSaleId;
        this.enabled = enabled;
        this.focus = focus;
        this.mktprice = mktprice;
        this.name = name;
        this.page = page;
        this.price = price;
        this.productId = productId;
        this.reMark = reMark;
        this.rows = rows;
        this.skuImages = skuImages;
        this.store = store;
        this.updatedTime = updatedTime;
        this.updatorId = updatorId;
        this.updatorName = updatorName;
        this.quantity = quantity;
        this.sales = sales;
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel GoodInfo objects,
     * including GoodInfo objects nested in other parcels.
     */
    public static final Parcelable.Creator<GoodInfo> CREATOR = new Parcelable.Creator<GoodInfo>() {
        @Override
        public GoodInfo createFromParcel(Parcel source) {
            return new GoodInfo(source);
        }

        @Override
        public GoodInfo[] newArray(int size) {
            // A new Java array starts with every slot null; the caller fills it.
            return new GoodInfo[size];
        }
    };
}
