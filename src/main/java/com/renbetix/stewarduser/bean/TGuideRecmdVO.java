package com.renbetix.stewarduser.bean;

public class TGuideRecmdVO {
	private String picUrl;
	private String userName;

	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
}
