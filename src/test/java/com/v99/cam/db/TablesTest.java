/*
 * Exercises the app's table singletons TbRecord, TbPicVideo and TbBgPhoto against the database of
 * the current test's application. Before each test a BaseDB is built on that application; after
 * each test the application's P2P callback is removed. The tests add rows, read them back, and
 * check three things: grouping by date, that saving the same id again adds no row, and renaming
 * rows by device. They also check that each device keeps one background.
 */
package com.v99.cam.db;

import com.lanviren.database.BaseDB;
import com.v99.cam.MyAppP2pCallBack;
import com.v99.cam.bean.EdwinRecord;
import com.v99.cam.bean.PhotoVideo;
import com.v99.cam.bean.RecordGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's tables store rows and give them back, in the application's database. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {
    /**
     * One day in seconds (86400); trigger times are Unix seconds, and a time 24 hours later always
     * falls on a different date.
     */
    private static final long DAY = 24 * 3600;
    private static final long T0 = 1700000000L;

    /**
     * Fills only the fields these tests read; the device name is derived from the id, so a rename
     * shows as a change.
     */
    private static EdwinRecord record(String devId, int type, long time) {
        EdwinRecord r = new EdwinRecord();
        r.setDevId(devId);
        r.setDevName("cam " + devId);
        r.setType(type);
        r.setTriggerTime(time);
        return r;
    }

    /** The tables' singletons outlive a test; they reach the database of the application that opened it last. */
    @Before
    public void openThisTestsDatabase() {
        // The instance is not kept; building it is what points the singletons at this
        // application's database.
        new BaseDB(RuntimeEnvironment.getApplication());
    }

    @After
    public void removeTheAppsCallBack() {
        MyAppP2pCallBack.remove();
    }

    /**
     * The name is the path's last segment: for /x/A/photo/1_1700000000_0_1_0.jpg it is
     * 1_1700000000_0_1_0.jpg.
     */
    private static PhotoVideo photo(String id, String devId, String path, long time) {
        PhotoVideo pv = new PhotoVideo(path);
        pv.setId(id);
        pv.setDevId(devId);
        pv.setDevName("cam");
        pv.setName(path.substring(path.lastIndexOf('/') + 1));
        pv.setType(0);
        pv.setTriggerTime(time);
        return pv;
    }

    @Test
    public void recordsComeBackGroupedByDateNewestFirst() {
        TbRecord tb = TbRecord.getInstance();
        // Two records fall on T0's day (A at T0, B sixty seconds later) and one a day later, which
        // gives two date groups.
        tb.addRecords(Arrays.asList(record("A", 1, T0), record("B", 2, T0 + 60), record("A", 3, T0 + DAY)));

        // Groups come newest date first, and within the older group B (T0 + 60) precedes A (T0),
        // so members are also newest first.
        List<RecordGroup> groups = tb.getGroupRecords(0, 10);
        assertEquals(2, groups.size());
        // A record built only to compute the date key the table uses for T0 + DAY; its device and
        // type do not matter.
        assertEquals(record("A", 0, T0 + DAY).getTriggerDate(), groups.get(0).getDate());
        assertEquals(1, groups.get(0).getMemberList().size());
        List<EdwinRecord> older = groups.get(1).getMemberList();
        assertEquals(2, older.size());
        assertEquals("B", older.get(0).getDevId());

        tb.updateDevName("A", "front door");
        // The rename reaches rows already stored; the only member of the newest group is A's.
        assertEquals("front door", tb.getGroupRecords(0, 10).get(0).getMemberList().get(0).getDevName());

        // Deleting the older group's two members leaves just the newest group.
        tb.deleteRecords(older);
        assertEquals(1, tb.getGroupRecords(0, 10).size());
    }

    @Test
    public void photosAreSavedRenamedAndReplaced() {
        TbPicVideo tb = TbPicVideo.getInstance();
        tb.savePhotoVideo(photo("p1", "A", "/x/A/photo/1_1700000000_0_1_0.jpg", T0));
        tb.savePhotoVideo(photo("p2", "B", "/x/B/photo/1_1700000100_0_1_0.jpg", T0 + 100));
        // Saving p1 again with the same id adds no row, so two rows remain.
        tb.savePhotoVideo(photo("p1", "A", "/x/A/photo/1_1700000000_0_1_0.jpg", T0));
        tb.updateDevName("A", "garden");

        List<PhotoVideo> all = tb.getAllPhotoVideos();
        assertEquals(2, all.size());
        assertTrue(all.contains(new PhotoVideo("/x/B/photo/1_1700000100_0_1_0.jpg")));
        for (PhotoVideo pv : all) {
            if ("p1".equals(pv.getId())) {
                assertEquals("garden", pv.getDevName());
                // Saving again left p1's trigger time unchanged, and the rename of device A
                // reached it.
                assertEquals(T0, pv.getTriggerTime());
            }
        }
    }

    @Test
    public void eachDeviceKeepsOneBackground() {
        TbBgPhoto tb = TbBgPhoto.getInstance();
        // b1 and b3 both belong to A; after b3, A keeps only b3's path, so two backgrounds remain
        // in all.
        tb.saveBg(photo("b1", "A", "/x/photo/A/bgphoto.jpg", T0));
        tb.saveBg(photo("b2", "B", "/x/photo/B/bgphoto.jpg", T0));
        tb.saveBg(photo("b3", "A", "/x/photo/A/bgphoto2.jpg", T0 + 5));

        List<String> paths = new ArrayList<>();
        for (PhotoVideo pv : tb.getAllBgs())
            paths.add(pv.getDevId() + "=" + pv.getPath());
        assertEquals(2, paths.size());
        assertTrue(paths.contains("A=/x/photo/A/bgphoto2.jpg"));
        assertTrue(paths.contains("B=/x/photo/B/bgphoto.jpg"));
    }
}
