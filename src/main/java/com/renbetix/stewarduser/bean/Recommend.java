/*
 * Describes one recommended news item: its id, title, type, cover picture and the two flags
 * isCollect and isThank. All of them are strings that default to null. The class is Serializable
 * with no explicit serialVersionUID, so the JVM-computed id changes whenever fields are added or
 * removed.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 新闻推荐
 *
 */
@SuppressWarnings("serial")
public class Recommend implements Serializable {

	private String coverPic;
	/**
	 * The flag is text, so compare it with equals against the expected string. Null means it was
	 * never set.
	 */
	private String isCollect;                                                                   
	private String newsType;
	private String newsId;
	private String title;
	private String isThank;
	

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

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}
}
