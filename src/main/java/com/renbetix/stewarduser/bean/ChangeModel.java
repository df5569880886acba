/*
 * Read-only holder of a code, a cover picture address and a name, with no setters.
 */
package com.renbetix.stewarduser.bean;

/**
 * 资讯类型
 */
public class ChangeModel {
	private String code;
	private String coverPic;
	private String name;

	public String getCode() {
		return code;
	}
	public String getCoverPic() {
		return coverPic;
	}
	public String getName() {
		return name;
	}
}
