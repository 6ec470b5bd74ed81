package com.v99.cam.ui.aty;

import android.os.Bundle;
import android.widget.ListView;

import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.v99.cam.R;
import com.v99.cam.ui.aty.setting.SettingsTestBase;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 6: firmware upgrade (DevUpgradAty), by web address or by a file on the camera's card. */
public class DevUpgradAtyTest extends SettingsTestBase {

    /** The extras DeviceFrag.toUpgrade gives. */
    private Bundle upgradeExtras() {
        Bundle b = callerExtras();
        b.putInt("key_sys_upgrade", 1);
        return b;
    }

    @Test
    public void typedAddressIsSentAsItIsAndTheCameraUpgrades() {
        int version = ((DevStatusBean) reply(0, 17, null, "status")).getSwVer();
        DevUpgradAty aty = open(DevUpgradAty.class, upgradeExtras());
        aty.etName.setText("http://fw.example:8080/rtthread.rbl");
        aty.btnSave.performClick();
        ok(aty, "__DEL_DLG__");
        waitFor(finishing(aty));

        reconnect();
        assertEquals("http://fw.example:8080/rtthread.rbl", ((FirmwareUpgradBean) reply(0, 18, null, "upgrade")).getcUrl());
        assertEquals(version + 1, ((DevStatusBean) reply(0, 17, null, "status")).getSwVer());
    }

    @Test
    public void firmwareFileIsPickedFromTheCard() {
        DevUpgradAty aty = openInCardMode();
        ListView lv = aty.lvFile;
        FileBean fw = (FileBean) lv.getAdapter().getItem(0);
        assertTrue(fw.getFilename().endsWith(".bin"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals(fw.getFilename(), aty.etName.getText().toString());
        aty.btnSave.performClick();
        ok(aty, "__DEL_DLG__");
        waitFor(finishing(aty));
    }

    @Test
    public void cardModeSendsNoFileUntilOneIsPicked() {
        // a firmware line that the official address serves, so that address passes the checks
        device().setvMain(0x0100);
        DevUpgradAty aty = openInCardMode();
        // the web mode's official address is still in the config: no confirmation, nothing sent
        aty.btnSave.performClick();
        idle();
        assertNull(aty.getSupportFragmentManager().findFragmentByTag("__DEL_DLG__"));
    }

    /** Opens the screen with a card in the camera, switches to TF-card mode and waits for the card's files. */
    private DevUpgradAty openInCardMode() {
        // DeviceFrag keeps the card state of the status reply on its device
        device().setSdStatus(4);
        final DevUpgradAty aty = open(DevUpgradAty.class, upgradeExtras());
        tapRow(aty.tbMethod, aty.getString(R.string.upgrade_type));
        choose(aty, "__DEV_TYPE_DLG__", 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aty.lvFile.getCount() > 0;
            }
        });
        return aty;
    }

    private static Callable<Boolean> finishing(final DevUpgradAty aty) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return aty.isFinishing();
            }
        };
    }
}
