package com.renbetix.stewarduser.Calendal;

/** One cell of a month grid: its day of month, and whether it belongs to the month shown. */
public class DateInfo {
	private int date;
	private boolean thisMonth;

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public boolean isThisMonth() {
		return thisMonth;
	}

	public void setThisMonth(boolean thisMonth) {
		this.thisMonth = thisMonth;
	}
}
