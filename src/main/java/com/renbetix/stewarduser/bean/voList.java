/*
 * Tree node: each voList holds an id, a territoryName and mList, a child list of the same type, so
 * levels can nest.
 */
package com.renbetix.stewarduser.bean;

import java.util.List;

/**
 * 地区
 */
public class voList {
	private String id;
	private List<voList> mList;
	private String territoryName;

	public String getId() {
		return id;
	}
	public List<voList> getmList() {
		return mList;
	}
	public String getTerritoryName() {
		return territoryName;
	}
}
