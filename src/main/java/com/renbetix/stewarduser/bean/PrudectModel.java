/*
 * Read-only goods reference: a goodsId, its goodsType and a picOne picture address.
 */
package com.renbetix.stewarduser.bean;

/**
 * 空间中的商品
 */
public class PrudectModel {
	private String goodsId;
	private String goodsType;
	private String picOne;

	public String getGoodsId() {
		return goodsId;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public String getPicOne() {
		return picOne;
	}
}
