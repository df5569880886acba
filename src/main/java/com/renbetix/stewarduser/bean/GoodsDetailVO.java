/*
 * Holds a goods item's full detail; StoreGridViewAdapter reads picOne, goodsName and currentPrice
 * from it. Money values and quantity are BigDecimal for exact decimal arithmetic, while the other
 * values, flags included, stay strings. Only quantity, specId, specInfo and sum have setters, so a
 * caller can record a chosen spec and amount on the instance.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 商品详情
 */
@SuppressWarnings("serial")
public class GoodsDetailVO implements Serializable {
	private String bigPic;
	private String brandId;
	private String brandName;
	private String brandPic;
	/**
	 * BigDecimal keeps the scale it was built with, so equals() treats 12.5 and 12.50 as
	 * different, while compareTo() finds them equal.
	 */
	private BigDecimal currentPrice;
	private String description;
	private BigDecimal fare;
	private String farePreferentialType;
	private String fareType;
	private String goodsCollect;
	private BigDecimal goodsFarePreferential;
	private String goodsName;
	private BigDecimal groupPrice;
	private String id;
	private String isCollect;
	private String isThank;
	/**
	 * getPicList returns this list itself, not a copy, so a caller's changes show up in this
	 * instance.
	 */
	private List<String> picList;
	private String picOne;
	private BigDecimal quantity;
	private String specId;
	private String specInfo;
	private String sum;
	private String tGoodsAttrDetails;
	private String url;

	public String getBigPic() {
		return bigPic;
	}
	public String getBrandId() {
		return brandId;
	}
	public String getBrandName() {
		return brandName;
	}
	public String getBrandPic() {
		return brandPic;
	}
	public BigDecimal getCurrentPrice() {
		return currentPrice;
	}
	public String getDescription() {
		return description;
	}
	public BigDecimal getFare() {
		return fare;
	}
	public String getFarePreferentialType() {
		return farePreferentialType;
	}
	public String getFareType() {
		return fareType;
	}
	public String getGoodsCollect() {
		return goodsCollect;
	}
	public BigDecimal getGoodsFarePreferential() {
		return goodsFarePreferential;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public BigDecimal getGroupPrice() {
		return groupPrice;
	}
	public String getId() {
		return id;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public String getIsThank() {
		return isThank;
	}
	public List<String> getPicList() {
		return picList;
	}
	public String getPicOne() {
		return picOne;
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	public String getSpecId() {
		return specId;
	}
	public void setSpecId(String specId) {
		this.specId = specId;
	}
	public String getSpecInfo() {
		return specInfo;
	}
	public void setSpecInfo(String specInfo) {
		this.specInfo = specInfo;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String gettGoodsAttrDetails() {
		return tGoodsAttrDetails;
	}
	public String getUrl() {
		return url;
	}
}
