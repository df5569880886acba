package com.renbetix.stewarduser.bean;

public class StatsModel {
	private String num;
	private String order_status;

	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getOrder_status() { return order_status; }
	public void setOrder_status(String order_status) { this.order_status = order_status; }
}
