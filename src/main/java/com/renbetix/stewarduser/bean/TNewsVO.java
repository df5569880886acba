/*
 * Read-only id, title and coverPic strings: the same fields as TNewsEntity plus an id.
 */
package com.renbetix.stewarduser.bean;

/**
 * 圈子
 */
public class TNewsVO {
	private String id;
	private String title;
	private String coverPic;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getCoverPic() {
		return coverPic;
	}
}
