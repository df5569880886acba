/*
 * Serializable, read-only pair of strings: context, and a dateTime kept as text that this class
 * never parses.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 重要日子
 */
@SuppressWarnings("serial")
public class TSpecialDayVO implements Serializable {
	private String context;
	private String dateTime;

	public String getContext() {
		return context;
	}
	public String getDateTime() {
		return dateTime;
	}
}
