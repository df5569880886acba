package com.renbetix.stewarduser.bean;

public class ChangeModel {
	private String code;
	private String coverPic;
	private String name;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getCoverPic() { return coverPic; }
	public void setCoverPic(String coverPic) { this.coverPic = coverPic; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
