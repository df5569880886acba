/*
 * Read-only entry of a typename, a num and a dateTime, each a string with a getter only.
 */
package com.renbetix.stewarduser.bean;

/**
 * 消息分类
 */
public class Notice {
	private String dateTime;
	private String num;
	private String typename;

	public String getDateTime() {
		return dateTime;
	}
	public String getNum() {
		return num;
	}
	public String getTypename() {
		return typename;
	}
}
