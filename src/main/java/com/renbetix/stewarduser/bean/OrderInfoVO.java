package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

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

	public List<OrderInfoDetailVO> getDetailVOList() { return detailVOList; }
	public void setDetailVOList(List<OrderInfoDetailVO> detailVOList) { this.detailVOList = detailVOList; }
	public String getFareAmount() { return fareAmount; }
	public void setFareAmount(String fareAmount) { this.fareAmount = fareAmount; }
	public BigDecimal getGoodsAmount() { return goodsAmount; }
	public void setGoodsAmount(BigDecimal goodsAmount) { this.goodsAmount = goodsAmount; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getOrderAmount() { return orderAmount; }
	public void setOrderAmount(String orderAmount) { this.orderAmount = orderAmount; }
	public String getOrderMessage() { return orderMessage; }
	public void setOrderMessage(String orderMessage) { this.orderMessage = orderMessage; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getOrderTime() { return orderTime; }
	public void setOrderTime(String orderTime) { this.orderTime = orderTime; }
	public String getQuantityAmount() { return quantityAmount; }
	public void setQuantityAmount(String quantityAmount) { this.quantityAmount = quantityAmount; }
}
