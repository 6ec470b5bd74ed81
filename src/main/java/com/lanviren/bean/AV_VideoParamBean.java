/*
 * Holds the brightness, contrast and ircut values of one video-parameter report, as passed through
 * CB_ImgParam. Each field is 0 until its setter runs.
 */
package com.lanviren.bean;

/**
 * Video parameters the camera reports.
 */
public class AV_VideoParamBean {
	private int brightness;
	private int contrast;
	private int ircut;

	public AV_VideoParamBean() {
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getContrast() {
		return contrast;
	}

	public void setContrast(int contrast) {
		this.contrast = contrast;
	}

	public int getIrcut() {
		return ircut;
	}

	public void setIrcut(int ircut) {
		this.ircut = ircut;
	}

	@Override
	public String toString() {
		return "AV_VideoParamBean{" + "brightness=" + brightness + ", contrast=" + contrast + ", ircut=" + ircut + "}";
	}
}
