package com.v99.cam.ui.frag;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.lanviren.bean.AppInfBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.utils.AppDevice;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMyFrag;
import com.v99.cam.bean.PlayBackFileBean;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AlbumFrag extends BaseMyFrag implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener,
		VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener,
		VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener, View.OnClickListener {

	private float playRatio = 0f;

	private boolean isGetting = false;
	/**
	 * Number of items asked for per page in each SdRecfileSearchBean.
	 */
	private int pageSize = 8;
	private int pageIndex = 0;
	private int pageCount = 0;

	protected boolean bDisplayFinished = true;
	private boolean isFirstShow = true;
	private int playDuration = 0;
	private int playStartTime = 0;
	/**
	 * -1 means no photo is selected.
	 */
	private int playPhotoIdx = -1;

	private int crntStatus = 0;

	private boolean isPlaying = false;
	int ddOverNmb = 0;
	int ddNeedNmb = 0;
	private int presRotate = 0;
	private boolean cataIsVid = true;

	protected PlayBackFileBean crntPlayItem;

	@BindView(R.id.data_exlist_videos)
	ExpandableListView listVideo;
	@BindView(R.id.data_exlist_photos)
	ExpandableListView listPhoto;

	@BindView(R.id.data_fl_shr)
	View flShare;
	@BindView(R.id.data_fl_dwn)
	View flDown;
	@BindView(R.id.data_fl_ply)
	View flPlay;
	@BindView(R.id.data_iv_shr)
	ImageView ivShare;
	@BindView(R.id.data_iv_dwn)
	ImageView ivDown;
	@BindView(R.id.data_iv_ply)
	ImageView ivPlay;

	// 本地和cammer切换
	@BindView(R.id.data_iv_peer)
	View dataIvPeer;
	@BindView(R.id.data_iv_local)
	View dataIvLocal;
	@BindView(R.id.data_tv_peer)
	TextView dataTvPeer;
	@BindView(R.id.data_tv_local)
	TextView dataTvLocal;

	/**
	 * Sets the buttons and the tab highlight from cataIsVid. Photos get share and play but not
	 * download, with the local tab marked. Videos get download only, with the peer tab marked. It
	 * then reloads the shown list.
	 */
	private void toggleLocation(boolean isLocal) {
		if (!cataIsVid) {
			flShare.setEnabled(true);
			ivShare.setImageResource(R.mipmap.home_icon_option6);
			flPlay.setEnabled(true);
			ivPlay.setImageResource(R.mipmap.home_icon_option4);
			flDown.setEnabled(false);
			ivDown.setImageResource(R.mipmap.home_icon_option5_un);
			// set local
			dataTvLocal.setTextColor(getResources().getColor(R.color.text_black_light));
			dataTvPeer.setTextColor(getResources().getColor(R.color.text_hint));
			dataIvLocal.setBackgroundColor(getResources().getColor(R.color.text_black_light));
			dataIvPeer.setBackgroundColor(getResources().getColor(R.color.transparent));
		} else {
			flShare.setEnabled(false);
			ivShare.setImageResource(R.mipmap.home_icon_option6_un);
			flDown.setEnabled(true);
			ivDown.setImageResource(R.mipmap.home_icon_option5);
			if (cataIsVid) {
				flPlay.setEnabled(false);
				ivPlay.setImageResource(R.mipmap.home_icon_option4_un);
			} else {
				flPlay.setEnabled(true);
				ivPlay.setImageResource(R.mipmap.home_icon_option4);
			}
			// set peer
			dataTvLocal.setTextColor(getResources().getColor(R.color.text_hint));
			dataTvPeer.setTextColor(getResources().getColor(R.color.text_black_light));
			dataIvLocal.setBackgroundColor(getResources().getColor(R.color.transparent));
			dataIvPeer.setBackgroundColor(getResources().getColor(R.color.text_black_light));
		}
		rlToggleCata(cataIsVid);
	}

	/**
	 * Paging restarts at 0 before the reload, so the first page is fetched for the newly shown
	 * list.
	 */
	private void rlToggleCata(boolean isPeer) {
		pageIndex = 0;
		pageCount = 0;
		if (isPeer) {
			listVideo.setVisibility(View.VISIBLE);
			listPhoto.setVisibility(View.GONE);
		} else {
			listVideo.setVisibility(View.GONE);
			listPhoto.setVisibility(View.VISIBLE);
		}
		// The play window is hidden and playback state cleared before refreshData, so no old item
		// carries over into the new list.
		playWinShow(false, false);
		resetAllStatus();
		refreshData();
	}

	private void resetAllStatus() {
		playRatio = 0f;
		isFirstShow = true;
		bDisplayFinished = true;

		// -1 here, unlike the field's initial 0.
		presRotate = -1;
		crntStatus = 0;
		crntPlayItem = null;
		isPlaying = false;
		playDuration = 0;
		playPhotoIdx = -1;
		playStartTime = 0;
		isGetting = false;
	}

	/**
	 * Formats a byte count as whole megabytes and thousands of bytes, so 2500000 gives "2.500MB".
	 * opt 0 returns the bare size and any other opt prefixes the downloading text. A count of 0
	 * always returns the finished text, whatever opt is.
	 */
	private String getStrOfData(int opt, int num) {
		int m1 = num / 1000000;
		int k1 = (num - m1 * 1000000) / 1000;
		String str = "";
		if (opt == 0) {
			str += (m1 + "." + k1 + "MB");
		} else {
			str = getString(R.string.tips_downloading) + (m1 + "." + k1 + "MB");
		}
		if (num == 0) {
			str = getString(R.string.file_download_finish);
		}
		return str;
	}

	/**
	 * Turns a file-transfer event into a status line, logs it with the finished and needed
	 * download counts, and shows it in the bottom status. param's type depends on type, and a
	 * mismatched param fails at the cast.
	 */
	protected void onP2PFileTrans(IlnkDevice mDev, Object param, int type) {
		String infStr = "";
		switch (type) {
		case 1: {
			FileTransferBean bean = (FileTransferBean) param;
			// Running total of the start offsets of every download begun, shown later as the
			// summary size.
			preTotalDown += bean.getOffset();
			infStr = getString(R.string.down_start) + bean.getFilename() + ",size=" + bean.getOffset();
			break;
		}
		case 2: {
			FileTransferBean bean = (FileTransferBean) param;
			nowShow = SystemClock.elapsedRealtime();
			if (presShow == 0) {
				presShow = nowShow;
			}
			infStr = getString(R.string.str_summry) + getStrOfData(0, preTotalDown) + "------" + getStrOfData(1, bean.getOffset());
			break;
		}
		case 3: {
			FileTransferBean bean = (FileTransferBean) param;
			infStr = "upload start:" + bean.getFilename() + "/" + bean.getOffset();
			break;
		}
		case 4: {
			FileTransferBean bean = (FileTransferBean) param;
			infStr = "uploading:" + bean.getFilename() + "/" + bean.getOffset();
			break;
		}
		case 5: {
			ArrayList<FileTransWithDstBean> listWait = (ArrayList<FileTransWithDstBean>) param;
			infStr = getString(R.string.file_download_wait) + listWait.size() + ":\n";
			for (FileTransWithDstBean one : listWait) {
				infStr += one.getSrcName() + "\n";
			}
			break;
		}
		// A finished download bumps the counter, makes sure the status timer runs, and reloads the
		// local list at the current page.
		case 6: {
			infStr = getString(R.string.file_download_finish);
			ddOverNmb++;
			initStatusBarTimer();
			getLocalVideoList(new SdRecfileSearchBean(pageIndex, pageSize));
			break;
		}
		case 7: {
			ArrayList<FileTransWithDstBean> listRet = (ArrayList<FileTransWithDstBean>) param;
			infStr = "upload unfilisned " + listRet.size() + ":\n";
			for (FileTransWithDstBean one : listRet) {
				infStr += one.getSrcName() + "\n";
			}
			break;
		}
		case 8: {
			infStr = "upload over";
			break;
		}
		case 9: {
			// transfer progress counters are read but not shown
			FileTransProgBean bean = (FileTransProgBean) param;
			bean.getfDownWaitList().size();
			bean.getfTransDownList().size();
			bean.getfDownReq();
			bean.getfDownOK();
			bean.getfDownRsp();
			bean.getfDownTotal();
			bean.getfUpWaitList().size();
			bean.getfTransUpList().size();
			bean.getfUpReq();
			bean.getfUpOK();
			bean.getfUpRsp();
			bean.getfUpTotal();
			// Returns early, so this event is neither logged nor shown.
			return;
		}
		default: {
			infStr = "EventTypeFileTransEx = " + type;
			break;
		}
		}
		LogUtils.log(infStr + ",ddOverNmb=" + ddOverNmb + ",ddNeedNmb=" + ddNeedNmb);
		updateBottomStatus(0, infStr);
	}

	/**
	 * Handles the same event codes as the overload above, but logs and shows inside each case. A
	 * finished download here neither counts toward ddOverNmb nor starts the status timer.
	 */
	private void onP2PFileTrans(Object param, int type) {
		String infStr = "";
		switch (type) {
		case 1: {
			FileTransferBean bean = (FileTransferBean) param;
			preTotalDown += bean.getOffset();
			infStr = getString(R.string.down_start) + bean.getFilename();
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 2: {
			FileTransferBean bean = (FileTransferBean) param;
			nowShow = SystemClock.elapsedRealtime();
			if (presShow == 0) {
				presShow = nowShow;
			}
			infStr = getString(R.string.str_summry) + getStrOfData(0, preTotalDown) + " " + getStrOfData(1, bean.getOffset());
			// falls through to the upload-start report
		}
		case 3: {
			FileTransferBean bean = (FileTransferBean) param;
			infStr = "upload start:" + bean.getFilename() + "/" + bean.getOffset();
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 4: {
			FileTransferBean bean = (FileTransferBean) param;
			infStr = "uploading:" + bean.getFilename() + "/" + bean.getOffset();
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 5: {
			ArrayList<FileTransWithDstBean> listWait = (ArrayList<FileTransWithDstBean>) param;
			infStr = getString(R.string.file_download_wait) + listWait.size() + ":\n";
			for (FileTransWithDstBean one : listWait) {
				infStr += one.getSrcName() + "\n";
			}
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 6: {
			infStr = getString(R.string.file_download_finish);
			getLocalVideoList(new SdRecfileSearchBean(pageIndex, pageSize));
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 7: {
			ArrayList<FileTransWithDstBean> listRet = (ArrayList<FileTransWithDstBean>) param;
			infStr = "upload unfilisned " + listRet.size() + ":\n";
			for (FileTransWithDstBean one : listRet) {
				infStr += one.getSrcName() + "\n";
			}
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 8: {
			infStr = "upload over";
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		case 9: {
			// transfer progress counters are read but not shown
			FileTransProgBean bean = (FileTransProgBean) param;
			bean.getfDownWaitList().size();
			bean.getfTransDownList().size();
			bean.getfDownReq();
			bean.getfDownOK();
			bean.getfDownRsp();
			bean.getfDownTotal();
			bean.getfUpWaitList().size();
			bean.getfTransUpList().size();
			bean.getfUpReq();
			bean.getfUpOK();
			bean.getfUpRsp();
			bean.getfUpTotal();
			return;
		}
		default: {
			infStr = "EventTypeFileTransEx = " + type;
			LogUtils.log(infStr);
			updateBottomStatus(0, infStr);
			break;
		}
		}
	}

	/**
	 * Only one timer at a time: the first tick fires at once and then every 3 seconds until
	 * deInitStatusBarTimer.
	 */
	private void initStatusBarTimer() {
		if (statusBarTimer == null) {
			statusBarTimer = new Timer();
			statusBarTimer.schedule(new StatusBarTimerTask(), 0, 3 * 1000);
		}
	}

	/**
	 * A cancelled java.util.Timer cannot take new tasks, so the field is cleared and the next init
	 * builds a new Timer.
	 */
	private void deInitStatusBarTimer() {
		if (statusBarTimer != null) {
			statusBarTimer.cancel();
			statusBarTimer.purge();
			statusBarTimer = null;
		}
	}

	/**
	 * 状态栏刷新计时器
	 */
	private Timer statusBarTimer = null;

	/**
	 * Runs on the Timer's own thread and only posts message 121212 to mHandler, so any handling
	 * happens on mHandler's looper.
	 */
	public class StatusBarTimerTask extends TimerTask {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(121212);
		}
	}

	private int preTotalDown = 0;
	private long presShow = SystemClock.elapsedRealtime();
	private long nowShow = SystemClock.elapsedRealtime();

	/**
	 * Only 91001 is handled: it logs the app version name with the received AppInfBean. Other
	 * types are ignored.
	 */
	@Override
	protected void onBizNotify(int infType, Object customerData) {
		switch (infType) {
		case 91001: {
			AppInfBean pinf = ((AppInfBean) customerData);
			LogUtils.log(AppDevice.getVersionName()+","+pinf.toString());
			break;
		}

		default:
			break;
		}
	}
}
