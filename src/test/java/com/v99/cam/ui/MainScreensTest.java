/*
 * Drives the app from its launcher activity through the splash screen into TabMainActivity. It
 * then exercises the device list, the album tab, login, batch mode and notices coming from
 * SimCamera devices. start() grants the permissions in ASKED, builds the splash, waits for the
 * service start it requests, runs IlnkService with that intent and builds the TabMainActivity the
 * splash starts. The splash, service and main controllers stay in fields so that stop() can
 * release them. The app works on other threads too, so waitFor, pause and nextStarted run the main
 * looper in short real-time steps until a condition holds.
 */
package com.v99.cam.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.jni.SimCamera;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.widget.XViewPager;
import com.v99.cam.MyAppP2pCallBack;
import com.v99.cam.R;
import com.v99.cam.adapter.DevBigAdapter;
import com.v99.cam.adapter.DevSmlAdapter;
import com.v99.cam.constants.SystemValue;
import com.v99.cam.ui.aty.DevVCardAty;
import com.v99.cam.ui.aty.TabMainActivity;
import com.v99.cam.ui.aty.data.MultiDevsDataAty;
import com.v99.cam.ui.aty.live.LiveSingleMjAty;
import com.v99.cam.ui.aty.playback.PlayBackMultiAty;
import com.v99.cam.ui.aty.setting.DevSettingEntryAty;
import com.v99.cam.ui.dlg.LoginDialog;
import com.v99.cam.ui.frag.AlbumFrag;
import com.v99.cam.ui.frag.DeviceFrag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the main tabs and the device list, driven from the launcher activity the manifest
 * names. The test plays the system's part only: it grants what the splash asks for, runs the
 * service the splash starts and opens the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
	/**
	 * Granted before the splash is set up; tests that skip this never reach the service start.
	 */
	private static final String[] ASKED = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

	/**
	 * The current test's application; each test's device tables and preferences are reached
	 * through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<? extends Activity> splash;
	private ServiceController<IlnkService> service;
	private ActivityController<TabMainActivity> main;

	/**
	 * main is null when a test never reached it or closed it itself. SystemValue's calling flag
	 * and IlnkConstant.crntNet are static, outlive the test and are reset here.
	 */
	@After
	public void stop() {
		if (main != null)
			main.pause().stop().destroy();
		if (service != null)
			service.destroy();
		SystemValue.callingSet(false);
		IlnkConstant.crntNet = 0;
		MyAppP2pCallBack.remove();
	}

	@Test
	public void startLeadsToDeviceAndAlbumTabsWithTheServiceReady() {
		TabMainActivity aty = start();
		// start() returns once the main screen is set up; by then the service must already report
		// itself ready with P2P up.
		assertTrue(IlnkService.isReady() && IlnkService.isIlnkP2pIsOk());
		assertTrue(splash.get().isFinishing());

		XViewPager pager = aty.findViewById(R.id.vp_main);
		// Titles come from the pager's adapter, so the check does not depend on which page has
		// been drawn.
		assertEquals(app.getString(R.string.str_device), pager.getAdapter().getPageTitle(0));
		assertEquals(app.getString(R.string.str_album), pager.getAdapter().getPageTitle(1));
		assertEquals(View.VISIBLE, aty.findViewById(R.id.main_bottom).getVisibility());
		assertTrue(aty.findViewById(R.id.tab_dev).isSelected());
		assertTrue(DeviceFrag.getInstance().isResumed());

		aty.findViewById(R.id.tab_record).performClick();
		// idle runs the page change and fragment work the click posted before the checks.
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(aty.findViewById(R.id.tab_record).isSelected());
		boolean album = false;
		// Any added AlbumFrag among the fragment manager's fragments counts.
		for (Fragment f : aty.getSupportFragmentManager().getFragments())
			album |= f instanceof AlbumFrag && f.isAdded();
		assertTrue(album);
	}

	@Test
	public void splashResumedBeforeTheServiceIsUpStartsServiceAndMainScreenOnce() {
		shadowOf(app).grantPermissions(ASKED);
		splash = Robolectric.buildActivity(launcher(), launchIntent()).setup();
		// The service start is taken off the queue but not run, so the splash still sees the
		// service down when it resumes.
		Intent svc = waitFor(() -> shadowOf(app).getNextStartedService());
		// A resume while the service is still down must not request the service a second time.
		splash.pause().resume();
		pause(300);
		assertNull(shadowOf(app).getNextStartedService());

		service = Robolectric.buildService(IlnkService.class, svc).create().startCommand(0, 1);
		// Once the service runs, one TabMainActivity start must follow; after 300 ms no further
		// activity start may be queued.
		nextStarted(TabMainActivity.class);
		pause(300);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void agreementLinkShowsTheTextAndCancelLeavesTheApp() {
		// No permissions are granted here; the agreement link is clicked on the splash as first
		// shown.
		splash = Robolectric.buildActivity(launcher(), launchIntent()).setup();
		splash.get().findViewById(R.id.tv_xieyi).performClick();
		idle();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		assertEquals(app.getString(R.string.app_usr_agreement), ((TextView) dlg.findViewById(R.id.tv_title)).getText().toString());
		// Checked by substring, so the rest of the agreement text may change without breaking the
		// test.
		assertTrue(((TextView) dlg.findViewById(R.id.tv_content)).getText().toString().contains("privacy policy"));

		dlg.findViewById(R.id.btn_cancel).performClick();
		// waitFor polls the Boolean until it is true, that is until Cancel has finished the
		// splash.
		waitFor(() -> splash.get().isFinishing());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void agreementIsAskedFirstWhereItIsRequiredAndRememberedOnceGiven() {
		// In the zh-rCN locale the splash must show the agreement dialog before starting anything.
		shadowOf(app).grantPermissions(ASKED);
		splash = Robolectric.buildActivity(launcher(), launchIntent()).setup();
		pause(300);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertNotNull(dlg);
		assertTrue(dlg.isShowing());
		// the user leaves the app and comes back without answering
		splash.pause().resume();
		// While the dialog stays unanswered, resuming must neither show a second dialog nor start
		// the service, and key_usr_agreement stays 0.
		pause(300);
		assertTrue(dlg.isShowing());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(0, SharedPreferencesUtil.getIntData(app, "key_usr_agreement", 0));

		dlg.findViewById(R.id.btn_ok).performClick();
		Intent svc = waitFor(() -> shadowOf(app).getNextStartedService());
		// OK stores 1 under key_usr_agreement before the service start is read.
		assertEquals(1, SharedPreferencesUtil.getIntData(app, "key_usr_agreement", 0));
		service = Robolectric.buildService(IlnkService.class, svc).create().startCommand(0, 1);
		nextStarted(TabMainActivity.class);
	}

	@Test
	public void deviceListShowsTheCameraOnlineAndItsSnapshotAsBackground() throws Exception {
		// Saved before start() so the service finds it with the stored devices.
		final IlnkDevice saved = savedDevice("TSTM-300001-ABCDE", IlnkConstant.DEFAULT_DEV_PWD);
		start();
		final RecyclerView list = DeviceFrag.getInstance().getView().findViewById(R.id.rv_dev);
		assertTrue(list.getAdapter() instanceof DevBigAdapter);
		// Row 0's status turns into the authenticated text once the camera's session is up.
		waitFor(() -> rowText(list, 0, R.id.tv_status).equals(app.getString(R.string.pppp_status_user_authenticated)));
		assertEquals(saved.getDevId(), rowText(list, 0, R.id.itembig_tv_id));
		assertEquals(View.GONE, DeviceFrag.getInstance().getView().findViewById(R.id.dev_empty_view).getVisibility());

		// the camera's snapshot becomes the card's background
		IlnkDevice dev = IlnkService.gFriendsMgr.gDeviceGet(0, saved.getDevId(), -1);
		// Seven bytes; the background file must end up exactly this long, so the bytes are written
		// as received.
		byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
		IlnkService.getInstance().CB_Snapshot(dev.getDevId(), dev.getSit(), jpeg, jpeg.length);
		// dev is the service's own device object; its background path is set once the snapshot
		// file has been saved.
		waitFor(() -> dev.getBgPath() != null && new File(dev.getBgPath()).length() == jpeg.length);
	}

	@Test
	public void pullToRefreshReconnectsACameraThatCameOnLater() {
		// a device of the list whose camera is still off
		List<IlnkDevice> devs = TbIlnkDev.shareInstance(app).getDevices();
		// The stored list is read, extended and passed back whole, as savedDevice does.
		devs.add(IlnkUtils.buildDevice("TSTM-300010-ABCDE", null, IlnkConstant.DEFAULT_DEV_PWD));
		TbIlnkDev.shareInstance(app).addDevices(devs);
		start();
		final RecyclerView list = DeviceFrag.getInstance().getView().findViewById(R.id.rv_dev);
		final String online = app.getString(R.string.pppp_status_user_authenticated);
		// Waits for the row to exist and show a status; its camera is not yet in SimCamera, so
		// that status is not the online one.
		waitFor(() -> list.getChildCount() == 1 && !rowText(list, 0, R.id.tv_status).isEmpty());
		// the phone is on a mobile network, as the system reports it; the camera comes on
		NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
		// Every registered NetworkCallback is given cellular capabilities for network 1, as the
		// system would notify each.
		shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks())
			cb.onCapabilitiesChanged(ShadowNetwork.newInstance(1), caps);
		SimCamera.add("TSTM-300010-ABCDE");
		// Running the looper for 1.5 s shows that the camera coming on alone does not bring the
		// row online.
		pause(1500);
		assertFalse(online.equals(rowText(list, 0, R.id.tv_status)));

		// the user pulls the list down
		View sld = DeviceFrag.getInstance().getView().findViewById(R.id.swipe_refresh);
		// t is read before t += 50, so each event's downTime is the previous event's time, and
		// event times step by 50 ms.
		long t = SystemClock.uptimeMillis();
		float x = sld.getWidth() / 2f;
		// Down at y 10, moves to 60 and then 400, and lifts at 400: a 390-pixel pull at the view's
		// horizontal centre, enough for isRefreshing to turn true.
		for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			MotionEvent e = MotionEvent.obtain(t, t += 50, step[0], x, step[1], 0);
			sld.dispatchTouchEvent(e);
			e.recycle();
		}
		SwipeRefreshLayout spinner = (SwipeRefreshLayout) sld;
		assertTrue(spinner.isRefreshing());
		// Robolectric draws no frames, so the spinner's animation, whose end calls the listener the
		// fragment set on it, is not run: the test calls that listener
		DeviceFrag.getInstance().onRefresh();
		// onRefresh stops the spinner at once; the reconnection then shows as the row going
		// online.
		assertFalse(spinner.isRefreshing());
		waitFor(() -> online.equals(rowText(list, 0, R.id.tv_status)));
	}

	@Test
	public void tappingADeviceOpensLiveViewAfterTheLoginCheck() {
		// Saved with a wrong password, so the first login fails and the row shows the
		// wrong-password status.
		final IlnkDevice saved = savedDevice("TSTM-300002-ABCDE", "wrong1");
		TabMainActivity aty = start();
		final RecyclerView list = DeviceFrag.getInstance().getView().findViewById(R.id.rv_dev);
		waitFor(() -> rowText(list, 0, R.id.tv_status).equals(app.getString(R.string.pppp_status_err_user_pwd)));

		tap(list.getChildAt(0));
		// The login dialog fragment is found by its tag once it has been added.
		LoginDialog login = (LoginDialog) waitFor(() -> aty.getSupportFragmentManager().findFragmentByTag("__login_dlg__"));
		View dlg = login.getDialog().getWindow().getDecorView();
		((EditText) dlg.findViewById(R.id.et_pwd)).setText(IlnkConstant.DEFAULT_DEV_PWD);
		dlg.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> rowText(list, 0, R.id.tv_status).equals(app.getString(R.string.pppp_status_user_authenticated)));

		// A second tap, now on an online row, opens live view instead of the dialog.
		tap(list.getChildAt(0));
		Intent live = nextStarted(LiveSingleMjAty.class);
		// Ids are compared with IlnkUtils.isSameId, the comparison the app itself provides.
		assertTrue(IlnkUtils.isSameId(saved.getDevId(), ((IlnkDevice) live.getParcelableExtra("key_dev_info")).getDevId()));
		assertTrue(live.getBooleanExtra("key_is_monitor", false));
		assertTrue(live.getBooleanExtra("key_dev_online", false));
	}

	@Test
	public void aSavedPasswordIsTriedBeforeTheLoginDialog() {
		final IlnkDevice saved = savedDevice("TSTM-300003-ABCDE", "wrong1");
		// The key is the formatted P2P id and the value is the right password; the tap must log in
		// with it and show no dialog.
		SharedPreferencesUtil.saveStringData(app, IlnkUtils.formatP2pID(saved.getDevId()), IlnkConstant.DEFAULT_DEV_PWD);
		TabMainActivity aty = start();
		final RecyclerView list = DeviceFrag.getInstance().getView().findViewById(R.id.rv_dev);
		waitFor(() -> rowText(list, 0, R.id.tv_status).equals(app.getString(R.string.pppp_status_err_user_pwd)));

		tap(list.getChildAt(0));
		waitFor(() -> rowText(list, 0, R.id.tv_status).equals(app.getString(R.string.pppp_status_user_authenticated)));
		assertNull(aty.getSupportFragmentManager().findFragmentByTag("__login_dlg__"));
	}

	@Test
	public void cardButtonsOpenSettingsVideosPhotosAndTheCamerasFiles() {
		IlnkDevice saved = savedDevice("TSTM-300004-ABCDE", IlnkConstant.DEFAULT_DEV_PWD);
		start();
		final RecyclerView list = DeviceFrag.getInstance().getView().findViewById(R.id.rv_dev);
		waitFor(() -> rowText(list, 0, R.id.tv_status).equals(app.getString(R.string.pppp_status_user_authenticated)));
		View card = list.getChildAt(0);

		// nextStarted drains the queue up to the matching start, so each later tap's activity is
		// read in turn.
		tap(card.findViewById(R.id.ly_set));
		assertTrue(IlnkUtils.isSameId(saved.getDevId(), ((IlnkDevice) nextStarted(DevSettingEntryAty.class).getParcelableExtra("key_dev_info")).getDevId()));

		tap(card.findViewById(R.id.ly_local_albm));
		Intent vids = nextStarted(MultiDevsDataAty.class);
		assertEquals(1, vids.getParcelableArrayListExtra("key_dev_list").size());
		assertTrue(vids.getBooleanExtra("key_playback_videoorphoto", true));

		tap(card.findViewById(R.id.ly_dev_sd));
		// The default of true makes a missing extra fail; here the SD-card button must pass false,
		// while the local album button passed true.
		assertFalse(nextStarted(MultiDevsDataAty.class).getBooleanExtra("key_playback_videoorphoto", true));

		tap(card.findViewById(R.id.ly_alm));
		Intent files = nextStarted(DevVCardAty.class);
		// The camera's files open from flash0 with node type 2.
		assertEquals("flash0", files.getStringExtra("key_dir_from"));
		assertEquals(2, files.getIntExtra("key_node_type", 0));
	}

	@Test
	public void batchModeSelectsDevicesWatchesThemAndDeletesOne() {
		final IlnkDevice one = savedDevice("TSTM-300005-ABCDE", IlnkConstant.DEFAULT_DEV_PWD);
		final IlnkDevice two = savedDevice("TSTM-300006-ABCDE", IlnkConstant.DEFAULT_DEV_PWD);
		TabMainActivity aty = start();
		View frag = DeviceFrag.getInstance().getView();
		final RecyclerView list = frag.findViewById(R.id.rv_dev);
		// With two devices the rows use the small layout, so both statuses are read through
		// itemsml_tv_status.
		waitFor(() -> list.getChildCount() == 2
				&& rowText(list, 0, R.id.itemsml_tv_status).equals(app.getString(R.string.pppp_status_user_authenticated))
				&& rowText(list, 1, R.id.itemsml_tv_status).equals(app.getString(R.string.pppp_status_user_authenticated)));

		// the batch button toggles big cards and the selectable rows with the batch bar
		tap(frag.findViewById(R.id.homedev_batch));
		// The first tap shows big cards with the batch bar hidden; the second shows selectable
		// small rows with it visible.
		assertTrue(list.getAdapter() instanceof DevBigAdapter);
		assertEquals(View.GONE, frag.findViewById(R.id.fragdev_ll_batch).getVisibility());
		tap(frag.findViewById(R.id.homedev_batch));
		assertTrue(list.getAdapter() instanceof DevSmlAdapter);
		assertEquals(View.VISIBLE, frag.findViewById(R.id.fragdev_ll_batch).getVisibility());
		assertEquals(View.VISIBLE, aty.findViewById(R.id.main_bottom).getVisibility());

		// In batch mode a tap selects a row instead of opening a screen; no activity start may be
		// queued.
		tap(list.getChildAt(0));
		tap(list.getChildAt(1));
		assertTrue(list.getChildAt(0).findViewById(R.id.chk_label).isSelected());
		assertTrue(list.getChildAt(1).findViewById(R.id.chk_label).isSelected());
		assertNull(shadowOf(app).getNextStartedActivity());

		tap(frag.findViewById(R.id.batchdev_fl_mon));
		assertEquals(2, nextStarted(PlayBackMultiAty.class).getParcelableArrayListExtra("key_playback_list").size());
		tap(frag.findViewById(R.id.batchdev_fl_vid));
		Intent vids = nextStarted(MultiDevsDataAty.class);
		assertEquals(2, vids.getParcelableArrayListExtra("key_dev_list").size());
		assertEquals(1, vids.getIntExtra("key_dev_type_group", 0));

		// Tapping row 1 again deselects it, leaving only the first device selected for deletion.
		tap(list.getChildAt(1));
		tap(frag.findViewById(R.id.batchdev_fl_del));
		DialogFragment ask = (DialogFragment) aty.getSupportFragmentManager().findFragmentByTag("__DEL_DEV_DLG__");
		// Confirming in __DEL_DEV_DLG__ must remove the device from the adapter, the stored table
		// and the service's list, each checked below.
		ask.getDialog().getWindow().getDecorView().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> list.getAdapter().getItemCount() == 1);
		// With one device left the list shows a big card again, so its id is read through
		// itembig_tv_id.
		assertTrue(IlnkUtils.isSameId(two.getDevId(), rowText(list, 0, R.id.itembig_tv_id)));
		List<IlnkDevice> stored = TbIlnkDev.shareInstance(app).getDevices();
		assertEquals(1, stored.size());
		assertTrue(IlnkUtils.isSameId(two.getDevId(), stored.get(0).getDevId()));
		assertNull(IlnkService.gFriendsMgr.gDeviceGet(0, one.getDevId(), -1));
	}

	@Test
	public void lanCameraIsAddedAndNoticesShowOnce() {
		TabMainActivity aty = start();
		final RecyclerView list = DeviceFrag.getInstance().getView().findViewById(R.id.rv_dev);
		assertEquals(View.VISIBLE, DeviceFrag.getInstance().getView().findViewById(R.id.dev_empty_view).getVisibility());

		// a new camera joins the Wi-Fi and announces itself on the LAN
		SimCamera.add("TSTM-300007-ABCDE", false).joinWifi("home", "secret12");
		// The camera becomes an online row without any setup by the test, and the check below
		// shows it was stored in the table.
		waitFor(() -> list.getChildCount() == 1
				&& rowText(list, 0, R.id.tv_status).equals(app.getString(R.string.pppp_status_user_authenticated)));
		final IlnkDevice cam = IlnkService.gFriendsMgr.gDeviceGet(0, "TSTM-300007-ABCDE", -1);
		assertEquals(1, TbIlnkDev.shareInstance(app).getDevices().size());
		// its card's Settings button shows a picture like the buttons beside it
		assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.iv_set)).getDrawable());

		// another app found on the LAN is not offered as a device
		IlnkFriend other = new IlnkFriend();
		// A friend with bCorD 1 is put in the friends list; within 200 ms no __DEL_DLG__ dialog
		// may appear for it.
		other.setDevId("TSTA-300009-ABCDE");
		other.setbCorD(1);
		IlnkService.gFriendsMgr.gFrdListUpdateOne(other);
		pause(200);
		assertNull(aty.getSupportFragmentManager().findFragmentByTag("__DEL_DLG__"));

		// a low-power notice is shown once and opens nothing
		shadowOf(app).clearNextStartedActivities();
		// Cleared first so the final null check covers only what the notice opened;
		// ShadowToast.reset sets the toast count to zero.
		ShadowToast.reset();
		// Notice type 20592 with the ints 3 and 3; custom pads its payload to 128 bytes for this
		// type.
		custom(cam, 20592, 3, 3);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		// A further 300 ms, so a second toast for the same notice would still be counted.
		pause(300);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.ft_tips_low_power), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void doorBellOfASavedCameraCallsRightAfterTheStartAndOpensTheCallScreen() {
		IlnkDevice cam = savedDevice("TSTM-300011-ABCDE", IlnkConstant.DEFAULT_DEV_PWD);
		// The bell is saved under the camera before start(), so the service loads both.
		IlnkDevice bell = savedBell(cam, "TSTB-300012-ABCDE");
		start();
		waitFor(() -> IlnkService.gFriendsMgr.gDeviceGet(0, cam.getDevId(), -1).isOnline());
		// Drops the splash and main starts, so only what the ring opens is read next.
		shadowOf(app).clearNextStartedActivities();

		SimCamera.find(cam.getDevId()).ring();
		// The ring must open the call screen without the test touching the main thread itself;
		// nextStarted only runs the looper.
		Intent call = nextStarted(LiveSingleMjAty.class);
		assertEquals(bell.getDevId(), ((IlnkDevice) call.getParcelableExtra("key_dev_info")).getDevId());
		// With a default of true, a false here proves the extra is set: a call, not live view.
		assertFalse(call.getBooleanExtra("key_is_monitor", true));
	}

	@Test
	public void doorBellFollowedByAnotherNoticeOpensTheCallScreenWithTheMainScreenClosed() {
		IlnkDevice cam = savedDevice("TSTM-300014-ABCDE", IlnkConstant.DEFAULT_DEV_PWD);
		IlnkDevice bell = savedBell(cam, "TSTB-300015-ABCDE");
		start();
		// The device is returned once it is online; null keeps waitFor polling.
		IlnkDevice online = waitFor(() -> {
			IlnkDevice d = IlnkService.gFriendsMgr.gDeviceGet(0, cam.getDevId(), -1);
			return d.isOnline() ? d : null;
		});
		// the user closes the main screen; the service keeps the camera's session
		main.pause().stop().destroy();
		// Cleared so that stop() does not finish the main screen a second time.
		main = null;
		shadowOf(app).clearNextStartedActivities();

		// the bell rings and the camera sends another 4113 notice before the main thread runs
		custom(online, 4113, 1111, 1);
		custom(online, 4113, 1111, 0);
		// Both notices reached the service on the test thread before the main looper ran; the call
		// screen must still open, and for the bell.
		Intent call = nextStarted(LiveSingleMjAty.class);
		assertEquals(bell.getDevId(), ((IlnkDevice) call.getParcelableExtra("key_dev_info")).getDevId());
		assertFalse(call.getBooleanExtra("key_is_monitor", true));
	}

	@Test
	public void cameraFoundOverBluetoothByTheEmptyListIsOfferedUnderItsId() {
		TabMainActivity aty = start();
		// The camera exists for SimCamera but is in neither the list nor the table.
		SimCamera.add("TSTW-300013-ABCDE", false);
		BluetoothDevice bt = ShadowBluetoothDevice.newInstance("AA:BB:CC:00:03:13");
		shadowOf(bt).setName("TSTW-300013-ABCDE");
		// Sent as a system broadcast carrying a BluetoothDevice named after the camera's id.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, bt));
		Dialog dlg = waitFor(() -> {
			DialogFragment f = (DialogFragment) aty.getSupportFragmentManager().findFragmentByTag("__DEL_DLG__");
			return f == null ? null : f.getDialog();
		});
		// The title is tips_bledev_found formatted with the id and an empty second argument.
		assertEquals(app.getString(R.string.tips_bledev_found, "TSTW-300013-ABCDE", ""),
				((TextView) dlg.findViewById(R.id.bledevdiag_title)).getText().toString());
	}

	// ------------------------------------------------------------------------------------------

	/** The launcher activity the manifest names, started as the launcher starts it. */
	private TabMainActivity start() {
		shadowOf(app).grantPermissions(ASKED);
		splash = Robolectric.buildActivity(launcher(), launchIntent()).setup();
		// The service is run with the intent the splash sent, so it gets the parameters the app
		// chose.
		Intent svc = waitFor(() -> shadowOf(app).getNextStartedService());
		service = Robolectric.buildService(IlnkService.class, svc).create().startCommand(0, 1);
		// The main screen is built from the intent the splash started, extras included.
		main = Robolectric.buildActivity(TabMainActivity.class, nextStarted(TabMainActivity.class)).setup();
		idle();
		return main.get();
	}

	private Intent launchIntent() {
		// Resolves the activity the manifest marks as MAIN/LAUNCHER.
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> launcher() {
		try {
			// A missing class becomes an AssertionError, so it fails the test like a failed check.
			return (Class<? extends Activity>) Class.forName(launchIntent().getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A device the user added before, kept in the app's table; its camera is the stand-in's. */
	private IlnkDevice savedDevice(String id, String pwd) {
		// The camera is added to SimCamera before the device is stored, so it can answer when the
		// service connects.
		SimCamera.add(id);
		List<IlnkDevice> devs = TbIlnkDev.shareInstance(app).getDevices();
		IlnkDevice dev = IlnkUtils.buildDevice(id, null, pwd);
		devs.add(dev);
		// addDevices is given the whole stored list plus the new device.
		TbIlnkDev.shareInstance(app).addDevices(devs);
		return dev;
	}

	/** A door bell (type 8) saved under the camera. */
	private IlnkDevice savedBell(IlnkDevice cam, String id) {
		IlnkDevice bell = IlnkUtils.buildDevice(id, null, null);
		bell.setType(8);
		// The parent id ties the bell to the camera; a ring from that camera must open the call
		// screen for the bell.
		bell.setParentId(cam.getDevId());
		List<IlnkDevice> devs = TbIlnkDev.shareInstance(app).getDevices();
		devs.add(bell);
		TbIlnkDev.shareInstance(app).addDevices(devs);
		return bell;
	}

	/** What the camera sends unasked: a custom reply header and two little-endian ints. */
	private static void custom(IlnkDevice dev, int type, int a, int b) {
		// Payload: a then b as little-endian ints, zero-padded to 128 bytes for type 20592 and to
		// 8 bytes otherwise.
		byte[] payload = ByteBuffer.allocate(type == 20592 ? 128 : 8).order(ByteOrder.LITTLE_ENDIAN).putInt(a).putInt(b).array();
		// Header of 12 bytes: two start bytes and the type in the buffer's default big-endian
		// order, then a little-endian length, a zero short and a zero int. For type 4113 the
		// message is 20 bytes with a length field of 8.
		ByteBuffer msg = ByteBuffer.allocate(12 + payload.length);
		msg.put((byte) 0x5A).put((byte) 0xA5).putShort((short) type);
		msg.order(ByteOrder.LITTLE_ENDIAN).putShort((short) payload.length).putShort((short) 0).putInt(0).put(payload);
		PassThroughBean bean = new PassThroughBean();
		bean.setData(msg.array());
		bean.setLen(msg.capacity());
		// Delivered straight to the service's callback on the calling thread.
		IlnkService.getInstance().CB_DevPassThrough(dev.getDevId(), dev.getSit(), 0, bean);
	}

	private static String rowText(RecyclerView list, int row, int id) {
		View v = list.getChildAt(row);
		// A missing row reads as an empty string, so waitFor conditions keep polling instead of
		// failing with a NullPointerException.
		return v == null ? "" : ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A user's tap, a moment after the last one. */
	private static void tap(View v) {
		// Moves the looper's clock 600 ms forward and runs what is due, so taps are spaced as a
		// user's are.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		v.performClick();
		idle();
	}

	private Intent nextStarted(final Class<?> cls) {
		return waitFor(() -> {
			Intent i;
			// Drains the queue of started activities, dropping other classes and returning the
			// first match; when none matches, waitFor polls again.
			while ((i = shadowOf(app).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()))
					return i;
			}
			return null;
		});
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper every 10 ms for ms of real time, then once more; an interrupt ends the
	 * wait early.
	 */
	private static void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		idle();
	}

	/** Runs the main looper until cond gives a value other than null or false (10 s at most). */
	private static <T> T waitFor(Callable<T> cond) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				idle();
				T v = cond.call();
				// Boolean.FALSE.equals lets a condition return either an object or a Boolean.
				if (v != null && !Boolean.FALSE.equals(v))
					return v;
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// fail throws an AssertionError, so the return below is never reached.
		fail("timed out");
		return null;
	}
}
