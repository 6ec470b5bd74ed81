package com.lanviren.bean;

/**
 * Receive statistics of a live stream, reported by the P2P library.
 */
public class AvDataRcvInfEvent {
	private int streamId;
	private int bps;
	private int fps;

	public AvDataRcvInfEvent() {
	}

	public void setStreamId(int streamId) {
		this.streamId = streamId;
	}

	public void setBps(int bps) {
		this.bps = bps;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	@Override
	public String toString() {
		return "AvDataRcvInfEvent{" + "streamId=" + streamId + ", bps=" + bps + ", fps=" + fps + "}";
	}
}
