/*
 * Holds one collected goods entry: name, brand, picture, price, goods type, collect time and an
 * isInvalid flag, all as strings. The entry's own id and the goodsId are separate fields, and
 * there are getters only.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 收藏的商品
 */
@SuppressWarnings("serial")
public class CollectGoodsVO implements Serializable {
	private String brandName;
	private String collectTime;
	private String currentPrice;
	private String goodsId;
	private String goodsName;
	private String goodsType;
	private String id;
	private String isInvalid;
	private String picOne;

	public String getBrandName() {
		return brandName;
	}
	public String getCollectTime() {
		return collectTime;
	}
	public String getCurrentPrice() {
		return currentPrice;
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
	public String getIsInvalid() {
		return isInvalid;
	}
	public String getPicOne() {
		return picOne;
	}
}
