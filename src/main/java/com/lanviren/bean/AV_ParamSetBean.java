/*
 * Pairs a video-parameter selector with the value to give it; both are plain ints that can be
 * changed after construction, and toString prints both for logs.
 */
package com.lanviren.bean;

/**
 * Video parameter to set: which parameter (brightness, contrast ...) and its value.
 */
public class AV_ParamSetBean {
	private int param;
	private int value;

	public AV_ParamSetBean(int param, int value) {
		this.param = param;
		this.value = value;
	}

	public int getParam() {
		return param;
	}

	public void setParam(int param) {
		this.param = param;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "AV_ParamSetBean{" + "param=" + param + ", value=" + value + "}";
	}
}
