/*
 * Holds one viewed goods entry with its add time, brand, name, picture, currpentPrice and goods
 * type as strings. check is the only field with a setter, so a caller can change it per item while
 * the rest stays as received.
 */
package com.renbetix.stewarduser.bean;

/**
 * 足迹（浏览过的商品）
 */
public class FootModel {
	private String addTime;
	private String brandName;
	private String check;
	private String currpentPrice;
	private String goodsId;
	private String goodsName;
	private String goodsType;
	private String id;
	private String picOne;

	public String getAddTime() {
		return addTime;
	}
	public String getBrandName() {
		return brandName;
	}
	public String getCheck() {
		return check;
	}
	public void setCheck(String check) {
		this.check = check;
	}
	public String getCurrpentPrice() {
		return currpentPrice;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public String getId() {
		return id;
	}
	public String getPicOne() {
		return picOne;
	}
}
