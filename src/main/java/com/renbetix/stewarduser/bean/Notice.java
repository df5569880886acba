package com.renbetix.stewarduser.bean;

public class Notice {
	private String dateTime;
	private String num;
	private String typename;

	public String getDateTime() { return dateTime; }
	public void setDateTime(String dateTime) { this.dateTime = dateTime; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getTypename() { return typename; }
	public void setTypename(String typename) { this.typename = typename; }
}
