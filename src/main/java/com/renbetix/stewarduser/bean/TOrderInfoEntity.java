package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("serial")
public class TOrderInfoEntity implements Serializable {
	private String fareAmount;
	private String finishedTime;
	private BigDecimal goodsAmount;
	private String id;
	private String isFind;
	private String isGive;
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

	public String getFareAmount() { return fareAmount; }
	public void setFareAmount(String fareAmount) { this.fareAmount = fareAmount; }
	public String getFinishedTime() { return finishedTime; }
	public void setFinishedTime(String finishedTime) { this.finishedTime = finishedTime; }
	public BigDecimal getGoodsAmount() { return goodsAmount; }
	public void setGoodsAmount(BigDecimal goodsAmount) { this.goodsAmount = goodsAmount; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIsFind() { return isFind; }
	public void setIsFind(String isFind) { this.isFind = isFind; }
	public String getIsGive() { return isGive; }
	public void setIsGive(String isGive) { this.isGive = isGive; }
	public List<order> getList() { return list; }
	public void setList(List<order> list) { this.list = list; }
	public String getOrderAmount() { return orderAmount; }
	public void setOrderAmount(String orderAmount) { this.orderAmount = orderAmount; }
	public String getOrderMessage() { return orderMessage; }
	public void setOrderMessage(String orderMessage) { this.orderMessage = orderMessage; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getOrderStatus() { return orderStatus; }
	public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }
	public String getOrderTime() { return orderTime; }
	public void setOrderTime(String orderTime) { this.orderTime = orderTime; }
	public String getPayNo() { return payNo; }
	public void setPayNo(String payNo) { this.payNo = payNo; }
	public String getPayTime() { return payTime; }
	public void setPayTime(String payTime) { this.payTime = payTime; }
	public String getQuantityAmount() { return quantityAmount; }
	public void setQuantityAmount(String quantityAmount) { this.quantityAmount = quantityAmount; }
	public String getReciverCity() { return reciverCity; }
	public void setReciverCity(String reciverCity) { this.reciverCity = reciverCity; }
	public String getReciverDetailInfo() { return reciverDetailInfo; }
	public void setReciverDetailInfo(String reciverDetailInfo) { this.reciverDetailInfo = reciverDetailInfo; }
	public String getReciverName() { return reciverName; }
	public void setReciverName(String reciverName) { this.reciverName = reciverName; }
	public String getReciverPhone() { return reciverPhone; }
	public void setReciverPhone(String reciverPhone) { this.reciverPhone = reciverPhone; }
	public String getReciverProvince() { return reciverProvince; }
	public void setReciverProvince(String reciverProvince) { this.reciverProvince = reciverProvince; }
	public String getReciverRegion() { return reciverRegion; }
	public void setReciverRegion(String reciverRegion) { this.reciverRegion = reciverRegion; }
	public String getStats() { return stats; }
	public void setStats(String stats) { this.stats = stats; }
	public BigDecimal getTicketDiscount() { return ticketDiscount; }
	public void setTicketDiscount(BigDecimal ticketDiscount) { this.ticketDiscount = ticketDiscount; }
	public String getTicketPreferential() { return ticketPreferential; }
	public void setTicketPreferential(String ticketPreferential) { this.ticketPreferential = ticketPreferential; }
}
