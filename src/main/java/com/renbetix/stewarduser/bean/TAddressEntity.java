/*
 * Serializable record of one address entry with ten string fields. Eight of them have a getter and
 * setter pair, so a whole entry can be edited and passed on as one object.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
@SuppressWarnings("serial")
public class TAddressEntity implements Serializable {
	private String address;
	private String area;
	private String cityId;
	/**
	 * flag and pinyi have getters but no setters, so code using this class can read them but never
	 * change them through it.
	 */
	private String flag;
	/**
	 * Unlike flag, id has a setter, so callers may assign or clear it.
	 */
	private String id;
	private String name;
	private String phoneNo;
	private String pinyi;
	private String post;
	private String provinceId;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getFlag() {
		return flag;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getPinyi() {
		return pinyi;
	}
	public String getPost() {
		return post;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
}
