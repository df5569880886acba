package com.renbetix.stewarduser.bean;

public class StewardModel {
	private String goodsId;
	private String picOne;

	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
	public String getPicOne() { return picOne; }
	public void setPicOne(String picOne) { this.picOne = picOne; }
}
