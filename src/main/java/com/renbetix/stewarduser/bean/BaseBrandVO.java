/*
 * Holds one brand. BrandAdapter reads its bigPic as the banner, brandPic as the logo, and
 * brandName. flag and id travel along as strings, and flag has only a getter.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 品牌
 */
@SuppressWarnings("serial")
public class BaseBrandVO implements Serializable {
	private String bigPic;
	private String brandName;
	private String brandPic;
	private String flag;
	private String id;

	public String getBigPic() {
		return bigPic;
	}
	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getBrandPic() {
		return brandPic;
	}
	public void setBrandPic(String brandPic) {
		this.brandPic = brandPic;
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
}
