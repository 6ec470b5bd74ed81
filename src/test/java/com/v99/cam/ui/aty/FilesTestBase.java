/*
 * Before each test it starts IlnkService with stored or default P2P parameters, registers a
 * callback that collects card file listings, and connects one camera whose ID becomes devId.
 * Screens opened through open or openStarted are recorded in static collections so that
 * stopService can pause, stop and destroy them before the service itself is destroyed. Nearly
 * every helper relies on waitFor, which alternates between running the main looper and checking a
 * condition, because service replies arrive asynchronously.
 */
package com.v99.cam.ui.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.jni.SimCamera;
import com.lanviren.utils.IlnkUtils;
import com.v99.cam.FileProviderRoots;
import com.v99.cam.MyAppP2pCallBack;
import com.v99.cam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the P2P service as the splash screen does and connects stand-in cameras; the screens of
 * the device files, transfers, data and playback jobs are opened with their callers' extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class FilesTestBase {
    /**
     * Static, so it keeps growing across the tests in one run and every connect gets an ID that
     * has not been used yet.
     */
    private static int seq = 0;
    private ServiceController<IlnkService> service;
    /** The first camera's ID. */
    protected String devId;
    /**
     * Written by the listing callback and polled by cardList(boolean); volatile makes the write
     * visible if the callback runs on another thread.
     */
    private volatile List<String> cardList;
    /**
     * Recording and picture listings both end in names, so the last reply to arrive sets cardList.
     */
    private final SimpleIpcLibCallBack lists = new SimpleIpcLibCallBack() {
        @Override
        public void CB_SdRecFileListEx(String did, int sit, List<FileTransferBean> files, int pages, int page, int count, int total) {
            names(files);
        }

        @Override
        public void CB_SdPicFileListEx(String did, int sit, List<FileTransferBean> files, int pages, int page, int count, int total) {
            names(files);
        }

        private void names(List<FileTransferBean> files) {
            List<String> out = new ArrayList<String>();
            for (FileTransferBean f : files)
                out.add(f.getFilename());
            // The list is fully built before it is assigned, so the polling side never sees it
            // half filled.
            cardList = out;
        }
    };

    @Before
    public void startService() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Set before the service starts, so code that checks the storage state finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileProviderRoots.forget();
        // Reuses the stored parameters, or creates defaults and stores them when none exist.
        P2pParamBean param = TbIlnkDev.shareInstance(ctx).getP2pParam();
        if (param == null) {
            param = IlnkUtils.P2pParamDefaultCreate();
            TbIlnkDev.shareInstance(ctx).addP2pParam(param);
        }
        // Applied on both paths, so every test runs with 4 sessions.
        param.setSessionNmb(4);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(ctx, IlnkService.class);
        intent.putExtra(IlnkConstant.P2P_PARAM, param);
        intent.putExtra(IlnkConstant.P2P_WORKDIR_STR, IlnkConstant.DEFAULT_WORK_FOLDER);
        // startCommand(0, 1) passes flags 0 and start id 1, as a normal start would.
        service = Robolectric.buildService(IlnkService.class, intent).create().startCommand(0, 1);
        IlnkService.addP2PAppCallBack(lists);
        devId = connect();
    }

    @After
    public void stopService() {
        // Runs posted work first, so screens are not paused in the middle of a pending callback.
        idle();
        // Screens that openStarted already paused are skipped, so no controller is paused twice.
        for (ActivityController<?> c : screens)
            if (!paused.contains(c))
                c.pause();
        idle();
        for (ActivityController<?> c : screens)
            c.stop().destroy();
        // The collections are static; without clearing them the next test would try to tear down
        // destroyed controllers again.
        screens.clear();
        paused.clear();
        IlnkService.removeP2PAppCallBack(lists);
        service.destroy();
        FileProviderRoots.forget();
        MyAppP2pCallBack.remove();
    }

    /** Adds a new stand-in camera to the device list and waits until it is online. */
    protected String connect() {
        // For example, seq 1 gives "FIL-000001-ABCDE".
        final String id = String.format("FIL-%06d-ABCDE", ++seq);
        SimCamera.add(id);
        List<IlnkDevice> devs = new ArrayList<IlnkDevice>();
        devs.add(IlnkUtils.buildDevice(id, null, IlnkConstant.DEFAULT_DEV_PWD));
        IlnkService.gFriendsMgr.gDevlistAddDevs(devs);
        // The device must both exist in the friends manager and report online; before it is added,
        // device(id) is null.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return device(id) != null && device(id).isOnline();
            }
        });
        return id;
    }

    protected static IlnkDevice device(String id) {
        return IlnkService.gFriendsMgr.gDeviceGet(0, id, -1);
    }

    /** The names the camera's card lists now: recordings (videos) or pictures. */
    protected List<String> cardList(boolean videos) {
        // Cleared before sending, so the wait only accepts a reply to this request.
        cardList = null;
        IlnkApiMgr.AsynCmdSend(devId, device(devId).getSit(), 2, videos ? 9 : 8, new SdRecfileSearchBean(0, 100));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cardList != null;
            }
        });
        return cardList;
    }

    protected static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras));
    }

    /**
     * Opens the screen that this one started last, with the intent it was started with; the
     * first one is paused, as it is when the new one comes to the front.
     */
    protected static <T extends Activity> T openStarted(Activity from, Class<T> cls) {
        // The started intent is taken from the shadow and checked against the expected class
        // before use.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // paused.add returns false for a controller already in the set, so pause runs at most
        // once.
        for (ActivityController<?> c : screens)
            if (c.get() == from && paused.add(c))
                c.pause();
        return start(cls, intent);
    }

    private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    private static final Set<ActivityController<?>> paused = new HashSet<ActivityController<?>>();

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the screen through create, start and resume; the controller is recorded so
        // stopService can close it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    /** Taps OK in the dialog the screen shows under this tag. */
    protected static void ok(final FragmentActivity aty, final String tag) {
        // The dialog shows asynchronously, so the wait covers the fragment, its dialog and whether
        // the dialog is showing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                DialogFragment f = (DialogFragment) aty.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.getDialog() != null && f.getDialog().isShowing();
            }
        });
        ((DialogFragment) aty.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /** Taps the row of an expandable list, as a finger does, once the quick-repeat guard's time has passed. */
    protected static void tapChild(ExpandableListView list, int group, int child) {
        // Moves the main looper clock forward by 600 ms so that a previous tap does not block this
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        row.findViewById(R.id.item_container).performClick();
        idle();
    }

    /** Lets the replies to the requests a screen sends on opening all arrive. */
    protected static void settle() {
        try {
            // A real 500 ms sleep lets the service's threads answer; idle then runs the callbacks
            // they posted.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(Callable<Boolean> cond) {
        try {
            // At most 500 rounds of idle, check and 20 ms sleep, about ten seconds plus work; an
            // exception thrown by the condition becomes an AssertionError.
            for (int i = 0; i < 500; i++) {
                idle();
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
