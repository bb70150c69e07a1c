/*
 * Models the shopping cart response as a two-level list for an expandable, multi-type list
 * adapter. The top object holds a total quantity and a list of SaleAndGood groups. Each group is a
 * level-0 header of item type 1 carrying sale rules and a description, and its CartGoodInfo goods
 * are its sub-items, of item type 2. CartGoodInfo also builds display strings from its
 * comma-joined images and its selected rule options.
 */
package com.welrivex.shop.bean.shoppingcart;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorsarex.baseui.utils.CollectionUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.bean.product.RuleOption;
import com.welrivex.shop.bean.sale.SaleInfo;
import com.welrivex.shop.bean.sale.SaleJoinRuleVo;

import java.util.List;

public class ShopCartAllGoods {

	private int totalQuantity;

	private List<SaleAndGood> saleInfoCartListGoodsInfoVos;

	public int getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(int totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public List<SaleAndGood> getSaleInfoCartListGoodsInfoVos() {
		return saleInfoCartListGoodsInfoVos;
	}

	public void setSaleInfoCartListGoodsInfoVos(List<SaleAndGood> saleInfoCartListGoodsInfoVos) {
		this.saleInfoCartListGoodsInfoVos = saleInfoCartListGoodsInfoVos;
	}

	public static class SaleAndGood extends AbstractExpandableItem<SaleAndGood.CartGoodInfo> implements MultiItemEntity {

		private SaleInfoAndRulesVoBean saleInfoAndRulesVo;

		private List<CartGoodInfo> listGoodsInfosVoList;

		public SaleInfoAndRulesVoBean getSaleInfoAndRulesVo() {
			return saleInfoAndRulesVo;
		}

		public void setSaleInfoAndRulesVo(SaleInfoAndRulesVoBean saleInfoAndRulesVo) {
			this.saleInfoAndRulesVo = saleInfoAndRulesVo;
		}

		public List<CartGoodInfo> getListGoodsInfosVoList() {
			return listGoodsInfosVoList;
		}

		public void setListGoodsInfosVoList(List<CartGoodInfo> listGoodsInfosVoList) {
			this.listGoodsInfosVoList = listGoodsInfosVoList;
		}

		private SaleInfoDes saleInfoDesVo;

		public SaleInfoDes getSaleInfoDesVo() {
			return saleInfoDesVo;
		}

		public void setSaleInfoDesVo(SaleInfoDes saleInfoDesVo) {
			this.saleInfoDesVo = saleInfoDesVo;
		}

		/**
		 * Holds the activity and rules a group belongs to. getRuleDescriptionStr joins rule labels
		 * with commas as SaleInfo does, adding no comma while the buffer is still empty.
		 */
		public static class SaleInfoAndRulesVoBean {

			private long saleInfoId;

			private List<SaleJoinRuleVo> saleJoinRuleVos;

			public long getSaleInfoId() {
				return saleInfoId;
			}

			public void setSaleInfoId(long saleInfoId) {
				this.saleInfoId = saleInfoId;
			}

			public List<SaleJoinRuleVo> getSaleJoinRuleVos() {
				return saleJoinRuleVos;
			}

			public void setSaleJoinRuleVos(List<SaleJoinRuleVo> saleJoinRuleVos) {
				this.saleJoinRuleVos = saleJoinRuleVos;
			}

			public String getRuleDescriptionStr() {
				if(CollectionUtils.isNotEmpty(saleJoinRuleVos)) {
					StringBuffer stringBuffer = new StringBuffer();
					for(SaleJoinRuleVo bean : saleJoinRuleVos) {
						if(!StringUtils.isEmpty(stringBuffer.toString())) {
							stringBuffer.append(",");
						}
						stringBuffer.append(bean.getLabel());
					}
					return stringBuffer.toString();
				} else {
					return "";
				}
			}
		}

		public static class SaleInfoDes {

			private String description;
			private boolean meetConditions;

			public String getDescription() {
				return description;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public boolean isMeetConditions() {
				return meetConditions;
			}

			public void setMeetConditions(boolean meetConditions) {
				this.meetConditions = meetConditions;
			}
		}

		public static class CartGoodInfo extends GoodInfo implements MultiItemEntity {

			private List<SaleInfo> saleInfoAndRulesVoList;

			public List<SaleInfo> getSaleInfoAndRulesVoList() {
				return saleInfoAndRulesVoList;
			}

			public void setSaleInfoAndRulesVoList(List<SaleInfo> saleInfoAndRulesVoList) {
				this.saleInfoAndRulesVoList = saleInfoAndRulesVoList;
			}

			@Override
			public String[] getSkuUrls() {
				// Images are one comma-joined string: "a.png,b.png" returns two URLs, and an empty
				// value returns null.
				if(StringUtils.isEmpty(getSkuImages())) {
					return null;
				}
				return getSkuImages().split(",");
			}

			@Override
			public String getSkuFirst() {
				// Falls back to "" when there are no images, so callers always get a string rather
				// than null.
				String[] strs = getSkuUrls();
				if(strs != null && strs.length > 0) {
					return strs[0];
				} else {
					return "";
				}
			}

			/**
			 * 将选中的的商品的各个属性进行拼装成string
			 *
			 * @return 示例：白色  M  加绒
			 */
			@Override
			public String getRuleOptionsStr() {
				if(getRuleOptions() != null) {
					StringBuffer stringBuffer = new StringBuffer();
					for(int i = 0; i < getRuleOptions().size(); i++) {
						// The inherited list is cast element by element, so every entry must be a
						// RuleOption or this throws ClassCastException.
						RuleOption ruleOption = (RuleOption) getRuleOptions().get(i);
						// Values are separated by two spaces: options "red" and "M" give "red  M".
						// A null list returns null and an empty one returns "".
						if(!StringUtils.isEmpty(stringBuffer.toString())) {
							stringBuffer.append("  ");
						}
						stringBuffer.append(ruleOption.getRuleOption());
					}
					return stringBuffer.toString();
				} else {
					return null;
				}
			}

			@Override
			public int getItemType() {
				// Type 2 marks goods rows and SaleAndGood uses 1 for its headers, so the two kinds
				// of row differ by these numbers.
				return 2;
			}
		}

		@Override
		public boolean hasSubItem() {
			// True only for a non-null, non-empty goods list.
			return listGoodsInfosVoList != null && listGoodsInfosVoList.size() > 0;
		}

		@Override
		public List<CartGoodInfo> getSubItems() {
			// Returns the goods list itself rather than a copy, so changes to it show up as the
			// group's children.
			return listGoodsInfosVoList;
		}

		@Override
		public int getItemType() {
			return 1;
		}

		@Override
		public int getLevel() {
			// Groups sit at level 0, the top of the expandable list.
			return 0;
		}
	}

}
