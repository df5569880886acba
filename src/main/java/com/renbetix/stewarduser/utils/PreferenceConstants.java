/*
 * Shared constants: String key names used to store and look up values, plus Short bit patterns
 * that describe a user status.
 */
package com.renbetix.stewarduser.utils;

public class PreferenceConstants {
	/**
	 * The stored key text for this constant is "pic".
	 */
	public static final String Pid = "pic";
	public static final String Cid = "cid";
	public static final String TYPE = "type";
	
	public static final String JPUSH= "jpush";
	public static final String USERID = "userId";
	public static final String PASS = "pass";
	public static final String USERNAME = "username";
	public static final String ICON = "icon";
	public static final String SEX = "sex";
	public static final String NAME = "name";
	public static final String PHONE = "phone";
	public static final String TOKEN = "token";
	public static final String PHOTO = "photo";
	public static final String IM = "im";
	public static final String EASEMOB = "imUserName";
	public static final String EASEMOB_PASSWORD = "imUserPwd";
	
	public static final String TOGUIDEID="toGuideId";
	public static final String versionCode="code";
	public static final String TAGS="tags";
	public static final String apkUrl="apkUrl";
	public static final String CHAR_IM="chat_im";
	public static final String NAME_IM="chat_name";
	public static final String ICON_IM="chat_icon";
	
	public static final String TOUSERNAME="tousername";
	public static final String TOPHOTO="tophoto";
	
	/**
	 * All sixteen bits are set; as a signed Short this value is -1.
	 */
	public static final Short USER_STATUS_ALL=(short) 0b1111111111111111;
	public static final String RETAILID = "retailId";
	public static final Short USER_STATUS_ACTIVE=0b0000000000000001;
	/**
	 * Zero has no bits set, so it can only be matched by equality, not by a mask test.
	 */
	public static final Short USER_STATUS_INACTIVE=0b0000000000000000;
	public static final Short USER_STATUS_FIXED=0b0000000000000010;
	/**
	 * Value 3 is ACTIVE (1) and FIXED (2) combined, so a test for the ACTIVE bit alone also
	 * matches a waiting user.
	 */
	public static final Short USER_STATUS_WAIT_ACTIVE=0b0000000000000011;
	public static final String FIRSTR="1";
	public static final String TAG_ID="tagId";
	public static final String day="day";
	public static final String BIND="bind";
}
