package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;

@SuppressWarnings("serial")
public class OrderInfoDetailVO implements Serializable {
	private String fare;
	private String goodsName;
	private String goodsPic;
	private String priceNow;
	private String priceOriginal;
	private BigDecimal quantity;
	private String specInfo;

	public String getFare() { return fare; }
	public void setFare(String fare) { this.fare = fare; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public String getGoodsPic() { return goodsPic; }
	public void setGoodsPic(String goodsPic) { this.goodsPic = goodsPic; }
	public String getPriceNow() { return priceNow; }
	public void setPriceNow(String priceNow) { this.priceNow = priceNow; }
	public String getPriceOriginal() { return priceOriginal; }
	public void setPriceOriginal(String priceOriginal) { this.priceOriginal = priceOriginal; }
	public BigDecimal getQuantity() { return quantity; }
	public void setQuantity(BigDecimal quantity) { this.quantity = quantity; }
	public String getSpecInfo() { return specInfo; }
	public void setSpecInfo(String specInfo) { this.specInfo = specInfo; }
}
