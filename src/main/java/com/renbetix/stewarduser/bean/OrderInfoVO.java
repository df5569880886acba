/*
 * Holds an order summary: number, time, message, amounts and its goods lines in detailVOList.
 * goodsAmount is a BigDecimal while fareAmount, orderAmount and quantityAmount are strings, so
 * combining them needs parsing. getDetailVOList returns the held list itself, so changes to it
 * affect this order.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 确认订单
 */
@SuppressWarnings("serial")
public class OrderInfoVO implements Serializable {
	private List<OrderInfoDetailVO> detailVOList;
	private String fareAmount;
	private BigDecimal goodsAmount;
	private String id;
	private String orderAmount;
	private String orderMessage;
	private String orderNo;
	private String orderTime;
	private String quantityAmount;

	public List<OrderInfoDetailVO> getDetailVOList() {
		return detailVOList;
	}
	public String getFareAmount() {
		return fareAmount;
	}
	public BigDecimal getGoodsAmount() {
		return goodsAmount;
	}
	public String getId() {
		return id;
	}
	public String getOrderAmount() {
		return orderAmount;
	}
	public String getOrderMessage() {
		return orderMessage;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getQuantityAmount() {
		return quantityAmount;
	}
}
