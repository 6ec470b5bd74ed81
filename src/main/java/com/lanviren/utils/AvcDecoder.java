/*
 * Decodes H.264 frames with an Android MediaCodec that has no output surface, so decoded frames
 * come back as raw bytes. Callers feed compressed frames through putData into AvSrcQueue. A decode
 * thread moves them into the codec and drains its output. Each decoded frame is either written
 * straight to IlnkApiMgr or placed on yuvRetQueue. A second thread takes frames from yuvRetQueue,
 * optionally rotates them, and hands them to the ICallBack. The two threads share the frame size,
 * the rotation and the last input's size and pts through fields. StopDecoder must run before the
 * object is dropped: it ends both threads first and only then stops and releases the codec.
 */
package com.lanviren.utils;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;

import com.lanviren.IlnkApiMgr;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AvcDecoder {
    private String TAG = "MeidaDecodec";

    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;
    /**
     * Wait of 12000 µs, used only when re-polling for further output inside a drain loop; the
     * first poll of each pass waits just 50 µs.
     */
    private int TIMEOUT_USEC = 3000 * 4;
    /**
     * Holds the bytes of the latest output buffer whose flags equal BUFFER_FLAG_CODEC_CONFIG;
     * handleH26xInput prepends it when it meets a key frame.
     */
    public byte[] configbyte;

    /**
     * Stays 0 until handleH26xInput reads the frame size from its first output image, then 1, so
     * that read happens once.
     */
    int m_sync = 0;
    /**
     * Defaults match the 1920x1080 the codec is configured with; the decode thread overwrites them
     * on INFO_OUTPUT_FORMAT_CHANGED, and the YUV thread reads them to size rotation and callback
     * buffers.
     */
    int m_width = 1920;
    int m_height = 1080;
    private int m_streamid;
    private int m_sit;
    private String m_p2pid;
    int m_framerate = 30;
    /**
     * Only 90 and 270 swap width and height; any value above 0, including 180, is passed to the
     * rotation call.
     */
    int m_rotate = 0;  // 0:不旋转,90,180,270
    /**
     * Set from the frame most recently queued into the codec and stamped onto the next decoded
     * frame, so they describe the latest input at the moment output appears.
     */
    int m_srcPts = 0;
    int m_srcSize = 0;

    /**
     * Hand-off from the decode thread to the YUV thread; producers clear it once 5 frames wait,
     * dropping the backlog in favour of newer frames.
     */
    private BlockingQueue<YuvFrame> yuvRetQueue = new LinkedBlockingQueue<YuvFrame>();

    /**
     * Compressed frames from putData waiting for a codec input slot; putData clears it once it
     * holds 15.
     */
    private BlockingQueue<H264Frame> AvSrcQueue = new LinkedBlockingQueue<H264Frame>();
    private static int mAvQueueSize = 10;
    private ICallBack icallBack = null;
    /**
     * Filled by the codec on every dequeueOutputBuffer in the decode thread and read by the drain
     * loop for size and flags.
     */
    MediaCodec.BufferInfo bufferInfo = null;
    private boolean debugme = true;
    /**
     * Buffer handed to the callback, sized as a 4:2:0 frame of width*height*3/2 bytes, e.g.
     * 1920x1080 gives 3,110,400; it is reused, so every callback sees the same array.
     */
    protected byte[] mMergeDataSndBuf = null;
    /**
     * Rotation target, allocated at width*2*height bytes, e.g. 4,147,200 for 1920x1080, which is
     * more than the 3,110,400 a 4:2:0 frame needs.
     */
    private byte[] rotateYuv = null;

    /**
     * Frame-rate counter of the decode thread: frameNmb counts output buffers and is logged and
     * reset whenever more than 1000 ms have passed since tS.
     */
    private int frameNmb = 0;
    private long tN = 0;
    private long tS = 0;

    /**
     * When true, decoded frames bypass yuvRetQueue and the callback; it is read for each output
     * buffer, so a change applies from the next frame.
     */
    private boolean m_bWrite2Lib = false;  // 直接写sdk库

    /**
     * Used as the presentation timestamp of each queued input and incremented on every queue call,
     * including the empty fallback, so the codec sees 0, 1, 2 and so on.
     */
    private int timeCounter = 0;


    /**
     * Receiver of decoded frames; the code here only calls the eight-argument form, passing the
     * size and pts recorded for the input.
     */
    public interface ICallBack {
        void onDecFrame(final String p2pId, final int sit, final int streamid, final byte[] rgb, final int w, final int h);

        void onDecFrame(final String p2pId, final int sit, final int streamid, final byte[] rgb, final int w, final int h, final int src_size, final int src_pts);
    }


    public boolean isM_bWrite2Lib() {
        return m_bWrite2Lib;
    }

    public void setM_bWrite2Lib(boolean m_bWrite2Lib) {
        this.m_bWrite2Lib = m_bWrite2Lib;
    }

    /**
     * Read on the YUV thread for every frame; while it is null, frames are still taken off the
     * queue and then dropped.
     */
    public void setCallback(ICallBack callback) {
        icallBack = callback;
    }

    /**
     * Threads are stopped before the codec so the decode thread is not inside a codec call during
     * stop and release; each join waits at most 500 ms. Any exception from stop or release,
     * including a codec that was never created, is caught and logged. A released codec cannot be
     * started again, so a new AvcDecoder is needed afterwards.
     */
    public void StopDecoder() {
        StopDecThread();
        stopYuvPrcTh();

        try {
            mediaCodec.stop();
            mediaCodec.release();
            LogUtils.log("finish release Res------->mediaCodec");
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        // Pending compressed and decoded frames are discarded without reaching the callback.
        AvSrcQueue.clear();
        yuvRetQueue.clear();
        System.gc();
        LogUtils.log("finish release Res------->over");
    }


    /**
     * True while only a type-0 frame may be accepted; it starts true, so the first frame taken
     * must be type 0, and it is set again whenever AvSrcQueue overflows.
     */
    private boolean bNeedI = true;


    /**
     * One compressed frame as passed to putData; type 0 is treated as a key frame throughout.
     */
    public class H264Frame {
        int frameType;
        byte[] frameData;
        int frameSize;
        int pts;


        /**
         * This form leaves frameSize and pts at 0, so frames queued through it report pts 0 to the
         * callback.
         */
        public H264Frame(int type, byte[] psrc) {
            frameType = type;
            frameData = psrc;
        }

        public H264Frame(byte[] psrc, int type, int size, int pts) {
            frameData = psrc;
            frameType = type;
            frameSize = size;
            this.pts = pts;
        }

        public void setFrameSize(int frameSize) {
            this.frameSize = frameSize;
        }

        public int getPts() {
            return pts;
        }

        public void setPts(int pts) {
            this.pts = pts;
        }

        /**
         * Returns the array length rather than the frameSize field; codecInputBufferAvailable uses
         * it as the byte count queued to the codec and as m_srcSize.
         */
        public int getFrameSize() {
            return frameData.length;
        }


        public byte[] getFrameData() {
            return frameData;
        }

        public void setFrameData(byte[] frameData) {
            this.frameData = frameData;
        }

        public int getFrameType() {
            return frameType;
        }

        public void setFrameType(int frameType) {
            this.frameType = frameType;
        }
    }

    /**
     * One decoded frame plus the source size and pts recorded when its input was queued.
     */
    public class YuvFrame {
        int srcSize;
        int srcPts;
        byte[] yuvData;

        public int getSrcSize() {
            return srcSize;
        }

        public void setSrcSize(int srcSize) {
            this.srcSize = srcSize;
        }

        public int getSrcPts() {
            return srcPts;
        }

        public void setSrcPts(int srcPts) {
            this.srcPts = srcPts;
        }

        public byte[] getYuvData() {
            return yuvData;
        }

        public void setYuvData(byte[] yuvData) {
            this.yuvData = yuvData;
        }

        public YuvFrame(int srcSize, int srcPts, byte[] yuvData) {
            this.srcSize = srcSize;
            this.srcPts = srcPts;
            this.yuvData = yuvData;
        }
    }


    /**
     * Creates an AVC decoder, configures it for 1920x1080 with no surface, starts it and launches
     * both threads. If createDecoderByType throws, the codec stays null and no thread is started.
     */
    public AvcDecoder(String p2pid, int sit, int sid) {
        m_streamid = sid;
        m_p2pid = p2pid;
        m_sit = sit;
        try {
            mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // This local shadows the mediaFormat field, which is only assigned by the decode thread on
        // a format change.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        bufferInfo = new MediaCodec.BufferInfo();

        if (null != mediaCodec) {
            // A null surface makes the decoder return output in ByteBuffers so the bytes can be
            // copied; flags 0 select decoding.
            mediaCodec.configure(mediaFormat, null, null, 0);
            mediaCodec.start();

            StartDecThread();
            startYuvPrcTh();
        }
    }

    /**
     * Same setup as the three-argument constructor, but it also stores the rotation and asks for
     * an explicit output color format.
     */
    public AvcDecoder(String p2pid, int sit, int sid, int rotate) {
        m_streamid = sid;
        m_p2pid = p2pid;
        m_sit = sit;
        m_rotate = rotate;

        try {
            mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        bufferInfo = new MediaCodec.BufferInfo();

        // Requests a specific output color format through KEY_COLOR_FORMAT; the other constructor
        // leaves the choice to the codec.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, 19);
        if (null != mediaCodec) {
            mediaCodec.configure(mediaFormat, null, null, 0);
            mediaCodec.start();

            StartDecThread();
            startYuvPrcTh();
        }
    }


    private Thread avcDecThread;

    /**
     * Returns a new unstarted thread when no handle is stored, otherwise the stored one;
     * StartDecThread stores the result.
     */
    protected Thread getAvcDecThread() {
        if (null == avcDecThread) {
            return new Thread() {
                @Override
                public void run() {
                    SystemClock.elapsedRealtime();
                    // Each pass feeds at most one queued frame, if an input slot frees up within
                    // 50 µs, then polls output for 50 µs; there is no other sleep.
                    while (avcDecThreadIsRunning) {
                        synchronized (mediaCodec) {
                            // Rechecking the flag under the lock ends the loop before the codec is
                            // touched when a stop was requested while waiting for the lock.
                            if (!avcDecThreadIsRunning) {
                                break;
                            }

                            if (null == mediaCodec) {
                                return;
                            }

                            if (AvSrcQueue.size() > 0) {
                                int inputBufferIndex = mediaCodec.dequeueInputBuffer(50);
                                if (inputBufferIndex >= 0) {
                                    // A frame is taken only after a slot is secured, so frames
                                    // wait in the queue instead of being dropped for lack of a
                                    // slot.
                                    H264Frame tmpFrame = AvSrcQueue.poll();
                                    if (tmpFrame != null) {
                                        if (debugme) {
                                            LogUtils.log("get input----->inputBufferIndex=" + inputBufferIndex);
                                        }
                                        codecInputBufferAvailable(tmpFrame, mediaCodec, inputBufferIndex);
                                    }
                                } else {
                                    // no free input buffer yet, drain output so buffers free up
                                }
                            }

                            // Output is polled on every pass, even with no new input, so frames
                            // still inside the codec keep draining.
                            int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 50);
                            if (outputBufferIndex >= 0) {
                                codecOuputBufferAvailable(mediaCodec, outputBufferIndex, bufferInfo);
                            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                LogUtils.log("1--outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED-->m_width*m_height="
                                        + m_width + "*" + m_height);
                                // The new size applies to every later frame, for rotation, direct
                                // writes and the callback.
                                mediaFormat = mediaCodec.getOutputFormat();
                                m_width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                                m_height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                                LogUtils.log("2--outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED-->m_width*m_height="
                                        + m_width + "*" + m_height);
                            }
                        }
                    }
                }
            };
        }
        return avcDecThread;
    }


    /**
     * Drain loop: copies each ready output buffer, routes it, releases it, then re-polls for up to
     * TIMEOUT_USEC; it ends as soon as the re-poll returns a negative code.
     */
    private void codecOuputBufferAvailable(MediaCodec codec, int outputBufferIndex, MediaCodec.BufferInfo bufferInfo) {
        while (outputBufferIndex >= 0) {    //解码返回有效buffer索引，处理有效buffer
            ByteBuffer outputBuffer = null;
            // getOutputBuffer exists only from API 21; below that, outputBuffer stays null and the
            // else branch is taken.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                outputBuffer = codec.getOutputBuffer(outputBufferIndex);    //找到有效buffer
            }

            if (outputBuffer != null) {
                // get(byte[]) throws when fewer than size bytes remain; the catch logs and leaves
                // the method.
                byte[] outData = new byte[bufferInfo.size];

                try {
                    outputBuffer.get(outData);
                } catch (Exception ex) {
                    if (debugme) {
                        LogUtils.log("AvcDecoder,Get outputBuffers Success! " +
                                "bufferInfo.flag = " + bufferInfo.flags + ",bufferInfo.size = " + bufferInfo.size
                                + ",outputBuffer.capacity()=" + outputBuffer.capacity() + ",outData.length=" + outData.length);
                    }
                    return;
                }

                // Flags are compared by equality, so only a buffer whose flags are exactly
                // CODEC_CONFIG is kept as configuration.
                if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                    configbyte = new byte[bufferInfo.size];
                    configbyte = outData;
                } else {
                    if (!m_bWrite2Lib) {
                        byte[] yuvDataFix = new byte[bufferInfo.size];
                        System.arraycopy(outData, 0, yuvDataFix, 0, bufferInfo.size);
                        // When 5 frames are already waiting, they are dropped so the YUV thread
                        // jumps to the newest frame.
                        if (yuvRetQueue.size() >= 5) {
                            if (debugme) {
                                LogUtils.log("need clear queue,yuvPrcQueue.size()=" + yuvRetQueue.size());
                            }
                            yuvRetQueue.clear();
                        }

                        // Stamped with the latest input's size and pts, as recorded by
                        // codecInputBufferAvailable.
                        YuvFrame yData = new YuvFrame(m_srcSize, m_srcPts, yuvDataFix);
                        yuvRetQueue.add(yData);
                    }else{
                        // Direct path: for 90 or 270 the dimensions are swapped, e.g. 1920x1080
                        // becomes 1080x1920. The decoded bytes are rotated into rotateYuv and
                        // written with those swapped dimensions.
                        int tWidth = m_width;
                        int tHeight = m_height;
                        if( m_rotate > 0){
                            if( m_rotate == 90 || m_rotate == 270){
                                tWidth = m_height;
                                tHeight = m_width;
                            }

                            if( rotateYuv == null || rotateYuv.length != (tWidth*2*tHeight)){
                                rotateYuv = new byte[tWidth*2*tHeight];
                            }

                            IlnkApiMgr.Yuv420pRotate(outData, rotateYuv, m_width, m_height, m_rotate);
                            IlnkApiMgr.VideoDataWrite(m_p2pid,m_sit,0,rotateYuv,0,tWidth,tHeight,0);
                        }else{
                            // With no rotation, the decoded array is written as is with the
                            // decoder's dimensions.
                            IlnkApiMgr.VideoDataWrite(m_p2pid,m_sit,0,outData,0,tWidth,tHeight,0);
                        }
                    }
                    if (debugme) {
                        LogUtils.log("AvcDecoder,Get outputBuffers Success! " +
                                "frameNmb = " + frameNmb + ",size = " + bufferInfo.size + ",outputBuffer=" + outputBuffer.capacity());
                    }
                }

                int fpsSpan = 1000;
                // Counts every drained buffer, configuration buffers included.
                frameNmb++;
                tN = SystemClock.elapsedRealtime();
                if (tN - tS > fpsSpan) {
                    tS = tN;
                    if (debugme) {
                        LogUtils.log("AvcDecoder" + m_streamid + "-->Fps=" + frameNmb);
                    }
                    frameNmb = 0;
                }

                // The buffer is returned before the next dequeue so the codec can reuse it; false
                // because there is no surface to render to.
                codec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);    //再次获取数据，如果没有数据输出则outputIndex=-1 循环结束
            } else {
                if (debugme) {
                    LogUtils.log("AvcDecoder,null==outputBuffer,outputBufferIndex=" + outputBufferIndex);
                }
            }
        }
    }

    /**
     * Copies one frame into the given input slot and queues it, with flag 1 for type-0 frames and
     * 0 otherwise.
     */
    private void codecInputBufferAvailable(H264Frame info, MediaCodec codec, int inputBufferIndex) {
        int flag = 0;
        if (info.getFrameType() == 0) {
            flag = 1;
        }

        codec.getInputBuffers();
        ByteBuffer inputBuffer = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            inputBuffer = codec.getInputBuffer(inputBufferIndex);    //找到有效buffer
        }

        // If copying or queuing fails, for example when the frame exceeds the slot or no buffer
        // was fetched, the slot is queued empty so it is not left dequeued. m_srcPts and m_srcSize
        // then keep their earlier values.
        try {
            /* 放入buffer中*/
            inputBuffer.put(info.getFrameData());
            // The timestamp is the running counter, not stream time.
            codec.queueInputBuffer(inputBufferIndex, 0, info.getFrameSize(), timeCounter++, flag);

            // Recorded only after a successful queue, for the next decoded frame to carry.
            m_srcPts = info.getPts();
            m_srcSize = info.getFrameSize();
        } catch (Exception e) {
            if (debugme) {
                LogUtils.log("Failed to push buffer to decoder");
            }
            try {
                codec.queueInputBuffer(inputBufferIndex, 0, 0, timeCounter++, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Single-call feed-and-drain: queues h26xData if a slot frees within 50 µs, otherwise returns
     * at once, then drains all ready output. count and stampTime are parameters, so their updates
     * stay local to the call. Null data just sleeps 1 ms, and any Throwable is logged and ends the
     * call.
     */
    private void handleH26xInput(final byte[] h26xData, long curTime, long stampTime, int count) {
        if (h26xData != null) {
            try {
                int flags = 0;
                System.currentTimeMillis();

                int inputBufferIndex = mediaCodec.dequeueInputBuffer(50);
                if (inputBufferIndex >= 0) {
                    // Index 0 gives every input the same presentation time.
                    long presentationTimeUs = computePresentationTime(0);

                    ByteBuffer inputBuffer = null;//注意API兼容性
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);    //找到有效buffer
                    }

                    if (inputBuffer != null) {
                        if (debugme) {
                            LogUtils.log("put H264Data[" + h26xData.length + "] to queueInputBuffer=" + inputBufferIndex + "," + inputBuffer.capacity());
                        }
                        // clear() resets position and limit so put writes from offset 0.
                        inputBuffer.clear();
                        inputBuffer.put(h26xData);
                        mediaCodec.queueInputBuffer(inputBufferIndex, 0, h26xData.length, presentationTimeUs, flags);
                    }
                } else {
                    if (debugme) {
                        LogUtils.log("inputBufferIndex[" + inputBufferIndex);
                    }
                    return;
                }

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 50);

                while (outputBufferIndex >= 0) {    //解码返回有效buffer索引，处理有效buffer
                    // Only the first output buffer reads the size, from output image 0.
                    if( m_sync == 0){
                        m_sync = 1;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            m_width = mediaCodec.getOutputImage(0).getWidth();
                            m_height = mediaCodec.getOutputImage(0).getHeight();
                        }
                        LogUtils.log(m_streamid+",get new w*h= " + m_width + " * " + m_height);
                    }

                    ByteBuffer outputBuffer = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outputBuffer = mediaCodec.getOutputBuffer(outputBufferIndex);    //找到有效buffer
                    }

                    if (outputBuffer != null) {
                        // The copy covers the buffer's full capacity, not just bufferInfo.size.
                        int rgbLen = outputBuffer.capacity();
                        byte[] rgb = new byte[rgbLen];
                        if (debugme) {
                            LogUtils.log("AvcDecoder,Get outputBuffers Success! " +
                                    "flag = " + bufferInfo.flags + ",size = " + bufferInfo.size + ",outputBuffer=" + outputBuffer.capacity());
                        }
                        outputBuffer.get(rgb);

                        if (debugme) {
                            LogUtils.log("AvcDecoder,Get outputBuffers Success! " +
                                    "flag = " + bufferInfo.flags + ",size = " + bufferInfo.size + ",outputBuffer=" + outputBuffer.capacity());
                        }
                        if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                            configbyte = new byte[bufferInfo.size];
                            configbyte = rgb;
                        } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                            byte[] keyframe = new byte[bufferInfo.size + configbyte.length];
                            System.arraycopy(configbyte, 0, keyframe, 0, configbyte.length);
                            System.arraycopy(rgb, 0, keyframe, configbyte.length, rgbLen);
                        } else {
                            if (debugme) {
                                LogUtils.log("AvcDecoder,Get outputBuffers Success! " +
                                        "flag = " + bufferInfo.flags + ",size = " + bufferInfo.size + ",outputBuffer=" + outputBuffer.capacity());
                            }
                            byte[] yuvDataFix = new byte[bufferInfo.size];
                            System.arraycopy(rgb, 0, yuvDataFix, 0, rgbLen);
                            // Same 5-frame cap as the decode thread's path.
                            if (yuvRetQueue.size() >= 5) {
                                yuvRetQueue.clear();
                            }
                            YuvFrame yData = new YuvFrame(m_srcSize, m_srcPts, yuvDataFix);
                            yuvRetQueue.add(yData);
                            if (debugme) {
                                LogUtils.log("AvcDecoder,Get outputBuffers Success! " +
                                        "flag = " + bufferInfo.flags + ",size = " + bufferInfo.size + ",outputBuffer=" + outputBuffer.capacity());
                            }
                        }

                        // Per-call frame-rate count, logged and reset after more than 1000 ms
                        // since stampTime.
                        count++;
                        int fpsSpan = 1000;

                        long elapsed = SystemClock.elapsedRealtime();
                        if (elapsed - stampTime > fpsSpan) {
                            if (debugme) {
                                LogUtils.log("AvcDecoder" + m_streamid + "-->Fps=" + count);
                            }

                            stampTime = elapsed;
                            count = 0;
                        }

                        if (debugme) {
                            LogUtils.log("AvcDecoder,Get outputBuffers Success! flag = " + bufferInfo.flags + ",size = "
                                    + bufferInfo.size + ",outputBufferIndex=" + outputBufferIndex);
                        }

                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);    //再次获取数据，如果没有数据输出则outputIndex=-1 循环结束

                        if (debugme) {
                            LogUtils.log("AvcDecoder,Get outputBuffers Success! flag = " + bufferInfo.flags + ",size = "
                                    + bufferInfo.size + ",outputBuffer=" + outputBuffer.capacity());
                        }
                    } else {
                        if (debugme) {
                            LogUtils.log("AvcDecoder,null==outputBuffer,outputBufferIndex=" + outputBufferIndex);
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                if (debugme) {
                    LogUtils.log("broken----------------------------------->");
                }
            }
        } else {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtils.log("broken----------------------------------->");
            }
        }
    }


    /**
     * Generates the presentation time for frame N, in microseconds.
     */
    private long computePresentationTime(long frameIndex) {
        // Microseconds per frame is 1,000,000 / m_framerate, multiplied before dividing to keep
        // precision; at 30 fps, frame 3 gives 132 + 3000000/30 = 100132.
        return 132 + frameIndex * 1000000 / m_framerate;
    }

    /**
     * Volatile so a stop request from another thread is seen by the loop.
     */
    private volatile boolean avcDecThreadIsRunning = true;

    /**
     * Sets the flag before starting so the new thread's loop runs; the isAlive check avoids
     * starting a thread that is already running.
     */
    public void StartDecThread() {
        avcDecThreadIsRunning = true;
        avcDecThread = getAvcDecThread();
        if (!avcDecThread.isAlive()) {

            avcDecThread.start();
        }
    }

    /**
     * Clears the flag, waits at most 500 ms for the thread, then drops the handle even if it is
     * still running, so the next start creates a new thread.
     */
    public void StopDecThread() {
        if (debugme) {
            LogUtils.log("StopThread--BBBBBBBB");
        }
        if (null == avcDecThread) {
            return;
        }
        if (avcDecThread.isAlive()) {
            try {
                avcDecThreadIsRunning = false;
                avcDecThread.join(500);
                LogUtils.log("finish release Res------->avcDecThread");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        avcDecThread = null;
    }

    private Thread yuvPrcTh;

    /**
     * Same pattern as getAvcDecThread: a new unstarted thread when no handle is stored.
     */
    protected Thread getYuvPrcTh() {
        if (null == yuvPrcTh) {
            return new Thread() {
                @Override
                public void run() {
                    SystemClock.elapsedRealtime();
                    while (yuvPrcThRunning) {
                        YuvFrame vidData = null;
                        // Checking size first means take() never blocks, so the loop can notice
                        // yuvPrcThRunning going false; with an empty queue it keeps spinning.
                        if (yuvRetQueue.size() > 0) {
                            if (debugme) {
                                LogUtils.log("input----------------------------------->yuvRetQueue=" + yuvRetQueue.size());
                            }
                            try {
                                vidData = yuvRetQueue.take();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        if (null != vidData && null != icallBack) {

                            // Size is read when the frame is processed, so a format change made
                            // after decoding still applies.
                            int tWidth = m_width;
                            int tHeight = m_height;

                            if( rotateYuv == null || rotateYuv.length != (tWidth*2*tHeight)){
                                rotateYuv = new byte[tWidth*2*tHeight];
                            }

                            int res = 0;
                            if( m_rotate > 0){
                                // A negative result skips the frame. For 90 or 270 the output
                                // dimensions are swapped after the call, which still gets the
                                // unrotated size.
                                res = IlnkApiMgr.Yuv420pRotate(vidData.getYuvData(),rotateYuv,m_width,m_height,m_rotate);
                                if( m_rotate == 90 || m_rotate == 270){
                                    tWidth = m_height;
                                    tHeight = m_width;
                                }
                            }else{
                                // Without rotation, rotateYuv points at the decoded array itself;
                                // the size check reallocates it on the next frame if its length
                                // differs.
                                rotateYuv = vidData.getYuvData();
                            }
                            if( res >= 0){
                                // Sized from the possibly swapped dimensions; the product is the
                                // same, e.g. 1080x1920 and 1920x1080 both give 3,110,400 bytes.
                                if( mMergeDataSndBuf == null || mMergeDataSndBuf.length != (tWidth*3*tHeight/2)){
                                    mMergeDataSndBuf = new byte[tWidth*3*tHeight/2];
                                }
                                System.arraycopy(rotateYuv,0,mMergeDataSndBuf,0,mMergeDataSndBuf.length);

                                if (debugme) {
                                    LogUtils.log("----->" + rotateYuv.length + ",yuvRetQueue.size=" + yuvRetQueue.size());
                                }
                                // Runs on the YUV thread; the array is overwritten for the next
                                // frame, so a callback that keeps the data must copy it.
                                icallBack.onDecFrame(m_p2pid, m_sit, m_streamid, mMergeDataSndBuf, tWidth, tHeight, vidData.getSrcSize(), vidData.getSrcPts());
                            }
                        }
                    }
                }
            };
        }
        return yuvPrcTh;
    }

    /**
     * Volatile for the same reason as avcDecThreadIsRunning.
     */
    private volatile boolean yuvPrcThRunning = true;

    public void startYuvPrcTh() {
        yuvPrcThRunning = true;
        yuvPrcTh = getYuvPrcTh();
        if (!yuvPrcTh.isAlive()) {

            yuvPrcTh.start();
        }
    }

    /**
     * Mirrors StopDecThread: clears the flag, waits up to 500 ms, then drops the handle.
     */
    public void stopYuvPrcTh() {
        if (null == yuvPrcTh) {
            return;
        }

        if (yuvPrcTh.isAlive()) {
            try {
                yuvPrcThRunning = false;
                yuvPrcTh.join(500);
                LogUtils.log("finish release Res------->yuvPrcTh");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        yuvPrcTh = null;
    }

    private void NV21ToNV12(byte[] nv21, byte[] nv12, int width, int height) {
        // Returns without writing when either array is null.
        if (nv21 == null || nv12 == null) {
            return;
        }

        // Luma plane size in bytes, e.g. 2,073,600 for 1920x1080; that many leading bytes are
        // copied unchanged.
        int frameSize = width * height;
        int i, j;
        System.arraycopy(nv21, 0, nv12, 0, frameSize);
        for (i = 0; i < frameSize; i++) {
            nv12[i] = nv21[i];
        }
        for (j = 0; j < frameSize / 2; j += 2) {
            nv12[frameSize + j - 1] = nv21[j + frameSize];
        }
        for (j = 0; j < frameSize / 2; j += 2) {
            nv12[frameSize + j] = nv21[j + frameSize - 1];
        }
    }

    /**
     * Runs on the caller's thread. Once 15 frames wait, the queue is cleared and a key frame is
     * required again. Non-key frames are dropped while one is required. Example: a type-1 frame
     * arriving at 15 clears the queue and is itself dropped, and the next type-0 frame is
     * accepted. put never blocks, since the queue is unbounded.
     */
    public void putData(byte[] data, int type) {
        try {
            if (AvSrcQueue.size() >= 15) {
                if (debugme) {
                    LogUtils.log("CB_PeerPlayH264 need clear queue,data=" + data.length + ",streamId=" + m_streamid
                            + ",frameType=" + type
                            + ",AvSrcQueueSize=" + AvSrcQueue.size());
                }
                AvSrcQueue.clear();
                bNeedI = true;
            }

            if (bNeedI && type != 0) {
                if (debugme) {
                    LogUtils.log("CB_PeerPlayH264 giveup,data=" + data.length + ",streamId=" + m_streamid + ",frameType="
                            + type + ",AvSrcQueueSize=" + AvSrcQueue.size());
                }
            } else {
                if (type == 0) {
                    bNeedI = false;
                }

                H264Frame h264Frame = new H264Frame(type, data);
                AvSrcQueue.put(h264Frame);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same gating as the two-argument form, but it keeps size and pts; the pts reaches the
     * callback, while the queued byte count still comes from the array length.
     */
    public void putData(byte[] data, int type, int size, int pts) {
        try {
            if (AvSrcQueue.size() >= 15) {
                if (debugme) {
                    LogUtils.log("CB_PeerPlayH264 need clear queue,data=" + data.length + ",streamId=" + m_streamid
                            + ",frameType=" + type
                            + ",AvSrcQueueSize=" + AvSrcQueue.size());
                }
                AvSrcQueue.clear();
                bNeedI = true;
            }

            if (bNeedI && type != 0) {
                if (debugme) {
                    LogUtils.log("CB_PeerPlayH264 giveup,data=" + data.length + ",streamId=" + m_streamid + ",frameType="
                            + type + ",AvSrcQueueSize=" + AvSrcQueue.size());
                }
            } else {
                if (type == 0) {
                    bNeedI = false;
                }
                if( debugme ){
                    LogUtils.log("CB_PeerPlayH264 data=" + data.length + ",streamId=" + m_streamid + ",frameType=" + type+",frameSize="+size);
                }
                H264Frame h264Frame = new H264Frame(data, type, size, pts);
                AvSrcQueue.put(h264Frame);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
