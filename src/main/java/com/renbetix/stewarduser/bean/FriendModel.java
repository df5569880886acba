/*
 * Read-only entry of a title, a msg text and its addTime, all strings.
 */
package com.renbetix.stewarduser.bean;

/**
 * 好友消息
 */
public class FriendModel {
	private String addTime;
	private String msg;
	private String title;

	public String getAddTime() {
		return addTime;
	}
	public String getMsg() {
		return msg;
	}
	public String getTitle() {
		return title;
	}
}
