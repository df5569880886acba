/*
 * Serializable order record holding strings for numbers, times, status, receiver and amounts, plus
 * two BigDecimal amounts and a list of order items. Every field except list is read-only here.
 * list alone has a setter, so items can be attached after the rest of the record exists.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 订单
 */
@SuppressWarnings("serial")
public class TOrderInfoEntity implements Serializable {
	private String fareAmount;
	private String finishedTime;
	/**
	 * goodsAmount and ticketDiscount are BigDecimal, while fareAmount, orderAmount and
	 * quantityAmount are strings, so mixing them in arithmetic needs parsing first.
	 */
	private BigDecimal goodsAmount;
	private String id;
	private String isFind;
	private String isGive;
	/**
	 * Stays null until something assigns it, so iterating getList() without a null check can
	 * throw.
	 */
	private List<order> list;
	private String orderAmount;
	private String orderMessage;
	private String orderNo;
	private String orderStatus;
	private String orderTime;
	private String payNo;
	private String payTime;
	private String quantityAmount;
	private String reciverCity;
	private String reciverDetailInfo;
	private String reciverName;
	private String reciverPhone;
	private String reciverProvince;
	private String reciverRegion;
	private String stats;
	private BigDecimal ticketDiscount;
	private String ticketPreferential;

	public String getFareAmount() {
		return fareAmount;
	}
	public String getFinishedTime() {
		return finishedTime;
	}
	public BigDecimal getGoodsAmount() {
		return goodsAmount;
	}
	public String getId() {
		return id;
	}
	public String getIsFind() {
		return isFind;
	}
	public String getIsGive() {
		return isGive;
	}
	public List<order> getList() {
		return list;
	}
	/**
	 * Stores the caller's list reference itself, not a copy, so later changes to that list show
	 * through getList.
	 */
	public void setList(List<order> list) {
		this.list = list;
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
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getPayNo() {
		return payNo;
	}
	public String getPayTime() {
		return payTime;
	}
	public String getQuantityAmount() {
		return quantityAmount;
	}
	public String getReciverCity() {
		return reciverCity;
	}
	public String getReciverDetailInfo() {
		return reciverDetailInfo;
	}
	public String getReciverName() {
		return reciverName;
	}
	public String getReciverPhone() {
		return reciverPhone;
	}
	public String getReciverProvince() {
		return reciverProvince;
	}
	public String getReciverRegion() {
		return reciverRegion;
	}
	public String getStats() {
		return stats;
	}
	public BigDecimal getTicketDiscount() {
		return ticketDiscount;
	}
	public String getTicketPreferential() {
		return ticketPreferential;
	}
}
