package com.renbetix.stewarduser.bean;

import java.io.Serializable;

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

	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }
	public String getFare() { return fare; }
	public void setFare(String fare) { this.fare = fare; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public String getGoodsNum() { return goodsNum; }
	public void setGoodsNum(String goodsNum) { this.goodsNum = goodsNum; }
	public String getGoodsPic() { return goodsPic; }
	public void setGoodsPic(String goodsPic) { this.goodsPic = goodsPic; }
	public String getGuideTime() { return guideTime; }
	public void setGuideTime(String guideTime) { this.guideTime = guideTime; }
	public String getPriceNow() { return priceNow; }
	public void setPriceNow(String priceNow) { this.priceNow = priceNow; }
	public String getRefundAmount() { return refundAmount; }
	public void setRefundAmount(String refundAmount) { this.refundAmount = refundAmount; }
	public String getRefundNo() { return refundNo; }
	public void setRefundNo(String refundNo) { this.refundNo = refundNo; }
	public String getRefundStatus() { return refundStatus; }
	public void setRefundStatus(String refundStatus) { this.refundStatus = refundStatus; }
	public String getSpecInfo() { return specInfo; }
	public void setSpecInfo(String specInfo) { this.specInfo = specInfo; }
}
