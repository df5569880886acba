/*
 * Describes one person entry with an id, name, photo, an initial for sorting, last chat time, and
 * role and binding codes. Every field is a nullable string set and read only through its
 * accessors.
 */
package com.renbetix.stewarduser.bean;

import java.io.Serializable;

/**
 * 通用请求返回的信息
 *
 */
@SuppressWarnings("serial")
public class FixedPersonVO implements Serializable {

	/**
	 * Fixed at 1, so Java serialization matches older streams by this number rather than by field
	 * layout. Fields added later read back as null from older data, and a change that breaks
	 * compatibility must raise this number by hand.
	 */
	private static final long serialVersionUID = 1L;

	//账号
	private String id;
	//姓名
	private String name;
	//头像
	private String photo;
	//首字母
	private String pinyi;
	//标签
	private String num;
	//需要判断是零售商还是导购
    private String type;
	//最后聊天时间
	private String chatTime;
	/**
	 * Held as a string code, so tests need equals against "1" to "5". Null or any other text
	 * matches none of the listed kinds.
	 */
	private String helperType; // 相关人类型：1是众销用户，2是VIP零售商，3是零售商，4是导购 ，5是地区专员
	private String isBind;  // 是否绑定专属管家
	/**
	 * Kept next to type and helperType with no link between them, so setting one does not update
	 * the others.
	 */
	private String userType;
	private String toGuideId;
	private String userId;
	private String imUserName;
	/**
	 * Like every field here, it is written by Java serialization, because none is transient.
	 */
	private String imUserPwd;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getToGuideId() {
		return toGuideId;
	}

	public void setToGuideId(String toGuideId) {
		this.toGuideId = toGuideId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHelperType() {
		return helperType;
	}

	public void setHelperType(String helperType) {
		this.helperType = helperType;
	}

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getPinyi() {
		return pinyi;
	}
	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getChatTime() {
		return chatTime;
	}
	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}


}
