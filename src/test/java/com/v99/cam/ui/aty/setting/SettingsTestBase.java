package com.v99.cam.ui.aty.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SdInfoBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.jni.SimCamera;
import com.lanviren.utils.IlnkUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.tableview.UITableView;
import com.v99.cam.MyAppP2pCallBack;
import com.v99.cam.R;
import com.v99.cam.custcmd.CmdPack;
import com.v99.cam.custcmd.CmdPars;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the P2P service as the splash screen does, with one simulated camera added and connected,
 * and drives the settings screens: opening them with their callers' extras, tapping rows and
 * dialogs, and asking the camera directly through IlnkApiMgr for what it now holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingsTestBase {
    private static int seq = 0;
    protected String devId;
    private ServiceController<IlnkService> service;
    /** The screens the test opened, closed after it. */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    /** Replies the camera sends, as {kind, value...}. */
    private final BlockingQueue<Object[]> replies = new LinkedBlockingQueue<Object[]>();
    protected final List<EdwinEvent<?>> events = new CopyOnWriteArrayList<EdwinEvent<?>>();

    private final SimpleIpcLibCallBack recorder = new SimpleIpcLibCallBack() {
        @Override
        public void CB_SessionStatus(String did, int sit, int status) {
            replies.add(new Object[]{"session", did, status});
        }

        @Override
        public void CB_CmdAck(String did, int sit, int cmd, int ret) {
            replies.add(new Object[]{"ack" + cmd, did, ret});
        }

        @Override
        public void CB_DevStatus(String did, int sit, int ret, DevStatusBean bean) {
            replies.add(new Object[]{"status", did, bean});
        }

        @Override
        public void CB_SysOprPolicy(String did, int sit, int ret, SysOprBean bean) {
            replies.add(new Object[]{"policy", did, bean});
        }

        @Override
        public void CB_WifiSettingGet(String did, int sit, int ret, WifiSettingBean bean) {
            replies.add(new Object[]{"wifi", did, bean});
        }

        @Override
        public void CB_SDInfo(String did, int sit, int ret, SdInfoBean bean) {
            replies.add(new Object[]{"sd", did, bean});
        }

        @Override
        public void CB_DevUpgradeCfg(String did, int sit, int ret, FirmwareUpgradBean bean) {
            replies.add(new Object[]{"upgrade", did, bean});
        }

        @Override
        public void CB_P2pParam(String did, int sit, int ret, P2pParamBean bean) {
            replies.add(new Object[]{"p2p", did, bean});
        }

        @Override
        public void CB_DevPassThrough(String did, int sit, int ret, PassThroughBean bean) {
            replies.add(new Object[]{"custom", did, bean});
        }
    };

    @Before
    public void connectCamera() {
        Context ctx = RuntimeEnvironment.getApplication();
        P2pParamBean param = TbIlnkDev.shareInstance(ctx).getP2pParam();
        if (param == null) {
            param = IlnkUtils.P2pParamDefaultCreate();
            TbIlnkDev.shareInstance(ctx).addP2pParam(param);
        }
        param.setSessionNmb(4);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(ctx, IlnkService.class);
        intent.putExtra(IlnkConstant.P2P_PARAM, param);
        intent.putExtra(IlnkConstant.P2P_WORKDIR_STR, IlnkConstant.DEFAULT_WORK_FOLDER);
        service = Robolectric.buildService(IlnkService.class, intent).create().startCommand(0, 1);
        IlnkService.addP2PAppCallBack(recorder);
        EventBus.getDefault().register(this);

        devId = String.format(idPrefix() + "-%06d-ABCDE", ++seq);
        SimCamera.add(devId);
        List<IlnkDevice> devs = new ArrayList<IlnkDevice>();
        devs.add(IlnkUtils.buildDevice(devId, null, IlnkConstant.DEFAULT_DEV_PWD));
        IlnkService.gFriendsMgr.gDevlistAddDevs(devs);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return device() != null && device().isOnline();
            }
        });
    }

    /** Closes the screens (their callbacks and subscriptions go with them) before the service stops. */
    @After
    public void stopService() {
        // a reply already on its way to a screen is handled while its views are still there
        sleep(50);
        idle();
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).get().finish();
            screens.get(i).close();
        }
        EventBus.getDefault().unregister(this);
        IlnkService.removeP2PAppCallBack(recorder);
        service.destroy();
        MyAppP2pCallBack.remove();
    }

    /** The letters the camera's P2P ID starts with. */
    protected String idPrefix() {
        return "SET";
    }

    /** EventBus delivery of the screens' events. */
    public void onEvent(EdwinEvent<?> event) {
        events.add(event);
    }

    protected IlnkDevice device() {
        return IlnkService.gFriendsMgr.gDeviceGet(0, devId, -1);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The extras every caller of a settings screen gives: the device and its online state. */
    protected Bundle callerExtras() {
        Bundle b = new Bundle();
        b.putParcelable("key_dev_info", device());
        b.putBoolean("key_dev_online", device().isOnline());
        return b;
    }

    protected <T extends Activity> T open(Class<T> cls, Bundle extras) {
        return start(cls, new Intent(app(), cls).putExtras(extras)).get();
    }

    /** Opens the screen the given one started last, with the intent it was started with. */
    protected <T extends Activity> T openStarted(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent).get();
    }

    /** Shows the screen as started with this intent; it is closed after the test. */
    protected <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        idle();
        return screen;
    }

    /** Sends a command as the screens do and returns the camera's reply of that kind. */
    protected Object reply(int cmdType, int ctrl, Object param, String kind) {
        replies.clear();
        IlnkApiMgr.AsynCmdSend(devId, device().getSit(), cmdType, ctrl, param);
        return next(kind);
    }

    /** The value of the next reply of this kind, skipping others; fails after 5 s. */
    protected Object next(String kind) {
        return next(kind, devId);
    }

    private Object next(String kind, String id) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            Object[] r;
            try {
                r = replies.poll(20, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (r != null && r[0].equals(kind) && IlnkUtils.isSameId((String) r[1], id)) {
                return r[2];
            }
        }
        throw new AssertionError("no " + kind);
    }

    /** Sends a custom command as the screens do (CmdPack, CustCmdSend). */
    protected void custom(int type, Object bean) {
        IlnkApiMgr.CustCmdSend(devId, device().getSit(), CmdPack.PackCustCmd(type, bean));
    }

    /** The payload of the next custom reply of this type, skipping others. */
    protected byte[] customReply(int type) {
        while (true) {
            byte[] data = ((PassThroughBean) next("custom")).getData();
            if (CmdPars.ParseCustCmdHdr(data).getCmdType() == type) {
                return Arrays.copyOfRange(data, 12, data.length);
            }
        }
    }

    /**
     * Connects with this password once the camera has restarted (dropped the app's session) and is
     * back; returns the status the camera gives (10 accepted, 11 refused).
     */
    protected int connectAfterRestart(String pwd) {
        return connectAfterRestart(devId, pwd);
    }

    protected int connectAfterRestart(String id, String pwd) {
        awaitRestart();
        IlnkDevice probe = IlnkUtils.buildDevice(id, null, pwd);
        for (int i = 0; i < 60; i++) {
            replies.clear();
            IlnkApiMgr.DevConnect(probe, IlnkService.getInstance().getNodeNet());
            int status = (Integer) next("session", id);
            if (status == 10 || status == 11) {
                return status;
            }
            sleep(250);
        }
        throw new AssertionError("camera did not come back");
    }

    /** Waits until the camera restarts: it drops the session just after acknowledging the command. */
    protected void awaitRestart() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !device().isOnline();
            }
        });
    }

    /** Waits until the screen closes itself. */
    protected static void awaitFinishing(final Activity aty) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aty.isFinishing();
            }
        });
    }

    /** Reconnects the app's own device entry, as the screens do, once the camera is back from a restart. */
    protected void reconnect() {
        awaitRestart();
        for (int i = 0; i < 40 && !device().isOnline(); i++) {
            IlnkService.gFriendsMgr.thSessionReStartEx(0, true, device());
            for (int k = 0; k < 25 && !device().isOnline(); k++) {
                idle();
                sleep(20);
            }
        }
        assertEquals(10, device().getStatus());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static void waitFor(Callable<Boolean> cond) {
        try {
            for (int i = 0; i < 400; i++) {
                idle();
                if (cond.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** The dialog the screen shows under this tag, once it shows. */
    protected static Dialog dialog(final FragmentActivity aty, final String tag) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                DialogFragment f = (DialogFragment) aty.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.getDialog() != null && f.getDialog().isShowing();
            }
        });
        return ((DialogFragment) aty.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    protected static void ok(FragmentActivity aty, String tag) {
        dialog(aty, tag).findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /** Picks entry pos of a ChooseDialog. */
    protected static void choose(FragmentActivity aty, String tag, int pos) {
        ListView lv = dialog(aty, tag).findViewById(R.id.listview);
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        idle();
    }

    /** Taps the row of the table that shows this text. */
    protected static void tapRow(UITableView table, String text) {
        for (int i = 0; i < table.getChildCount(); i++) {
            if (shows(table.getChildAt(i), text)) {
                table.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        fail("no row " + text);
    }

    /** The first view of this type in the tree under root. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Whether the view, or a view inside it, shows this text. */
    protected static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
