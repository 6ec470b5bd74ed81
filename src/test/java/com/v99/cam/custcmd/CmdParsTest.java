/*
 * Tests CmdPack and CmdPars end to end through the P2P service. connectCamera stores default P2P
 * parameters, starts IlnkService with them, registers a callback, adds a SimCamera under ID and
 * adds that device to the list. It then waits for session status 10 and keeps the device's sit.
 * Each test sends commands with CmdPack, CmdSend or IlnkApiMgr and waits in reply() for the
 * pass-through message of the expected type. reply() checks the 12-byte header before a CmdPars
 * getter reads the payload. Replies arrive on the service's threads, so the two queues are the
 * only state the callbacks and the test share.
 */
package com.v99.cam.custcmd;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PushBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.jni.SimCamera;
import com.lanviren.utils.IlnkUtils;
import com.v99.cam.bean.AlarmMotionDetect;
import com.v99.cam.bean.LearnRmtCtrlBean;
import com.v99.cam.bean.NotifyBean;
import com.v99.cam.bean.PtzCtrlBean;
import com.v99.cam.bean.ScheduleExtBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Custom commands packed by CmdPack go to the stand-in camera through the P2P service, and its
 * replies are read back with CmdPars as the screens read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmdParsTest {
    private static final String ID = "TSTC-200001-ABCDE";

    private ServiceController<IlnkService> service;
    /**
     * Session index the service assigned to ID; every command is sent with ID and sit together.
     */
    private int sit;
    /**
     * Session statuses in arrival order; connectCamera expects the first one reported to be 10.
     */
    private final BlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
    /**
     * Raw pass-through messages, header included. While waiting, reply() discards those of other
     * types, so stray replies to earlier commands cannot be read by later checks.
     */
    private final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
    private final SimpleIpcLibCallBack callBack = new SimpleIpcLibCallBack() {
        @Override
        public void CB_SessionStatus(String did, int dSit, int status) {
            statuses.add(status);
        }

        @Override
        public void CB_DevPassThrough(String did, int dSit, int cmdRet, PassThroughBean bean) {
            replies.add(bean.getData());
        }
    };

    @Before
    public void connectCamera() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        P2pParamBean param = IlnkUtils.P2pParamDefaultCreate();
        // The same parameters are stored in the device table and passed to the service in the
        // start intent.
        TbIlnkDev.shareInstance(ctx).addP2pParam(param);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(ctx, IlnkService.class);
        intent.putExtra(IlnkConstant.P2P_PARAM, param);
        intent.putExtra(IlnkConstant.P2P_WORKDIR_STR, IlnkConstant.DEFAULT_WORK_FOLDER);
        // Registered before the service is built, so no status reported during start-up is missed.
        IlnkService.addP2PAppCallBack(callBack);
        service = Robolectric.buildService(IlnkService.class, intent).create().startCommand(0, 1);

        SimCamera.add(ID);
        List<IlnkDevice> devs = new ArrayList<>();
        devs.add(IlnkUtils.buildDevice(ID, null, IlnkConstant.DEFAULT_DEV_PWD));
        // Once the device is in the list a session status follows; the wait for 10 allows up to 5
        // s.
        IlnkService.gFriendsMgr.gDevlistAddDevs(devs);
        assertEquals(Integer.valueOf(10), statuses.poll(5, TimeUnit.SECONDS));
        // Read after status 10 has arrived; commands need this sit together with the ID.
        sit = IlnkService.gFriendsMgr.gDeviceGet(0, ID, -1).getSit();
    }

    @After
    public void stop() {
        // The callback list is reached through a static method, so this test's callback is removed
        // before the service goes, keeping its queues from being filled by later tests.
        IlnkService.removeP2PAppCallBack(callBack);
        service.destroy();
    }

    /** Sends the packed command and returns the payload of the reply of type replyType. */
    private byte[] ask(int type, Object bean, int replyType) throws Exception {
        // PackCustCmd builds the header and payload; bean is null for queries that carry no body.
        IlnkApiMgr.CustCmdSend(ID, sit, CmdPack.PackCustCmd(type, bean));
        return reply(replyType);
    }

    private byte[] reply(int replyType) throws Exception {
        // A 5 s deadline, with 50 ms polls, so the loop checks the deadline often while replies
        // trickle in.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            byte[] data = replies.poll(50, TimeUnit.MILLISECONDS);
            if (data == null)
                continue;
            // ParseCustCmdHdr returns null for a message that is not a reply, as the last check in
            // shortRepliesAreRefused shows, so a null here means something unreadable arrived.
            CmdPars.CustCmdHdr hdr = CmdPars.ParseCustCmdHdr(data);
            assertNotNull(hdr);
            if (hdr.getCmdType() == replyType) {
                // The header is 12 bytes and its length field counts only the payload: a 100-byte
                // message must report 88.
                assertEquals(data.length - 12, hdr.getCmdLen());
                return Arrays.copyOfRange(data, 12, data.length);
            }
        }
        throw new AssertionError("no reply " + replyType);
    }

    @Test
    public void settingRepliesReadBackWhatWasSet() throws Exception {
        AlarmMotionDetect md = new AlarmMotionDetect();
        md.setbEnable(1);
        md.setSensitivity(3);
        md.setActionBmp(5);
        // Waiting for the set command's own reply (20834) keeps the following query from
        // overtaking it. In these pairs the reply type is the request type plus 256: 20577 is
        // answered by 20833.
        ask(20578, md, 20834);
        byte[] mdReply = ask(20577, null, 20833);
        AlarmMotionDetect got = new AlarmMotionDetect();
        // Each getter's return value is checked as it stands: 0 for GetAlarmMd, 4 for GetInteger,
        // 12 for GetPtz.
        assertEquals(0, CmdPars.GetAlarmMd(mdReply, mdReply.length, got));
        assertEquals(1, got.getbEnable());
        assertEquals(3, got.getSensitivity());
        assertEquals(5, got.getActionBmp());

        ask(20706, new IntegerBean(10), 20962);
        byte[] seg = ask(20705, null, 20961);
        IntegerBean segBean = new IntegerBean();
        assertEquals(4, CmdPars.GetInteger(seg, seg.length, segBean));
        assertEquals(10, segBean.getValue());

        // CmdSend.Excute sends by type and bean in the same way; its replies 20847 and 20846 are
        // again the sent type plus 256.
        CmdSend.Excute(ID, sit, 20591, new IntegerBean(0));
        reply(20847);
        CmdSend.Excute(ID, sit, 20590, null);
        byte[] led = reply(20846);
        // Starting at 7 shows that GetInteger really overwrote the value with the 0 that was set.
        IntegerBean ledBean = new IntegerBean(7);
        CmdPars.GetInteger(led, led.length, ledBean);
        assertEquals(0, ledBean.getValue());

        // 168 = 7 × 24 bytes; marking only the first and the last checks that both ends come back
        // unchanged.
        byte[] week = new byte[168];
        week[0] = 1;
        week[167] = 1;
        ScheduleExtBean sch = new ScheduleExtBean();
        sch.setValidation(week);
        ask(20587, sch, 20843);
        // Compared byte for byte, so the query's payload must be exactly the 168 bytes that were
        // set.
        assertArrayEquals(week, ask(20588, null, 20844));
    }

    @Test
    public void ptzReplyCarriesTheCommand() throws Exception {
        PtzCtrlBean ptz = new PtzCtrlBean();
        ptz.setType(3);
        ptz.setParam(2);
        ptz.setValue(1);
        CmdSend.Excute(ID, sit, 20553, ptz);
        byte[] data = reply(20809);
        PtzCtrlBean got = new PtzCtrlBean();
        // The parsed reply must carry the same type, param and value that were sent.
        assertEquals(12, CmdPars.GetPtz(data, data.length, got));
        assertEquals(3, got.getType());
        assertEquals(2, got.getParam());
        assertEquals(1, got.getValue());
    }

    @Test
    public void pushRegistrationIsListed() throws Exception {
        PushBean push = PushBean.createDefaultPush();
        // The alias is the ID without dashes, TSTC200001ABCDE.
        push.setAlias(ID.replace("-", ""));
        push.setDeviceToken("phone-token-1");
        CmdSend.Excute(ID, sit, 4608, push);
        // For push commands the reply type equals the command type (4608), unlike the plus-256
        // pairs above.
        byte[] set = reply(4608);
        PushBean got = new PushBean();
        // A full push reply parses to exactly CmdPack.PUSH_PARAM_LEN, and the token and alias come
        // back as set.
        assertEquals(CmdPack.PUSH_PARAM_LEN, CmdPars.GetPushParam(set, set.length, got));
        assertEquals("phone-token-1", got.getDeviceToken());
        assertEquals(ID.replace("-", ""), got.getAlias());

        // The list query is sent with the same bean; with one registration, the count
        // GetPushParamList returns is 1.
        byte[] list = ask(4609, push, 4609);
        List<PushBean> pushes = new ArrayList<>();
        assertEquals(1, CmdPars.GetPushParamList(list, list.length, pushes));
        assertEquals("phone-token-1", pushes.get(0).getDeviceToken());
    }

    @Test
    public void learnedKeyAndNotifyAreRead() throws Exception {
        // The learn command is answered under its own type, 4113.
        byte[] learn = ask(4113, new IntegerBean(1), 4113);
        LearnRmtCtrlBean key = new LearnRmtCtrlBean();
        assertEquals(0, CmdPars.GetLearnRmtCtrl(learn, learn.length, key));
        assertEquals(1111, key.getType());
        assertEquals(1, key.getParam());

        // The record on/off command goes through the asynchronous API; the answer checked is a
        // notice of type 20592, not a reply under the command's type.
        IlnkApiMgr.AsynCmdSend(ID, sit, IlnkApiMgr.CmdType.REC_CMD, IlnkApiMgr.RecCtrl.PEER_SD_RECORD_ONOFF,
                new IntegerBean(0));
        byte[] note = reply(20592);
        NotifyBean bean = new NotifyBean();
        CmdPars.GetNotify(note, note.length, bean);
        // The notice parses into category 1 and type 3, and its object is an IntegerBean holding
        // the 0 that was sent.
        assertEquals(1, bean.getnCata());
        assertEquals(3, bean.getnType());
        assertEquals(0, ((IntegerBean) bean.getnObj()).getValue());
    }

    @Test
    public void shortRepliesAreRefused() throws Exception {
        PushBean push = PushBean.createDefaultPush();
        push.setAlias("short");
        CmdSend.Excute(ID, sit, 4608, push);
        // Arrays.copyOf cuts each payload (or zero-pads it) to a fixed length that its getter must
        // refuse with -1: 100 bytes for a push parameter, 300 for a push list, 8 for motion
        // detection, 4 for a learned key.
        byte[] set = Arrays.copyOf(reply(4608), 100);
        assertEquals(-1, CmdPars.GetPushParam(set, set.length, new PushBean()));
        byte[] list = Arrays.copyOf(ask(4609, push, 4609), 300);
        assertEquals(-1, CmdPars.GetPushParamList(list, list.length, new ArrayList<PushBean>()));

        byte[] md = Arrays.copyOf(ask(20577, null, 20833), 8);
        assertEquals(-1, CmdPars.GetAlarmMd(md, md.length, new AlarmMotionDetect()));

        byte[] learn = Arrays.copyOf(ask(4113, new IntegerBean(1), 4113), 4);
        assertEquals(-1, CmdPars.GetLearnRmtCtrl(learn, learn.length, new LearnRmtCtrlBean()));

        // a request is not a reply: its start code is not the reversed one
        assertNull(CmdPars.ParseCustCmdHdr(CmdPack.PackCustCmd(20577, null)));
    }
}
