package com.renbetix.stewarduser.bean;

public class TSpecHeadersEntity {
	private String headerOne;
	private String headerThree;
	private String headerTwo;

	public String getHeaderOne() { return headerOne; }
	public void setHeaderOne(String headerOne) { this.headerOne = headerOne; }
	public String getHeaderThree() { return headerThree; }
	public void setHeaderThree(String headerThree) { this.headerThree = headerThree; }
	public String getHeaderTwo() { return headerTwo; }
	public void setHeaderTwo(String headerTwo) { this.headerTwo = headerTwo; }
}
