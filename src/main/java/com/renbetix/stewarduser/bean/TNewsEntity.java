package com.renbetix.stewarduser.bean;

public class TNewsEntity {
	private String coverPic;
	private String title;

	public String getCoverPic() { return coverPic; }
	public void setCoverPic(String coverPic) { this.coverPic = coverPic; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
