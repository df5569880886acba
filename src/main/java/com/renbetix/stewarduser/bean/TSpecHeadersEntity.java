/*
 * Three read-only strings, headerOne, headerTwo and headerThree, each with a getter and no setter.
 */
package com.renbetix.stewarduser.bean;

/**
 * 商品规格名称
 */
public class TSpecHeadersEntity {
	private String headerOne;
	private String headerThree;
	private String headerTwo;

	public String getHeaderOne() {
		return headerOne;
	}
	public String getHeaderThree() {
		return headerThree;
	}
	public String getHeaderTwo() {
		return headerTwo;
	}
}
