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

	public int getStreamId() {
		return streamId;
	}

	public void setStreamId(int streamId) {
		this.streamId = streamId;
	}

	public int getBps() {
		return bps;
	}

	public void setBps(int bps) {
		this.bps = bps;
	}

	public int getFps() {
		return fps;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	@Override
	public String toString() {
		return "AvDataRcvInfEvent{" + "streamId=" + streamId + ", bps=" + bps + ", fps=" + fps + "}";
	}
}
