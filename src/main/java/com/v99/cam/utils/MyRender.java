/*
 * Draws I420 frames with OpenGL ES 2. writeSample, which may run on any thread, copies the Y, U
 * and V planes into direct buffers guarded by mLock and asks for a render. onDrawFrame then runs
 * on the GL thread, uploads the three planes as luminance textures under the same lock and draws a
 * full-view strip. The fragment shader turns the planes into RGB. onSurfaceCreated must run first,
 * because it builds the program, the textures and the sampler locations that onDrawFrame uses.
 */
package com.v99.cam.utils;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.lanviren.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws I420 (YUV 4:2:0 planar) video frames on a GLSurfaceView with OpenGL ES 2: the Y, U and V
 * planes go into three luminance textures and a fragment shader turns them into RGB (BT.601,
 * video range) over the whole view. writeSample may be called from any thread; the view renders
 * only when a new frame came.
 */
public class MyRender implements GLSurfaceView.Renderer {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";
    /**
     * Y is rescaled from the 16..235 range. A Y byte of 16 (0.0625) gives 0.0, and 235 (about
     * 0.9216) gives 1.164 × 0.859 ≈ 1.0. U and V are centred on 128 (0.5). The result is clamped
     * to 0..1.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D yTex;\n"
                    + "uniform sampler2D uTex;\n"
                    + "uniform sampler2D vTex;\n"
                    + "void main() {\n"
                    + "  float y = 1.164 * (texture2D(yTex, vTexCoord).r - 0.0625);\n"
                    + "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n"
                    + "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n"
                    + "  gl_FragColor = vec4(clamp(vec3(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u), 0.0, 1.0), 1.0);\n"
                    + "}\n";
    /** A strip over the whole view; the picture's first row at the top. */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture row t=0 is the first uploaded row of the plane, and it is paired with the top
     * vertices (y=1). Without this flip the picture would be drawn upside down.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLSurfaceView mView;
    private final Object mLock = new Object();
    /**
     * glVertexAttribPointer reads client arrays directly, so these must be direct buffers in
     * native byte order.
     */
    private final FloatBuffer mVertices = floatBuffer(VERTICES);
    private final FloatBuffer mTexCoords = floatBuffer(TEX_COORDS);
    private final int[] mTextures = new int[3];
    /**
     * 0 means there is no usable program (not yet built, or linking failed), and onDrawFrame then
     * only clears the view.
     */
    private int mProgram = 0;
    private int mPositionLoc;
    private int mTexCoordLoc;
    private final int[] mSamplerLocs = new int[3];

    /**
     * Written by writeSample and read by onDrawFrame on the GL thread, so every access goes
     * through mLock.
     */
    private ByteBuffer mY, mU, mV;
    private int mWidth = 0, mHeight = 0;

    public MyRender(GLSurfaceView view) {
        mView = view;
        // GLSurfaceView requires the client version to be set before setRenderer, so this renderer
        // must be constructed before it is handed to the view.
        mView.setEGLContextClientVersion(2);
    }

    /** Takes a frame of w x h in I420 (w*h bytes of Y, then w*h/4 of U and of V) and has it drawn. */
    public void writeSample(byte[] yuv, int w, int h) {
        // An I420 frame needs 1.5 bytes per pixel; for example, 640×480 needs 460800 bytes. A
        // shorter or missing array is dropped without drawing.
        if (yuv == null || w <= 0 || h <= 0 || yuv.length < w * h * 3 / 2) {
            return;
        }
        int ySize = w * h;
        // Each chroma plane is a quarter of the luma plane, with odd sizes rounded down. For
        // 640×480, U starts at offset 307200 and V at 384000, each 76800 bytes long.
        int cSize = (w / 2) * (h / 2);
        synchronized (mLock) {
            // Buffers are reallocated only when the frame size changes, so frames of a steady size
            // reuse the same memory.
            if (w != mWidth || h != mHeight || mY == null) {
                mY = ByteBuffer.allocateDirect(ySize);
                mU = ByteBuffer.allocateDirect(cSize);
                mV = ByteBuffer.allocateDirect(cSize);
                mWidth = w;
                mHeight = h;
            }
            mY.clear();
            // Rewinding to 0 lets glTexImage2D read the plane from its start.
            mY.put(yuv, 0, ySize).position(0);
            mU.clear();
            mU.put(yuv, ySize, cSize).position(0);
            mV.clear();
            mV.put(yuv, ySize + cSize, cSize).position(0);
        }
        // Under RENDERMODE_WHEN_DIRTY this is the only trigger for onDrawFrame.
        mView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        mProgram = buildProgram();
        mPositionLoc = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTexCoordLoc = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mSamplerLocs[0] = GLES20.glGetUniformLocation(mProgram, "yTex");
        mSamplerLocs[1] = GLES20.glGetUniformLocation(mProgram, "uTex");
        mSamplerLocs[2] = GLES20.glGetUniformLocation(mProgram, "vTex");
        GLES20.glGenTextures(3, mTextures, 0);
        for (int tex : mTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // Chroma rows of odd length are not 4-byte aligned; for example, a width of 350 gives
        // 175-byte rows. With the default alignment of 4, GL would read those rows skewed.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // From here on, frames are drawn only when requestRender is called, not continuously.
        mView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The strip covers the whole viewport, so the picture is stretched to the surface and its
        // aspect ratio is not kept.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (mProgram == 0) {
            return;
        }
        // Uploading under the lock keeps writeSample from replacing a plane halfway through a
        // texture upload.
        synchronized (mLock) {
            if (mY == null) {
                return;
            }
            upload(0, mY, mWidth, mHeight);
            upload(1, mU, mWidth / 2, mHeight / 2);
            upload(2, mV, mWidth / 2, mHeight / 2);
        }
        GLES20.glUseProgram(mProgram);
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            // Sampler i reads texture unit i, matching the Y, U and V order used in upload.
            GLES20.glUniform1i(mSamplerLocs[i], i);
        }
        GLES20.glVertexAttribPointer(mPositionLoc, 2, GLES20.GL_FLOAT, false, 0, mVertices);
        GLES20.glEnableVertexAttribArray(mPositionLoc);
        GLES20.glVertexAttribPointer(mTexCoordLoc, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
        GLES20.glEnableVertexAttribArray(mTexCoordLoc);
        // Four vertices make two triangles that cover the view.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionLoc);
        GLES20.glDisableVertexAttribArray(mTexCoordLoc);
    }

    /**
     * glTexImage2D reallocates the texture on every call, so a change in frame size needs no extra
     * handling.
     */
    private void upload(int idx, ByteBuffer plane, int w, int h) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + idx);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[idx]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
    }

    private static int buildProgram() {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // On link failure the program is logged and deleted, and 0 is returned, which turns
        // drawing off.
        if (linked[0] == 0) {
            LogUtils.log("MyRender link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A compile error is only logged here; the following link then fails, and buildProgram
        // reports it.
        if (compiled[0] == 0) {
            LogUtils.log("MyRender shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // 4 bytes per float.
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }
}
