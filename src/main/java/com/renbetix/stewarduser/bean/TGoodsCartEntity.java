/*
 * Serializable cart line for one goods and spec. Prices, fare fields, quantity and storeNum are
 * BigDecimal; names, ids and type codes are strings. Most fields have a getter and setter pair.
 * goodsType is write-only here, and id and isInvalid are read-only.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 购物车商品
 */
@SuppressWarnings("serial")
public class TGoodsCartEntity implements Serializable {
	/**
	 * Money and count fields use BigDecimal so sums stay exact. Compare them with compareTo,
	 * because equals also weighs scale and treats 1 and 1.00 as different.
	 */
	private BigDecimal currentPrice;
	private BigDecimal fare;
	private BigDecimal farePre;
	private String farePreferentialType;
	private String fareType;
	private BigDecimal goodsFarePreferential;
	private String goodsId;
	private String goodsName;
	private String goodsType;
	private String id;
	private String isInvalid;
	/**
	 * originalPrice, unlike currentPrice, is a String, so it must be parsed before any arithmetic
	 * or comparison with the BigDecimal prices.
	 */
	private String originalPrice;
	private String picOne;
	/**
	 * quantity and storeNum share the BigDecimal type, so they compare directly: new
	 * BigDecimal(3).compareTo(new BigDecimal(5)) gives -1.
	 */
	private BigDecimal quantity;
	private String specId;
	private String specInfo;
	private BigDecimal storeNum;

	public BigDecimal getCurrentPrice() {
		return currentPrice;
	}
	public void setCurrentPrice(BigDecimal currentPrice) {
		this.currentPrice = currentPrice;
	}
	public BigDecimal getFare() {
		return fare;
	}
	public void setFare(BigDecimal fare) {
		this.fare = fare;
	}
	public BigDecimal getFarePre() {
		return farePre;
	}
	public void setFarePre(BigDecimal farePre) {
		this.farePre = farePre;
	}
	public String getFarePreferentialType() {
		return farePreferentialType;
	}
	public void setFarePreferentialType(String farePreferentialType) {
		this.farePreferentialType = farePreferentialType;
	}
	public String getFareType() {
		return fareType;
	}
	public void setFareType(String fareType) {
		this.fareType = fareType;
	}
	public BigDecimal getGoodsFarePreferential() {
		return goodsFarePreferential;
	}
	public void setGoodsFarePreferential(BigDecimal goodsFarePreferential) {
		this.goodsFarePreferential = goodsFarePreferential;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	/**
	 * goodsType can be set but has no getter here, so nothing in this class reads it back.
	 */
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public String getId() {
		return id;
	}
	public String getIsInvalid() {
		return isInvalid;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getPicOne() {
		return picOne;
	}
	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	public String getSpecId() {
		return specId;
	}
	public void setSpecId(String specId) {
		this.specId = specId;
	}
	public String getSpecInfo() {
		return specInfo;
	}
	public void setSpecInfo(String specInfo) {
		this.specInfo = specInfo;
	}
	public BigDecimal getStoreNum() {
		return storeNum;
	}
	public void setStoreNum(BigDecimal storeNum) {
		this.storeNum = storeNum;
	}
}
