/*
 * Holds one person's profile: name, photo, signature, honor, fans, speHobby and type. id, userId,
 * touserId and imUserName are separate values, so a caller must pick the one its call expects. All
 * are strings with getters only, and being Serializable it can go into an Intent extra.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 管家、专家、达人
 */
@SuppressWarnings("serial")
public class PersonHelperVO implements Serializable {
	private String fans;
	private String honor;
	private String id;
	private String imUserName;
	private String name;
	private String photo;
	private String signature;
	private String speHobby;
	private String touserId;
	private String type;
	private String userId;

	public String getFans() {
		return fans;
	}
	public String getHonor() {
		return honor;
	}
	public String getId() {
		return id;
	}
	public String getImUserName() {
		return imUserName;
	}
	public String getName() {
		return name;
	}
	public String getPhoto() {
		return photo;
	}
	public String getSignature() {
		return signature;
	}
	public String getSpeHobby() {
		return speHobby;
	}
	public String getTouserId() {
		return touserId;
	}
	public String getType() {
		return type;
	}
	public String getUserId() {
		return userId;
	}
}
