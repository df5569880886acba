package com.renbetix.stewarduser.bean;

public class NotionModel {
	private String addTimestamp;
	private String notice_content;
	private String notice_title;

	public String getAddTimestamp() { return addTimestamp; }
	public void setAddTimestamp(String addTimestamp) { this.addTimestamp = addTimestamp; }
	public String getNotice_content() { return notice_content; }
	public void setNotice_content(String notice_content) { this.notice_content = notice_content; }
	public String getNotice_title() { return notice_title; }
	public void setNotice_title(String notice_title) { this.notice_title = notice_title; }
}
