/*
 * Option record of id, name and thridCategoryId strings. id has no setter, so only name and
 * thridCategoryId can be changed through this class.
 */
package com.renbetix.stewarduser.bean;

/**
 * 分类、支付方式等选项
 */
public class Type {
	private String id;
	private String name;
	private String thridCategoryId;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getThridCategoryId() {
		return thridCategoryId;
	}
	public void setThridCategoryId(String thridCategoryId) {
		this.thridCategoryId = thridCategoryId;
	}
}
