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

	public void setuAcc(String uAcc) {
		this.uAcc = uAcc;
	}

	public String getuPwd() {
		return uPwd;
	}

	public void setuPwd(String uPwd) {
		this.uPwd = uPwd;
	}

	public String getUmtel() {
		return umtel;
	}

	public void setUmtel(String umtel) {
		this.umtel = umtel;
	}

	public String getuMail() {
		return uMail;
	}

	public void setuMail(String uMail) {
		this.uMail = uMail;
	}

	@Override
	public String toString() {
		return "BizUsrBean{" + "uAcc=" + uAcc + ", uPwd=" + uPwd + ", umtel=" + umtel + ", uMail=" + uMail + "}";
	}
}
