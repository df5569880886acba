package com.renbetix.stewarduser.bean;

public class TSysRecmdVO {
	private String currentPrice;
	private String goodsName;
	private String picUrl;
	private String recmdGoodsId;

	public String getCurrentPrice() { return currentPrice; }
	public void setCurrentPrice(String currentPrice) { this.currentPrice = currentPrice; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public String getRecmdGoodsId() { return recmdGoodsId; }
	public void setRecmdGoodsId(String recmdGoodsId) { this.recmdGoodsId = recmdGoodsId; }
}
