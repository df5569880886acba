/*
 * Read-only record of four strings: recmdGoodsId, goodsName, picUrl and currentPrice. The price is
 * text and needs parsing before arithmetic.
 */
package com.renbetix.stewarduser.bean;

/**
 * 系统推荐的商品
 */
public class TSysRecmdVO {
	private String currentPrice;
	private String goodsName;
	private String picUrl;
	private String recmdGoodsId;

	public String getCurrentPrice() {
		return currentPrice;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getRecmdGoodsId() {
		return recmdGoodsId;
	}
}
