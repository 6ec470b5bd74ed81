/*
 * Opens P2P settings the way the hub does when its camera reports a lost ID, then obtains a new ID
 * in one of two ways. The first feeds a generated QR code to the capture screen's camera preview;
 * the second uses the online button. Both end in a shared check that saving makes the app store
 * and list the camera under the new ID and reconnect to it after the restart.
 */
package com.v99.cam.ui.aty.setting;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.IlnkUtils;
import com.v99.cam.R;
import com.v99.cam.ui.aty.TabMainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: P2P settings (SetP2pAty) of a camera whose ID was lost, opened from the hub's prompt. */
public class SetP2pAtyTest extends SettingsTestBase {

    /**
     * Overrides the base prefix, so device IDs in this class look like XXX-000007-ABCDE.
     */
    @Override
    protected String idPrefix() {
        return "XXX";
    }

    @Test
    public void scannedConfigurationIsShownAsQrAndTakenOnByTheCamera() throws Exception {
        ActivityController<SetP2pAty> screen = openFromHub();
        final SetP2pAty aty = screen.get();
        // The hub hands over a P2pCfgBean under p2pcfg whose ID is still the camera's current one.
        assertEquals(devId, ((P2pCfgBean) aty.getIntent().getParcelableExtra("p2pcfg")).getP2pID());

        shadowOf(aty).clickMenuItem(R.id.item_qrscan);
        QrP2pCapAty cap = openStarted(aty, QrP2pCapAty.class);
        // Camera permission is granted, then surfaceCreated is called by hand on each registered
        // callback, since the fake holder doesn't fire it itself; after this the capture screen's
        // mCamera is used.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cap.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // The frame is built at the preview size the capture screen set, so it matches the size
        // the screen reads previews at.
        Camera.Size size = cap.mCamera.getParameters().getPreviewSize();
        shadowOf(cap.mCamera).invokePreviewCallback(frame("3;NEW-000777-ABCDE;Porch", size.width, size.height));

        // Only the ID part of the scanned text must end up in the ID field, and a QR of it must be
        // drawn.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "NEW-000777-ABCDE".equals(aty.etId.getText().toString()) && aty.ivQrCode.getDrawable() != null;
            }
        });
        savedIdIsTakenOnByTheCamera(screen, "NEW-000777-ABCDE");
    }

    @Test
    public void idGotOnlineIsShownAsQrAndTakenOnByTheCamera() {
        ActivityController<SetP2pAty> screen = openFromHub();
        final SetP2pAty aty = screen.get();
        aty.btnGetIdOnline.performClick();
        idle();
        String id = aty.etId.getText().toString();
        // The fetched ID must be well formed and differ from the current one, or the later lookup
        // could pass without any change.
        assertTrue(IlnkUtils.isP2pIDLegal(id));
        assertFalse(IlnkUtils.isSameId(devId, id));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aty.ivQrCode.getDrawable() != null;
            }
        });
        savedIdIsTakenOnByTheCamera(screen, id);
    }

    /** The hub, told by the camera that its ID was lost, opens the P2P settings. */
    private ActivityController<SetP2pAty> openFromHub() {
        DevSettingEntryAty hub = open(DevSettingEntryAty.class, callerExtras());
        next("p2p");
        ok(hub, "__DEL_DLG__");
        return start(SetP2pAty.class, shadowOf(hub).getNextStartedActivity());
    }

    /** OK on the shown ID: the camera takes it on, and the app lists and reaches it under it. */
    private void savedIdIsTakenOnByTheCamera(ActivityController<SetP2pAty> screen, final String id) {
        SetP2pAty aty = screen.get();
        aty.btnSave.performClick();
        ok(aty, "__DEL_DLG__");
        // as on a phone, a screen that starts another one is paused
        if (shadowOf(aty).peekNextStartedActivity() != null) {
            screen.pause();
        }

        // on the camera's ack the app restarts it and lists it under the new ID
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return IlnkService.gFriendsMgr.gDeviceGet(0, id, -1) != null;
            }
        });
        assertEquals(TabMainActivity.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        boolean stored = false;
        // The ID must also be in the stored device table, not only in the in-memory list polled
        // above.
        for (IlnkDevice d : TbIlnkDev.shareInstance(app()).getDevices()) {
            stored |= IlnkUtils.isSameId(id, d.getDevId());
        }
        assertTrue(stored);
        // 10 means the camera accepts the default password under the new ID.
        assertEquals(10, connectAfterRestart(id, IlnkConstant.DEFAULT_DEV_PWD));
    }

    /** A camera preview frame (NV21) showing this QR code. */
    private static byte[] frame(String text, int w, int h) throws Exception {
        // NV21 is a full-size luminance plane followed by half as many interleaved chroma bytes:
        // 640x480 needs 307200 + 153600 = 460800 bytes.
        int side = Math.min(w, h);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 0x80 is neutral chroma; the loop below overwrites only the first w*h luminance bytes, so
        // luminance alone forms the image.
        Arrays.fill(nv21, (byte) 0x80);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The QR fills the top-left side-by-side square; its dark modules become black
                // (0), and its light modules and everything outside it become white (255).
                boolean dark = x < side && y < side && qr.get(x, y);
                nv21[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }
}
