package com.renbetix.stewarduser.bean;

public class FriendModel {
	private String addTime;
	private String msg;
	private String title;

	public String getAddTime() { return addTime; }
	public void setAddTime(String addTime) { this.addTime = addTime; }
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
