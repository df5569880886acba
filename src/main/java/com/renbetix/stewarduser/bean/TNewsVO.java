package com.renbetix.stewarduser.bean;

public class TNewsVO {
	private String id;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
}
