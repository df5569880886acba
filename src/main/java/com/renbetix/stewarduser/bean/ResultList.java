/*
 * Tree node: an id, name and imgUrl, plus a list of child nodes of the same type, so entries can
 * nest.
 */
package com.renbetix.stewarduser.bean;

import java.util.List;

/**
 * 商品分类（含子分类）
 */
public class ResultList {
	private String id;
	private String imgUrl;
	private List<ResultList> list;
	private String name;

	public String getId() {
		return id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public List<ResultList> getList() {
		return list;
	}
	public String getName() {
		return name;
	}
}
