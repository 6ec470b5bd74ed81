package com.lanviren.bean;

/**
 * Position sent in a type 10 friend message.
 */
public class FriendGps {
	private double x;
	private double y;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}
}
