package com.v99.cam.ui.aty.setting;

import com.lanviren.bean.DevStatusBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.v99.cam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: rename the device and change its password (DevAccessMgrAty). */
public class DevAccessMgrAtyTest extends SettingsTestBase {

    @Test
    public void newNameAndPasswordReachTheCameraAndTheOldPasswordNoLongerConnects() {
        final DevAccessMgrAty aty = open(DevAccessMgrAty.class, callerExtras());
        aty.etName.setText("Garden");
        aty.etPwd.setText("Newpass123");
        aty.btnSave.performClick();

        // the list shows the new name at once; the acknowledged password is kept and the device
        // list told (event 170) before the camera restarts
        assertEquals("Garden", device().getDevName());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Newpass123".equals(SharedPreferencesUtil.getStringData(aty, IlnkUtils.formatP2pID(devId), null));
            }
        });
        assertEquals(170, events.get(events.size() - 1).getEventCode());

        assertEquals(11, connectAfterRestart(IlnkConstant.DEFAULT_DEV_PWD));
        assertEquals(10, connectAfterRestart("Newpass123"));
        assertEquals("Garden", ((DevStatusBean) reply(0, 17, null, "status")).getDevName());
        // the screen closes once the camera has restarted
        awaitFinishing(aty);
    }

    @Test
    public void blankNameAndWeakPasswordAreRefused() {
        DevAccessMgrAty aty = open(DevAccessMgrAty.class, callerExtras());
        aty.etName.setText("   ");
        assertFalse(aty.btnSave.isEnabled());

        aty.etName.setText("Porch");
        assertTrue(aty.btnSave.isEnabled());
        aty.etPwd.setText("abc12");
        aty.btnSave.performClick();
        idle();
        assertEquals(aty.getString(R.string.tips_pwd_toosample), ShadowToast.getTextOfLatestToast());
        assertEquals(IlnkConstant.DEFAULT_DEV_PWD, device().getPwd());
        // nothing was saved, so the new name reached neither the camera nor the list
        assertEquals(IlnkConstant.DEFAULT_DEV_NAME, ((DevStatusBean) reply(0, 17, null, "status")).getDevName());
        assertEquals(IlnkConstant.DEFAULT_DEV_NAME, device().getDevName());
    }
}
