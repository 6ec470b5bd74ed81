/*
 * Encodes raw YUV420 semi-planar frames to H.264 with an Android MediaCodec encoder and hands each
 * encoded frame to an ICallBack. Producers call putYuvData, which fills a bounded queue of 10
 * frames. A worker thread started by StartEncoderThread polls that queue, fills codec input
 * buffers with computed timestamps and drains every ready output buffer. The constructor
 * configures and starts the codec, so the expected order is construct, setCallback,
 * StartEncoderThread, putYuvData, then StopThread, which ends the loop and releases the codec.
 */
package com.lanviren.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

public class AvcEncoder {

	private static final String TAG = "MeidaEncodec";
	private MediaCodec mediaCodec;
	/**
	 * Wait in microseconds for each input and output dequeue, so a single dequeue call blocks at
	 * most 12 ms.
	 */
	private int TIMEOUT_USEC = 12000;
	int m_width, m_height;
	int m_framerate;
	private ICallBack icallBack = null;
	private boolean debugme = false;
	private String m_p2pid;
	private int m_sit;
	private int m_streamid;
	
	private int yuvqueuesize = 10;
	private ArrayBlockingQueue<byte[]> yuvPrcQueue = new ArrayBlockingQueue<>(yuvqueuesize);
	private Thread avcEncThread;
	private volatile boolean avcEncThreadIsRunning = true;

	//保存sps pps帧
	public byte[] configbyte;

	public interface ICallBack {
		/***
		 * 硬件编码回调，一次只回调一帧视频
		 */
		public void onEncFrame(String p2pid, int sit, int index,
							   byte[] data, int datatype, int width, int height,
							   int videoframetype);
	}

	/**
	 * 硬件编码配置初始化
	 * @param width 视频宽
	 * @param height 视频高
	 * @param framerate 视频帧率
	 * @param bitrate 视频码率
	 */
	public AvcEncoder(int width, int height, int framerate, int bitrate) {
		m_width = width;
		m_height = height;
		m_framerate = framerate;
		// 配置编码器
		MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

		mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
				MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);// 码率(此速率越大图像约精细)
		// The format asks for the framerate given to the constructor, which also spaces the pts.
		mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);// 帧率
		mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);// I帧间隔(秒)
		try {
			mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaCodec.configure(mediaFormat, null, null,
				MediaCodec.CONFIGURE_FLAG_ENCODE);// 设为编码器
		mediaCodec.start();
	}

	/**
	 * 设置视频帧硬件编码回调
	 */
	public void setCallback(ICallBack callback) {
		this.icallBack = callback;
	}

	/***
	 * 清空、停止、释放硬件编码资源
	 */
	private void StopEncoder() {
		// Queued frames are discarded before the codec is stopped; failures from stop or release
		// are only printed.
		yuvPrcQueue.clear();
		try {
			mediaCodec.stop();
			mediaCodec.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 获取编码线程
	 */
	protected Thread getAvcEncThread() {
		if (avcEncThread != null)
			return avcEncThread;

		return new Thread()
		{
			public void run() {
				byte[] input = null;
				long timeStamp = 0;
				while (avcEncThreadIsRunning) {
					// poll does not block, so an empty queue leads to the 10 ms sleep below
					// instead of a busy spin.
					input = yuvPrcQueue.poll();
					if (input != null) {
						try {
							ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
							ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
							// 1-1、获取输入buffer index
							int inputBufferIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
							// If no input buffer frees within the timeout, the polled frame is
							// dropped and timeStamp is not advanced, so the timestamps of encoded
							// frames stay evenly spaced.
							if (inputBufferIndex >= 0) {
								long pts = computePresentationTime(timeStamp);// 计算pts
								// 1-2、根据index拿到ByteBuffer
								ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
								// 1-3、输入camera采集到buffer
								inputBuffer.clear();
								inputBuffer.put(input);

								mediaCodec.queueInputBuffer(inputBufferIndex, 0, input.length, pts, 0);
								timeStamp += 1;
							}

							MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
							// Drains every output buffer that is ready, even on a pass where no
							// input was queued, and releases each one back to the codec after
							// copying it.
							int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);// 得到输出队列index
							// 每次取出都要pop出来
							while (outputBufferIndex >= 0) {
								if (debugme) {
									LogUtils.log("AvcEncoder,Get H264 Buffer Success! flag = "
											+bufferInfo.flags+",pts = "+bufferInfo.presentationTimeUs);
								}
								ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
								byte[] outData = new byte[bufferInfo.size];
								outputBuffer.get(outData);
								// Flag 2 is the MediaCodec codec-config flag and flag 1 the
								// key-frame flag. Key frames are sent as the stored config bytes
								// followed by the frame bytes, so a decoder can start at any key
								// frame. The callback's last argument is 0 for these frames and 1
								// for all other frames.
								if (bufferInfo.flags == 2) {// 如果是SPS,PPS帧
									configbyte = new byte[bufferInfo.size];
									configbyte = outData;
								} else if (bufferInfo.flags == 1) {// 如果是I帧
									byte[] keyframe = new byte[bufferInfo.size + configbyte.length];
									System.arraycopy(configbyte, 0, keyframe,
											0, configbyte.length);
									System.arraycopy(outData, 0, keyframe,
											configbyte.length, outData.length);
									if (debugme) {
										LogUtils.log("AvcEncoder,put H264Data["
												+outData.length
												+"] type=0,from HWEnc");
									}
									if (icallBack != null) {
										icallBack.onEncFrame(null, 255, 0,
												keyframe, 1, m_width, m_height,
												0);
									}
								} else {// 正常帧
									if (debugme) {
										LogUtils.log("AvcEncoder,put H264Data["
												+outData.length
												+"] type=1,from HWEnc");
									}
									if (icallBack != null) {
										icallBack.onEncFrame(null, 255, 0,
												outData, 1, m_width, m_height,
												1);
									}
								}

								mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
								outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
							}
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
					else {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
	}

	public void StartEncoderThread() {
		avcEncThreadIsRunning = true;

		avcEncThread = getAvcEncThread();
		if (avcEncThread.isAlive() == false)
			avcEncThread.start();
	}

	public void StopThread() {
		if (debugme) {
			LogUtils.log("StopThread--BBBBBBBB");
		}

		if (avcEncThread == null)
		    return;

		if (avcEncThread.isAlive()) {
			try {
				// The loop checks this flag once per pass. The join then waits for the loop to end
				// before the codec is stopped and released.
				avcEncThreadIsRunning = false;
				avcEncThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Clearing the reference lets a later getAvcEncThread build a fresh thread, but the codec
		// is released right after, so further encoding needs a new AvcEncoder.
		avcEncThread = null;
        StopEncoder();
	}

	/**
	 * 颜色格式转换
	 */
	private void NV21ToNV12(byte[] NV21, byte[] NV12, int width, int height) {
		if (NV21 == null || NV12 == null) {
			return;
		}
		int frameSize = width * height;
		int i, j;
		System.arraycopy(NV21, 0, NV12, 0, frameSize);
		for (i = 0; i < frameSize; i++) {
			NV12[i] = NV21[i];
		}
		for (j = 0; j < frameSize / 2; j += 2) {
			NV12[frameSize + j - 1] = NV21[j + frameSize];
		}
		for (j = 0; j < frameSize / 2; j += 2) {
			NV12[frameSize + j] = NV21[j + frameSize - 1];
		}
	}

	/**
	 * 生成pts
	 */
	private long computePresentationTime(long frameIndex) {
		// Returns a timestamp in microseconds: 132 plus frameIndex frame periods. At 25 fps, frame
		// 0 gets 132, frame 1 gets 40132 and frame 25 gets 1000132.
		return 132 + frameIndex * 1000000 / m_framerate;
	}

	/**
	 * 将1帧yuv数据加入到1帧硬件编码队列
	 */
	public void putYuvData(byte[] input, int length) {
		// When 10 frames are already waiting, the oldest one is dropped first, so the newest frame
		// is kept rather than rejected; length is used only in the log message.
		if (yuvPrcQueue.size() >= yuvqueuesize) {
			LogUtils.log("giveup yuv data---->length="+length);
			yuvPrcQueue.poll();
		}
		yuvPrcQueue.add(input);
	}
}
