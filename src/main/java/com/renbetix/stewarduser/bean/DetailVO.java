/*
 * Read-only line of an order: goods name and picture, priceNow, quantity and specInfo, all
 * strings, so any arithmetic needs parsing first.
 */
package com.renbetix.stewarduser.bean;

/**
 * 订单商品明细
 */
public class DetailVO {
	private String goodsName;
	private String goodsPic;
	private String priceNow;
	private String quantity;
	private String specInfo;

	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsPic() {
		return goodsPic;
	}
	public String getPriceNow() {
		return priceNow;
	}
	public String getQuantity() {
		return quantity;
	}
	public String getSpecInfo() {
		return specInfo;
	}
}
