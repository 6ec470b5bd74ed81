/*
 * Drives the data screen that lists a device's recordings and photos. Each test opens it with the
 * same extras the device list passes, then reads back what its expandable list adapter shows. The
 * listing arrives asynchronously from the camera card and the phone's folders, so every check
 * first waits in waitShown for a given count of shown files. With no phone files written, six card
 * entries are shown, and the counts below build on that. The tests cover multi-select delete and
 * download, grouping by date, paged card listing on scroll, which phone file names are accepted,
 * and sharing and playing picked photos.
 */
package com.v99.cam.ui.aty.data;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.SharedPreferencesUtil;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.ui.aty.FilesTestBase;
import com.v99.cam.ui.aty.playback.PlayBackMultiAty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data screen opened from the device list: the card's and the phone's videos and photos. */
public class MultiDevsDataAtyTest extends FilesTestBase {
    /**
     * The screen under test and its list view, both set by open and read by the helpers below;
     * each test opens its own.
     */
    private MultiDevsDataAty aty;
    private ExpandableListView list;

    /** As DeviceFrag.onVidClick / onPicClick open it. */
    private void open(boolean videos, int groupBy) {
        // groupBy goes in as key_dev_type_group: with 0 the photos test gets one group per date,
        // while with 2 the card-only video list forms a single group.
        Bundle b = new Bundle();
        ArrayList<IlnkDevice> devs = new ArrayList<IlnkDevice>();
        devs.add(device(devId));
        b.putParcelableArrayList("key_dev_list", devs);
        // The photo flag is only put when photos are wanted; videos are opened with the key left
        // out.
        if (!videos)
            b.putBoolean("key_playback_videoorphoto", false);
        b.putInt("key_dev_type_group", groupBy);
        aty = open(MultiDevsDataAty.class, b);
        // Videos and photos sit in separate list views, so the id must match the mode or every
        // adapter read below looks at the wrong list.
        list = aty.findViewById(videos ? R.id.data_exlist_videos : R.id.data_exlist_photos);
    }

    /**
     * The cast holds only while the list is filled through VideoPlayBackAdapter.
     */
    private VideoPlayBackAdapter adapter() {
        return (VideoPlayBackAdapter) list.getExpandableListAdapter();
    }

    /**
     * Flattens the groups in group order, then member order, so index 0 is the first child of the
     * first group; with one group this matches tapChild(list, 0, 0) and (0, 1).
     */
    private List<PlayBackFileBean> shown() {
        List<PlayBackFileBean> out = new ArrayList<PlayBackFileBean>();
        for (PlayBackFileGroup g : adapter().getDatas())
            out.addAll(g.getMemberList());
        return out;
    }

    /**
     * Waits for exactly n shown files; a count that overshoots n never matches and ends in
     * waitFor's time out.
     */
    private void waitShown(final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown().size() == n;
            }
        });
    }

    @Test
    public void cardVideosAreListedDeletedAndDownloaded() {
        open(true, 2);
        waitShown(6);
        assertEquals(1, adapter().getGroupCount());
        // ic_multi turns on multi-select, so the taps below pick rows instead of opening them.
        aty.findViewById(R.id.ic_multi).performClick();
        tapChild(list, 0, 0);
        tapChild(list, 0, 1);
        // The names are read before deleting because after the delete these indexes point at other
        // files.
        String gone1 = shown().get(0).getRec_name(), gone2 = shown().get(1).getRec_name();
        aty.findViewById(R.id.data_fl_del).performClick();
        ok(aty, "__DEL_DLG__");
        waitShown(4);
        // The card's own listing is checked too, not only the adapter: 6 minus the 2 picked leaves
        // 4, and neither deleted name may remain.
        List<String> card = cardList(true);
        assertEquals(4, card.size());
        assertFalse(card.contains(gone1) || card.contains(gone2));

        tapChild(list, 0, 0);
        final String name = shown().get(0).getRec_name();
        aty.findViewById(R.id.data_fl_dwn).performClick();
        // The download confirm uses the same dialog tag as delete.
        ok(aty, "__DEL_DLG__");
        // The wait below looks for an entry with this name that is no longer on the peer, which is
        // the phone copy in the video folder.
        final File got = new File(IlnkService.getInstance().DevVideoFolderGet(devId), name);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (PlayBackFileBean b : shown())
                    if (!b.isOnPeer() && b.getRec_name().equals(name))
                        return true;
                return false;
            }
        });
        assertTrue(got.length() > 0);
    }

    @Test
    public void photosOpenFirstWhenAskedAndGroupByDate() {
        open(false, 0);
        waitShown(6);
        // Grouped by date, the 6 photos fall into 3 groups of 2, and each photo's date equals its
        // group's.
        assertEquals(3, adapter().getGroupCount());
        for (PlayBackFileGroup g : adapter().getDatas()) {
            assertEquals(2, g.getChildrenCount());
            for (PlayBackFileBean b : g.getMemberList()) {
                assertEquals(g.getDate(), b.getDate());
                assertTrue(b.getRec_name().endsWith(".jpg"));
            }
        }
    }

    @Test
    public void cardListComesInPagesWhenScrolledToTheEnd() {
        // The page size is read from this preference, so it must be set before open; with 4, the
        // first page holds 4 of the 6 card videos.
        SharedPreferencesUtil.saveIntData(RuntimeEnvironment.getApplication(), "key_global_rvideo_pagesize", 4);
        open(true, 2);
        waitShown(4);
        settle();
        // Reporting the last visible item as the last of the 4, followed by the idle scroll state,
        // is what asks for the next page.
        aty.onScroll(list, 0, 4, 4);
        aty.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitShown(6);
        settle();
        // The second scroll to the end, with all 6 shown, finds no further page, so the screen
        // toasts common_load_more_end.
        aty.onScroll(list, 0, 6, 6);
        aty.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(aty.getString(R.string.common_load_more_end), ShadowToast.getTextOfLatestToast());
        SharedPreferencesUtil.saveIntData(RuntimeEnvironment.getApplication(), "key_global_rvideo_pagesize", 8);
    }

    @Test
    public void phoneRecordingsNeedFiveNameFieldsAndAShownType() throws Exception {
        File dir = new File(IlnkService.getInstance().DevVideoFolderGet(devId));
        // Times are in seconds, 30 days back. Of the four files written, only the first is listed,
        // so 6 card videos plus 1 gives 7.
        long t = System.currentTimeMillis() / 1000 - 30 * 86400L;
        for (String n : new String[]{"0_" + t + "_30_2_0.avi", "0_" + t + "_30_4_0.avi", "0_" + t + "_30.avi", "0_" + t + "_30_1_0.mp4"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, n));
            out.write(new byte[]{1, 2, 3});
            out.close();
        }
        open(true, 2);
        waitShown(7);
        int local = 0;
        for (PlayBackFileBean b : shown()) {
            if (!b.isOnPeer()) {
                local++;
                assertEquals("0_" + t + "_30_2_0.avi", b.getRec_name());
                // The play time 30 and creation time t are read back from the accepted file's name
                // fields.
                assertEquals(30, b.getVideoPlayTime());
                assertEquals(t, b.getVideoCreateTime());
            }
        }
        assertEquals(1, local);
    }
    /** Two photos on the phone, picked together: shared in one send, then shown side by side. */
    @Test
    public void pickedPhonePhotosAreSharedAndPlayedTogether() throws Exception {
        File dir = new File(IlnkService.getInstance().DevPhotoFolderGet(devId));
        // Two photos from ten days back, written as real JPEG bytes so the player can decode them;
        // 6 card entries plus these 2 gives 8.
        long t = System.currentTimeMillis() / 1000 - 10 * 86400L;
        for (int i = 1; i <= 2; i++) {
            FileOutputStream out = new FileOutputStream(new File(dir, i + "_" + t + "_0_1_0.jpg"));
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        }
        open(false, 2);
        waitShown(8);
        aty.findViewById(R.id.ic_multi).performClick();
        // Picks only the phone-side children, which are the two just written, wherever the
        // grouping placed them.
        for (int g = 0; g < adapter().getGroupCount(); g++)
            for (int c = 0; c < adapter().getChildrenCount(g); c++)
                if (!((PlayBackFileBean) adapter().getChild(g, c)).isOnPeer())
                    tapChild(list, g, c);

        aty.findViewById(R.id.data_fl_shr).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the send itself: one
        // ACTION_SEND_MULTIPLE with both photos as streams.
        Intent share = shadowOf(aty).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        aty.findViewById(R.id.data_fl_ply).performClick();
        final PlayBackMultiAty multi = openStarted(aty, PlayBackMultiAty.class);
        // Waits for the second window's image, then checks that the first window holds a bitmap as
        // well.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((android.widget.ImageView) multi.findViewById(R.id.playback_iv_win2)).getDrawable() instanceof BitmapDrawable;
            }
        });
        assertTrue(((android.widget.ImageView) multi.findViewById(R.id.playback_iv_win1)).getDrawable() instanceof BitmapDrawable);
    }
}
