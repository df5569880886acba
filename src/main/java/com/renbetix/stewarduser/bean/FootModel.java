package com.renbetix.stewarduser.bean;

public class FootModel {
	private String addTime;
	private String brandName;
	private String check;
	private String currpentPrice;
	private String goodsId;
	private String goodsName;
	private String goodsType;
	private String id;
	private String picOne;

	public String getAddTime() { return addTime; }
	public void setAddTime(String addTime) { this.addTime = addTime; }
	public String getBrandName() { return brandName; }
	public void setBrandName(String brandName) { this.brandName = brandName; }
	public String getCheck() { return check; }
	public void setCheck(String check) { this.check = check; }
	public String getCurrpentPrice() { return currpentPrice; }
	public void setCurrpentPrice(String currpentPrice) { this.currpentPrice = currpentPrice; }
	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public String getGoodsType() { return goodsType; }
	public void setGoodsType(String goodsType) { this.goodsType = goodsType; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getPicOne() { return picOne; }
	public void setPicOne(String picOne) { this.picOne = picOne; }
}
