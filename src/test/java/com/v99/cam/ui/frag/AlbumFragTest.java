/*
 * Drives the main screen's Album tab end to end under Robolectric. setUp starts IlnkService with a
 * P2P parameter and registers two devices. snapshot() then writes a JPEG and a TbPicVideo row as
 * live view would, and open() or openPhotos() builds TabMainActivity, switches to the album and
 * waits for its lists. Tests click rows and the batch bar, then check either the intents
 * Robolectric recorded on the application or the files left on disk. The album fills its lists on
 * another thread, so every check that needs a filled list goes through waitFor, which pumps the
 * main looper until the condition holds.
 */
package com.v99.cam.ui.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.DevUserBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.jni.SimCamera;
import com.lanviren.utils.IlnkUtils;
import com.v99.cam.FileProviderRoots;
import com.v99.cam.MyAppP2pCallBack;
import com.v99.cam.R;
import com.v99.cam.bean.PhotoVideo;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.db.TbPicVideo;
import com.v99.cam.ui.aty.TabMainActivity;
import com.v99.cam.ui.aty.playback.PlayBackMultiAty;
import com.v99.cam.ui.aty.playback.PlayBackSingleAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The Album tab of the main screen lists the photos saved by live view and acts on them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragTest {
    /**
     * Listed first in setUp, and no snapshot is ever saved for it.
     */
    private static final String EMPTY_ID = "TSTA-200002-ABCDE";
    private static final String DEV_ID = "TSTA-200001-ABCDE";
    /** 2024-03-05, a past day, so the group shows its date rather than "today". */
    private static final long SNAP_SEC = 1709632800L;

    private ServiceController<IlnkService> service;
    /**
     * Stays null in tests that never call open(), which is why tearDown checks it.
     */
    private ActivityController<TabMainActivity> main;
    /**
     * Set by open() to the AlbumFrag's root view; all batch-bar buttons are found through it.
     */
    private View album;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        P2pParamBean param = TbIlnkDev.shareInstance(ctx).getP2pParam();
        // A P2P parameter is created with defaults and stored only when none is stored yet;
        // otherwise the stored one is reused.
        if (param == null) {
            param = IlnkUtils.P2pParamDefaultCreate();
            TbIlnkDev.shareInstance(ctx).addP2pParam(param);
        }
        param.setSessionNmb(4);
        Intent intent = new Intent(ctx, IlnkService.class);
        intent.putExtra(IlnkConstant.P2P_PARAM, param);
        intent.putExtra(IlnkConstant.P2P_WORKDIR_STR, IlnkConstant.DEFAULT_WORK_FOLDER);
        // create() and startCommand(0, 1) run the service's onCreate and then onStartCommand with
        // the intent built above, so the service gets the parameter and work folder from its
        // extras.
        service = Robolectric.buildService(IlnkService.class, intent).create().startCommand(0, 1);
        List<IlnkDevice> devs = new ArrayList<>();
        // A camera with nothing saved on the phone comes first; the scan goes on past it.
        devs.add(IlnkUtils.buildDevice(EMPTY_ID, null, IlnkConstant.DEFAULT_DEV_PWD));
        devs.add(IlnkUtils.buildDevice(DEV_ID, null, IlnkConstant.DEFAULT_DEV_PWD));
        // Both devices are added through the static friends manager the service code also uses, so
        // the album sees them.
        IlnkService.gFriendsMgr.gDevlistAddDevs(devs);
    }

    @After
    public void tearDown() {
        // The activity is taken down before the service it depends on.
        if (main != null) main.pause().stop().destroy();
        service.destroy();
        // FileProviderRoots is reset because batchShareSendsThePhotos changes the external storage
        // directory, and the next test must not keep that.
        FileProviderRoots.forget();
        MyAppP2pCallBack.remove();
    }

    /** Saves a snapshot the way live view does: a JPEG in the device's photo folder and a row. */
    private File snapshot(int seq, long sec) throws Exception {
        File dir = new File(IlnkService.getInstance().DevPhotoFolderGet(DEV_ID));
        // The name carries the sequence number and the trigger second; seq 1 at SNAP_SEC gives
        // 1_1709632800_0_1_0.jpg.
        File pic = new File(dir, seq + "_" + sec + "_0_1_0.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // A 32 by 24 bitmap compressed at quality 100 makes a real, decodable JPEG rather than
            // an empty file.
            Bitmap.createBitmap(32, 24, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        PhotoVideo pv = new PhotoVideo(pic.getAbsolutePath());
        pv.setId("snap" + seq);
        pv.setDevId(DEV_ID);
        pv.setDevName(DEV_ID);
        pv.setType(0);
        pv.setName(pic.getName());
        // The row gets the same second as the file name, so the file on disk and the row agree.
        pv.setTriggerTime(sec);
        TbPicVideo.getInstance().savePhotoVideo(pv);
        return pic;
    }

    /** Opens the main screen on its Album tab; the album shows the videos first. */
    private void open() {
        // setup() runs the activity through create, start, resume and visible; the tab click then
        // queues the fragment switch that idle() carries out.
        main = Robolectric.buildActivity(TabMainActivity.class).setup();
        main.get().findViewById(R.id.tab_record).performClick();
        idle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // If no AlbumFrag is found, album keeps its null and the test fails at its first
            // lookup.
            if (f instanceof AlbumFrag) album = f.getView();
        }
    }

    /** Opens the album, shows the photos and waits until they are listed. */
    private ExpandableListView openPhotos(final int count) {
        open();
        // The album opens on its videos, so this click switches it to the photos list.
        album.findViewById(R.id.data_ll_local).performClick();
        final ExpandableListView list = album.findViewById(R.id.data_exlist_photos);
        // count is the total over all groups, not the number of groups.
        waitFor(() -> children(list) == count);
        return list;
    }

    private static int children(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        int n = 0;
        // For example, groups holding 1 and 2 children give 3.
        for (int g = 0; g < a.getGroupCount(); g++) n += a.getChildrenCount(g);
        return n;
    }

    /** The shown row of the first group's child. */
    private static View row(ExpandableListView list, int child) {
        // getChildAt counts the rows on screen, so with the first group expanded, index 0 is its
        // header and child k sits at 1 + k; this holds only while that group is at the top.
        list.expandGroup(0);
        idle();
        return list.getChildAt(1 + child);
    }

    private static Intent started() {
        // Returns the next recorded activity start and removes it from the record, or null when
        // there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void snapshotIsListedUnderItsDate() throws Exception {
        File pic = snapshot(1, SNAP_SEC);
        // a file without an extension beside it is passed over
        new File(pic.getParentFile(), "README").createNewFile();
        ExpandableListView list = openPhotos(1);

        ExpandableListAdapter a = list.getExpandableListAdapter();
        // SNAP_SEC times 1000 gives the milliseconds Date takes; the pattern formats in the JVM's
        // default time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(SNAP_SEC * 1000));
        assertEquals(date, ((PlayBackFileGroup) a.getGroup(0)).getDate());
        // A null convertView makes the adapter build a fresh header view, whose date text is
        // checked apart from the group object.
        assertEquals(date, ((TextView) a.getGroupView(0, true, null, list).findViewById(R.id.tv_date)).getText().toString());
        assertEquals(pic.getName(), ((PlayBackFileBean) a.getChild(0, 0)).getRec_name());
    }

    @Test
    public void snapshotOpensFullScreen() throws Exception {
        File pic = snapshot(1, SNAP_SEC);
        ExpandableListView list = openPhotos(1);

        // Outside selection mode a tap on a row opens the single viewer.
        row(list, 0).performClick();

        Intent play = started();
        assertEquals(PlayBackSingleAty.class.getName(), play.getComponent().getClassName());
        // The default true makes the assertion fail when the extra is missing, not only when it is
        // true.
        assertFalse(play.getBooleanExtra("key_playback_videoorphoto", true));
        PlayBackFileBean item = play.getParcelableExtra("key_playback_item");
        assertEquals(pic.getName(), item.getRec_name());
    }

    @Test
    public void batchDeleteRemovesFromListAndFolder() throws Exception {
        File pic = snapshot(1, SNAP_SEC);
        final ExpandableListView list = openPhotos(1);

        // ic_multi enters selection mode, so the row tap that follows selects the row instead of
        // opening it.
        album.findViewById(R.id.ic_multi).performClick();
        row(list, 0).performClick();
        album.findViewById(R.id.data_fl_del).performClick();
        idle();
        DialogFragment dlg = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("__DEL_DLG__");
        // Confirming the delete dialog found by its tag starts the delete; the list only empties
        // later, hence the waitFor.
        dlg.getDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> children(list) == 0);

        // The delete must also remove the JPEG from the device's photo folder, not only the row
        // from the list.
        assertFalse(pic.exists());
    }

    @Test
    public void batchShareSendsThePhotos() throws Exception {
        snapshot(1, SNAP_SEC);
        snapshot(2, SNAP_SEC + 60);
        // On a phone the app's files lie under external storage, the FileProvider's root.
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        ShadowEnvironment.setExternalStorageDirectory(files.getParentFile().getParentFile().getParentFile().toPath());
        // The roots are forgotten after the storage directory changes, so they are worked out
        // again from the new directory.
        FileProviderRoots.forget();
        openPhotos(2);

        album.findViewById(R.id.ic_multi).performClick();
        // Check-all selects both snapshots without tapping rows.
        album.findViewById(R.id.batchdev_chk_all).performClick();
        album.findViewById(R.id.data_fl_shr).performClick();

        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The shared files go out as content URIs from the app's FileProvider, not as file paths.
        assertEquals("com.v99.cam.fileProvider", uris.get(0).getAuthority());
    }

    @Test
    public void batchPlaysSeveral() throws Exception {
        snapshot(1, SNAP_SEC);
        snapshot(2, SNAP_SEC + 60);
        ExpandableListView list = openPhotos(2);

        album.findViewById(R.id.ic_multi).performClick();
        row(list, 0).performClick();
        // With two snapshots in one group, the second child's row sits right below the first's.
        row(list, 1).performClick();
        album.findViewById(R.id.data_fl_ply).performClick();

        Intent play = started();
        assertEquals(PlayBackMultiAty.class.getName(), play.getComponent().getClassName());
        ArrayList<PlayBackFileBean> items = play.getParcelableArrayListExtra("key_playback_list");
        assertEquals(2, items.size());
    }

    @Test
    public void videosListTheRecordingsOnTheCamerasCard() {
        final String camId = "TSTA-200003-ABCDE";
        // The simulated camera is registered before the device is added, so the connection the
        // service opens can reach it.
        SimCamera.add(camId);
        List<IlnkDevice> devs = new ArrayList<>();
        devs.add(IlnkUtils.buildDevice(camId, null, IlnkConstant.DEFAULT_DEV_PWD));
        IlnkService.gFriendsMgr.gDevlistAddDevs(devs);
        // The device must be online before its password can be changed.
        waitFor(() -> IlnkService.gFriendsMgr.gDeviceGet(0, camId, -1).isOnline());
        // Cameras still on the default password count as not added, so give it one first.
        IlnkDevice cam = IlnkService.gFriendsMgr.gDeviceGet(0, camId, -1);
        // A return of 0 means the camera took the new password; the device record is then given
        // the same one, so later logins use it.
        assertEquals(0, IlnkApiMgr.SynCmdSend(camId, cam.getSit(), 0, 7, new DevUserBean(IlnkConstant.DEFAULT_DEV_USR, "secret1")));
        cam.setPwd("secret1");

        open();
        final ExpandableListView list = album.findViewById(R.id.data_exlist_videos);
        // The videos list is the one shown first, and it fills from the camera's card in the
        // background.
        waitFor(() -> children(list) > 0);

        PlayBackFileBean rec = (PlayBackFileBean) list.getExpandableListAdapter().getChild(0, 0);
        assertTrue(rec.isOnPeer());
        assertTrue(rec.getRec_name().endsWith(".avi"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (the album lists on its own thread); fails after 5 s. */
    private static void waitFor(Callable<Boolean> cond) {
        try {
            // 250 rounds of 20 ms give the 5 s limit; idle() runs before each check so main-looper
            // work posted by the album thread is done.
            for (int i = 0; i < 250; i++) {
                idle();
                if (cond.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by cond fails the test with that exception as its cause.
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}
