/*
 * Holds one refund or after-sales record: refund number, status, amount, created date, guide time,
 * goods name, picture, count, price, spec and fare. Every value, amounts and counts included, is a
 * String with a getter only, so any sum or comparison needs parsing first; being Serializable, it
 * can go into an Intent extra.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 退款/售后
 */
@SuppressWarnings("serial")
public class RefundReturnVO implements Serializable {
	private String createDate;
	private String fare;
	private String goodsName;
	private String goodsNum;
	private String goodsPic;
	private String guideTime;
	private String priceNow;
	private String refundAmount;
	private String refundNo;
	private String refundStatus;
	private String specInfo;

	public String getCreateDate() {
		return createDate;
	}
	public String getFare() {
		return fare;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsNum() {
		return goodsNum;
	}
	public String getGoodsPic() {
		return goodsPic;
	}
	public String getGuideTime() {
		return guideTime;
	}
	public String getPriceNow() {
		return priceNow;
	}
	public String getRefundAmount() {
		return refundAmount;
	}
	public String getRefundNo() {
		return refundNo;
	}
	public String getRefundStatus() {
		return refundStatus;
	}
	public String getSpecInfo() {
		return specInfo;
	}
}
