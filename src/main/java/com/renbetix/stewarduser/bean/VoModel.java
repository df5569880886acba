/*
 * Read-only id, imgUrl and name strings, each with a getter and no setter.
 */
package com.renbetix.stewarduser.bean;

/**
 * 首页活动
 */
public class VoModel {
	private String id;
	private String imgUrl;
	private String name;

	public String getId() {
		return id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getName() {
		return name;
	}
}
