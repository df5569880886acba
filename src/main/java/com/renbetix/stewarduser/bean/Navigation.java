/*
 * Read-only entry of a coverPic address, a title, an id and a goodsType, all strings with getters
 * only.
 */
package com.renbetix.stewarduser.bean;

/**
 * 首页轮播图
 */
public class Navigation {
	private String coverPic;
	private String goodsType;
	private String id;
	private String title;

	public String getCoverPic() {
		return coverPic;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
}
