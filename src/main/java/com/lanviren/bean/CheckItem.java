package com.lanviren.bean;

/**
 * An item of a multiple-choice list: its name and whether it is checked.
 */
public class CheckItem {
	private String name;
	private boolean checked;

	public CheckItem() {
	}

	public CheckItem(String name, boolean checked) {
		this.name = name;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return "CheckItem{" + "name=" + name + ", checked=" + checked + "}";
	}
}
