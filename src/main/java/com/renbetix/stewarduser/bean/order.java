package com.renbetix.stewarduser.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class order implements Serializable {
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
	private String orderNo;
	private String orderStatus;
	private String priceNow;
	private String priceOriginal;
	private String quantity;
	private String refundStatus;
	private String returnStatus;
	private String scores;
	private String specInfo;
	private String subOrderNo;

	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getDelayDays() { return delayDays; }
	public void setDelayDays(String delayDays) { this.delayDays = delayDays; }
	public String getDeliveryCode() { return deliveryCode; }
	public void setDeliveryCode(String deliveryCode) { this.deliveryCode = deliveryCode; }
	public String getDeliveryName() { return deliveryName; }
	public void setDeliveryName(String deliveryName) { this.deliveryName = deliveryName; }
	public String getDeliveryNo() { return deliveryNo; }
	public void setDeliveryNo(String deliveryNo) { this.deliveryNo = deliveryNo; }
	public String getEvaluationStatus() { return evaluationStatus; }
	public void setEvaluationStatus(String evaluationStatus) { this.evaluationStatus = evaluationStatus; }
	public String getFare() { return fare; }
	public void setFare(String fare) { this.fare = fare; }
	public String getFareFirst() { return fareFirst; }
	public void setFareFirst(String fareFirst) { this.fareFirst = fareFirst; }
	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public String getGoodsPic() { return goodsPic; }
	public void setGoodsPic(String goodsPic) { this.goodsPic = goodsPic; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getOrderStatus() { return orderStatus; }
	public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }
	public String getPriceNow() { return priceNow; }
	public void setPriceNow(String priceNow) { this.priceNow = priceNow; }
	public String getPriceOriginal() { return priceOriginal; }
	public void setPriceOriginal(String priceOriginal) { this.priceOriginal = priceOriginal; }
	public String getQuantity() { return quantity; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public String getRefundStatus() { return refundStatus; }
	public void setRefundStatus(String refundStatus) { this.refundStatus = refundStatus; }
	public String getReturnStatus() { return returnStatus; }
	public void setReturnStatus(String returnStatus) { this.returnStatus = returnStatus; }
	public String getScores() { return scores; }
	public void setScores(String scores) { this.scores = scores; }
	public String getSpecInfo() { return specInfo; }
	public void setSpecInfo(String specInfo) { this.specInfo = specInfo; }
	public String getSubOrderNo() { return subOrderNo; }
	public void setSubOrderNo(String subOrderNo) { this.subOrderNo = subOrderNo; }
}
