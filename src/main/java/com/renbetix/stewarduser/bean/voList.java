package com.renbetix.stewarduser.bean;

import java.util.List;

public class voList {
	private String id;
	private List<voList> mList;
	private String territoryName;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public List<voList> getmList() { return mList; }
	public void setmList(List<voList> mList) { this.mList = mList; }
	public String getTerritoryName() { return territoryName; }
	public void setTerritoryName(String territoryName) { this.territoryName = territoryName; }
}
