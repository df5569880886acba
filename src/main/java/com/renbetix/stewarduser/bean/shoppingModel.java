/*
 * Carries one goods item: names, prices, brand, images, spec choice, collect flags and freight
 * settings. Prices are Strings, while quantity, fare and goodsFarePreferential are BigDecimal, so
 * cost arithmetic must parse the strings before combining them. Images come both as the five
 * single fields picOne to picFive and as picList, and nothing here keeps the two in step. The
 * class is Serializable with no explicit serialVersionUID, so the JVM computes one from the field
 * layout.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车实体
 *
 */
@SuppressWarnings("serial")
public class shoppingModel implements Serializable {
    private String goodsType;
    private String goodsName;
    private String salesVolume;//销量
    private String id;
    /**
     * isCollect and goodsCollect are separate strings with no link in this class, so setting one
     * leaves the other unchanged.
     */
    private String isCollect;//是否收藏
    private String picTwo;
    private String goodsCollect;//收藏
    private String description;//商品描述
    private String picFive;
    private String picOne;
    /**
     * groupPrice, originalPrice and currentPrice are independent strings, and nothing here derives
     * one from another. A discount, for example, must be computed by the caller after parsing each
     * value.
     */
    private String groupPrice;//商品销售价
    private String originalPrice;//商品原始价格
    private String currentPrice;
    private String isThank;
    private String goodsStar;
    private String brandId;
    private String brandPic;
    private String brandName;
    private String bigPic;
    private String tGoodsAttrDetails;
    private String url;
    private String farePreferentialType;
    private String fareType;
    /**
     * Held as BigDecimal, so use compareTo rather than equals for value checks. new
     * BigDecimal("2").equals(new BigDecimal("2.0")) is false, while compareTo returns 0.
     */
    private BigDecimal quantity;
    private BigDecimal fare; //运费
    /**
     * A nullable BigDecimal kept next to the farePreferentialType and fareType strings. Nothing in
     * this class combines them, so the caller must evaluate any freight rule, with null checks on
     * all three.
     */
    private BigDecimal goodsFarePreferential;   //包邮条件
    /**
     * Stored and returned by reference and null until set. Setting it does not fill picOne to
     * picFive, and setting those does not fill it.
     */
    private List<String> picList;
    private String specInfo;
    private String specId;
    private String picFour;
    private String picThree;

    public String getFareType() {
        return fareType;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public String getFarePreferentialType() {
        return farePreferentialType;
    }

    public void setFarePreferentialType(String farePreferentialType) {
        this.farePreferentialType = farePreferentialType;
    }

    public BigDecimal getGoodsFarePreferential() {
        return goodsFarePreferential;
    }

    public void setGoodsFarePreferential(BigDecimal goodsFarePreferential) {
        this.goodsFarePreferential = goodsFarePreferential;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandPic() {
        return brandPic;
    }

    public void setBrandPic(String brandPic) {
        this.brandPic = brandPic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public BigDecimal getFare() {
        return fare;
    }

    public void setFare(BigDecimal fare) {
        this.fare = fare;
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

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * 商品显示图片
     */
    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public String getPicTwo() {
        return picTwo;
    }

    public void setPicTwo(String picTwo) {
        this.picTwo = picTwo;
    }

    public String getGoodsCollect() {
        return goodsCollect;
    }

    public void setGoodsCollect(String goodsCollect) {
        this.goodsCollect = goodsCollect;
    }

    /**
     * 详细描述
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicFive() {
        return picFive;
    }

    public void setPicFive(String picFive) {
        this.picFive = picFive;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getPicOne() {
        return picOne;
    }

    public void setPicOne(String picOne) {
        this.picOne = picOne;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getGoodsStar() {
        return goodsStar;
    }

    public void setGoodsStar(String goodsStar) {
        this.goodsStar = goodsStar;
    }

    public String getIsThank() {
        return isThank;
    }

    public void setIsThank(String isThank) {
        this.isThank = isThank;
    }

    /**
     * The lower-case t after get and set follows the JavaBeans rule for a name whose second letter
     * is upper case. java.beans.Introspector therefore maps gettGoodsAttrDetails to the property
     * tGoodsAttrDetails, and renaming the accessor changes that mapping.
     */
    public String gettGoodsAttrDetails() {
        return tGoodsAttrDetails;
    }

    public void settGoodsAttrDetails(String tGoodsAttrDetails) {
        this.tGoodsAttrDetails = tGoodsAttrDetails;
    }

    public String getPicFour() {
        return picFour;
    }

    public void setPicFour(String picFour) {
        this.picFour = picFour;
    }

    public String getPicThree() {
        return picThree;
    }

    public void setPicThree(String picThree) {
        this.picThree = picThree;
    }

    /**
     * Returns null when unset, so check it before any arithmetic. For example, new
     * BigDecimal("19.90").multiply(quantity) with quantity 3 gives 59.70.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

}
