/*
 * Read-only notice with addTimestamp, notice_title and notice_content strings; each getter follows
 * its field name, underscores included.
 */
package com.renbetix.stewarduser.bean;

/**
 * 通知详情
 */
public class NotionModel {
	private String addTimestamp;
	private String notice_content;
	private String notice_title;

	public String getAddTimestamp() {
		return addTimestamp;
	}
	public String getNotice_content() {
		return notice_content;
	}
	public String getNotice_title() {
		return notice_title;
	}
}
