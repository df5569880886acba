/*
 * Serializable record of one item within an order, with goods, spec, price, quantity, delivery,
 * status and scores fields, all held as strings. comment is the only field with a setter; every
 * other field is read-only here.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 订单中的商品
 */
@SuppressWarnings("serial")
public class order implements Serializable {
	/**
	 * comment can be written back through setComment, while the status and delivery fields can
	 * only be read through this class.
	 */
	private String comment;
	private String delayDays;
	private String deliveryCode;
	private String deliveryName;
	private String deliveryNo;
	private String evaluationStatus;
	private String fare;
	private String fareFirst;
	private String goodsId;
	private String goodsName;
	private String goodsPic;
	private String name;
	private String orderId;
	/**
	 * orderNo and subOrderNo are separate strings; this class does not link them or check either
	 * for null.
	 */
	private String orderNo;
	private String orderStatus;
	/**
	 * priceNow, priceOriginal, quantity and fare are text, so any total needs parsing first. For
	 * example, new BigDecimal("2") times new BigDecimal("9.90") gives 19.80.
	 */
	private String priceNow;
	private String priceOriginal;
	private String quantity;
	private String refundStatus;
	private String returnStatus;
	private String scores;
	private String specInfo;
	private String subOrderNo;

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getDelayDays() {
		return delayDays;
	}
	public String getDeliveryCode() {
		return deliveryCode;
	}
	public String getDeliveryName() {
		return deliveryName;
	}
	public String getDeliveryNo() {
		return deliveryNo;
	}
	public String getEvaluationStatus() {
		return evaluationStatus;
	}
	public String getFare() {
		return fare;
	}
	public String getFareFirst() {
		return fareFirst;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsPic() {
		return goodsPic;
	}
	public String getName() {
		return name;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getPriceNow() {
		return priceNow;
	}
	public String getPriceOriginal() {
		return priceOriginal;
	}
	public String getQuantity() {
		return quantity;
	}
	public String getRefundStatus() {
		return refundStatus;
	}
	public String getReturnStatus() {
		return returnStatus;
	}
	public String getScores() {
		return scores;
	}
	public String getSpecInfo() {
		return specInfo;
	}
	public String getSubOrderNo() {
		return subOrderNo;
	}
}
