/*
 * Serializable, read-only ticket record with getters only. It holds id and code strings, remark,
 * time strings, state flags and two BigDecimal amounts.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 优惠券
 */
@SuppressWarnings("serial")
public class TTicketDetailVO implements Serializable {
	private String available;
	/**
	 * beginTime and endTime are plain strings; this class does no date parsing or range check.
	 */
	private String beginTime;
	/**
	 * discount and leastMoney are BigDecimal. Compare them with compareTo, because equals also
	 * weighs scale.
	 */
	private BigDecimal discount;
	private String endTime;
	private String flag;
	private BigDecimal leastMoney;
	private String overdue;
	private String remark;
	private String ticketCode;
	private String ticketDetailId;
	private String ticketId;

	public String getAvailable() {
		return available;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public BigDecimal getDiscount() {
		return discount;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getFlag() {
		return flag;
	}
	public BigDecimal getLeastMoney() {
		return leastMoney;
	}
	public String getOverdue() {
		return overdue;
	}
	public String getRemark() {
		return remark;
	}
	public String getTicketCode() {
		return ticketCode;
	}
	public String getTicketDetailId() {
		return ticketDetailId;
	}
	public String getTicketId() {
		return ticketId;
	}
}
