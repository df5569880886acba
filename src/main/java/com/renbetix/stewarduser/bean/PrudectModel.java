package com.renbetix.stewarduser.bean;

public class PrudectModel {
	private String goodsId;
	private String goodsType;
	private String picOne;

	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
	public String getGoodsType() { return goodsType; }
	public void setGoodsType(String goodsType) { this.goodsType = goodsType; }
	public String getPicOne() { return picOne; }
	public void setPicOne(String picOne) { this.picOne = picOne; }
}
