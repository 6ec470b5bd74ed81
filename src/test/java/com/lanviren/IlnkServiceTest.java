/*
 * Tests IlnkService under Robolectric. Before each test, the service is started with the P2P
 * parameters from the database (or defaults, saved there first), and a callback is registered that
 * turns session-status and file-list events into strings on a queue. Tests add cameras through
 * SimCamera, add devices to gFriendsMgr, then wait either with next for a queued event or with
 * waitFor for a condition while the main looper runs. After each test the callback is removed and
 * the service destroyed.
 */
package com.lanviren;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.jni.SimCamera;
import com.lanviren.receiver.IlnkSvcReceiver;
import com.lanviren.utils.IlnkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The P2P service with the stand-in library and its simulated cameras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IlnkServiceTest {
	private ServiceController<IlnkService> service;
	/**
	 * Filled on whatever thread the service calls back on and drained by next. LinkedBlockingQueue
	 * lets poll wait across those threads.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private final SimpleIpcLibCallBack callBack = new SimpleIpcLibCallBack() {
		@Override
		public void CB_SessionStatus(String did, int sit, int status) {
			events.add("status " + status);
		}

		@Override
		public void CB_SdExplore(String did, int sit, String name, int type, int size, long time, int isLast) {
			events.add("file " + name);
		}
	};

	/** Starts the service the way SplashActivity does. */
	@Before
	public void startAsSplash() {
		Context ctx = RuntimeEnvironment.getApplication();
		// A stored parameter is reused, so P2pID matches the database, as the first test checks.
		P2pParamBean param = TbIlnkDev.shareInstance(ctx).getP2pParam();
		if (param == null) {
			param = IlnkUtils.P2pParamDefaultCreate();
			TbIlnkDev.shareInstance(ctx).addP2pParam(param);
		}
		param.setSessionNmb(4);
		Intent intent = new Intent(Intent.ACTION_MAIN).setClass(ctx, IlnkService.class);
		intent.putExtra(IlnkConstant.P2P_PARAM, param);
		intent.putExtra(IlnkConstant.P2P_WORKDIR_STR, IlnkConstant.DEFAULT_WORK_FOLDER);
		// Added before the service starts so the earliest status events reach the queue.
		IlnkService.addP2PAppCallBack(callBack);
		// create() runs onCreate and startCommand delivers the intent with the parameters; both
		// are needed before isReady holds.
		service = Robolectric.buildService(IlnkService.class, intent).create().startCommand(0, 1);
	}

	@After
	public void stop() {
		// The callback is registered on the class rather than the service instance, so it is
		// removed here. Otherwise it would keep collecting events in later tests.
		IlnkService.removeP2PAppCallBack(callBack);
		service.destroy();
	}

	@Test
	public void startedAsSplashReportsReadyAndP2pOk() {
		assertTrue(IlnkService.isReady());
		assertTrue(IlnkService.isIlnkP2pIsOk());
		assertNotNull(IlnkService.gFriendsMgr);
		assertEquals(TbIlnkDev.shareInstance(RuntimeEnvironment.getApplication()).getP2pParam().getP2pID(),
				IlnkService.p2pParam.getP2pID());
	}

	@Test
	public void addedDeviceConnectsIsSavedAndBroadcast() {
		SimCamera.add("TSTA-100001-ABCDE");
		final List<IlnkDevice> seen = new ArrayList<IlnkDevice>();
		Context ctx = RuntimeEnvironment.getApplication();
		IlnkSvcReceiver receiver = new IlnkSvcReceiver() {
			@Override
			protected void onIlnkNotify(int type, Object obj) {
				// Only notifications of type 1003 whose device has status 10 are collected;
				// AppUtils labels status 10 as user authenticated.
				if (type == 1003 && ((IlnkDevice) obj).getStatus() == 10)
					seen.add((IlnkDevice) obj);
			}
		};
		// Registered before the device is added so the notification cannot be missed.
		ctx.registerReceiver(receiver, new IntentFilter(IlnkConstant.ILNK_ACTION_SVCNOTIFY), Context.RECEIVER_NOT_EXPORTED);

		addDevice("TSTA-100001-ABCDE", IlnkConstant.DEFAULT_DEV_PWD);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !seen.isEmpty();
			}
		});

		assertTrue(IlnkUtils.isSameId("TSTA-100001-ABCDE", seen.get(0).getDevId()));
		boolean saved = false;
		for (IlnkDevice d : TbIlnkDev.shareInstance(ctx).getDevices())
			saved |= IlnkUtils.isSameId(d.getDevId(), "TSTA-100001-ABCDE");
		assertTrue(saved);
		ctx.unregisterReceiver(receiver);
	}

	@Test
	public void listedFileIsDownloadedIntoTheDevicePhotoFolder() throws Exception {
		SimCamera.add("TSTD-100004-ABCDE");
		IlnkDevice dev = connect("TSTD-100004-ABCDE", IlnkConstant.DEFAULT_DEV_PWD, 10);
		IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), IlnkApiMgr.CmdType.FILE_CMD,
				IlnkApiMgr.FileCtrl.FILE_LIST, new FileCtrlBean(6, "flash0", ""));
		// Strips the 5-character "file " prefix; for example, "file a.jpg" becomes "a.jpg".
		String name = next("file").substring(5);

		ArrayList<FileTransWithDstBean> files = new ArrayList<FileTransWithDstBean>();
		files.add(new FileTransWithDstBean(0, "flash0/" + name, "photo"));
		IlnkService.gFileTransMgr.addFileTrans(dev.getDevId(), dev.getSit(), 2, files);
		final FileTransProgBean prog = IlnkService.gFileTransMgr.getFileTrans(dev.getDevId());
		// The transfer object returned by getFileTrans is polled, so the counter is read as the
		// manager updates it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prog.getfDownOK() == 1;
			}
		});

		assertTrue(prog.isOver());
		File got = new File(IlnkService.getInstance().DevPhotoFolderGet("TSTD-100004-ABCDE"), name);
		assertTrue(got.length() > 0);
		// The folder found by the id without dashes is the parent of the downloaded file, so the
		// photo folder does not depend on whether the id has dashes.
		assertEquals(IlnkService.getInstance().DevPhotoFolderGet("TSTD100004ABCDE"), got.getParent());
	}

	@Test
	public void filesAddedBeforeTheCameraAcceptsWaitForAFreeSlot() throws Exception {
		SimCamera.add("TSTD-100005-ABCDE");
		IlnkDevice dev = connect("TSTD-100005-ABCDE", IlnkConstant.DEFAULT_DEV_PWD, 10);
		ArrayList<FileTransWithDstBean> first = new ArrayList<FileTransWithDstBean>();
		ArrayList<FileTransWithDstBean> more = new ArrayList<FileTransWithDstBean>();
		for (int i = 0; i < 6; i++)
			(i < 4 ? first : more).add(new FileTransWithDstBean(0, phoneFile(i + ".jpg"), "flash0"));

		final FileTransProgBean prog;
		// the camera's accepts wait for the manager, so none comes between the two adds
		synchronized (IlnkService.gFileTransMgr) {
			IlnkService.gFileTransMgr.addFileTrans(dev.getDevId(), dev.getSit(), 1, first);
			IlnkService.gFileTransMgr.addFileTrans(dev.getDevId(), dev.getSit(), 1, more);
			prog = IlnkService.gFileTransMgr.getFileTrans(dev.getDevId());
			// Only the first batch of four counts as requested. The two added next must wait, and
			// the wait below proves all six still finish.
			assertEquals(4, prog.getfUpReq());
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prog.getfUpOK() == 6;
			}
		});
	}

	@Test
	public void uploadsWithoutDestinationCanBeAddedTo() throws Exception {
		SimCamera.add("TSTD-100006-ABCDE");
		IlnkDevice dev = connect("TSTD-100006-ABCDE", IlnkConstant.DEFAULT_DEV_PWD, 10);
		for (int i = 0; i < 2; i++) {
			ArrayList<FileTransWithDstBean> files = new ArrayList<FileTransWithDstBean>();
			// A null destination for each upload; two separate adds on one device must both
			// complete.
			files.add(new FileTransWithDstBean(0, phoneFile(i + ".jpg"), null));
			IlnkService.gFileTransMgr.addFileTrans(dev.getDevId(), dev.getSit(), 1, files);
		}
		final FileTransProgBean prog = IlnkService.gFileTransMgr.getFileTrans(dev.getDevId());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prog.getfUpOK() == 2;
			}
		});
	}

	/** A small file on the phone to upload. */
	private static String phoneFile(String name) throws Exception {
		// The same name is overwritten, so each call leaves a fresh 1024-byte file of zeros.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[1024]);
		}
		return f.getAbsolutePath();
	}

	private void addDevice(String id, String pwd) {
		List<IlnkDevice> devs = new ArrayList<IlnkDevice>();
		devs.add(IlnkUtils.buildDevice(id, null, pwd));
		// One device is added, so exactly 1 is expected back.
		assertEquals(1, IlnkService.gFriendsMgr.gDevlistAddDevs(devs));
	}

	private IlnkDevice connect(String id, String pwd, int status) throws Exception {
		addDevice(id, pwd);
		// The first status event after adding must be the expected one; an earlier different
		// status fails the test.
		assertEquals("status " + status, next("status"));
		return IlnkService.gFriendsMgr.gDeviceGet(0, id, -1);
	}

	/** The next event of this kind, skipping others; fails after 5 s. */
	private String next(String kind) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			// Events of other kinds are dropped from the queue, not kept, so a later call cannot
			// see them.
			String e = events.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (e != null && e.startsWith(kind))
				return e;
		}
		throw new AssertionError("no " + kind);
	}

	/**
	 * Up to 250 rounds of 20 ms sleep, so about 5 s plus idle time. An exception thrown by the
	 * condition fails the test at once.
	 */
	private static void waitFor(Callable<Boolean> cond) {
		try {
			for (int i = 0; i < 250; i++) {
				// Idling the main looper runs posted work such as broadcast delivery, which the
				// conditions depend on.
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
