package com.v99.cam.ui.aty.setting;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.constants.IlnkConstant;
import com.v99.cam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: P2P settings (SetP2pAty) of a camera whose ID was lost, opened from the hub's prompt. */
public class SetP2pAtyTest extends SettingsTestBase {

    @Override
    protected String idPrefix() {
        return "XXX";
    }

    @Test
    public void scannedConfigurationIsShownAsQrAndTakenOnByTheCamera() throws Exception {
        DevSettingEntryAty hub = open(DevSettingEntryAty.class, callerExtras());
        next("p2p");
        ok(hub, "__DEL_DLG__");
        final SetP2pAty aty = openStarted(hub, SetP2pAty.class);
        assertEquals(devId, ((P2pCfgBean) aty.getIntent().getParcelableExtra("p2pcfg")).getP2pID());

        shadowOf(aty).clickMenuItem(R.id.item_qrscan);
        QrP2pCapAty cap = openStarted(aty, QrP2pCapAty.class);
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cap.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        Camera.Size size = cap.mCamera.getParameters().getPreviewSize();
        shadowOf(cap.mCamera).invokePreviewCallback(frame("3;NEW-000777-ABCDE;Porch", size.width, size.height));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "NEW-000777-ABCDE".equals(aty.etId.getText().toString()) && aty.ivQrCode.getDrawable() != null;
            }
        });
        aty.btnSave.performClick();
        ok(aty, "__DEL_DLG__");

        // the camera answers under the new ID once it restarts
        next("ack4400");
        IlnkApiMgr.AsynCmdSend(devId, device().getSit(), 0, 11, null);
        assertEquals(10, connectAfterRestart("NEW-000777-ABCDE", IlnkConstant.DEFAULT_DEV_PWD));
    }

    /** A camera preview frame (NV21) showing this QR code. */
    private static byte[] frame(String text, int w, int h) throws Exception {
        int side = Math.min(w, h);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 0x80);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean dark = x < side && y < side && qr.get(x, y);
                nv21[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }
}
