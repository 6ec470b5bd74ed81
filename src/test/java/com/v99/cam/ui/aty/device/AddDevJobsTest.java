package com.v99.cam.ui.aty.device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.lanviren.bean.IlnkDevice;
import com.lanviren.jni.SimCamera;
import com.v99.cam.R;
import com.v99.cam.ui.aty.PhotoPickerAty;
import com.v99.cam.ui.aty.TabMainActivity;
import com.v99.cam.ui.aty.setting.AddOnlineDevAty;
import com.v99.cam.ui.aty.setting.SetP2pAty;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of adding a device, each from the screen opened as its caller opens it. */
public class AddDevJobsTest extends AddDevTestBase {

    @Test
    public void ownBluetoothSearchAddsTheCameraAndWritesItsWifi() {
        joinWifi("HomeNet");
        bluetoothOn();
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        final SimCamera cam = SimCamera.add("BLS-100001-ABCDE", false);
        BluetoothDevice bt = bleCamera(cam, "AA:BB:CC:00:01:01");
        AddDevModeChooseAty choose = open(AddDevModeChooseAty.class, new Intent(app(), AddDevModeChooseAty.class));

        tap(choose, R.id.bledev_search);
        discover(bt);
        assertNotNull(listed(cam.id));
        assertTrue(saved(cam.id));
        assertEquals("HomeNet", ((TextView) choose.findViewById(R.id.tv_ssid_val)).getText().toString());

        type(choose, R.id.bledevdiag_et_pwd, "secret12");
        tap(choose, R.id.bledevdiag_btn_cfgwifi);
        bleConnect(bt);
        started(choose, TabMainActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listed(cam.id).isOnline();
            }
        });
    }

    private AddOnlineDevAty openAddOnline() {
        AddDevModeChooseAty choose = open(AddDevModeChooseAty.class, new Intent(app(), AddDevModeChooseAty.class));
        tap(choose, R.id.addmode_online);
        assertTrue(choose.isFinishing());
        return openStarted(choose, AddOnlineDevAty.class);
    }

    private static void type(Activity aty, int id, String text) {
        ((TextView) aty.findViewById(id)).setText(text);
    }

    @Test
    public void typedIdIsAddedEmptyIdRefusedKnownIdReported() {
        AddOnlineDevAty online = openAddOnline();
        tap(online, R.id.addonline_confirm);
        assertEquals(app().getString(R.string.pppp_status_invalid_id), ShadowToast.getTextOfLatestToast());

        online = openAddOnline();
        type(online, R.id.et_id, "onl-200001-abcde");
        type(online, R.id.et_user, "porch");
        type(online, R.id.et_pwd, "secret");
        tap(online, R.id.addonline_confirm);
        IlnkDevice dev = listed("ONL-200001-ABCDE");
        assertNotNull(dev);
        assertEquals("porch", dev.getDevName());
        assertEquals("secret", dev.getPwd());
        assertTrue(saved("ONL-200001-ABCDE"));
        assertTrue(posted(110) && posted(120));
        assertTrue(online.isFinishing());

        online = openAddOnline();
        type(online, R.id.et_id, "ONL-200001-ABCDE");
        tap(online, R.id.addonline_confirm);
        assertEquals(app().getString(R.string.device_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(online.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrPictureFillsTheFormAndTheDeviceIsAdded() throws Exception {
        AddOnlineDevAty online = openAddOnline();
        tap(online, R.id.addonline_qrscan);
        AddDevByQrScanAty scan = openStarted(online, AddDevByQrScanAty.class);

        tap(scan, R.id.tv_photo);
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(PhotoPickerAty.class.getName(), pick.intent.getComponent().getClassName());
        File png = new File(app().getCacheDir(), "qr.png");
        Bitmap qr = SetP2pAty.createQRImage(app(), "3;QRC-300001-ABCDE;garage", null);
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        assertTrue(scan.isFinishing());
        assertEquals("QRC-300001-ABCDE", ((TextView) online.findViewById(R.id.et_id)).getText().toString());
        assertEquals("garage", ((TextView) online.findViewById(R.id.et_user)).getText().toString());

        assertNull(listed("QRC-300001-ABCDE"));
        tap(online, R.id.addonline_confirm);
        assertEquals("garage", listed("QRC-300001-ABCDE").getDevName());
        assertTrue(saved("QRC-300001-ABCDE"));
    }
}
