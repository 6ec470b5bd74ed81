package com.v99.cam;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.jni.SimCamera;
import com.lanviren.utils.IlnkUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.v99.cam.constants.SystemValue;
import com.v99.cam.custcmd.CmdPack;
import com.v99.cam.ui.aty.live.LiveSingleMjAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application, started from the manifest: network changes become events, a door-bell call opens the live view. */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
    private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
    private ConnectivityManager cm;
    private ConnectivityManager.NetworkCallback callback;

    /** EventBus 2 delivers to onEvent on the posting thread. */
    public void onEvent(EdwinEvent<?> event) {
        codes.add(event.getEventCode());
    }

    private ServiceController<IlnkService> service;

    /** The application runs with the P2P service, as the splash screen starts it. */
    @Before
    public void setUp() {
        IlnkConstant.crntNet = 0;
        IlnkConstant.crntSSID = IlnkConstant.presSSID = null;
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, IlnkService.class).putExtra(IlnkConstant.P2P_PARAM, IlnkUtils.P2pParamDefaultCreate());
        service = Robolectric.buildService(IlnkService.class, start).create().startCommand(0, 1);
        assertTrue(app instanceof MyApp);
        assertSame(app, MyApp.getInstance());
        EventBus.getDefault().register(this);
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
    }

    @After
    public void tearDown() {
        callback.onLost(ShadowNetwork.newInstance(1));
        EventBus.getDefault().unregister(this);
        SystemValue.callingSet(false);
        service.destroy();
    }

    private void activeNetwork(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private void transport(int transport) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        callback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), caps);
    }

    private int next() throws InterruptedException {
        Integer code = codes.poll(5, TimeUnit.SECONDS);
        return code == null ? -1 : code;
    }

    @Test
    public void networkChangesBecomeEvents601To603() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home-net");
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(wifi);
        activeNetwork(ConnectivityManager.TYPE_WIFI);

        // joining a Wi-Fi: the network changed (603), then its SSID is known (601)
        transport(NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals(603, next());
        assertEquals(601, next());

        // the same network again is no change
        transport(NetworkCapabilities.TRANSPORT_WIFI);
        Integer again = codes.poll(1500, TimeUnit.MILLISECONDS);
        assertEquals(null, again);

        // unavailable stops the SSID checker; lost: the network changed (603)
        callback.onUnavailable();
        Thread.sleep(300);
        codes.clear();
        Network lost = ShadowNetwork.newInstance(1);
        callback.onLost(lost);
        assertEquals(603, next());

        // back on a transport without a readable Wi-Fi: 603, then "no Wi-Fi" (602)
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        transport(NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals(603, next());
        assertEquals(602, next());
    }

    @Test
    public void doorBellCallOpensTheLiveViewOfItsNode() throws Exception {
        String bell = "TSTB-400001-ABCDE";
        SimCamera.add(bell);
        IlnkDevice node = IlnkUtils.buildDevice("TSTN-400002-ABCDE", "gate", IlnkConstant.DEFAULT_DEV_PWD);
        node.setType(7);
        node.setUser(bell);
        List<IlnkDevice> devs = new ArrayList<>();
        devs.add(IlnkUtils.buildDevice(bell, null, IlnkConstant.DEFAULT_DEV_PWD));
        devs.add(node);
        IlnkService.gFriendsMgr.gDevlistAddDevs(devs);
        IlnkDevice dev = null;
        for (int i = 0; i < 250 && (dev == null || dev.getStatus() != 10); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dev = IlnkService.gFriendsMgr.gDeviceGet(0, bell, -1);
        }
        SystemValue.callingSet(false);

        // the camera answers a learn request with the call key (1111, 1)
        IlnkApiMgr.CustCmdSend(bell, dev.getSit(), CmdPack.PackCustCmd(4113, new IntegerBean(1)));
        Intent live = null;
        for (int i = 0; i < 250 && live == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(live);
        assertEquals(LiveSingleMjAty.class.getName(), live.getComponent().getClassName());
        assertEquals("TSTN-400002-ABCDE", ((IlnkDevice) live.getParcelableExtra("key_dev_info")).getDevId());
        assertFalse(live.getBooleanExtra("key_is_monitor", true));
        assertTrue(SystemValue.callingGet());
    }
}
