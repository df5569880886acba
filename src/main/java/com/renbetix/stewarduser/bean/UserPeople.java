/*
 * Read-only name and photo strings with getters only.
 */
package com.renbetix.stewarduser.bean;

/**
 * 用户资料
 */
public class UserPeople {
	private String name;
	private String photo;

	public String getName() {
		return name;
	}
	public String getPhoto() {
		return photo;
	}
}
