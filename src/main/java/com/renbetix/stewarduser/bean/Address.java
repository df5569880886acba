/*
 * Holds one user's account data and a second set of "to"-prefixed values (toGuideId, toName,
 * toPhoto, toImUserName) as plain strings, each read and written only through its getter and
 * setter. The plain and prefixed fields mirror each other, such as name with toName and photo with
 * toPhoto, and setting one does not touch the other. The class is Serializable with no explicit
 * serialVersionUID, so the JVM derives one from the field layout, and adding or removing a field
 * makes earlier serialized copies unreadable.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 通用请求返回的信息
 *
 */
@SuppressWarnings("serial")
public class Address implements Serializable {

	/**
	 * Every field starts as null. None is transient, so Java serialization writes all of them,
	 * including token and imUserPwd.
	 */
	private String phoneNo;
	private String name;
	private String retailId;
	private String token;
	private String userId;
	private String imUserName;
	private String imUserPwd;
	private String cityId;
	private String provinceId;
	private String toGuideId;
	private String toName;
	private String toPhoto;
	private String toImUserName;
	private String sex;//用户性别 //nclude：专属管家信息: userId、name、photo、imUserName和专属管家sex
	private String photo;
	/**
	 * Stored as text, so test it with "1".equals(isBind) rather than a numeric comparison. A null
	 * value has never been set, and under that test it counts as not bound.
	 */
	private String isBind;//0未绑定专属管家，1绑定专属管家
	
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getToName() {
		return toName;
	}
	public void setToName(String toName) {
		this.toName = toName;
	}
	public String getToPhoto() {
		return toPhoto;
	}
	public void setToPhoto(String toPhoto) {
		this.toPhoto = toPhoto;
	}
	public String getToImUserName() {
		return toImUserName;
	}
	public void setToImUserName(String toImUserName) {
		this.toImUserName = toImUserName;
	}
	public String getImUserPwd() {
		return imUserPwd;
	}
	public void setImUserPwd(String imUserPwd) {
		this.imUserPwd = imUserPwd;
	}
	public String getImUserName() {
		return imUserName;
	}
	public void setImUserName(String imUserName) {
		this.imUserName = imUserName;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getToGuideId() {
		return toGuideId;
	}
	public void setToGuideId(String toGuideId) {
		this.toGuideId = toGuideId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

	public String getRetailId() {
		return retailId;
	}

	public void setRetailId(String retailId) {
		this.retailId = retailId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}
}
