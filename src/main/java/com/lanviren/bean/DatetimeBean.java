/*
 * Holds the clock values syncDevTime sends to a camera: seconds since the epoch, zone offset,
 * daylight flag, NTP switch and server. Only now and tz can be read back.
 */
package com.lanviren.bean;

/**
 * Camera clock setting: time in seconds, time zone, daylight saving and NTP.
 */
public class DatetimeBean {
	private long now;
	/**
	 * In seconds and negated: syncDevTime stores UTC+8 as -28800.
	 */
	private int tz;
	private int daylight;
	private int ntp_enable;
	private String ntp_ser;

	public DatetimeBean() {
	}

	public long getNow() {
		return now;
	}

	public void setNow(long now) {
		this.now = now;
	}

	public int getTz() {
		return tz;
	}

	public void setTz(int tz) {
		this.tz = tz;
	}

	public void setDaylight(int daylight) {
		this.daylight = daylight;
	}

	public void setNtp_enable(int ntp_enable) {
		this.ntp_enable = ntp_enable;
	}

	public void setNtp_ser(String ntp_ser) {
		this.ntp_ser = ntp_ser;
	}

	@Override
	public String toString() {
		return "DatetimeBean{" + "now=" + now + ", tz=" + tz + ", daylight=" + daylight + ", ntp_enable=" + ntp_enable + ", ntp_ser=" + ntp_ser + "}";
	}
}
