/*
 * Read-only pair of an order_status and its num, both strings.
 */
package com.renbetix.stewarduser.bean;

/**
 * 各状态的订单数
 */
public class StatsModel {
	private String num;
	private String order_status;

	public String getNum() {
		return num;
	}
	public String getOrder_status() {
		return order_status;
	}
}
