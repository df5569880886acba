package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("serial")
public class GoodsDetailVO implements Serializable {
	private String bigPic;
	private String brandId;
	private String brandName;
	private String brandPic;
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
	private List<String> picList;
	private String picOne;
	private BigDecimal quantity;
	private String specId;
	private String specInfo;
	private String sum;
	private String tGoodsAttrDetails;
	private String url;

	public String getBigPic() { return bigPic; }
	public void setBigPic(String bigPic) { this.bigPic = bigPic; }
	public String getBrandId() { return brandId; }
	public void setBrandId(String brandId) { this.brandId = brandId; }
	public String getBrandName() { return brandName; }
	public void setBrandName(String brandName) { this.brandName = brandName; }
	public String getBrandPic() { return brandPic; }
	public void setBrandPic(String brandPic) { this.brandPic = brandPic; }
	public BigDecimal getCurrentPrice() { return currentPrice; }
	public void setCurrentPrice(BigDecimal currentPrice) { this.currentPrice = currentPrice; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public BigDecimal getFare() { return fare; }
	public void setFare(BigDecimal fare) { this.fare = fare; }
	public String getFarePreferentialType() { return farePreferentialType; }
	public void setFarePreferentialType(String farePreferentialType) { this.farePreferentialType = farePreferentialType; }
	public String getFareType() { return fareType; }
	public void setFareType(String fareType) { this.fareType = fareType; }
	public String getGoodsCollect() { return goodsCollect; }
	public void setGoodsCollect(String goodsCollect) { this.goodsCollect = goodsCollect; }
	public BigDecimal getGoodsFarePreferential() { return goodsFarePreferential; }
	public void setGoodsFarePreferential(BigDecimal goodsFarePreferential) { this.goodsFarePreferential = goodsFarePreferential; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public BigDecimal getGroupPrice() { return groupPrice; }
	public void setGroupPrice(BigDecimal groupPrice) { this.groupPrice = groupPrice; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIsCollect() { return isCollect; }
	public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
	public String getIsThank() { return isThank; }
	public void setIsThank(String isThank) { this.isThank = isThank; }
	public List<String> getPicList() { return picList; }
	public void setPicList(List<String> picList) { this.picList = picList; }
	public String getPicOne() { return picOne; }
	public void setPicOne(String picOne) { this.picOne = picOne; }
	public BigDecimal getQuantity() { return quantity; }
	public void setQuantity(BigDecimal quantity) { this.quantity = quantity; }
	public String getSpecId() { return specId; }
	public void setSpecId(String specId) { this.specId = specId; }
	public String getSpecInfo() { return specInfo; }
	public void setSpecInfo(String specInfo) { this.specInfo = specInfo; }
	public String getSum() { return sum; }
	public void setSum(String sum) { this.sum = sum; }
	public String gettGoodsAttrDetails() { return tGoodsAttrDetails; }
	public void settGoodsAttrDetails(String tGoodsAttrDetails) { this.tGoodsAttrDetails = tGoodsAttrDetails; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
