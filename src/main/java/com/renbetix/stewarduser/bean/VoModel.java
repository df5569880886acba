package com.renbetix.stewarduser.bean;

public class VoModel {
	private String id;
	private String imgUrl;
	private String name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
