package com.renbetix.stewarduser.bean;

public class TGoodsEntity {
	private String bandName;
	private String currentPrice;
	private String goodsName;
	private String goodsType;
	private String id;
	private String picOne;

	public String getBandName() { return bandName; }
	public void setBandName(String bandName) { this.bandName = bandName; }
	public String getCurrentPrice() { return currentPrice; }
	public void setCurrentPrice(String currentPrice) { this.currentPrice = currentPrice; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public String getGoodsType() { return goodsType; }
	public void setGoodsType(String goodsType) { this.goodsType = goodsType; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getPicOne() { return picOne; }
	public void setPicOne(String picOne) { this.picOne = picOne; }
}
