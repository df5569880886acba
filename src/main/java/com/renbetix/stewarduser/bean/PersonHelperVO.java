package com.renbetix.stewarduser.bean;

import java.io.Serializable;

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

	public String getFans() { return fans; }
	public void setFans(String fans) { this.fans = fans; }
	public String getHonor() { return honor; }
	public void setHonor(String honor) { this.honor = honor; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImUserName() { return imUserName; }
	public void setImUserName(String imUserName) { this.imUserName = imUserName; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhoto() { return photo; }
	public void setPhoto(String photo) { this.photo = photo; }
	public String getSignature() { return signature; }
	public void setSignature(String signature) { this.signature = signature; }
	public String getSpeHobby() { return speHobby; }
	public void setSpeHobby(String speHobby) { this.speHobby = speHobby; }
	public String getTouserId() { return touserId; }
	public void setTouserId(String touserId) { this.touserId = touserId; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
}
