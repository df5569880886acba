package com.renbetix.stewarduser.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CollectGoodsVO implements Serializable {
	private String brandName;
	private String collectTime;
	private String currentPrice;
	private String goodsId;
	private String goodsName;
	private String goodsType;
	private String id;
	private String isInvalid;
	private String picOne;

	public String getBrandName() { return brandName; }
	public void setBrandName(String brandName) { this.brandName = brandName; }
	public String getCollectTime() { return collectTime; }
	public void setCollectTime(String collectTime) { this.collectTime = collectTime; }
	public String getCurrentPrice() { return currentPrice; }
	public void setCurrentPrice(String currentPrice) { this.currentPrice = currentPrice; }
	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public String getGoodsType() { return goodsType; }
	public void setGoodsType(String goodsType) { this.goodsType = goodsType; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIsInvalid() { return isInvalid; }
	public void setIsInvalid(String isInvalid) { this.isInvalid = isInvalid; }
	public String getPicOne() { return picOne; }
	public void setPicOne(String picOne) { this.picOne = picOne; }
}
