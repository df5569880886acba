package com.renbetix.stewarduser.bean;

public class TNewsVO {
	private String id;
	private String title;
	private String coverPic;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCoverPic() { return coverPic; }
	public void setCoverPic(String coverPic) { this.coverPic = coverPic; }
}
