/*
 * Holds one size-table entry as a headerValue and a num string, both null until set.
 * serialVersionUID is fixed at 1, so added fields keep older serialized forms readable.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 尺码页面查看尺码表中尺码转换和量体尺码共用
 *
 */
@SuppressWarnings("serial")
public class SizeNumVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String headerValue;

	private String num;
	
	public String getHeaderValue() {
		return headerValue;
	}
	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	
	
	
}
