/*
 * Checks that the application turns the system's network callbacks into EventBus events with codes
 * 601, 602 and 603. setUp clears the network fields kept in IlnkConstant, starts the P2P service
 * with default parameters and registers the test on the default EventBus. It then takes the one
 * NetworkCallback the application registered with the ConnectivityManager shadow. The test calls
 * that callback as the system would and reads the posted codes from a queue that onEvent fills.
 * tearDown reports the network lost, unregisters, destroys the service and removes the
 * application's P2P callback.
 */
package com.v99.cam;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lanviren.IlnkService;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.nicky.framework.bean.EdwinEvent;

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

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application, started from the manifest: network changes become events. */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
    /**
     * Filled by onEvent on whichever thread posts, and read with timeouts by next() and the
     * no-change check, so events posted from background threads are still seen in the order they
     * were posted.
     */
    private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
    private ConnectivityManager cm;
    /**
     * The application's single registered NetworkCallback; the test drives it directly instead of
     * changing a real network.
     */
    private ConnectivityManager.NetworkCallback callback;

    /** EventBus 2 delivers to onEvent on the posting thread. */
    public void onEvent(EdwinEvent<?> event) {
        // Only the code is kept; the event's payload is not checked by these tests.
        codes.add(event.getEventCode());
    }

    private ServiceController<IlnkService> service;

    /** The application runs with the P2P service, as the splash screen starts it. */
    @Before
    public void setUp() {
        // These network fields are static and outlive a test, so each test resets them to start
        // from no known network and no SSID.
        IlnkConstant.crntNet = 0;
        IlnkConstant.crntSSID = IlnkConstant.presSSID = null;
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, IlnkService.class).putExtra(IlnkConstant.P2P_PARAM, IlnkUtils.P2pParamDefaultCreate());
        // The service is created and given one start command (flags 0, start id 1), as the splash
        // screen would start it.
        service = Robolectric.buildService(IlnkService.class, start).create().startCommand(0, 1);
        assertTrue(app instanceof MyApp);
        assertSame(app, MyApp.getInstance());
        EventBus.getDefault().register(this);
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A count other than one fails here, before the test drives a callback whose owner would
        // be unclear.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
    }

    @After
    public void tearDown() {
        // Each test ends with network 1 reported lost, so the application holds no current network
        // when the service is destroyed.
        callback.onLost(ShadowNetwork.newInstance(1));
        EventBus.getDefault().unregister(this);
        service.destroy();
        MyAppP2pCallBack.remove();
    }

    /**
     * Makes the ConnectivityManager shadow report a connected, available network of the given
     * legacy type (TYPE_WIFI or TYPE_MOBILE, subtype 0) as the active one.
     */
    private void activeNetwork(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /**
     * Reports network 1 with only the given transport; the application's reaction is seen solely
     * through the codes it posts.
     */
    private void transport(int transport) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        callback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), caps);
    }

    /**
     * Waits up to 5 s and maps a timeout to -1, so a missing event fails the assertEquals with -1
     * instead of a NullPointerException from unboxing null.
     */
    private int next() throws InterruptedException {
        Integer code = codes.poll(5, TimeUnit.SECONDS);
        return code == null ? -1 : code;
    }

    @Test
    public void networkChangesBecomeEvents601To603() throws Exception {
        // The Wi-Fi shadow supplies the SSID the application reads once it sees a Wi-Fi transport
        // on an active Wi-Fi network.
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
        // Waits 1.5 s so that a late 603 or 601 would still arrive; null means nothing was posted
        // for the repeated report.
        Integer again = codes.poll(1500, TimeUnit.MILLISECONDS);
        assertEquals(null, again);

        // unavailable stops the SSID checker; lost: the network changed (603)
        callback.onUnavailable();
        // The sleep gives anything posted while stopping time to arrive, and clear() drops it, so
        // the next code read is the one caused by onLost.
        Thread.sleep(300);
        codes.clear();
        Network lost = ShadowNetwork.newInstance(1);
        callback.onLost(lost);
        assertEquals(603, next());

        // back on a transport without a readable Wi-Fi: 603, then "no Wi-Fi" (602)
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        // After onLost the same Wi-Fi transport counts as a change again; with the active network
        // now mobile, the expected follow-up is 602 instead of 601.
        transport(NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals(603, next());
        assertEquals(602, next());
    }
}
