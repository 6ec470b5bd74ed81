package com.lanviren.bean;

/**
 * One int value, the parameter or reply of commands that carry a single number.
 */
public class IntegerBean {
	private int value;

	public IntegerBean() {
	}

	public IntegerBean(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "IntegerBean{" + "value=" + value + "}";
	}
}
