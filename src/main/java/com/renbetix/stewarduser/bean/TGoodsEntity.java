/*
 * Read-only goods list item of six strings with getters and no setters. currentPrice is text, so
 * it needs parsing before any arithmetic.
 */
package com.renbetix.stewarduser.bean;

/**
 * 商品列表项
 */
public class TGoodsEntity {
	private String bandName;
	private String currentPrice;
	private String goodsName;
	private String goodsType;
	private String id;
	private String picOne;

	public String getBandName() {
		return bandName;
	}
	public String getCurrentPrice() {
		return currentPrice;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public String getId() {
		return id;
	}
	public String getPicOne() {
		return picOne;
	}
}
