/*
 * Read-only pair of strings, picUrl and userName, with getters only.
 */
package com.renbetix.stewarduser.bean;

/**
 * 推荐该商品的管家
 */
public class TGuideRecmdVO {
	private String picUrl;
	private String userName;

	public String getPicUrl() {
		return picUrl;
	}
	public String getUserName() {
		return userName;
	}
}
