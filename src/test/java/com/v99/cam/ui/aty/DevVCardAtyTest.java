/*
 * Drives DevVCardAty under Robolectric: each test fills the screen's extras through open, waits
 * for the file list to load, selects rows with pick and confirms the action in the "__DEL_DLG__"
 * dialog. For transfers it then opens the FileTransProgAty that the screen started and checks the
 * file on disk, the progress labels and the offsets kept by the service's transfer manager. The
 * helpers share the aty and lv fields, so open has to run before any of them.
 */
package com.v99.cam.ui.aty;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanviren.IlnkService;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileTransExtBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.utils.IlnkUtils;
import com.v99.cam.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The camera's folders and the phone's, and the transfers between them with their progress. */
public class DevVCardAtyTest extends FilesTestBase {
    /**
     * Both fields are replaced by every open call; waitCount, pick and row read lv, so they only
     * make sense after open.
     */
    private DevVCardAty aty;
    private ListView lv;

    /**
     * key_file_ext is put only when ext is not null, so a null ext leaves the key absent rather
     * than holding null.
     */
    private void open(int nodeType, String from, String to, String ext) {
        Bundle b = new Bundle();
        b.putParcelable("key_dev_info", device(devId));
        b.putBoolean("key_dev_online", true);
        b.putString("key_dir_to", to);
        b.putString("key_dir_from", from);
        if (ext != null)
            b.putString("key_file_ext", ext);
        b.putInt("key_node_type", nodeType);
        aty = open(DevVCardAty.class, b);
        lv = aty.findViewById(R.id.lv_file);
    }

    /**
     * Waits for an exact count, not a minimum; waitFor gives up after 500 polls of 20 ms, so about
     * ten seconds. For example, after two of three pictures are deleted the test calls
     * waitCount(1).
     */
    private void waitCount(final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == n;
            }
        });
    }

    /** A long press turns selecting on; the row's check box picks the file. */
    private void pick(int pos) {
        // Rows come from the adapter with no recycled view, so picking does not depend on the list
        // having laid out child views.
        ListAdapter a = lv.getAdapter();
        // Only the position matters to the listener here; the view is null and the position
        // doubles as the row id.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, pos);
        a.getView(pos, null, lv).findViewById(R.id.chk_file).performClick();
        // Runs the work the clicks posted to the main looper, so the next pick sees the updated
        // selection.
        idle();
    }

    /**
     * Builds a fresh view of the first row, used both to read its label and to tap its transfer
     * buttons.
     */
    private View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    /** As DeviceFrag opens the alarm pictures: preview, delete two, download the last one. */
    @Test
    public void cameraPicturesPreviewDeleteAndDownload() {
        open(2, "flash0", "photo", null);
        // The card folder is expected to hold three pictures, which the later arithmetic relies
        // on: delete two, one remains.
        waitCount(3);
        final ImageView preview = aty.findViewById(R.id.img_playback);
        // The preview counts as loaded only once it holds a BitmapDrawable.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return preview.getDrawable() instanceof BitmapDrawable;
            }
        });
        String name = ((FileBean) lv.getAdapter().getItem(0)).getFilename();
        assertEquals(name, ((TextView) row(lv).findViewById(R.id.tv_name)).getText().toString());

        pick(0);
        pick(1);
        aty.findViewById(R.id.data_iv_del).performClick();
        ok(aty, "__DEL_DLG__");
        waitCount(1);

        // The one file left is the one downloaded; it is expected under the device's photo folder
        // with the same name.
        final String last = ((FileBean) lv.getAdapter().getItem(0)).getFilename();
        pick(0);
        aty.findViewById(R.id.data_iv_dwn).performClick();
        ok(aty, "__DEL_DLG__");
        // Pauses this screen and opens the progress screen with the exact intent the download
        // started.
        final FileTransProgAty ftp = openStarted(aty, FileTransProgAty.class);
        final File got = new File(IlnkService.getInstance().DevPhotoFolderGet(devId), last);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Done only when the file has bytes and the finished label ends with "[ 1/1/1 ]".
                return got.length() > 0 && ((TextView) ftp.findViewById(R.id.tv_down_finish)).getText().toString().endsWith("[ 1/1/1 ]");
            }
        });
    }

    /** As the firmware screen opens the phone's folder: upload, then pause, resume and cancel it. */
    @Test
    public void phoneFileUploadIsPausedResumedAndCancelled() throws Exception {
        // 2 * 1024 * 1024 = 2097152 zero bytes, large enough for the upload to be caught mid-way
        // and paused.
        File fw = new File(IlnkUtils.getIlnkFile(RuntimeEnvironment.getApplication()), "fw_test.bin");
        FileOutputStream out = new FileOutputStream(fw);
        out.write(new byte[2 * 1024 * 1024]);
        out.close();
        open(1, "/", "/", ".bin;.img");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() > 0;
            }
        });
        // The phone folder may list other files first, so the loop scans for fw_test.bin by name.
        int pos = 0;
        while (!((FileBean) lv.getAdapter().getItem(pos)).getFilename().equals("fw_test.bin"))
            pos++;
        pick(pos);
        aty.findViewById(R.id.data_iv_dwn).performClick();
        ok(aty, "__DEL_DLG__");

        FileTransProgAty ftp = openStarted(aty, FileTransProgAty.class);
        final ListView up = ftp.findViewById(R.id.lv_up);
        // The service's transfer record for this device; its offsets are read directly to check
        // pause, resume and cancel.
        final FileTransProgBean prog = IlnkService.gFileTransMgr.getFileTrans(devId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for exactly one upload row whose seek bar has moved past zero.
                return up.getAdapter() != null && up.getAdapter().getCount() == 1
                        && ((android.widget.SeekBar) row(up).findViewById(R.id.sb_persent)).getProgress() > 0;
            }
        });
        assertTrue(((TextView) ftp.findViewById(R.id.tv_up_on)).getText().toString().endsWith("[ 1 ]"));

        // The first tap of the status button pauses; the offset read after one settle must be
        // unchanged after a second one.
        row(up).findViewById(R.id.ibtn_status).performClick();
        settle();
        final FileTransExtBean ft = prog.getfTransUpList().get(0);
        final int paused = ft.getOffset();
        settle();
        assertEquals(paused, ft.getOffset());
        // A second tap resumes, so the offset has to grow past the paused value.
        row(up).findViewById(R.id.ibtn_status).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ft.getOffset() > paused;
            }
        });

        // Cancel removes the entry from the upload list, and the offset must stop changing
        // afterwards.
        row(up).findViewById(R.id.ibtn_cancel).performClick();
        settle();
        int cancelled = ft.getOffset();
        assertTrue(prog.getfTransUpList().isEmpty());
        settle();
        assertEquals(cancelled, ft.getOffset());
    }
}
