/*
 * Holds one goods line of an order, with getters only. Prices and fare are strings while quantity
 * is a BigDecimal, so a line total needs the price parsed first: new BigDecimal("9.90") multiplied
 * by 3 gives 29.70.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 确认订单的商品明细
 */
@SuppressWarnings("serial")
public class OrderInfoDetailVO implements Serializable {
	private String fare;
	private String goodsName;
	private String goodsPic;
	private String priceNow;
	private String priceOriginal;
	private BigDecimal quantity;
	private String specInfo;

	public String getFare() {
		return fare;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsPic() {
		return goodsPic;
	}
	public String getPriceNow() {
		return priceNow;
	}
	public String getPriceOriginal() {
		return priceOriginal;
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public String getSpecInfo() {
		return specInfo;
	}
}
