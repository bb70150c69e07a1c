/*
 * Models one product's detail data and lets it travel between Android components as a Parcel.
 * writeToParcel writes a fixed sequence of fields, including a GoodInfo and a list of RuleVoBean
 * attribute groups, and the Parcel constructor that CREATOR calls reads them back in the same
 * order. setRuleVoDefaultSelectName copies chosen option names into the groups by position, and
 * getDetailsPictures turns the comma-joined picture string into an array.
 */
package com.welrivex.shop.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.https.request.product.GetGoodInfoByRuleOption;

import java.util.ArrayList;
import java.util.List;

public class ProductDetail implements Parcelable {

	/**
	 * Starts at -1 and is not written to the parcel, and neither is supplierName, so an instance
	 * rebuilt through CREATOR has supplierId -1 and supplierName null.
	 */
	private long supplierId = -1;
	private String bn;
	private String brandName;
	private String description;
	private String detailsPicture;
	private GoodInfo goodsInfo;
	private String name;
	private String param;
	private String supplierName;
	private List<RuleVoBean> ruleVo;

	public String getBn() {
		return bn;
	}

	public void setBn(String bn) {
		this.bn = bn;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetailsPicture() {
		return detailsPicture;
	}

	/**
	 * Splits the stored string on commas: "a.jpg,b.jpg" gives {"a.jpg", "b.jpg"}. A value
	 * StringUtils reports as empty gives null rather than an empty array, so callers must check
	 * for null.
	 */
	public String[] getDetailsPictures() {
		return StringUtils.isEmpty(detailsPicture) ? null : detailsPicture.split(",");
	}

	public void setDetailsPicture(String detailsPicture) {
		this.detailsPicture = detailsPicture;
	}

	public GoodInfo getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public long getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(long supplierId) {
		this.supplierId = supplierId;
	}

	public List<RuleVoBean> getRuleVo() {
		return ruleVo;
	}

	public void setRuleVo(List<RuleVoBean> ruleVo) {
		this.ruleVo = ruleVo;
	}

	/**
	 * One attribute group: its id and name, the option strings to choose from, and the name shown
	 * as selected. Its parcel layout is defaultSelectNmae, id, name, ruleOptions, and the Parcel
	 * constructor must read in that order.
	 */
	public static class RuleVoBean implements Parcelable {
		private String defaultSelectNmae;

		private int id;
		private String name;
		private List<String> ruleOptions;

		public String getDefaultSelectNmae() {
			return defaultSelectNmae;
		}

		public void setDefaultSelectNmae(String defaultSelectNmae) {
			this.defaultSelectNmae = defaultSelectNmae;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<String> getRuleOptions() {
			return ruleOptions;
		}

		public void setRuleOptions(List<String> ruleOptions) {
			this.ruleOptions = ruleOptions;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.defaultSelectNmae);
			dest.writeInt(this.id);
			dest.writeString(this.name);
			dest.writeStringList(this.ruleOptions);
		}

		public RuleVoBean() {
		}

		protected RuleVoBean(Parcel in) {
			this.defaultSelectNmae = in.readString();
			this.id = in.readInt();
			this.name = in.readString();
			this.ruleOptions = in.createStringArrayList();
		}

		public static final Creator<RuleVoBean> CREATOR = new Creator<RuleVoBean>() {
			@Override
			public RuleVoBean createFromParcel(Parcel source) {
				return new RuleVoBean(source);
			}

			@Override
			public RuleVoBean[] newArray(int size) {
				return new RuleVoBean[size];
			}
		};
	}

	/**
	 * Matches requests to groups by index, so entry i of ruleOptionReqs gives the selected name
	 * for ruleVo entry i. With groups [color, size] and requests [red, M], color gets red and size
	 * gets M. The loop runs to ruleVo's size, so a non-empty request list needs a non-null ruleVo
	 * and at least as many requests as groups. An empty request list leaves every group untouched.
	 */
	public void setRuleVoDefaultSelectName(List<GetGoodInfoByRuleOption.RuleOptionReq> ruleOptionReqs) {
		if (CollectionUtils.isNotEmpty(ruleOptionReqs)) {
			for (int i = 0; i < ruleVo.size(); i++) {
				ruleVo.get(i).setDefaultSelectNmae(ruleOptionReqs.get(i).getRuleOptionName());
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract with the Parcel constructor below. Adding, removing or
		// reordering a write needs the same change there, or every later field is read from the
		// wrong bytes.
		dest.writeString(this.bn);
		dest.writeString(this.brandName);
		dest.writeString(this.description);
		dest.writeString(this.detailsPicture);
		dest.writeParcelable(this.goodsInfo, flags);
		dest.writeString(this.name);
		dest.writeString(this.param);
		dest.writeList(this.ruleVo);
	}

	public ProductDetail() {
	}

	protected ProductDetail(Parcel in) {
		this.bn = in.readString();
		this.brandName = in.readString();
		this.description = in.readString();
		this.detailsPicture = in.readString();
		this.goodsInfo = in.readParcelable(GoodInfo.class.getClassLoader());
		this.name = in.readString();
		this.param = in.readString();
		// readList appends into an existing list, so a fresh ArrayList is made first. The
		// RuleVoBean class loader lets each written entry be rebuilt.
		this.ruleVo = new ArrayList<RuleVoBean>();
		in.readList(this.ruleVo, RuleVoBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<ProductDetail> CREATOR = new Parcelable.Creator<ProductDetail>() {
		@Override
		public ProductDetail createFromParcel(Parcel source) {
			return new ProductDetail(source);
		}

		@Override
		public ProductDetail[] newArray(int size) {
			return new ProductDetail[size];
		}
	};
}
