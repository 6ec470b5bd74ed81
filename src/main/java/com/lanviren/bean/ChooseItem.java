package com.lanviren.bean;

/**
 * An item of a single-choice list: its name, whether it is the chosen one, and an id.
 */
public class ChooseItem extends CheckItem {
	private int id;

	public ChooseItem() {
	}

	public ChooseItem(String name, boolean isChecked, int id) {
		super(name, isChecked);
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
