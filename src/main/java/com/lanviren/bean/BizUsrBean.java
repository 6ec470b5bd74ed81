/*
 * Holds one account's four strings, set only through the full constructor, since the no-argument
 * one leaves all four null. toString prints all four fields.
 */
package com.lanviren.bean;

/**
 * Business server account: account, password, phone and mail.
 */
public class BizUsrBean {
	private String uAcc;
	private String uPwd;
	private String umtel;
	private String uMail;

	public BizUsrBean() {
	}

	public BizUsrBean(String uAcc, String uPwd, String umtel, String uMail) {
		this.uAcc = uAcc;
		this.uPwd = uPwd;
		this.umtel = umtel;
		this.uMail = uMail;
	}

	public String getuAcc() {
		return uAcc;
	}

	public String getuPwd() {
		return uPwd;
	}

	public String getUmtel() {
		return umtel;
	}

	public String getuMail() {
		return uMail;
	}

	@Override
	public String toString() {
		return "BizUsrBean{" + "uAcc=" + uAcc + ", uPwd=" + uPwd + ", umtel=" + umtel + ", uMail=" + uMail + "}";
	}
}
