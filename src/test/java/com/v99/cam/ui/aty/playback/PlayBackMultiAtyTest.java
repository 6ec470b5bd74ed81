/*
 * Opens PlayBackMultiAty through FilesTestBase with a bundle of PlayBackFileBean items and a
 * device built from the app's own P2P id, then waits until each window's ImageView shows a bitmap
 * of the expected width. One test passes two camera items for live view and leaves out the
 * multiplay-type extra; the other passes three card recording names with the flag set to true and
 * expects the fourth window hidden.
 */
package com.v99.cam.ui.aty.playback;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.v99.cam.R;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.ui.aty.FilesTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Several windows side by side: the live view of cameras, or files of the data screen. */
public class PlayBackMultiAtyTest extends FilesTestBase {

    private PlayBackMultiAty open(ArrayList<PlayBackFileBean> items, Boolean videos) {
        IlnkDevice me = IlnkUtils.buildDevice(IlnkService.p2pParam.getP2pID(), "me", null);
        // The device describing this phone gets type -1.
        me.setType(-1);
        Bundle b = new Bundle();
        b.putParcelableArrayList("key_playback_list", items);
        b.putParcelable("key_dev_info", me);
        // A null value leaves the extra out entirely, rather than storing false.
        if (videos != null)
            b.putBoolean("key_multiplay_type", videos);
        return open(PlayBackMultiAty.class, b);
    }

    private void waitShown(final ImageView iv, final int width) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only a BitmapDrawable counts. No drawable, or any other kind, keeps the wait
                // going.
                return iv.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == width;
            }
        });
    }

    /** As DeviceFrag's multi-monitor opens it for two cameras. */
    @Test
    public void liveViewOfTwoCameras() {
        ArrayList<PlayBackFileBean> devs = new ArrayList<PlayBackFileBean>();
        // The class's own device plus a second one connected for this test.
        for (String id : new String[]{devId, connect()}) {
            PlayBackFileBean bean = new PlayBackFileBean();
            bean.setP2pID(device(id).getDevId());
            bean.setOnPeer(true);
            bean.setSit(device(id).getSit());
            // Each camera item is marked type 3.
            bean.setType(3);
            devs.add(bean);
        }
        PlayBackMultiAty aty = open(devs, null);
        // live frames are 640 wide; the windows show them scaled down to 480
        waitShown((ImageView) aty.findViewById(R.id.playback_iv_win1), 480);
        waitShown((ImageView) aty.findViewById(R.id.playback_iv_win2), 480);
        // Two items fill only the first row, so the second row stays hidden.
        assertEquals(View.GONE, aty.findViewById(R.id.playback_ll_row2).getVisibility());
    }

    /** As the data screen plays several card recordings: each window gets its own file's frames. */
    @Test
    public void cardVideosPlaySideBySide() {
        List<String> names = cardList(true);
        ArrayList<PlayBackFileBean> items = new ArrayList<PlayBackFileBean>();
        for (int i = 0; i < 3; i++) {
            PlayBackFileBean bean = new PlayBackFileBean();
            bean.setP2pID(devId);
            bean.setSit(device(devId).getSit());
            bean.setOnPeer(true);
            bean.setRec_name(names.get(i));
            items.add(bean);
        }
        PlayBackMultiAty aty = open(items, true);
        // Card recording frames are 160 pixels wide, unlike the 640-wide live frames.
        waitShown((ImageView) aty.findViewById(R.id.playback_iv_win1), 160);
        waitShown((ImageView) aty.findViewById(R.id.playback_iv_win2), 160);
        waitShown((ImageView) aty.findViewById(R.id.playback_iv_win3), 160);
        // With three items, the fourth window's container is hidden.
        assertEquals(View.GONE, ((View) aty.findViewById(R.id.playback_iv_win4).getParent()).getVisibility());
    }
}
