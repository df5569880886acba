/*
 * Forms a tree of territories. Each node has an id, name, sort key and level as strings, and
 * tsterritorys holds its child nodes of the same type.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;
import java.util.List;

public class SortModel implements Serializable {
	//ID
	private String id;
	
	//名称
	private String territoryName;
	
	//排序号
	private String territorySort;
	
	//层级
	private String territoryLevel;
	
	/**
	 * Null by default and stored by reference, and a leaf may hold null or an empty list, so
	 * traversals must check both. Because territorySort is a String, sorting children by it is
	 * lexical, for example "10" before "9", unless the values are parsed.
	 */
	private List<SortModel> tsterritorys;
	
	public List<SortModel> getTsterritorys() {
		return tsterritorys;
	}
	public void setTsterritorys(List<SortModel> tsterritorys) {
		this.tsterritorys = tsterritorys;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTerritorySort() {
		return territorySort;
	}
	public void setTerritorySort(String territorySort) {
		this.territorySort = territorySort;
	}
	public String getTerritoryName() {
		return territoryName;
	}
	public void setTerritoryName(String territoryName) {
		this.territoryName = territoryName;
	}
	public String getTerritoryLevel() {
		return territoryLevel;
	}
	public void setTerritoryLevel(String territoryLevel) {
		this.territoryLevel = territoryLevel;
	}
	
	
}
