/*
 * Holds a user name and password pair as two mutable strings; the constructor sets both at once
 * and each setter replaces one of them without any check.
 */
package com.lanviren.bean;

/**
 * Camera account: user and password.
 */
public class DevUserBean {
	private String user;
	private String pwd;

	public DevUserBean(String user, String pwd) {
		this.user = user;
		this.pwd = pwd;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	@Override
	public String toString() {
		return "DevUserBean{" + "user=" + user + ", pwd=" + pwd + "}";
	}
}
