package com.renbetix.stewarduser.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TSpecialDayVO implements Serializable {
	private String context;
	private String dateTime;

	public String getContext() { return context; }
	public void setContext(String context) { this.context = context; }
	public String getDateTime() { return dateTime; }
	public void setDateTime(String dateTime) { this.dateTime = dateTime; }
}
