/*
 * Holds a snapshot of a product's fields plus the moment it was last viewed. It is filled either
 * argument by argument or from a GoodInfo, whose values it copies through its own setters while
 * stamping lastBrowseTime with the current time. The skuImages string is treated as a
 * comma-separated list: getSkuUrls splits it, and getSkuFirst picks the first entry for display,
 * falling back to an empty string. Everything else is plain state read and written through getters
 * and setters.
 */
package com.welrivex.shop.bean;

import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.bean.product.GoodInfo;

import java.util.Date;

public class GoodInfoBrowseLog {
	
    public GoodInfoBrowseLog() {
    }

    public GoodInfoBrowseLog(Long id) {
        this.id = id;
    }

    /**
     * info must not be null, since every line dereferences it. Fields are copied one by one, so a
     * field added to this class and to GoodInfo stays unset here until a matching setter call is
     * added.
     */
    public GoodInfoBrowseLog(GoodInfo info) {
        setId(info.getId());
        setBn(info.getBn());
        setCost(info.getCost());
        setCreatedTime(info.getCreatedTime());
        setCreatorId(info.getCreatorId());
        setCreatorName(info.getCreatorName());
        setDefaultSelected(info.getDefaultSelected());
        setDefaultSaleId(info.getDefaultSaleId());
        setEnabled(info.getEnabled());
        setFocus(info.getFocus());
        setMktprice(info.getMktprice());
        setName(info.getName());
        setPage(info.getPage());
        setPrice(info.getPrice());
        setProductId(info.getProductId());
        setReMark(info.getReMark());
        setRows(info.getRows());
        setSkuImages(info.getSkuImages());
        setStore(info.getStore());
        setQuantity(info.getQuantity());
        setUpdatedTime(info.getUpdatedTime());
        setUpdatorId(info.getUpdatorId());
        setUpdatorName(info.getUpdatorName());
        // The browse time comes from the clock at construction, not from info, so two logs built
        // from the same product at different moments differ in this field.
        setLastBrowseTime(new Date());
    }

    /**
     * Arguments are positional and many share a type (several Long, Integer, String and Double),
     * so swapping, say, cost and mktprice still compiles. Note that lastBrowseTime comes before
     * quantity here.
     */
    public GoodInfoBrowseLog(Long id, String bn, Double cost, String createdTime, Long creatorId, String creatorName, Integer defaultSelected, Long defaultSaleId, Integer enabled, Boolean focus, Double mktprice, String name, Integer page, Double price, Long productId, String reMark, Integer rows, String skuImages, Integer store, String updatedTime, Integer updatorId, String updatorName, Date lastBrowseTime, Integer quantity) {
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
        this.lastBrowseTime = lastBrowseTime;
        this.quantity = quantity;
    }

    private Long id;

    private String bn;

    private Double cost;

    private String createdTime;

    private Long creatorId;

    private String creatorName;

    private Integer defaultSelected;

    private Long defaultSaleId;

    private Integer enabled;

    private Boolean focus;

    private Double mktprice;

    private String name;

    private Integer page;

    private Double price;

    private Long productId;

    private String reMark;

    private Integer rows;

    private String skuImages;

    private Integer store;

    /**
     * Kept as the string carried over from GoodInfo, unlike lastBrowseTime, which is a Date.
     */
    private String updatedTime;

    private Integer updatorId;

    private String updatorName;

    /**
     * Set to now by the GoodInfo constructor; stays null after the no-argument or id-only
     * constructors until setLastBrowseTime is called.
     */
    private Date lastBrowseTime;

    private Integer quantity;
    
    

    public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBn() {
		return bn;
	}

	public void setBn(String bn) {
		this.bn = bn;
	}

	public Double getCost() {
		return cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public Long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Long creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public Integer getDefaultSelected() {
		return defaultSelected;
	}

	public void setDefaultSelected(Integer defaultSelected) {
		this.defaultSelected = defaultSelected;
	}

	public Long getDefaultSaleId() {
		return defaultSaleId;
	}

	public void setDefaultSaleId(Long defaultSaleId) {
		this.defaultSaleId = defaultSaleId;
	}

	public Integer getEnabled() {
		return enabled;
	}

	public void setEnabled(Integer enabled) {
		this.enabled = enabled;
	}

	public Boolean getFocus() {
		return focus;
	}

	public void setFocus(Boolean focus) {
		this.focus = focus;
	}

	public Double getMktprice() {
		return mktprice;
	}

	public void setMktprice(Double mktprice) {
		this.mktprice = mktprice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public String getReMark() {
		return reMark;
	}

	public void setReMark(String reMark) {
		this.reMark = reMark;
	}

	public Integer getRows() {
		return rows;
	}

	public void setRows(Integer rows) {
		this.rows = rows;
	}

	public String getSkuImages() {
		return skuImages;
	}

	public void setSkuImages(String skuImages) {
		this.skuImages = skuImages;
	}

	/**
	 * Returns null rather than an empty array when StringUtils.isEmpty reports skuImages empty.
	 * The split is recomputed on every call. For example, "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"];
	 * String.split drops trailing empty pieces, so "a.jpg," gives ["a.jpg"], while ",a.jpg" gives
	 * ["", "a.jpg"].
	 */
	public String[] getSkuUrls() {
		if (StringUtils.isEmpty(getSkuImages())) {
			return null;
		}else{
            return getSkuImages().split(",");
        }
	}
	/**
	 * Never returns null: it is the first split piece or "". A leading comma, as in ",b.jpg",
	 * makes the result "".
	 */
	public String getSkuFirst() {
		String[] urls = getSkuUrls();
		// The length check is needed because a string made only of commas, such as ",", splits
		// into an empty array even though it is not empty.
		if (urls!=null&&urls.length>0) {
			return urls[0];
		}
		return "";
	}

	public Integer getStore() {
		return store;
	}

	public void setStore(Integer store) {
		this.store = store;
	}

	public String getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}

	public Integer getUpdatorId() {
		return updatorId;
	}

	public void setUpdatorId(Integer updatorId) {
		this.updatorId = updatorId;
	}

	public String getUpdatorName() {
		return updatorName;
	}

	public void setUpdatorName(String updatorName) {
		this.updatorName = updatorName;
	}

	public Date getLastBrowseTime() {
		return lastBrowseTime;
	}

	public void setLastBrowseTime(Date lastBrowseTime) {
		this.lastBrowseTime = lastBrowseTime;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

}
