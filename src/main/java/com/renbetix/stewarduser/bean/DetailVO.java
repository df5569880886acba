package com.renbetix.stewarduser.bean;

public class DetailVO {
	private String goodsName;
	private String goodsPic;
	private String priceNow;
	private String quantity;
	private String specInfo;

	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public String getGoodsPic() { return goodsPic; }
	public void setGoodsPic(String goodsPic) { this.goodsPic = goodsPic; }
	public String getPriceNow() { return priceNow; }
	public void setPriceNow(String priceNow) { this.priceNow = priceNow; }
	public String getQuantity() { return quantity; }
	public void setQuantity(String quantity) { this.quantity = quantity; }
	public String getSpecInfo() { return specInfo; }
	public void setSpecInfo(String specInfo) { this.specInfo = specInfo; }
}
