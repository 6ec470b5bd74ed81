/*
 * Hosts a two-page home screen in a view pager: a device page and a record page. Pages change
 * through clicks on the two bottom tab views or through setDftTab, and each page change marks the
 * matching tab view as selected. During setup the activity clears the fullscreen flags, keeps the
 * screen on, fixes the orientation, stores a device id through DataLogic and makes sure the photo,
 * background photo, video and download folders exist. From its first onResume until onDestroy it
 * publishes itself through a static instance that isReady and getInstance read. A background sync
 * compares the files in the photo and video folders with database records and deletes any file
 * that has no record.
 */
package com.v99.cam.ui.aty;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.lanviren.utils.ThreadPoolMgr;
import com.nicky.framework.log.XLog;
import com.nicky.framework.widget.XViewPager;
import com.v99.cam.R;
import com.v99.cam.adapter.HomePageAdapter;
import com.v99.cam.base.BaseMyAty;
import com.v99.cam.bean.PhotoVideo;
import com.v99.cam.constants.SystemValue;
import com.v99.cam.db.TbBgPhoto;
import com.v99.cam.db.TbPicVideo;
import com.v99.cam.logic.DataLogic;
import com.v99.cam.utils.AndroidMark;
import com.v99.cam.utils.EdwinFileUtil;
import com.v99.cam.utils.ImageUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class TabMainActivity extends BaseMyAty  {
    /**
     * These values are pager page positions and also indices into mTabs, so tab i must show page
     * i.
     */
    private static final int TAB_DEV = 0;
    private static final int TAB_RECORD = 1;

    @BindView(R.id.vp_main) XViewPager vpMain;

    @BindView(R.id.tab_dev) View tabDev;
    @BindView(R.id.tab_record) View tabRecord;

    @BindView(R.id.main_bottom) View mainBottom;

    @BindView(R.id.tv_dev) TextView tvDev;
    @BindView(R.id.tv_record) TextView tvRecord;

    private HomePageAdapter mAdapter;
    /**
     * Tab views in page order: index 0 is tabDev and index 1 is tabRecord, matching the pager
     * positions.
     */
    private List<View>  mTabs = new ArrayList<>();
    /**
     * Only read during setup, to pick the first page and highlight; later page changes do not
     * update it.
     */
    private int mCrntTab = TAB_DEV;

    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private float flingXS = 0f;
    private float flingXE = 0f;

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void initViewsAndEvents() {
        Window window = this.getWindow();

        WindowManager.LayoutParams attrs = window.getAttributes();
        // Masks only the fullscreen bit out of the current flags and keeps all the others.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attrs);

        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Logs how many milliseconds have passed since SystemValue.startupTime, using the same
        // clock at the end of setup.
        long nowtime = SystemClock.elapsedRealtime();
        LogUtils.log("stage 2--->" + (nowtime - SystemValue.startupTime) + ",nowTime=" + nowtime);
        if(SystemValue.appIlnkMode == 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initDeviceToken();

        initPhotoVideoDir();

        // Cleared before filling, so a repeated setup does not add the same tabs twice and break
        // the index match with pager pages.
        mTabs.clear();
        mTabs.add(tabDev);
        mTabs.add(tabRecord);
        mAdapter = new HomePageAdapter(getSupportFragmentManager());
        vpMain.setAdapter(mAdapter);

        // With a limit equal to the tab count, which is 2, the pager keeps both pages alive
        // instead of recreating them when the user switches.
        vpMain.setOffscreenPageLimit(mTabs.size());

        vpMain.setCurrentItem(mCrntTab);
        vpMain.setEnableScroll(false);
        // Called directly because the listener is attached only afterwards and does not report the
        // starting page.
        selectTab(mCrntTab);

        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight in step with the page, whichever code changed it.
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        tabDev.setOnClickListener(this);
        tabRecord.setOnClickListener(this);

        nowtime = SystemClock.elapsedRealtime();
        LogUtils.log("stage 3--->" + (nowtime - SystemValue.startupTime) + ",nowTime=" + nowtime);
    }

    @Override
    protected void onClickView(View v) {
        SystemValue.backNmb = 0;
        switch (v.getId()) {
            case R.id.tab_dev:
                vpMain.setCurrentItem(0);
                break;
            case R.id.tab_record:
                vpMain.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        XLog.e(TAG, "onDestroy");

        // After this, isReady returns false and getInstance returns null.
        instance = null;
    }

    @Override
    protected void onResume(){
        super.onResume();
        SystemValue.appIsStarting = false;

        // Set on every resume and left set while the activity is paused, so the reference stays
        // until onDestroy clears it.
        instance = this;
    }

    private static TabMainActivity instance;
    public static boolean isReady(){
        return instance != null;
    }

    public static TabMainActivity getInstance(){
        return instance;
    }

    /**
     * Accepts TAB_DEV or TAB_RECORD; any other value leaves the page unchanged. The tab highlight
     * follows through the page change listener.
     */
    public void setDftTab(int tab) {
        switch (tab) {
            case TAB_DEV:
                vpMain.setCurrentItem(0);
                break;
            case TAB_RECORD:
                vpMain.setCurrentItem(1);
                break;
        }
    }

    /**
     * An index at or beyond the size of mTabs changes nothing. With two tabs, index 1 clears both
     * tabs and then selects tabRecord.
     */
    private void selectTab(int index) {
        if (mTabs != null && mTabs.size() > index) {
            for (View v : mTabs) {
                v.setSelected(false);
            }
            mTabs.get(index).setSelected(true);
        }
    }

    private void initDeviceToken() {
        String jpushToken = "";
        if (StringUtils.isEmpty(jpushToken)) {
            LogUtils.log("get --uuid");
            // Saves the id from AndroidMark.getDevUuid through DataLogic.saveJpushDeviceToken.
            DataLogic.saveJpushDeviceToken(AndroidMark.getDevUuid(this));
        }
    }

    /**
     * Creates each of the four folders only if it is missing; the result of mkdirs is not checked.
     */
    private void initPhotoVideoDir(){
        File file = EdwinFileUtil.getPhotoDir(getApplicationContext(), false);
        if(!file.exists()){
            file.mkdirs();
        }

        //for bg photoes
        file = EdwinFileUtil.getPhotoDir(getApplicationContext(), true);
        if(!file.exists()){
            file.mkdirs();
        }

        file = EdwinFileUtil.getVideoDir(getApplicationContext());
        if(!file.exists()){
            file.mkdirs();
        }

        file = EdwinFileUtil.getDownloadDir(getApplicationContext());
        if(!file.exists()){
            file.mkdirs();
        }
    }

    /**
     * ################################################################################################
     *
     * 后台同步照片和视频的功能
     *
     */

    private AsyncTask<Void, Void, Void> syncTask;

    @Override
    public View getVaryTargetView() {
        return null;
    }

    /**
     * cancel(true) may interrupt a running task; the field is cleared so the next sync starts a
     * new task.
     */
    private void cancelSync(){
        if(syncTask != null){
            syncTask.cancel(true);
            syncTask = null;
        }
    }
    /**
     * Synchronized together with cancelSync, so syncTask only ever refers to the newest task.
     */
    private synchronized void syncPhotoVideo(){
        cancelSync();
        syncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the UI thread before the background work, and onPostExecute hides the
                // dialog again.
                getContextDelegate().showLoadDialog(R.string.tips_synchronizing_data, null, null);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Rebuilt on each run. mPVList and mBGList get fresh database lists because
                // syncFile removes entries from them as it matches files.
                mPhotoVideoList.clear();

                mPVList = TbPicVideo.getInstance().getAllPhotoVideos();
                mBGList = TbBgPhoto.getInstance().getAllBgs();

                mPhotoVideoList.addAll(mPVList);
                mPhotoVideoList.addAll(mBGList);

                // Once both passes finish, the entries still in mPVList and mBGList are records
                // whose files were not found.
                syncAllPhotos();
                syncAllVideos();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Passes the photo and video folder paths to ImageUtil.scanFile once the
                // background work has ended.
                ImageUtil.scanFile(EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false), getActivity());
                ImageUtil.scanFile(EdwinFileUtil.getVideoDirPath(getApplicationContext()), getActivity());

                getContextDelegate().hideLoadDialog();
            }
        };
        // Runs on the pool from ThreadPoolMgr instead of AsyncTask's default executor.
        syncTask.executeOnExecutor(ThreadPoolMgr.getCustomThreadPool());
    }

    private List<PhotoVideo>  mPhotoVideoList = new ArrayList<>();
    private List<PhotoVideo>  mPVList = new ArrayList<>();
    private List<PhotoVideo>  mBGList = new ArrayList<>();

    /**
     * A missing folder is created and not scanned, because a newly created folder has no files
     * yet.
     */
    private void syncAllPhotos(){
        File dir = EdwinFileUtil.getPhotoDir(getApplicationContext(), false);
        if(!dir.exists()){
            dir.mkdirs();
        }else{
            syncFile(dir, true);
        }
    }

    private void syncAllVideos(){
        File dir = EdwinFileUtil.getVideoDir(getApplicationContext());
        if(!dir.exists()){
            dir.mkdirs();
        }else{
            syncFile(dir, false);
        }
    }

    /**
     * Walks dir recursively, using listFiles only for what the filter does; the returned array is
     * ignored. For each file with a matching extension, a PhotoVideo built from its absolute path
     * is removed from mPVList if present, otherwise from mBGList, otherwise the file is deleted.
     * Example: "a.JPG" in photo mode has suffix ".JPG", which matches ".jpg" ignoring case; if
     * neither list holds an equal PhotoVideo, the file is deleted.
     */
    private void syncFile(File dir, final boolean photo){
        dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if(file.isDirectory()){
                    syncFile(file, photo);
                }else{
                    String fn = file.getName();
                    String fp = file.getAbsolutePath();
                    // A name with no dot is skipped and kept. The suffix starts at the last dot,
                    // so "clip.tar.mp4" yields ".mp4".
                    int index = fn.lastIndexOf(".");
                    if(index == -1){
                        return false;
                    }

                    String subFix = fn.substring(index);
                    boolean flag;
                    if(photo){
                        flag = subFix.equalsIgnoreCase(".jpg") ||  subFix.equalsIgnoreCase(".jpeg");
                    }else{
                        flag = subFix.equalsIgnoreCase(".mp4") ||  subFix.equalsIgnoreCase(".avi");
                    }

                    if(flag){

                        PhotoVideo pv = new PhotoVideo(fp);
                        // Removing the matched entry means each record can account for only one
                        // file.
                        if(mPVList.contains(pv)){
                            mPVList.remove(pv);
                        } else if(mBGList.contains(pv)){
                            mBGList.remove(pv);
                        }else{
                            file.delete();
                        }

                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bottom bar also gives up its layout space.
     */
    public void setMainBottomShow(boolean show){
        if(show){
            mainBottom.setVisibility(View.VISIBLE);
        }else{
            mainBottom.setVisibility(View.GONE);
        }
    }


}
