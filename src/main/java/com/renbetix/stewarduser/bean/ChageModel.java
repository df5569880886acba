/*
 * Holds one news item; MainStoredapter binds its coverPic and title. id, isCollect and isThank are
 * kept as strings. Every field has a setter, so an item's state can be changed in place, and being
 * Serializable it can go into an Intent extra.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 资讯
 */
@SuppressWarnings("serial")
public class ChageModel implements Serializable {
	private String coverPic;
	private String id;
	private String isCollect;
	private String isThank;
	private String title;

	public String getCoverPic() {
		return coverPic;
	}
	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public String getIsThank() {
		return isThank;
	}
	public void setIsThank(String isThank) {
		this.isThank = isThank;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
