/*
 * Runs each way of adding a camera end to end, starting from the screen that launches it. These
 * are Bluetooth search on the mode chooser, the Bluetooth provisioning screen, joining the
 * camera's hotspot, a Wi-Fi QR code, and adding by typed ID or scanned picture. Each test
 * registers a SimCamera under an ID and sets the phone's Wi-Fi or Bluetooth through the base
 * class. It then taps through the screens, opening each next screen from the intent its caller
 * started. Success is read in two places: listed for the service's device list and online state,
 * and saved for the device table. The later tests pin down rules these jobs rely on: a single
 * offer, the order of permissions, bonded devices, and codes not meant for the screen.
 */
package com.v99.cam.ui.aty.device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.jni.SimCamera;
import com.lanviren.utils.IlnkUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.v99.cam.R;
import com.v99.cam.ui.aty.PhotoPickerAty;
import com.v99.cam.ui.aty.TabMainActivity;
import com.v99.cam.ui.aty.live.LiveSingleMjAty;
import com.v99.cam.ui.aty.setting.AddOnlineDevAty;
import com.v99.cam.ui.aty.setting.QrP2pCapAty;
import com.v99.cam.ui.aty.setting.QrSetWifiAty;
import com.v99.cam.ui.aty.setting.SetP2pAty;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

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
        // The camera is registered before bleCamera so its Bluetooth side has somewhere to pass
        // writes; its ID is also the name discovery shows.
        final SimCamera cam = SimCamera.add("BLS-100001-ABCDE", false);
        BluetoothDevice bt = bleCamera(cam, "AA:BB:CC:00:01:01");
        AddDevModeChooseAty choose = open(AddDevModeChooseAty.class, new Intent(app(), AddDevModeChooseAty.class));

        // bledev_search searches on the chooser itself without opening the Bluetooth screen; the
        // found camera is listed and saved before any Wi-Fi is written.
        tap(choose, R.id.bledev_search);
        discover(bt);
        assertNotNull(listed(cam.id));
        assertTrue(saved(cam.id));
        assertEquals("HomeNet", ((TextView) choose.findViewById(R.id.tv_ssid_val)).getText().toString());

        // the SSID label opens the system's Wi-Fi picker over this screen; the user comes back
        tap(choose, R.id.tv_ssid_lbl);
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(choose).getNextStartedActivity().getAction());
        // The empty runnable means the user returns without changing network, so the chooser must
        // survive the pause and resume with HomeNet still shown.
        pauseAndResume(choose, new Runnable() {
            public void run() {
            }
        });
        // type sets the text straight in the view, with no key events.
        type(choose, R.id.bledevdiag_et_pwd, "secret12");
        // tapped twice: only the second attempt's connection writes
        tap(choose, R.id.bledevdiag_btn_cfgwifi);
        tap(choose, R.id.bledevdiag_btn_cfgwifi);
        // After the accepted connection and the write, the chooser starts the main tab screen and
        // the camera has to come online.
        bleConnect(bt);
        started(choose, TabMainActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listed(cam.id).isOnline();
            }
        });
    }

    @Test
    public void bluetoothProvisioningWritesTheWifiAndTheCameraComesOnline() {
        joinWifi("HomeNet");
        bluetoothOn();
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        final SimCamera cam = SimCamera.add("BLE-500001-ABCDE", false);
        BluetoothDevice bt = bleCamera(cam, "AA:BB:CC:00:05:01");
        AddDevModeChooseAty choose = open(AddDevModeChooseAty.class, new Intent(app(), AddDevModeChooseAty.class));
        // Bluetooth is on and location was granted beforehand, so addmode_ble opens AddDevByBleAty
        // directly; compare the test below where each is asked for first.
        tap(choose, R.id.addmode_ble);
        AddDevByBleAty ble = openStarted(choose, AddDevByBleAty.class);
        assertEquals("HomeNet", ((TextView) ble.findViewById(R.id.ble_et_ssid)).getText().toString());

        // The Wi-Fi key is saved before the search, so SSID and key are ready when a camera is
        // picked.
        type(ble, R.id.et_psk, "secret12");
        tap(ble, R.id.ble_btn_wifisave);
        discover(bt);
        ListView found = ble.findViewById(R.id.addble_lstvw_ble);
        // Only the one broadcast camera appears; the item click picks it, and idle lets the click
        // handler run before cfgwifi is tapped.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        idle();
        tap(ble, R.id.addble_btn_cfgwifi);
        bleConnect(bt);
        // listed can be null until the camera has been added, which is why the wait checks for
        // null.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listed(cam.id) != null && listed(cam.id).isOnline();
            }
        });
        assertTrue(saved(cam.id));
        started(ble, TabMainActivity.class);
    }

    @Test
    public void cameraHotspotJoinedFindsTheCameraAndOpensItsLiveView() {
        joinWifi("HomeNet");
        final SimCamera cam = SimCamera.add("APC-400001-ABCDE", false);
        AddDevModeChooseAty choose = open(AddDevModeChooseAty.class, new Intent(app(), AddDevModeChooseAty.class));
        tap(choose, R.id.addmode_wifiset);
        AddDevByApConnAty ap = openStarted(choose, AddDevByApConnAty.class);
        // Opening the hotspot screen sets this global flag.
        assertTrue(IlnkConstant.isOnDevAddByApConn);

        tap(ap, R.id.adddevconn_btn_wifi);
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(ap).getNextStartedActivity().getAction());
        // While the screen is paused under the Wi-Fi picker, the phone joins a network named by
        // the camera's ID; on resume the screen finds the camera, lists it and saves it.
        pauseAndResume(ap, new Runnable() {
            public void run() {
                joinWifi(cam.id);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listed(cam.id) != null && listed(cam.id).isOnline();
            }
        });
        assertTrue(saved(cam.id));
        tap(ap, R.id.adddevconn_btn_mon);
        // Monitor opens the single live view for the device with key_is_monitor true; the IDs are
        // compared with isSameId rather than equals.
        Intent live = started(ap, LiveSingleMjAty.class);
        assertTrue(IlnkUtils.isSameId(cam.id, ((IlnkDevice) live.getParcelableExtra("key_dev_info")).getDevId()));
        assertTrue(live.getBooleanExtra("key_is_monitor", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gatewayWifiIsShownAsQrCode() throws Exception {
        joinWifi("HomeNet");
        // Empty extras: the SSID shown comes from the phone's current Wi-Fi.
        QrSetWifiAty qr = open(QrSetWifiAty.class, new Intent(app(), QrSetWifiAty.class).putExtras(new Bundle()));
        assertEquals("HomeNet", ((TextView) qr.findViewById(R.id.qrwifi_tv_ssid)).getText().toString());
        tap(qr, R.id.qrwifi_btn_create);
        // With no key typed, create is refused with the tips_empty_ssid toast.
        assertEquals(app().getString(R.string.tips_empty_ssid), ShadowToast.getTextOfLatestToast());

        type(qr, R.id.qrwifi_et_psk, "secret12");
        tap(qr, R.id.qrwifi_btn_create);
        ImageView iv = qr.findViewById(R.id.qrwifi_iv_qr);
        // The QR is decoded with the scan screen's own decoder and read as JSON; NATIVE graphics
        // mode is needed so the bitmap has real pixels to decode.
        JSONObject cfg = new JSONObject(AddDevByQrScanAty.decodeQr(((BitmapDrawable) iv.getDrawable()).getBitmap()));
        assertEquals("HomeNet", cfg.getString("ssid"));
        assertEquals("secret12", cfg.getString("password"));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void cameraHotspotJoinedUnderTheDeviceListOffersItsWifiSetupOnce() {
        // No Wi-Fi is joined before the main screen opens; joining a network named by the camera's
        // ID while it shows is what brings up the offer tagged __DEL_DLG__.
        final SimCamera cam = SimCamera.add("APC-400003-ABCDE", false);
        final TabMainActivity main = open(TabMainActivity.class, new Intent(app(), TabMainActivity.class));
        joinWifi(cam.id);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag("__DEL_DLG__") != null;
            }
        });
        // the camera comes online once more while the offer is still open
        final IlnkDevice dev = listed(cam.id);
        // Setting status 0 and restarting the session makes the camera come online a second time;
        // afterwards there must still be exactly one fragment with that tag.
        dev.setStatus(0);
        IlnkService.gFriendsMgr.thSessionReStartEx(0, true, dev);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listed(cam.id).isOnline();
            }
        });
        idle();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "__DEL_DLG__".equals(f.getTag())).count());
    }

    @Test
    public void bluetoothChoiceAsksForBluetoothThenLocationThenOpensTheBluetoothScreen() {
        AddDevModeChooseAty choose = open(AddDevModeChooseAty.class, new Intent(app(), AddDevModeChooseAty.class));
        // With Bluetooth off, the first tap only asks the system to enable it, through a start for
        // result.
        tap(choose, R.id.addmode_ble);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(choose).getNextStartedActivityForResult().intent.getAction());

        bluetoothOn();
        // On the second tap, with Bluetooth on, the chooser stays open and asks for coarse
        // location; granting it and feeding the result back is what starts the Bluetooth screen.
        tap(choose, R.id.addmode_ble);
        assertFalse(choose.isFinishing());
        ShadowActivity.PermissionsRequest asked = shadowOf(choose).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        choose.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        started(choose, AddDevByBleAty.class);
    }

    @Test
    public void bondedCameraIsTakenAsFoundWithoutConnectingYet() {
        joinWifi("HomeNet");
        bluetoothOn();
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SimCamera cam = SimCamera.add("BND-600001-ABCDE", false);
        BluetoothDevice bt = bleCamera(cam, "AA:BB:CC:00:06:01");
        // The camera is bonded before the search, so the adapter's bonded set reports it with no
        // ACTION_FOUND broadcast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<BluetoothDevice>(Collections.singletonList(bt)));
        AddDevModeChooseAty choose = open(AddDevModeChooseAty.class, new Intent(app(), AddDevModeChooseAty.class));

        tap(choose, R.id.bledev_search);
        // The bonded camera is listed and the found panel shown at once, while no GATT connection
        // to it has been opened.
        assertNotNull(listed(cam.id));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.addentry_ll_devfound).getVisibility());
        assertTrue(shadowOf(bt).getBluetoothGatts().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureWithoutADeviceCodeIsInvalidAndAP2pCodeIsNotForThisScreen() throws Exception {
        AddOnlineDevAty online = openAddOnline();
        tap(online, R.id.addonline_qrscan);
        AddDevByQrScanAty scan = openStarted(online, AddDevByQrScanAty.class);
        tap(scan, R.id.tv_photo);
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        File png = new File(app().getCacheDir(), "other.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // This picture's text is refused: the scan screen closes with invalid_qr_code and the
            // ID field stays empty.
            SetP2pAty.createQRImage(app(), "1;QRC-300002-ABCDE;door", null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        assertTrue(scan.isFinishing());
        assertEquals(app().getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) online.findViewById(R.id.et_id)).getText().toString());

        // A P2P code posted as event 240 from QrP2pCapAty is meant for another screen; comparing
        // toast counts before and after shows the add screen neither toasts nor fills the ID.
        int toasts = ShadowToast.shownToastCount();
        P2pCfgBean p2p = new P2pCfgBean();
        p2p.setP2pID("QRC-300003-ABCDE");
        EventBus.getDefault().post(new EdwinEvent<Object>(240, QrP2pCapAty.class, p2p));
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("", ((TextView) online.findViewById(R.id.et_id)).getText().toString());
    }

    /**
     * Each add-by-ID test goes through the chooser, which finishes itself when it opens the online
     * screen.
     */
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
        // An empty ID is refused with the invalid ID toast, and the screen stays open.
        tap(online, R.id.addonline_confirm);
        assertEquals(app().getString(R.string.pppp_status_invalid_id), ShadowToast.getTextOfLatestToast());

        online = openAddOnline();
        // The ID is typed in lower case but found in the list and the table by its upper-case
        // form.
        type(online, R.id.et_id, "onl-200001-abcde");
        type(online, R.id.et_user, "porch");
        type(online, R.id.et_pwd, "secret");
        tap(online, R.id.addonline_confirm);
        IlnkDevice dev = listed("ONL-200001-ABCDE");
        assertNotNull(dev);
        assertEquals("porch", dev.getDevName());
        assertEquals("secret", dev.getPwd());
        assertTrue(saved("ONL-200001-ABCDE"));
        // Both event codes 110 and 120 must have been posted on EventBus, where the base class
        // records every EdwinEvent.
        assertTrue(posted(110) && posted(120));
        assertTrue(online.isFinishing());

        online = openAddOnline();
        // Adding the same ID again reports device_exists and keeps the screen open.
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
        // The photo button starts PhotoPickerAty for a result; the test answers it with the PNG's
        // file URI.
        assertEquals(PhotoPickerAty.class.getName(), pick.intent.getComponent().getClassName());
        File png = new File(app().getCacheDir(), "qr.png");
        // createQRImage turns the text into a QR bitmap, which is saved as PNG for the picker
        // result.
        Bitmap qr = SetP2pAty.createQRImage(app(), "3;QRC-300001-ABCDE;garage", null);
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        assertTrue(scan.isFinishing());
        // The scanned text fills the ID and name fields; nothing is added until confirm, hence the
        // null check before it.
        assertEquals("QRC-300001-ABCDE", ((TextView) online.findViewById(R.id.et_id)).getText().toString());
        assertEquals("garage", ((TextView) online.findViewById(R.id.et_user)).getText().toString());

        assertNull(listed("QRC-300001-ABCDE"));
        tap(online, R.id.addonline_confirm);
        assertEquals("garage", listed("QRC-300001-ABCDE").getDevName());
        assertTrue(saved("QRC-300001-ABCDE"));
    }
}
