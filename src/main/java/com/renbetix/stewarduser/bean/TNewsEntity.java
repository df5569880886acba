/*
 * Read-only pair of strings, coverPic and title, with getters only.
 */
package com.renbetix.stewarduser.bean;

/**
 * 专题资讯
 */
public class TNewsEntity {
	private String coverPic;
	private String title;

	public String getCoverPic() {
		return coverPic;
	}
	public String getTitle() {
		return title;
	}
}
