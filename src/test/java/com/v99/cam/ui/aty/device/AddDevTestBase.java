/*
 * Starts IlnkService before each test with the stored or default P2P parameters and registers the
 * test for EventBus. It also keeps the first network callback registered with ConnectivityManager,
 * so Wi-Fi changes can be pushed into it. Activities opened through open are kept, so stopService
 * can tear them down, then drop the phone's Wi-Fi, unregister and destroy the service, in that
 * order. Helpers set the phone's state (joinWifi, bluetoothOn, bleCamera, discover, bleConnect),
 * drive screens (tap, open, started, pauseAndResume) and read results (listed, saved, posted).
 * waitFor idles the main looper between checks, so work posted there runs while it polls.
 */
package com.v99.cam.ui.aty.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.jni.SimCamera;
import com.lanviren.utils.IlnkUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.v99.cam.MyAppP2pCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application (MyApp) with the P2P service started as the splash screen starts it. The phone's
 * Wi-Fi and Bluetooth are Robolectric's shadows; the cameras are the stand-in's (SimCamera), and a
 * camera's Bluetooth side hands what the app writes to it to its SimCamera.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AddDevTestBase {
    /**
     * The service and writable characteristic each camera connection offers; a write reaches the
     * SimCamera only through this characteristic.
     */
    static final UUID WIFI_SERVICE = UUID.fromString("0000aaaa-0000-1000-8000-00805f9b34fb");
    static final UUID WIFI_WRITE = UUID.fromString("0000bbb0-0000-1000-8000-00805f9b34fb");

    private ServiceController<IlnkService> service;
    /**
     * Copy-on-write lists, so events added from another thread do not break posted() while it
     * iterates.
     */
    private final List<ActivityController<?>> opened = new CopyOnWriteArrayList<ActivityController<?>>();
    private ConnectivityManager.NetworkCallback netCallback;
    protected final List<EdwinEvent<?>> events = new CopyOnWriteArrayList<EdwinEvent<?>>();

    @Before
    public void startService() {
        Context ctx = app();
        // A stored P2P param is reused; the default is created and stored only when none exists
        // yet.
        P2pParamBean param = TbIlnkDev.shareInstance(ctx).getP2pParam();
        if (param == null) {
            param = IlnkUtils.P2pParamDefaultCreate();
            TbIlnkDev.shareInstance(ctx).addP2pParam(param);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(ctx, IlnkService.class);
        intent.putExtra(IlnkConstant.P2P_PARAM, param);
        intent.putExtra(IlnkConstant.P2P_WORKDIR_STR, IlnkConstant.DEFAULT_WORK_FOLDER);
        // startCommand hands the service the intent with the param and work folder as its start
        // command.
        service = Robolectric.buildService(IlnkService.class, intent).create().startCommand(0, 1);
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the first callback registered once the service has started; next() throws if none
        // was registered.
        netCallback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopService() {
        // Screens are closed first; then the network is dropped, and the service is destroyed
        // last.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // the phone leaves its Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
        // Network 1 is the one joinWifi reports, so losing it undoes the join.
        netCallback.onLost(ShadowNetwork.newInstance(1));
        EventBus.getDefault().unregister(this);
        service.destroy();
        MyAppP2pCallBack.remove();
    }

    /** EventBus delivery of the screens' events. */
    public void onEvent(EdwinEvent<?> event) {
        // EventBus calls this method by its name; every EdwinEvent is kept until the next joinWifi
        // clears the list.
        events.add(event);
    }

    /**
     * True as soon as any recorded event has the code; order and repeats do not matter.
     */
    protected boolean posted(int code) {
        for (EdwinEvent<?> e : events) {
            if (e.getEventCode() == code) {
                return true;
            }
        }
        return false;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone joins this Wi-Fi; waits until the application has read its name. */
    protected void joinWifi(final String ssid) {
        // Clearing first means posted(601) only sees events from this join; the wait needs both
        // the new crntSSID and event 601.
        events.clear();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi is set three ways: connection info with the SSID, an active connected
        // TYPE_WIFI network, and a capabilities change with Wi-Fi transport on network 1 through
        // the saved callback.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        netCallback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), caps);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ssid.equals(IlnkConstant.crntSSID) && posted(601);
            }
        });
    }

    protected static void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * A camera as Bluetooth shows it: named by its ID, with the Wi-Fi service; each slice the app
     * writes goes to the camera.
     */
    protected static BluetoothDevice bleCamera(final SimCamera cam, String mac) {
        // The interceptor runs for each GATT connection the app opens, so each one gets a fresh
        // service and its own callback thread.
        BluetoothDevice dev = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(dev).setName(cam.id);
        shadowOf(dev).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                BluetoothGattService svc = new BluetoothGattService(WIFI_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                svc.addCharacteristic(new BluetoothGattCharacteristic(WIFI_WRITE,
                        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
                final ShadowBluetoothGatt sg = shadowOf(gatt);
                sg.addDiscoverableService(svc);
                final BluetoothGattCallback appSide = sg.getGattCallback();
                // like the system's, the app's callbacks come on a thread of their own
                final ExecutorService binder = Executors.newSingleThreadExecutor();
                sg.setGattCallback(new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
                        binder.execute(new Runnable() {
                            public void run() {
                                // Each forwarded callback is dropped once the app has closed that
                                // GATT, so an earlier, closed attempt reports nothing more to the
                                // app.
                                if (!sg.isClosed())
                                    appSide.onConnectionStateChange(g, status, newState);
                            }
                        });
                    }

                    @Override
                    public void onServicesDiscovered(final BluetoothGatt g, final int status) {
                        binder.execute(new Runnable() {
                            public void run() {
                                if (!sg.isClosed())
                                    appSide.onServicesDiscovered(g, status);
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
                        if (sg.isClosed()) {
                            return;
                        }
                        // The slice reaches the camera synchronously, before the app's write
                        // callback is queued, so it is already with the camera when that callback
                        // runs.
                        cam.bleWrite(c.getValue());
                        binder.execute(new Runnable() {
                            public void run() {
                                if (!sg.isClosed())
                                    appSide.onCharacteristicWrite(g, c, status);
                            }
                        });
                    }
                });
            }
        });
        return dev;
    }

    /** The camera accepts the app's Bluetooth connection. */
    protected static void bleConnect(BluetoothDevice dev) {
        // The connected state goes through the wrapper above onto its own thread, so callers that
        // need the outcome wait for it rather than relying on this idle.
        shadowOf(dev).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
    }

    /** Discovery finds these devices, then ends. */
    protected static void discover(BluetoothDevice... found) {
        for (BluetoothDevice d : found) {
            // One ACTION_FOUND broadcast per device, idled so receivers run before the next; the
            // discovery-finished broadcast then ends the search.
            app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
            idle();
        }
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
    }

    protected static IlnkDevice listed(String id) {
        // Reads the service's device list; null means the ID is not listed.
        return IlnkService.gFriendsMgr.gDeviceGet(0, id, -1);
    }

    protected static boolean saved(String id) {
        // Reads the device table, matching IDs with isSameId.
        for (IlnkDevice d : TbIlnkDev.shareInstance(app()).getDevices()) {
            if (IlnkUtils.isSameId(d.getDevId(), id)) {
                return true;
            }
        }
        return false;
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the screen up to resumed; the controller is kept for teardown and for
        // pauseAndResume.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** The screen leaves the foreground (another screen over it) and comes back. */
    protected void pauseAndResume(Activity aty, Runnable meanwhile) {
        // meanwhile runs while the screen is paused, such as joining another Wi-Fi, so the
        // screen's resume sees the change.
        for (ActivityController<?> c : opened) {
            if (c.get() == aty) {
                c.pause();
                meanwhile.run();
                c.resume();
                idle();
                return;
            }
        }
        // Only screens opened through open can be paused this way.
        throw new AssertionError("not opened here");
    }

    /** Opens the screen the given one started last, with the intent it was started with. */
    protected <T extends Activity> T openStarted(Activity from, Class<T> cls) {
        // Replays the intent the earlier screen started, so the next screen really opens with the
        // caller's extras.
        return open(cls, started(from, cls));
    }

    /** The next screen the given one started (waits for it). */
    protected static Intent started(final Activity from, Class<?> cls) {
        // Waits because a screen may start the next one later from posted work;
        // getNextStartedActivity then consumes it, so a second call sees the following start.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the screen started next is of another class.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void tap(Activity aty, int id) {
        // Idling after the click runs whatever the click handler posted to the main looper.
        aty.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(Callable<Boolean> cond) {
        try {
            // At most 400 rounds with a 20 ms sleep, about 8 s plus idle time, then it fails with
            // "timed out"; an Exception from the condition is wrapped in an AssertionError.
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
}
