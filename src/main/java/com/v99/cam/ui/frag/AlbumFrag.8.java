package com.v99.cam.ui.frag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;
import com.nicky.framework.utils.FileUtil;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMyFrag;
import com.v99.cam.bean.NotifyBean;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.constants.Constants;
import com.v99.cam.constants.SystemValue;
import com.v99.cam.ui.aty.playback.PlayBackSingleAty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumFrag extends BaseMyFrag implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener
		, ExpandableListView.OnGroupClickListener,
		VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener
		, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener, View.OnClickListener{

	private Vibrator mVibrator = null;							//震动器引用句柄

	@BindView(R.id.data_exlist_videos)
	ExpandableListView listVideo;
	@BindView(R.id.data_exlist_photos)
	ExpandableListView listPhoto;
	@BindView(R.id.data_ll_vhd)
	View llVhd;
	@BindView(R.id.data_iv_vcheck)
	ImageView ivVchk;
	@BindView(R.id.data_tv_vdate)
	TextView tvVdate;
	@BindView(R.id.data_tv_vtcount)
	TextView tvVTcount;
	@BindView(R.id.data_iv_vexpand)
	ImageView ivVexpand;

	@BindView(R.id.ll_progress)
	LinearLayout llProgress;
	@BindView(R.id.img_playback)
	ImageView ImgPhoto;
	@BindView(R.id.data_tv_vidtime)
	TextView tvVidFrmTime;
	
	private int vGrpIdx = -1;
	private boolean vGrpExpand = true;

	private List<PlayBackFileGroup> vGrpList=new ArrayList<>();//playBack请求数据 录像
	private List<PlayBackFileGroup> pGrpList=new ArrayList<>();//playBack请求数据 相片

	private List<PlayBackFileBean> vDataList = new ArrayList<PlayBackFileBean>();
	private List<PlayBackFileBean> ovDataList = new ArrayList<PlayBackFileBean>();
	private List<PlayBackFileBean> pDataList = new ArrayList<PlayBackFileBean>();
	private List<PlayBackFileBean> opDataList = new ArrayList<PlayBackFileBean>();
	private VideoPlayBackAdapter vAdapter;
	private View vCrntGrpView;							//当前group view
	private VideoPlayBackAdapter pAdapter;
	private View pCrntGrpView;							//当前group view
	protected PlayBackFileBean crntPlayItem;				//当前播放的内容
	/**
	 * Static locks, so every instance of this fragment shares the same lock for video and for
	 * photo list edits.
	 */
	private static final Object IlnkRecLstHandle = new Object();	//list return handle
	private static final Object IlnkPicLstHandle = new Object();	//list return handle
	private boolean isGetting = false;		// 获取数据状态
	private boolean isPrompts = true;		// 是否需要加载更多的提示
	private boolean isAutoload = true;		// 是否自动加载下一页
	private int pageSize = 8;				// 每页获取多少个item
	private int pageIndex = 0;				// 刷新页索引
	private int pageCount = 0;				// 全部多少页
	boolean isLoad = false;					// 是否能加载
	private int minVideoDelIdx=-1;			//>=0 说明记录里的视频被删除了 值是被删视频的最小索引

	int ddOverNmb = 0;
	NotifyBean mP2pNotify = new NotifyBean();	//P2P 通知
	private boolean isSdExist = false;		//历史Sd accept

	private boolean cataIsVid = true;	//Video or Photo
	private Handler mHandler;

	private int visible = 0;
	public static boolean bMultiShowAlready = false;

	/**
	 * Fetches the next page from every added device at once, all with the same page index and
	 * size; does nothing but show a toast once the last page is reached.
	 */
	private void getNextPage() {
		if (pageIndex < pageCount - 1) {
			isGetting = true;
			
			// After a delete, reload from the page holding the earliest removed item instead of
			// moving on, e.g. minVideoDelIdx 17 with pageSize 8 gives page 2; the index is then
			// reset so later calls step forward again.
			if(minVideoDelIdx<0){
				pageIndex++;
			}else{
				//如果页码有最小值
				pageIndex=minVideoDelIdx/pageSize;
				minVideoDelIdx=-1;
			}

			SdRecfileSearchBean req = null;
			for(IlnkDevice item:IlnkP2pNodesMgr.devArrayList){
				if (cataIsVid) {
					// Devices still using the default password (compared ignoring case) count as
					// not added and get no request.
					if(!item.getPwd().equalsIgnoreCase(IlnkConstant.DEFAULT_DEV_PWD)){//not add dev ,not send cmd
						req = new SdRecfileSearchBean(pageIndex, pageSize);

						cmd_RemoteVideoListGet(item,req);
					}
				}else{
					if(!item.getPwd().equalsIgnoreCase(IlnkConstant.DEFAULT_DEV_PWD)){//not add dev ,not send cmd
						req = new SdRecfileSearchBean(pageIndex, pageSize);
						cmd_RemotePhotoListGet(item,req);
					}
				}

			}

			getContextDelegate().showToast(getString(R.string.common_loading_message));
		} else {

			getContextDelegate().showToast(getString(R.string.common_load_more_end));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging is only checked once scrolling stops, and only while the last loaded row is on
		// screen; isPrompts decides between asking first and loading directly.
		if (scrollState == SCROLL_STATE_IDLE)
		{
			if(isLoad && isAutoload)
			{
				{
					LogUtils.log("firstVisibleItem="+"?");
					if(isPrompts){
						diagNextPage();
					}else{

						getNextPage();
					}

				}
			}else
			{
				if (cataIsVid) {
					listVideo.getFirstVisiblePosition();
					listVideo.getLastVisiblePosition();
				} else {
					listPhoto.getFirstVisiblePosition();
					listPhoto.getLastVisiblePosition();
				}
			}

		}
	}

	/**
	 * 当前AbsListView对象；
	 * 当前第一个可见的item位置；
	 * 当前屏幕可显示item的个数；
	 * 已经加载的item总数
	 * */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// True when the last visible row is the last loaded row, e.g. first 10 plus 6 visible
		// equals total 16.
		isLoad = firstVisibleItem + visibleItemCount == totalItemCount;

		ExpandableListView list = (ExpandableListView) view;
		long pos = list.getExpandableListPosition(firstVisibleItem);
		int gpos = ExpandableListView.getPackedPositionGroup(pos);
		int cpos = -1;

		// Keeps the pinned header llVhd in step with the group of the first visible row by
		// building a fresh group view and copying its check, expand, date and count state.
		if (cataIsVid) {
			// 如果列表没有数据不操作
			if (gpos < 0 ||  vAdapter.getGroupCount()==0)
				return;
				
			vCrntGrpView = vAdapter.getGroupView(gpos, true, null, null);
			cpos = ExpandableListView.getPackedPositionChild(pos);

			int itemn = listVideo.getLastVisiblePosition();
			// A child position of -1 means the first visible row is a group header itself, so the
			// pinned copy is hidden to avoid showing it twice.
			if (cpos != -1) {
				vGrpIdx = gpos;
				vGrpExpand = true;
				ImageView iv = vCrntGrpView.findViewById(R.id.iv_check);
				// Reset to the selector before the switch, because case 2 replaces the image with
				// the partial-check icon.
				ivVchk.setImageResource(R.drawable.ic_check_selector);

				int grpFlag;
				if(cataIsVid)
					grpFlag=vGrpList.get(vGrpIdx).selectedState();
				else
					grpFlag=pGrpList.get(vGrpIdx).selectedState();
				// 0 means none selected, 1 all, 2 some; any other value leaves the header as set
				// just above.
				switch (grpFlag) {
				case 0:	//无选
					ivVchk.setSelected(false);
					break;
				case 1:	//全选
					ivVchk.setSelected(true);
					break;
				case 2:	//部分
					ivVchk.setImageResource(R.mipmap.st_check_some);
					break;
				}

				iv = vCrntGrpView.findViewById(R.id.iv_expand);
				ivVexpand.setSelected(iv.isSelected());

				TextView tv = vCrntGrpView.findViewById(R.id.tv_date);
				tvVdate.setText(tv.getText());
				tv = vCrntGrpView.findViewById(R.id.tv_tcount);
				tvVTcount.setText(tv.getText());
				llVhd.setVisibility(View.VISIBLE);
				llVhd.bringToFront();
			} else {
				llVhd.setVisibility(View.GONE);
			}
		}
		else {
			// 如果列表没有数据不操作
			if (gpos < 0 ||  pAdapter.getGroupCount()==0)
				return;
			
			pCrntGrpView = pAdapter.getGroupView(gpos, true, null, null);
			cpos = ExpandableListView.getPackedPositionChild(pos);

			int itemn = listPhoto.getLastVisiblePosition();
			if (cpos != -1) {
				vGrpIdx = gpos;
				vGrpExpand = true;
				ImageView iv = pCrntGrpView.findViewById(R.id.iv_check);
				ivVchk.setImageResource(R.drawable.ic_check_selector);

				int grpFlag;
				if(cataIsVid)
					grpFlag=vGrpList.get(vGrpIdx).selectedState();
				else
					grpFlag=pGrpList.get(vGrpIdx).selectedState();
				switch (grpFlag) {
				case 0:	//无选
					ivVchk.setSelected(false);
					break;
				case 1:	//全选
					ivVchk.setSelected(true);
					break;
				case 2:	//部分
					ivVchk.setImageResource(R.mipmap.st_check_some);
					break;
				}

				iv = pCrntGrpView.findViewById(R.id.iv_expand);
				ivVexpand.setSelected(iv.isSelected());

				TextView tv = pCrntGrpView.findViewById(R.id.tv_date);
				tvVdate.setText(tv.getText());
				tv = pCrntGrpView.findViewById(R.id.tv_tcount);
				tvVTcount.setText(tv.getText());
				llVhd.setVisibility(View.VISIBLE);
				llVhd.bringToFront();
			} else {
				llVhd.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Drops the deleted file from both video lists, matching any name that contains fName, then
	 * redraws while still holding the lock.
	 */
	private void updateLocalVidByDel(String fName)
	{
		int idx=-1,cnt=0;
		synchronized (IlnkRecLstHandle)
		{
			// Below API level N only the first match in each list is removed; removeIf removes
			// every match.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N)
			{
				for (PlayBackFileBean vdb : vDataList)
				{
					if (vdb.getRec_name().contains(fName))
					{
						idx = cnt;
						break;
					}
					cnt++;
				}

				if (idx >= 0)
					vDataList.remove(idx);

				cnt=0;
				idx = -1;
				for (PlayBackFileBean vdb : ovDataList)
				{
					if (vdb.getRec_name().contains(fName))
					{
						idx = cnt;
						break;
					}
					cnt++;
				}

				if (idx >= 0)
					ovDataList.remove(idx);
			}
			else
			{
              vDataList.removeIf(e -> (e.getRec_name().contains(fName)));
              ovDataList.removeIf(o -> (o.getRec_name().contains(fName)));
			}

			updateVPlistUI();
		}

	}

	private void updateLocalPicByDel(String fName) {

		int idx=-1,cnt=0;
		synchronized (IlnkPicLstHandle)
		{
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N)
			{

				for (PlayBackFileBean vdb : pDataList)
				{
					if (vdb.getRec_name().contains(fName))
					{
						idx = cnt;
						break;
					}
					cnt++;
				}
				
				if (idx >= 0)
					pDataList.remove(idx);
				
				cnt = 0;
				idx = -1;
				for (PlayBackFileBean vdb : opDataList)
				{
					if (vdb.getRec_name().contains(fName))
					{
						idx = cnt;
						break;
					}
					cnt++;
				}
				
				if (idx >= 0)
					opDataList.remove(idx);
						
			}
			else
			{
				pDataList.removeIf(e -> (e.getRec_name().contains(fName)));
				opDataList.removeIf(o -> (o.getRec_name().contains(fName)));
			}
			
			updateVPlistUI();
		}
	}
	
	private void updateLocalListViewByDel(String fName)
	{
		if (cataIsVid)
		{

			updateLocalVidByDel(fName);
		} else
		{

			updateLocalPicByDel(fName);
		}

	}
	private void toFullscreenPlay() {

		if (crntPlayItem != null) {
			LogUtils.log(crntPlayItem.toString());
			
			// Playback is stopped before handing the item to the full-screen activity.
			playStop();
			// The playback target is built from this phone's own P2P ID with type -1, not from a
			// camera in the device list.
			IlnkDevice pb=IlnkUtils.buildDevice(IlnkService.p2pParam.getP2pID(),getString(R.string.str_myself),null);
			if(pb!=null){
				pb.setType(-1);
				Bundle bl = new Bundle();
				bl.putBoolean("key_playback_videoorphoto", cataIsVid);
				bl.putParcelable("key_dev_info", pb);
				bl.putParcelable("key_playback_item", crntPlayItem);
				bl.putBoolean("key_playback_videoorphoto", cataIsVid);
				getContextDelegate().gotoActivity(PlayBackSingleAty.class, bl);
				
			}
			
		} else {
			LogUtils.log("error---->crntPlayItem is null\n");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.log("HomeData--->onResume-------->");
		initStatusBarTimer();      
		bMultiShowAlready=true;
	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LogUtils.log("HomeData--->onPause-------->");
		
		// The vibrator is cancelled and dropped on pause so it never keeps running in the
		// background.
		if(mVibrator!=null){
			LogUtils.log("---------------->15");
			mVibrator.cancel();
			mVibrator=null;
		}

	}

	@Override
	protected synchronized void onVisible() {
		super.onVisible();
		LogUtils.log("HomeData--->onVisible-------->visible="+visible);
		if (0 < visible)
		{
			IlnkService.addP2PAppCallBack(mP2pCallBack);
			refreshData();
		}

		visible++;
		SystemValue.backNmb = 0;
		toggleLocation(cataIsVid);
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();		
		
		LogUtils.log("HomeData--->onInvisible-------->bMultiShowAlready="+bMultiShowAlready);
		deInitStatusBarTimer();
		IlnkService.removeP2PAppCallBack(mP2pCallBack);

		SystemValue.backNmb = 0;
		
		// bMultiShowAlready is static and only ever set to true here, so after the first onResume
		// in any instance the play window is always hidden on leaving.
		if(bMultiShowAlready)
		{
			playWinShow(false,false);
		}
	}

	@Override
	protected void onXEventRecv(EdwinEvent<?> event) {
		super.onXEventRecv(event);
		XLog.e(TAG, "receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
		if(event.getEventCode() == 9977){
			getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
		}
	}

	private void loadProgrossShow(final boolean loadTag)
	{
		// Posted to the UI thread so P2P callbacks may call this from any thread; getActivity()
		// must still be attached.
		getActivity().runOnUiThread(new Runnable() {
			public void run () {
				if(loadTag){
					llProgress.setVisibility(View.VISIBLE);
					ImgPhoto.setImageResource(R.color.ucrop_color_crop_background);
					tvVidFrmTime.setVisibility(View.GONE);
				}else{
					llProgress.setVisibility(View.GONE);
					tvVidFrmTime.setVisibility(View.VISIBLE);
					
				} 
			}
		});			
	}	

	private void p2pNotifyPrc(IlnkDevice deV) {
		if(deV==null || mP2pNotify==null)
			return;
		
		LogUtils.log("cata="+mP2pNotify.getnCata()+",type="+mP2pNotify.getnType()+","+deV.toString());
		// Only category 1 (SD card) is acted on; all other categories are ignored.
		switch (mP2pNotify.getnCata()) {
		case 1:	// SD 卡通知
			p2pNotifyStatus(deV);
			break;
		}
	}	

	private void p2pNotifyStatus(IlnkDevice deV) {

		switch (mP2pNotify.getnType()) {
		case 0:	// SD 卡状态
			p2pNotifySdStatus(deV);
			break;

		case 3:	// SD 卡录像中
			p2pNotifySdRecording(deV);
			break;
		}
	}

	private void p2pNotifySdRecording(IlnkDevice deV) {

		if(deV!=null)
		{
			for(IlnkDevice item:IlnkP2pNodesMgr.devArrayList)
			{
				if (IlnkUtils.isSameId(deV.getDevId(), item.getDevId()))
				{
					// Status 7 is the same value p2pNotifySdStatus treats as recording; both the
					// passed device and every list entry with the same ID are updated.
					deV.setSdStatus(7);
					item.setSdStatus(7);
				}
			}
		}
	}
	
	/** 状态改变 */
	private void p2pNotifySdStatus(IlnkDevice deV) {
		int msg = 0;
		// Assumes the notify object for SD status is an IntegerBean.
		IntegerBean obj=(IntegerBean)mP2pNotify.getnObj();

		LogUtils.log("sdStatus="+obj.getValue());

		// Values 0 and 4 reload data only when the card's presence actually changes; 4 sets no
		// message, so a card appearing shows no toast, and unknown values return silently.
		switch (obj.getValue()) {
			case 0:
				msg = R.string.sd_status_unexist;
				boolean oldIse = isSdExist;
				isSdExist = false;
				if (oldIse) {
					msg = R.string.other_tfplugout;
					refreshData();
				}
				break;
			case 1:
				msg = R.string.sd_status_unformat;
				break;

			case 2:
			case 3:
			case 5:
			case 6:
				msg = R.string.sd_status_bad_format;
				break;
			case 4:
				oldIse = isSdExist;
				isSdExist = true;
				if (!oldIse) {
					refreshData();
				}
				break;
			case 7:
				msg = R.string.sd_status_recording;
				break;
			default:
				return;
		}

		if (0 == msg)
			return;

		getContextDelegate().showToast(getString(msg));
		updateBottomStatus(0,getString(msg));
	}	
	
	/**
	 * 删除本地的录像或相片文件，删除成功后通知 mHandler
	 */
	private void delLocalVidPics(ArrayList<PlayBackFileBean> vList) {
		int nCnt1 = 0;
		for (PlayBackFileBean vDb : vList) {
			LogUtils.log(nCnt1+"--"+vDb.getRec_name());
			nCnt1++;
			String oath;
			try {
				if (cataIsVid) {
					// The folder is looked up per item from its P2P ID with dashes removed, so one
					// call can span several devices.
					oath = IlnkService.getInstance().DevVideoFolderGet(vDb.getP2pID().replace("-", ""));
				} else {
					oath = IlnkService.getInstance().DevPhotoFolderGet(vDb.getP2pID().replace("-", ""));
				}
				
				String pathFileName = oath + "/" + vDb.getRec_name();
				LogUtils.log("delete: "+oath + "/" + vDb.getRec_name());
				File f=new File(pathFileName);
				// Directories are deleted without counting or notifying mHandler; only a
				// successful file delete bumps ddOverNmb and sends message 1005 with cmdRet 0.
				if (f.isDirectory()) {
					FileUtil.deleteDirectory(pathFileName);
				}else{
					if (FileUtil.deleteFile(pathFileName)) {
						ddOverNmb++;
	
						FileTransferBean fb = new FileTransferBean();
						fb.setFilename(vDb.getRec_name());
						fb.setOffset(0);				
	
						Message msg = mHandler.obtainMessage();
						Bundle bl = new Bundle();
						bl.putParcelable("data", fb);
						bl.putInt("cmdRet", 0);
						msg.setData(bl);
						msg.what = 1005;
						msg.sendToTarget();
					}
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends one delete command per file, batching runs of consecutive items from the same device;
	 * a batch is sent when the P2P ID changes, and the last batch after the loop.
	 */
	private void delRmtVidPics(ArrayList<PlayBackFileBean> vList) {
		String p2pid = "";
		int sit = -1;
		ArrayList<FileTransWithDstBean> ftList = new ArrayList<>();
		int nCnt = 0, i = 0;
		for (PlayBackFileBean item : vList) {
			String pid = item.getP2pID();
			int s = item.getSit();
			if (!IlnkUtils.isSameId(p2pid, pid)) {
				LogUtils.log("diffP2pNmb="+nCnt+",p2pId="+p2pid+",sit="+sit+",ftList.size()="+ftList.size());
				// A batch is only sent for a non-empty ID and a non-negative sit.
				if (ftList.size() > 0 && !p2pid.isEmpty() && 0 <= sit) {
					int nCnt1 = 0;
					for (FileTransWithDstBean vDb : ftList) {
						LogUtils.log(nCnt1+"--"+vDb.getSrcName());
						nCnt1++;

						String rfName = vDb.getSrcName();
						FileTransferBean fb = new FileTransferBean(0, rfName);						
						cmd_PlayFileDel(p2pid, sit, cataIsVid, fb);
					}
				}
				nCnt++;
				ftList.clear();
				p2pid = pid;
				sit = s;
			}

			String[] fname = item.getRec_name().trim().split("_");
			ftList.add(new FileTransWithDstBean(i, item.getRec_name(), "video"));
		}

		if (ftList.size() > 0 && !p2pid.isEmpty() && 0 <= sit) {
			LogUtils.log("diffP2pNmb="+nCnt+",p2pId="+p2pid+",sit="+sit+",ftList.size()="+ftList.size());
			if (ftList.size() > 0 && !p2pid.isEmpty() && 0 <= sit) {
				int nCnt1 = 0;
				for (FileTransWithDstBean vDb : ftList) {
					LogUtils.log(nCnt1+"--"+vDb.getSrcName());
					nCnt1++;

					FileTransferBean fb = new FileTransferBean(0, vDb.getSrcName());
					cmd_PlayFileDel(p2pid, sit, cataIsVid, fb);
				}
			}
		}
	}	

	private void cmd_PlayFileDel(String id, int sit, boolean bVideoOrPic, FileTransferBean item) {
		LogUtils.log("cmd_PlayFileDel-->did=" + id + ",sit=" + sit);
		// Command 12 deletes a video file and 13 a photo, both sent to the given device and sit.
		if (bVideoOrPic) {
			IlnkApiMgr.SynCmdSend(id, sit, 2, 12, item);
		} else {
			IlnkApiMgr.SynCmdSend(id, sit, 2, 13, item);
		}		
	}
	
	 
}
