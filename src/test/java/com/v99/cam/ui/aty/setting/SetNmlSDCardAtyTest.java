/*
 * Checks the SD card screen against the camera: the card state and recording schedule it shows,
 * formatting, and how Save rewrites the week. The schedule is a 168-byte array with one byte per
 * hour, indexed day * 24 + hour. Helpers set the schedule on the camera before the screen opens,
 * and after Save the tests read the week back from the camera's custom reply.
 */
package com.v99.cam.ui.aty.setting;

import android.view.View;

import com.lanviren.bean.SdInfoBean;
import com.v99.cam.R;
import com.v99.cam.bean.ScheduleExtBean;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: the SD card's state, format and recording schedule (SetNmlSDCardAty). */
public class SetNmlSDCardAtyTest extends SettingsTestBase {

    @Test
    public void cardStateAndScheduleAreShownAndTheCardIsFormatted() {
        final SetNmlSDCardAty aty = open(SetNmlSDCardAty.class, callerExtras());
        // storage_used formatted with an empty argument yields only its leading text, so
        // startsWith matches whatever usage figure follows.
        final String used = aty.getString(R.string.storage_used, "");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the camera records every hour of the week by default
                return aty.tvSdStatus.getText().toString().startsWith(used) && aty.chkSchSlctAll.isChecked();
            }
        });
        assertEquals(View.VISIBLE, aty.llSdRecSchlSub.getVisibility());

        tapRow(aty.tbSdOpr, aty.getString(R.string.sd_format));
        ok(aty, "__FORMAT_DLG__");
        // The screen closes on confirming, before the camera acknowledges; the ack and the card's
        // status are then read directly.
        assertTrue(aty.isFinishing());
        next("ack8448");
        assertEquals(1, ((SdInfoBean) reply(2, 0, null, "sd")).getStatus());
    }

    @Test
    public void allDayRecordingIsSavedForEveryDay() {
        SetNmlSDCardAty aty = openWithMondayMorningOnly();
        aty.chkSchSlctAll.performClick();
        aty.btnSave.performClick();

        byte[] week = customReply(20843);
        for (int hour = 0; hour < 168; hour++) {
            // Only the 0x02 bit is compared, so other bits in a byte don't affect the check.
            assertEquals("hour " + hour, 0x02, week[hour] & 0x02);
        }
    }

    @Test
    public void savingKeepsTheDaysThatAreNotOnScreen() {
        SetNmlSDCardAty aty = openWithMondayMorningOnly();
        aty.btnSave.performClick();

        byte[] week = customReply(20843);
        // Index 24 + 8 = 32 is Monday 8:00; exactly two non-zero bytes means Save neither dropped
        // these hours nor added any.
        assertEquals(0x02, week[24 + 8]);
        assertEquals(0x02, week[24 + 9]);
        assertEquals(2, week.length - count(week, (byte) 0));
    }

    @Test
    public void lateEveningsOnlyAreNotShownAsAllDay() {
        byte[] week = new byte[168];
        // 22:00 and 23:00 on all seven days, 14 hours in all: every day has a schedule, but none
        // covers the whole day.
        for (int day = 0; day < 7; day++) {
            week[day * 24 + 22] = 0x02;
            week[day * 24 + 23] = 0x02;
        }
        assertFalse(openWithSchedule(week).chkSchSlctAll.isChecked());
    }

    /** The camera records Monday 8:00 to 10:00 only; the screen shows it has a schedule. */
    private SetNmlSDCardAty openWithMondayMorningOnly() {
        byte[] week = new byte[168];
        week[24 + 8] = 0x02;
        week[24 + 9] = 0x02;
        SetNmlSDCardAty aty = openWithSchedule(week);
        assertTrue(!aty.chkSchSlctAll.isChecked());
        return aty;
    }

    /** Opens the screen once the camera records this week; waits until it shows it has a schedule. */
    private SetNmlSDCardAty openWithSchedule(byte[] week) {
        ScheduleExtBean sch = new ScheduleExtBean();
        sch.setValidation(week);
        custom(20587, sch);
        // The screen opens only after a 20843 reply has come back, so the camera has answered
        // before the screen makes its own request.
        customReply(20843);
        final SetNmlSDCardAty aty = open(SetNmlSDCardAty.class, callerExtras());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aty.llSdRecSchlSub.getVisibility() == View.VISIBLE;
            }
        });
        return aty;
    }

    private static int count(byte[] b, byte v) {
        // Counts the bytes equal to v; with 0, length minus the count gives the number of
        // scheduled hours.
        int n = 0;
        for (byte x : b) {
            n += x == v ? 1 : 0;
        }
        return n;
    }
}
