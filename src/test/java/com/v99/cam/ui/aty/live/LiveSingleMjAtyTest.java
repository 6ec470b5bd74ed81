/*
 * Runs LiveSingleMjAty under Robolectric against a live IlnkService. For each test it registers a
 * camera id with SimCamera, waits for the device to reach status 10, launches the screen with the
 * same extras the device list uses, and waits until the MjpegView holds a frame. A callback
 * registered with IlnkService turns acks, image parameters and pass-through replies into short
 * text events on a shared queue. Tests drive the screen with clicks, touches and key events, then
 * poll that queue or the views while idling the main looper, so both service callbacks and posted
 * UI work can run. The service is started before each test, and the screen, callback and service
 * are released after it.
 */
package com.v99.cam.ui.aty.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.jni.SimCamera;
import com.lanviren.utils.IlnkUtils;
import com.v99.cam.MyAppP2pCallBack;
import com.v99.cam.R;
import com.v99.cam.bean.PhotoVideo;
import com.v99.cam.bean.PtzCtrlBean;
import com.v99.cam.custcmd.CmdPars;
import com.v99.cam.custcmd.CmdSend;
import com.v99.cam.db.TbPicVideo;
import com.v99.cam.utils.AppUtils;
import com.v99.cam.utils.MjpegView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live view against the stand-in camera, opened the way the device list opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveSingleMjAtyTest {
	private ServiceController<IlnkService> service;
	private ActivityController<LiveSingleMjAty> screen;
	private LiveSingleMjAty aty;
	private IlnkDevice dev;
	/**
	 * Filled from the library's callback threads and drained by the test thread, which is why it
	 * is a blocking queue. Events stay queued until they are polled, so tests clear it just before
	 * the action they check, dropping acks left from opening the screen.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private final SimpleIpcLibCallBack callBack = new SimpleIpcLibCallBack() {
		@Override
		public void CB_CmdAck(String did, int sit, int cmd, int ret) {
			// Only the command code is recorded, so tests match acks by code alone; the device id,
			// session and return value are ignored.
			events.add("ack " + cmd);
		}

		@Override
		public void CB_ImgParam(String did, int sit, int cmdRet, AV_VideoParamBean p) {
			// Records the ircut value from the returned video parameters, which the resolution
			// test reads back after querying with command 5.
			events.add("ircut " + p.getIrcut());
		}

		@Override
		public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean bean) {
			byte[] data = bean.getData();
			// Everything after the first 12 bytes goes to the parser as payload, while the full
			// array goes to ParseCustCmdHdr. For example, a 20-byte reply leaves an 8-byte
			// payload.
			byte[] payload = Arrays.copyOfRange(data, 12, data.length);
			int type = CmdPars.ParseCustCmdHdr(data).getCmdType();
			// Only these two reply types become events, and any other pass-through type is
			// dropped, so next("ptz") and next("led") only ever see these.
			if (type == 20809) {
				PtzCtrlBean ptz = new PtzCtrlBean();
				CmdPars.GetPtz(payload, payload.length, ptz);
				events.add("ptz " + ptz.getParam());
			} else if (type == 20846) {
				IntegerBean led = new IntegerBean();
				CmdPars.GetInteger(payload, payload.length, led);
				events.add("led " + led.getValue());
			}
		}
	};

	@Before
	public void startService() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Reports external storage as mounted before the service starts; the snapshot and
		// recording tests write files under its folders.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		P2pParamBean param = TbIlnkDev.shareInstance(ctx).getP2pParam();
		// Reuses the P2P parameters stored in the table if there are any. Otherwise it creates the
		// defaults and stores them, so later tests in the same run load them.
		if (param == null) {
			param = IlnkUtils.P2pParamDefaultCreate();
			TbIlnkDev.shareInstance(ctx).addP2pParam(param);
		}
		// The session count is overridden on every run, whether the parameters were loaded or just
		// created.
		param.setSessionNmb(4);
		Intent intent = new Intent(Intent.ACTION_MAIN).setClass(ctx, IlnkService.class);
		intent.putExtra(IlnkConstant.P2P_PARAM, param);
		intent.putExtra(IlnkConstant.P2P_WORKDIR_STR, IlnkConstant.DEFAULT_WORK_FOLDER);
		// Registered before the service is built, so the callback is already in place for anything
		// the service reports from its first start.
		IlnkService.addP2PAppCallBack(callBack);
		// Creates the service, then delivers one start command with flags 0 and start id 1, the
		// same sequence a started Android service goes through.
		service = Robolectric.buildService(IlnkService.class, intent).create().startCommand(0, 1);
	}

	@After
	public void stop() {
		// The screen is torn down only if the test opened one that is still alive. Idling between
		// pause and stop lets work posted during pause run before the activity is stopped and
		// destroyed.
		if (screen != null && !aty.isDestroyed()) {
			screen.pause();
			shadowOf(Looper.getMainLooper()).idle();
			screen.stop().destroy();
		}
		// These run for every test, including ones that never opened a screen.
		IlnkService.removeP2PAppCallBack(callBack);
		service.destroy();
		MyAppP2pCallBack.remove();
	}

	@Test
	public void liveFramesReachTheMjpegViewFullScreenAndBack() {
		open("TSTL-200001-ABCDE", true);
		MjpegView view = aty.findViewById(R.id.livesinglemj_mjpgview);
		assertEquals(View.VISIBLE, view.getVisibility());
		// The first frame shown is 640 pixels wide, the same width the snapshot test later decodes
		// from the saved JPEG.
		assertEquals(640, view.getBitmap().getWidth());
		assertEquals(View.GONE, aty.findViewById(R.id.ll_progress).getVisibility());

		// The full-screen button only requests landscape. Robolectric does not rotate on request,
		// so rotate() applies the configuration change before the toolbar is checked.
		aty.findViewById(R.id.livesinglemj_iv_szoom).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, aty.getRequestedOrientation());
		rotate("land");
		assertEquals(View.GONE, aty.findViewById(R.id.toolbar).getVisibility());
		// In landscape the first back press is consumed: it asks for portrait instead of finishing
		// the activity.
		assertTrue(aty.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, aty.getRequestedOrientation());
		assertFalse(aty.isFinishing());
		rotate("port");
		assertEquals(View.VISIBLE, aty.findViewById(R.id.toolbar).getVisibility());
		// The second back press, now in portrait, finishes the activity.
		aty.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(aty.isFinishing());
	}

	@Test
	public void stalledStreamIsAskedForAgain() throws Exception {
		open("TSTL-200002-ABCDE", true);
		events.clear();
		// Sends command 1 straight through IlnkApiMgr, bypassing the screen, and waits for its ack
		// 12561. The frame shown at that point is kept so that a later, different frame can be
		// told apart from it.
		IlnkApiMgr.SynCmdSend(dev.getDevId(), dev.getSit(), 1, 0, new IntegerBean(0));
		next("ack 12561");
		final MjpegView view = aty.findViewById(R.id.livesinglemj_mjpgview);
		final Bitmap last = view.getBitmap();
		// Real time passes here without idling the main looper, so ack 12560 must not have come
		// yet. It only arrives after the looper is advanced 4 seconds, which shows the screen's
		// re-request is driven by a main-looper timer.
		Thread.sleep(1500);
		assertFalse(events.contains("ack 12560"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		next("ack 12560");
		// Identity comparison: the view must hold a new Bitmap object, not merely any frame.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getBitmap() != null && view.getBitmap() != last;
			}
		});
	}

	@Test
	public void listenAndPressToTalk() throws Exception {
		open("TSTL-200003-ABCDE", true);
		events.clear();
		aty.findViewById(R.id.livesinglemj_iv_spk).performClick();
		// Clicking the speaker produces ack 12544 and leaves the speaker button selected.
		next("ack 12544");
		assertTrue(aty.findViewById(R.id.livesinglemj_iv_spk).isSelected());

		View mic = aty.findViewById(R.id.dockopr_iv_mic);
		touch(mic, MotionEvent.ACTION_DOWN);
		// Pressing the mic yields two acks, which may arrive in either order. Releasing it yields
		// two others and re-selects the speaker, so listening resumes after talking.
		expectAll("ack 12546", "ack 12545");
		assertTrue(mic.isSelected());
		assertFalse(aty.findViewById(R.id.livesinglemj_iv_spk).isSelected());
		touch(mic, MotionEvent.ACTION_UP);
		expectAll("ack 12547", "ack 12544");
		assertFalse(mic.isSelected());
		assertTrue(aty.findViewById(R.id.livesinglemj_iv_spk).isSelected());
	}

	@Test
	public void ptzButtonsMoveTheCameraAndStop() throws Exception {
		open("FTZA-200004-ABCDE", true);
		// For this id the PTZ panel is expected to be visible.
		assertEquals(View.VISIBLE, aty.findViewById(R.id.layout_live_opr_ptz).getVisibility());
		events.clear();
		View left = aty.findViewById(R.id.dockoprc_ptz_left);
		touch(left, MotionEvent.ACTION_DOWN);
		// Each touch sends one PTZ pass-through: pressing left sends 3, releasing sends 12, and
		// pressing up sends 1, read back by the callback's parser.
		assertEquals("ptz 3", next("ptz"));
		touch(left, MotionEvent.ACTION_UP);
		assertEquals("ptz 12", next("ptz"));
		touch(aty.findViewById(R.id.dockoprc_ptz_up), MotionEvent.ACTION_DOWN);
		assertEquals("ptz 1", next("ptz"));
	}

	@Test
	public void snapshotGoesToThePhotoFolderAndTheAlbumTable() throws Exception {
		open("TSTL-200005-ABCDE", true);
		// The photo folder is looked up with the id without dashes. The recording test passes its
		// id with the dashes.
		final File folder = new File(IlnkService.getInstance().DevPhotoFolderGet("TSTL200005ABCDE"));
		aty.findViewById(R.id.dockopr_iv_cap).performClick();
		// The snapshot is saved asynchronously, so the test waits until the album table has a row
		// whose file lies directly in this folder.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return photoRow(folder) != null;
			}
		});
		PhotoVideo row = photoRow(folder);
		File pic = new File(row.getPath());
		assertTrue(pic.length() > 0);
		// Type 0 marks a photo row; the recording test expects 1 for its video row.
		assertEquals(0, row.getType());
		// The file name must have at least five underscore-separated parts.
		assertTrue(pic.getName().split("_").length > 4);
		byte[] jpg = Files.readAllBytes(pic.toPath());
		assertEquals(640, BitmapFactory.decodeByteArray(jpg, 0, jpg.length).getWidth());
	}

	@Test
	public void recordingIsListedByTheDataScreenAndAlbum() throws Exception {
		open("TSTL-200006-ABCDE", true);
		events.clear();
		final View rec = aty.findViewById(R.id.dockopr_iv_rec);
		rec.performClick();
		// Recording starts asynchronously, so the test waits for the button to become selected
		// before letting 1.2 s of real time pass to put content in the file.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rec.isSelected();
			}
		});
		Thread.sleep(1200);
		rec.performClick();
		final File folder = new File(IlnkService.getInstance().DevVideoFolderGet("TSTL-200006-ABCDE"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return photoRow(folder) != null;
			}
		});
		PhotoVideo row = photoRow(folder);
		File video = new File(row.getPath());
		assertEquals(1, row.getType());
		assertTrue(video.getName().endsWith(".avi"));
		assertTrue(video.getName().split("_").length > 4);
		assertTrue(video.length() > 0);
		assertFalse(rec.isSelected());
		assertEquals(View.GONE, aty.findViewById(R.id.livesingle_ll_inf).getVisibility());
		assertFalse(aty.findViewById(R.id.livesinglemj_iv_spk).isSelected());
		// Since the events were cleared, the speaker ack seen in the talk test must not have
		// appeared while recording.
		assertFalse(events.contains("ack 12544"));
	}

	@Test
	public void resolutionIrCutAndStatusLedReachTheCamera() throws Exception {
		open("TSTL-200007-ABCDE", true);
		final MjpegView view = aty.findViewById(R.id.livesinglemj_mjpgview);
		aty.findViewById(R.id.dockopr_iv_res).performClick();
		// The resolution button opens a PopupWindow whose content is a ListView. Clicking item 3
		// makes frames arrive 320 pixels wide instead of 640.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView();
		list.performItemClick(null, 3, 3);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getBitmap() != null && view.getBitmap().getWidth() == 320;
			}
		});
		// After a pause and resume, the view must hold a frame again.
		screen.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getBitmap() != null;
			}
		});

		events.clear();
		aty.findViewById(R.id.dockopr_iv_irled).performClick();
		next("ack 12554");
		// After the IR button's ack 12554, command 5 queries the camera directly, and its reply
		// must carry ircut 1.
		IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), 1, 5, null);
		assertEquals("ircut 1", next("ircut"));

		View led = aty.findViewById(R.id.dockopr_iv_statusled);
		// The status LED starts selected. A click deselects it at once, before ack 20991 arrives.
		assertTrue(led.isSelected());
		led.performClick();
		assertFalse(led.isSelected());
		next("ack 20991");
		// Custom command 20590 asks the camera again; the reply parsed in CB_DevPassThrough must
		// carry LED value 0.
		CmdSend.Excute(dev.getDevId(), dev.getSit(), 20590, null);
		assertEquals("led 0", next("led"));
	}

	@Test
	public void doorBellCallRingsAndIsAnswered() throws Exception {
		// With monitor false, the screen opens as a door-bell call: the call view is shown and the
		// vibrator runs.
		open("TSTL-200008-ABCDE", false);
		assertEquals(View.VISIBLE, aty.findViewById(R.id.call_view).getVisibility());
		Vibrator vib = (Vibrator) aty.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vib).isVibrating());
		events.clear();
		// Answering removes the call view, stops vibration and turns on the speaker, which
		// produces ack 12544.
		aty.findViewById(R.id.iv_port_bell_answer).performClick();
		next("ack 12544");
		assertEquals(View.GONE, aty.findViewById(R.id.call_view).getVisibility());
		assertFalse(shadowOf(vib).isVibrating());
		assertTrue(aty.findViewById(R.id.livesinglemj_iv_spk).isSelected());
		assertFalse(aty.isFinishing());
	}

	@Test
	public void doorBellCallHungUpCloses() {
		open("TSTL-200009-ABCDE", false);
		aty.findViewById(R.id.iv_port_bell_hangup).performClick();
		assertTrue(aty.isFinishing());
	}

	@Test
	public void unansweredDoorBellCallIsRejectedAfterItsWait() throws Exception {
		open("TSTL-200010-ABCDE", false);
		Vibrator vib = (Vibrator) aty.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vib).isVibrating());
		assertFalse(aty.isFinishing());
		// Allows up to 25 s of real time, idling the main looper every 50 ms so the screen's own
		// timer can fire. With no input, the screen must finish and stop vibrating.
		long end = System.currentTimeMillis() + 25000;
		while (!aty.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(aty.isFinishing());
		assertFalse(shadowOf(vib).isVibrating());
	}

	/** Connects the camera and opens the live view with DeviceFrag.toSingleMonitor's extras; waits for video. */
	private void open(String id, boolean monitor) {
		// The id is registered with SimCamera before the device is added to the list.
		SimCamera.add(id);
		List<IlnkDevice> devs = new ArrayList<IlnkDevice>();
		devs.add(IlnkUtils.buildDevice(id, null, IlnkConstant.DEFAULT_DEV_PWD));
		IlnkService.gFriendsMgr.gDevlistAddDevs(devs);
		final String did = id;
		// The screen is opened only after the device reports status 10. The same lookup is then
		// repeated to take the object passed in the intent.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				IlnkDevice d = IlnkService.gFriendsMgr.gDeviceGet(0, did, -1);
				return d != null && d.getStatus() == 10;
			}
		});
		dev = IlnkService.gFriendsMgr.gDeviceGet(0, id, -1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveSingleMjAty.class);
		intent.putExtra("key_dev_info", dev);
		intent.putExtra("key_dev_online", dev.isOnline());
		intent.putExtra("key_is_monitor", monitor);
		intent.putExtra("key_dev_type", AppUtils.getDevTypeByDev(dev));
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views can be found right away.
		screen = Robolectric.buildActivity(LiveSingleMjAty.class, intent).setup();
		aty = screen.get();
		final MjpegView view = aty.findViewById(R.id.livesinglemj_mjpgview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getBitmap() != null;
			}
		});
	}

	private void rotate(String orientation) {
		// Adding the land or port qualifier changes the current configuration. configurationChange
		// hands it to the activity, and idling runs the work it posts.
		RuntimeEnvironment.setQualifiers("+" + orientation);
		screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View v, int action) {
		// A single pointer at (1,1) with identical down and event times and no meta state. The
		// event is recycled once it has been dispatched.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The album table's row for a file in this folder, or null. */
	private static PhotoVideo photoRow(File folder) {
		for (PhotoVideo pv : TbPicVideo.getInstance().getAllPhotoVideos()) {
			// Returns the first row in table order whose parent directory equals the folder; rows
			// without a path are skipped.
			if (pv.getPath() != null && folder.equals(new File(pv.getPath()).getParentFile()))
				return pv;
		}
		return null;
	}

	/** The next event starting with this text, skipping others; fails after 8 s. */
	private String next(String kind) throws Exception {
		// Events that don't match are discarded rather than put back, so a later call waiting for
		// a different kind will not see them.
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			// Idling each round lets main-thread work run, for example click handlers that send
			// commands, between polls of at most 20 ms.
			shadowOf(Looper.getMainLooper()).idle();
			String e = events.poll(20, TimeUnit.MILLISECONDS);
			if (e != null && e.startsWith(kind))
				return e;
		}
		throw new AssertionError("no " + kind);
	}

	/** Waits for all these events, in any order; fails after 8 s. */
	private void expectAll(String... kinds) throws Exception {
		List<String> left = new ArrayList<String>(Arrays.asList(kinds));
		long end = System.currentTimeMillis() + 8000;
		while (!left.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			String e = events.poll(20, TimeUnit.MILLISECONDS);
			// Events not in the list are dropped, and a repeat of a kind already matched removes
			// nothing.
			if (e != null)
				left.remove(e);
		}
		assertTrue("no " + left, left.isEmpty());
	}

	private static void waitFor(Callable<Boolean> cond) {
		try {
			// 400 rounds with a 20 ms sleep give roughly 8 s plus idle time. Any exception from
			// the condition or the sleep is rethrown as an AssertionError.
			for (int i = 0; i < 400; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (cond.call())
					return;
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out");
	}
}
