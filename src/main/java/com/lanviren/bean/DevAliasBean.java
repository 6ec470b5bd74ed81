/*
 * Holds one string, the new camera name, which can be read and replaced.
 */
package com.lanviren.bean;

/**
 * New name for a camera.
 */
public class DevAliasBean {
	private String alias;

	public DevAliasBean(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public String toString() {
		return "DevAliasBean{" + "alias=" + alias + "}";
	}
}
