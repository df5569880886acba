/*
 * Mutable record with content, fromChatName, toChatName, name, photo, time and an int number, each
 * with a getter and setter.
 */
package com.renbetix.stewarduser.bean;

/**
 * 聊天会话
 */
public class UseDeo {
	private String content;
	private String fromChatName;
	private String name;
	/**
	 * number is a primitive int, so an unset value reads 0, never null. The setter accepts any
	 * int, negatives included.
	 */
	private int number;
	private String photo;
	/**
	 * time is stored as text; this class neither parses nor orders it.
	 */
	private String time;
	private String toChatName;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFromChatName() {
		return fromChatName;
	}
	public void setFromChatName(String fromChatName) {
		this.fromChatName = fromChatName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getToChatName() {
		return toChatName;
	}
	public void setToChatName(String toChatName) {
		this.toChatName = toChatName;
	}
}
