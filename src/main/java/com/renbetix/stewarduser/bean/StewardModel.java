/*
 * Holds one goods id and one picOne string, exposed read-only through two getters.
 */
package com.renbetix.stewarduser.bean;

/**
 * 管家推荐的商品
 */
public class StewardModel {
	private String goodsId;
	private String picOne;

	public String getGoodsId() {
		return goodsId;
	}
	public String getPicOne() {
		return picOne;
	}
}
