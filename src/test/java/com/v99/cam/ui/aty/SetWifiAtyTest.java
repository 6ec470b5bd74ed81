package com.v99.cam.ui.aty;

import android.os.Bundle;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.v99.cam.ui.aty.setting.SettingsTestBase;

import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;

/** Job 5: the camera's Wi-Fi (SetWifiAty): scan, pick a network, enter the key, save. */
public class SetWifiAtyTest extends SettingsTestBase {

    @Test
    public void pickedNetworkAndKeyAreSavedOnTheCamera() {
        Bundle extras = callerExtras();
        // the settings hub passes the camera's current Wi-Fi when it has it
        extras.putParcelable("key_dev_wifi", (WifiSettingBean) reply(3, 1, null, "wifi"));
        SetWifiAty aty = open(SetWifiAty.class, extras);
        choose(aty, "__DEV_WIFI_DLG__", 1);
        String ssid = aty.etSsid.getText().toString();
        aty.etPsk.setText("secret123");
        aty.btnSave.performClick();
        ok(aty, "__REBOOT_DLG__");

        // the camera's password is replaced first, then the Wi-Fi is set and the camera restarts
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !IlnkConstant.DEFAULT_DEV_PWD.equals(device().getPwd());
            }
        });
        assertEquals(device().getPwd(), SharedPreferencesUtil.getStringData(aty, IlnkUtils.formatP2pID(devId), null));
        assertEquals(11, connectAfterRestart(IlnkConstant.DEFAULT_DEV_PWD));
        reconnect();
        WifiSettingBean wifi = (WifiSettingBean) reply(3, 1, null, "wifi");
        assertEquals(ssid, wifi.getSsid());
        assertEquals("secret123", wifi.getPsk());
        // the screen closes once the camera has restarted
        awaitFinishing(aty);
    }

    @Test
    public void passwordAckAfterTheSpinnersTimeIsStillTaken() throws Exception {
        SetWifiAty aty = open(SetWifiAty.class, callerExtras());
        aty.etSsid.setText("HomeNet");
        aty.etPsk.setText("secret123");
        aty.btnSave.performClick();
        // a slow link: the camera's answers wait behind a status reply until the spinner's 3 s are over
        final CountDownLatch slowLink = new CountDownLatch(1);
        SimpleIpcLibCallBack holder = new SimpleIpcLibCallBack() {
            @Override
            public void CB_DevStatus(String did, int sit, int ret, DevStatusBean bean) {
                try {
                    slowLink.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
        IlnkService.addP2PAppCallBack(holder);
        IlnkApiMgr.AsynCmdSend(devId, device().getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_STATUS, null);
        ok(aty, "__REBOOT_DLG__");
        sleep(3500);
        idle();
        slowLink.countDown();
        IlnkService.removeP2PAppCallBack(holder);

        // the new password is kept, so the camera stays reachable, and the screen closes after it
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !IlnkConstant.DEFAULT_DEV_PWD.equals(device().getPwd());
            }
        });
        assertEquals(device().getPwd(), SharedPreferencesUtil.getStringData(aty, IlnkUtils.formatP2pID(devId), null));
        awaitFinishing(aty);
    }

    @Test
    public void typingWithoutTheCurrentSettingsStartsNewOnes() {
        // DeviceFrag opens the screen without key_dev_wifi
        SetWifiAty aty = open(SetWifiAty.class, callerExtras());
        aty.etSsid.setText("HomeNet");
        aty.etPsk.setText("secret123");
        aty.btnSave.performClick();
        ok(aty, "__REBOOT_DLG__");

        // the camera restarts on the typed network
        reconnect();
        WifiSettingBean wifi = (WifiSettingBean) reply(3, 1, null, "wifi");
        assertEquals("HomeNet", wifi.getSsid());
        assertEquals("secret123", wifi.getPsk());
    }
}
