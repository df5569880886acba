package com.renbetix.stewarduser.bean;

/**
 * 推荐商品
 */
public class TRecommendInfoEntity {
}
