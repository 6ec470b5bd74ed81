/*
 * Opens MultiDevsDataAty for one device, waits for its video or photo list to fill, taps the first
 * child and picks up the PlayBackSingleAty that the tap starts. The video test waits for a
 * 160-wide frame and then for the time label to show the finish string. The photo test expects a
 * 320-wide image and a play/stop control that is not visible.
 */
package com.v99.cam.ui.aty.playback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanviren.bean.IlnkDevice;
import com.v99.cam.R;
import com.v99.cam.ui.aty.FilesTestBase;
import com.v99.cam.ui.aty.data.MultiDevsDataAty;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One file full screen, opened by a tap in the data screen. */
public class PlayBackSingleAtyTest extends FilesTestBase {

    private PlayBackSingleAty tapFirst(boolean videos) {
        Bundle b = new Bundle();
        ArrayList<IlnkDevice> devs = new ArrayList<IlnkDevice>();
        devs.add(device(devId));
        b.putParcelableArrayList("key_dev_list", devs);
        b.putBoolean("key_playback_videoorphoto", videos);
        // Device type group 2 is passed unchanged to the data screen.
        b.putInt("key_dev_type_group", 2);
        MultiDevsDataAty data = open(MultiDevsDataAty.class, b);
        final ExpandableListView list = data.findViewById(videos ? R.id.data_exlist_videos : R.id.data_exlist_photos);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        // After the adapter has groups, settle() runs before the tap on group 0, child 0.
        settle();
        tapChild(list, 0, 0);
        return openStarted(data, PlayBackSingleAty.class);
    }

    private static Bitmap shown(ImageView iv) {
        // Null unless the drawable is a BitmapDrawable.
        return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null;
    }

    @Test
    public void cardVideoPlaysToItsEnd() {
        PlayBackSingleAty aty = tapFirst(true);
        final ImageView iv = aty.findViewById(R.id.img_playback);
        final TextView time = aty.findViewById(R.id.data_tv_vidtime);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(iv) != null;
            }
        });
        assertEquals(160, shown(iv).getWidth());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Playback counts as over only when the label equals the str_finish text.
                return time.getText().toString().equals(iv.getContext().getString(R.string.str_finish));
            }
        });
    }

    @Test
    public void cardPhotoIsFetchedAndShown() {
        PlayBackSingleAty aty = tapFirst(false);
        final ImageView iv = aty.findViewById(R.id.img_playback);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(iv) != null;
            }
        });
        assertEquals(320, shown(iv).getWidth());
        // Accepts either GONE or INVISIBLE; for a photo, only VISIBLE fails.
        assertTrue(aty.findViewById(R.id.data_iv_playstop).getVisibility() != android.view.View.VISIBLE);
    }
}
