/*
 * Drives the settings hub against one connected simulated camera and checks what it shows against
 * what the camera itself reports. One test covers what the hub displays and shares, and which
 * screens its rows start. Another adds a second camera whose policy reply arrives while the hub is
 * open. The last two confirm a factory reset and a device delete through the hub's dialogs.
 */
package com.v99.cam.ui.aty.setting;

import android.content.Intent;
import android.view.View;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.DevAliasBean;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SysOprBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.jni.SimCamera;
import com.lanviren.utils.IlnkUtils;
import com.v99.cam.R;
import com.v99.cam.ui.aty.DevUpgradAty;
import com.v99.cam.ui.aty.SetWifiAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the settings hub (DevSettingEntryAty), opened as DeviceFrag opens it. */
public class DevSettingEntryAtyTest extends SettingsTestBase {

    @Test
    public void hubShowsTheDeviceFromItsRepliesSharesItAndOpensItsScreens() {
        // Read from the camera before the hub opens, so the wait below can compare the shown
        // firmware text with the value the camera reports.
        final int version = ((DevStatusBean) reply(0, 17, null, "status")).getSwVer();
        final DevSettingEntryAty aty = open(DevSettingEntryAty.class, callerExtras());
        // The version text and the QR image appear only after camera replies arrive, so both are
        // polled for before the plain fields are checked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aty.tvDevVersion.getText().toString()
                        .equals(aty.getString(R.string.firmware_version, IlnkUtils.getDevVersion(version)))
                        && aty.ivQrCode.getDrawable() != null;
            }
        });
        assertEquals(devId, aty.tvDevID.getText().toString());
        assertEquals(IlnkConstant.DEFAULT_DEV_NAME, aty.tvDevName.getText().toString());
        assertEquals(View.VISIBLE, aty.ivBatLevel.getVisibility());
        // the policy is written back with the phone's language, English (1) here
        next("ack4401");
        // reply clears the queue and asks for the policy again, so this reads the camera's stored
        // value rather than a reply seen earlier.
        assertEquals(1, ((SysOprBean) reply(0, 1, null, "policy")).getLanguage());

        aty.ivQrCode.performClick();
        // The QR tap starts a chooser whose wrapped intent must carry a non-null stream list.
        Intent share = shadowOf(aty).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertNotNull(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        tapRow(aty.tbSys, aty.getString(R.string.title_wifi_set));
        ShadowActivity.IntentForResult wifi = shadowOf(aty).getNextStartedActivityForResult();
        assertEquals(SetWifiAty.class.getName(), wifi.intent.getComponent().getClassName());
        assertNotNull(wifi.intent.getParcelableExtra("key_dev_wifi"));

        tapRow(aty.tbSys, aty.getString(R.string.title_upgrade));
        Intent upgrade = shadowOf(aty).getNextStartedActivity();
        assertEquals(DevUpgradAty.class.getName(), upgrade.getComponent().getClassName());
        // The upgrade screen must receive 1 under key_sys_upgrade; a missing extra would read as
        // the default 0.
        assertEquals(1, upgrade.getIntExtra("key_sys_upgrade", 0));
    }

    @Test
    public void anotherCamerasPolicyIsNotTakenAsThisOnes() {
        // Same number, other prefix: SET-000005-ABCDE becomes OTH-000005-ABCDE, so only the prefix
        // tells the two cameras apart.
        final String other = devId.replace(idPrefix(), "OTH");
        SimCamera.add(other);
        ArrayList<IlnkDevice> devs = new ArrayList<IlnkDevice>();
        devs.add(IlnkUtils.buildDevice(other, null, IlnkConstant.DEFAULT_DEV_PWD));
        IlnkService.gFriendsMgr.gDevlistAddDevs(devs);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                IlnkDevice d = IlnkService.gFriendsMgr.gDeviceGet(0, other, -1);
                return d != null && d.isOnline();
            }
        });
        DevSettingEntryAty aty = open(DevSettingEntryAty.class, callerExtras());
        next("ack4401");

        // the other camera records 30 s per event and replies with its policy while the hub is open;
        // this camera's status reply comes after it
        int sit = IlnkService.gFriendsMgr.gDeviceGet(0, other, -1).getSit();
        // A policy with only the record time set to 30 s is written to the other camera, and then
        // its policy is requested, so a policy reply for it reaches the app.
        SysOprBean policy = new SysOprBean();
        policy.setRcdAvTime(30);
        IlnkApiMgr.AsynCmdSend(other, sit, 0, 0, policy);
        IlnkApiMgr.AsynCmdSend(other, sit, 0, 1, null);
        reply(0, 17, null, "status");

        // the alarm screen gets this camera's 10 s
        tapRow(aty.tbSys, aty.getString(R.string.str_motiondetect));
        SysOprBean shown = shadowOf(aty).getNextStartedActivity().getParcelableExtra("key_sys_opr");
        // 10 s is this camera's own value; 30 here would mean the hub took the other camera's
        // policy reply as its own.
        assertEquals(10, shown.getRcdAvTime());
    }

    @Test
    public void factoryResetRestoresTheCamera() {
        // Renaming first gives the reset something visible to undo: afterwards the status must
        // report the default name again.
        reply(0, 15, new DevAliasBean("Garden"), "ack4371");
        DevSettingEntryAty aty = open(DevSettingEntryAty.class, callerExtras());
        tapRow(aty.tbSys, aty.getString(R.string.reset_factory_all));
        ok(aty, "__RESET_DLG__");

        // reconnect waits for the camera to drop the session, then restarts the app's own session
        // until it is online, so the status request below has a session.
        reconnect();
        assertEquals(IlnkConstant.DEFAULT_DEV_NAME, ((DevStatusBean) reply(0, 17, null, "status")).getDevName());
        // the screen closes once the camera has restarted
        awaitFinishing(aty);
    }

    @Test
    public void deletedDeviceLeavesTheList() {
        DevSettingEntryAty aty = open(DevSettingEntryAty.class, callerExtras());
        shadowOf(aty).clickMenuItem(R.id.item_delete);
        ok(aty, "__RESET_DLG__");

        // The device is gone from the friends manager, the last bus event carries code 140, and
        // the hub is already finishing once ok has idled.
        assertNull(device());
        assertEquals(140, events.get(events.size() - 1).getEventCode());
        assertTrue(aty.isFinishing());
    }
}
