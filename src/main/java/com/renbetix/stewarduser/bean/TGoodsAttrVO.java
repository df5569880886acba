/*
 * Holds one goods attribute as a title and value pair of strings, careCode and careValue, both
 * null until set. serialVersionUID is fixed at 1, so adding fields keeps older serialized forms
 * readable.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 商品的属性值和属性
 *
 */
@SuppressWarnings("serial")
public class TGoodsAttrVO implements Serializable {

	private static final long serialVersionUID = 1L;

	//属性标题
	private String careCode;
	
	//属性值
	private String careValue;

	public String getCareCode() {
		return careCode;
	}

	public void setCareCode(String careCode) {
		this.careCode = careCode;
	}

	public String getCareValue() {
		return careValue;
	}

	public void setCareValue(String careValue) {
		this.careValue = careValue;
	}
	
	
}
