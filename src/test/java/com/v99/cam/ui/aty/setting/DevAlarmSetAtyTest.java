package com.v99.cam.ui.aty.setting;

import androidx.appcompat.widget.SwitchCompat;

import com.lanviren.bean.PushBean;
import com.lanviren.bean.SysOprBean;
import com.v99.cam.R;
import com.v99.cam.custcmd.CmdPars;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Job 3: motion detection, recording on events and push (DevAlarmSetAty), opened from the hub. */
public class DevAlarmSetAtyTest extends SettingsTestBase {

    @Test
    public void detectionSettingsAreReadAndSetOnTheCamera() {
        final DevSettingEntryAty hub = open(DevSettingEntryAty.class, callerExtras());
        next("ack4401");
        tapRow(hub.tbSys, hub.getString(R.string.str_motiondetect));
        final DevAlarmSetAty aty = openStarted(hub, DevAlarmSetAty.class);
        // the camera detects with medium sensitivity
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(aty.tbDevAlarm, aty.getString(R.string.str_level_medium_s));
            }
        });

        // a push list without this phone (4609) makes the screen register it (4608); the list
        // is asked for again here in case the screen's own request was answered before it listened
        custom(4609, PushBean.createDefaultPush());
        customReply(4608);
        custom(4609, PushBean.createDefaultPush());
        byte[] list = customReply(4609);
        List<PushBean> pushes = new ArrayList<PushBean>();
        assertEquals(1, CmdPars.GetPushParamList(list, list.length, pushes));
        assertEquals(devId.replace("-", ""), pushes.get(0).getAlias());

        tapRow(aty.tbDevAlarm, aty.getString(R.string.str_motiondetect));
        choose(aty, "__DEV_WIFI_DLG__", 1);
        ByteBuffer md = ByteBuffer.wrap(customReply(20834)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, md.getInt());
        assertEquals(1, md.getInt());

        find(aty.tbRec, SwitchCompat.class).performClick();
        aty.btnSave.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aty.isFinishing();
            }
        });
        SysOprBean policy = (SysOprBean) reply(0, 1, null, "policy");
        assertEquals(1, policy.getRcdAvEnable());
        // choosing a sensitivity left capture on events off, as it was
        assertEquals(0, policy.getRcdPicEnable());

    }
}
