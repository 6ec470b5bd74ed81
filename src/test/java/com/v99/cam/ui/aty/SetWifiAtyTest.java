package com.v99.cam.ui.aty;

import android.os.Bundle;

import com.lanviren.bean.WifiSettingBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.v99.cam.ui.aty.setting.SettingsTestBase;

import org.junit.Test;

import java.util.concurrent.Callable;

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
