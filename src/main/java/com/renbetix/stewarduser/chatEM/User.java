/*
 * Mutable pair of username and nick strings, both with a getter and setter.
 */
package com.renbetix.stewarduser.chatEM;

public class User {
	private String username;
	private String nick;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
