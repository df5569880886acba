package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;

@SuppressWarnings("serial")
public class TTicketDetailVO implements Serializable {
	private String available;
	private String beginTime;
	private BigDecimal discount;
	private String endTime;
	private String flag;
	private BigDecimal leastMoney;
	private String overdue;
	private String remark;
	private String ticketCode;
	private String ticketDetailId;
	private String ticketId;

	public String getAvailable() { return available; }
	public void setAvailable(String available) { this.available = available; }
	public String getBeginTime() { return beginTime; }
	public void setBeginTime(String beginTime) { this.beginTime = beginTime; }
	public BigDecimal getDiscount() { return discount; }
	public void setDiscount(BigDecimal discount) { this.discount = discount; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public String getFlag() { return flag; }
	public void setFlag(String flag) { this.flag = flag; }
	public BigDecimal getLeastMoney() { return leastMoney; }
	public void setLeastMoney(BigDecimal leastMoney) { this.leastMoney = leastMoney; }
	public String getOverdue() { return overdue; }
	public void setOverdue(String overdue) { this.overdue = overdue; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getTicketCode() { return ticketCode; }
	public void setTicketCode(String ticketCode) { this.ticketCode = ticketCode; }
	public String getTicketDetailId() { return ticketDetailId; }
	public void setTicketDetailId(String ticketDetailId) { this.ticketDetailId = ticketDetailId; }
	public String getTicketId() { return ticketId; }
	public void setTicketId(String ticketId) { this.ticketId = ticketId; }
}
