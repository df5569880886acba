/*
 * Holds one order goods item with its rating. rat is a float, unlike the other fields, so it is
 * 0.0 until setRat is called and can hold fractions such as 3.5. Every field has a setter, so the
 * app can build and edit an instance itself.
 */
package com.renbetix.stewarduser.bean;

/**
 * 订单商品的评价
 */
public class RatingModel {
	private String goodsName;
	private String id;
	private String orderId;
	private String orderNo;
	private String picOne;
	private String priceNow;
	private float rat;

	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getPicOne() {
		return picOne;
	}
	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}
	public String getPriceNow() {
		return priceNow;
	}
	public void setPriceNow(String priceNow) {
		this.priceNow = priceNow;
	}
	public float getRat() {
		return rat;
	}
	public void setRat(float rat) {
		this.rat = rat;
	}
}
