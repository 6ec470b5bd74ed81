package com.v99.cam.ui.frag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import butterknife.BindView;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;
import com.v99.cam.adapter.VideoPlayBackAdapter;
import com.v99.cam.base.BaseMyFrag;
import com.v99.cam.bean.NotifyBean;
import com.v99.cam.bean.PlayBackFileBean;
import com.v99.cam.bean.PlayBackFileGroup;
import com.v99.cam.custcmd.CmdPars;
import java.util.ArrayList;
import java.util.List;

public class AlbumFrag extends BaseMyFrag implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener,
        VideoPlayBackAdapter.OnVideoClickListener,
        VideoPlayBackAdapter.OnCheckListener,
        VideoPlayBackAdapter.OnMenuClickListener,
        VideoPlayBackAdapter.OnPhotoClickListener,
        VideoPlayBackAdapter.OnItemLongClickListener, View.OnClickListener {

    private static final Object IlnkRecLstHandle = new Object();
    private static final Object IlnkPicLstHandle = new Object();

    protected PlayBackFileBean crntPlayItem;
    @BindView(R.id.batchdev_chk_all)
    CheckBox chkAll;
    private VideoPlayBackAdapter vAdapter;
    private VideoPlayBackAdapter pAdapter;
    private Handler mHandler;
    private List<PlayBackFileGroup> vGrpList = new ArrayList<>();
    private List<PlayBackFileGroup> pGrpList = new ArrayList<>();
    private List<PlayBackFileBean> vDataList = new ArrayList<>();
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();
    private List<PlayBackFileBean> pDataList = new ArrayList<>();
    private List<PlayBackFileBean> opDataList = new ArrayList<>();

    private boolean isGetting = false;

    /**
     * 获取分页数据
     */
    private int pageIndex = 0;
    private int pageCount = 0;
    private int curntCount = 0;
    private int totalRmtCount = 0;

    /**
     * 刷新数据过滤条件
     */
    private int rTypes = 0;

    private boolean isPlaying = false;

    int ddOverNmb = 0;

    NotifyBean mP2pNotify = new NotifyBean();

    private int presRotate = 0;

    // Snapshots of this size or larger are ignored
    private byte[] snapshotBuf = new byte[131072];
    private boolean bPicShowing = false;
    private int snapshotLen = 0;
    private boolean cataIsVid = true;

    @Override
    protected SimpleIpcLibCallBack getP2PCallBack() {
        return new SimpleIpcLibCallBack() {

            @Override
            public void CB_CmdAck(String did, int gwChannel, int CmdType, int CmdRet) {
                super.CB_CmdAck(did, gwChannel, CmdType, CmdRet);
                if (!isFragVisible()) return;

                LogUtils.log(did + "-->CmdType=" + CmdType + ",cmdRet=" + CmdRet);

                if (CmdType == 8453 || CmdType == 8457) {
                    mHandler.sendEmptyMessage(32);
                }

            }

            @Override
            public void CB_DevSdIdxFileDelAck(String did, int gwChannel, int CmdType, int CmdRet, FileTransferBean fTransBean) {
                super.CB_DevSdIdxFileDelAck(did, gwChannel, CmdType, CmdRet, fTransBean);
                if (!isFragVisible()) return;
                LogUtils.log("did=" + did + ",del[" + CmdType + "],cmdRet=" + CmdRet + "," + fTransBean.getFilename());
                if (8459 == CmdType || 8460 == CmdType) {

                    ddOverNmb++;

                    Message msg = mHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    IlnkDevice ilnkDev = IlnkUtils.buildDevice(did, null, null);
                    if (ilnkDev != null) {
                        bundle.putParcelable("dev", ilnkDev);
                        bundle.putParcelable("data", fTransBean);
                        bundle.putInt("cmdRet", CmdRet);
                        msg.setData(bundle);
                        msg.what = 1005;
                        msg.sendToTarget();
                    }
                }
            }

            @Override
            public void CB_SdRecFileListEx(String did, int gwChannel, List<FileTransferBean> fTransBeans, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdRecFileListEx(did, gwChannel, fTransBeans, nPageCount, nPageIndex, nCount, nTotalCount);
                if (!isFragVisible()) return;
                LogUtils.log("did=" + did + ", gwChannel=" + gwChannel + ",  nPageCount=" + nPageCount + ",nPageIndex=" + nPageIndex + ",nCount=" + nCount + ",nTotalCount=" + nTotalCount);
                synchronized (IlnkRecLstHandle) {
                    for (FileTransferBean bean : fTransBeans) {
                        listKickRepeatAdd(ovDataList, did, gwChannel, true, bean.getFilename(), bean.getOffset(), null);
                    }

                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }

                mHandler.sendEmptyMessage(32);
            }

            @Override
            public void CB_SdPicFileListEx(String did, int gwChannel, List<FileTransferBean> fTransBeans, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdPicFileListEx(did, gwChannel, fTransBeans, nPageCount, nPageIndex, nCount, nTotalCount);
                if (!isFragVisible()) return;
                synchronized (IlnkPicLstHandle) {
                    for (FileTransferBean bean : fTransBeans) {
                        LogUtils.log("" + bean.toString());
                        listKickRepeatAdd(opDataList, did, gwChannel, true, bean.getFilename(), bean.getOffset(), null);
                    }

                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }

                mHandler.sendEmptyMessage(32);
            }

            @Override
            public void CB_Snapshot(String did, int gwChannel, final byte[] data, int leng) {
                super.CB_Snapshot(did, gwChannel, data, leng);
                if (!isFragVisible()) return;

                LogUtils.log("get Pic len=" + leng + ",isFragVisible()=" + isFragVisible());
                if (bPicShowing) return;
                if (null != data && data.length < 131072) {
                    bPicShowing = true;
                    System.arraycopy(data, 0, snapshotBuf, 0, data.length);
                    snapshotLen = data.length;
                    mHandler.sendEmptyMessage(55555);
                }
            }

            @Override
            public void CB_LocalPlayYuv(String did, int gwChannel, int avi_handle, byte[] pyuv,
                                        int yuvLen, int timestamp, int seq, int width, int height) {
                super.CB_LocalPlayYuv(did, gwChannel, avi_handle, pyuv, yuvLen, timestamp, seq, width, height);
                if (!isFragVisible()) return;

                LogUtils.log("did=" + did + ", sit=" + gwChannel + ", aviHandle=" + avi_handle + ",yuvSize=" + yuvLen + ", time=" + timestamp
                        + ", seq=" + seq + ", width=" + width + ", height=" + height);

                onYuvGet(did, gwChannel, avi_handle, pyuv, width, height, yuvLen, timestamp);
            }

            @Override
            public void CB_LocalPlayH264(String did, int gwChannel, int avi_handle, byte[] h264,
                                         int frameLen, int time, int frameType, int frameNo) {
                super.CB_LocalPlayH264(did, gwChannel, avi_handle, h264, frameLen, time, frameType, frameNo);
                if (!isFragVisible()) return;

                if (null != crntPlayItem) {
                    if (isPlaying) {
                        int rotate = crntPlayItem.getRotate();
                        if (presRotate != rotate) {
                            presRotate = rotate;
                            stopHwDec();
                        }
                        startHwDec(did, gwChannel, avi_handle, rotate);
                        byte[] rawH264 = new byte[frameLen];
                        System.arraycopy(h264, 0, rawH264, 0, frameLen);
                        putH26xData2AvcDec(rawH264, frameType, frameLen, time);
                    }
                }
            }

            @Override
            public void CB_PeerPlayH264(String peerDID, int gwChannel, int aviHandle, byte[] h264, int frameLen, int time, int frameType, int frameNo) {
                super.CB_PeerPlayH264(peerDID, gwChannel, aviHandle, h264, frameLen, time, frameType, frameNo);
                if (!isFragVisible()) return;

                LogUtils.log("VideoData: did=" + peerDID + ", sit=" + gwChannel + ", aviHandle=" + aviHandle + ",frameLen=" + frameLen + ", time=" + time + ", frameType=" + frameType + ", frameNo=" + frameNo);

                if (null != crntPlayItem) {
                    if (isPlaying) {
                        int rotate = crntPlayItem.getRotate();
                        if (presRotate != rotate) {
                            presRotate = rotate;
                            stopHwDec();
                        }
                        startHwDec(peerDID, gwChannel, aviHandle, rotate);
                        byte[] rawH264 = new byte[frameLen];
                        System.arraycopy(h264, 0, rawH264, 0, frameLen);
                        putH26xData2AvcDec(rawH264, frameType, frameLen, time);
                    }
                }
            }

            @Override
            public void CB_PeerPlayYuv(String peerDID, int gwChannel, int aviHandle,
                                       byte[] pyuv, int yuvLen, int timestamp, int frameNo, int YUVwidth, int YUVheight) {
                super.CB_PeerPlayYuv(peerDID, gwChannel, aviHandle, pyuv, yuvLen, timestamp, frameNo, YUVwidth, YUVheight);
                if (!isFragVisible()) return;

                onYuvGet(peerDID, gwChannel, aviHandle, pyuv, YUVwidth, YUVheight, yuvLen, timestamp);
            }

            @Override
            public void CB_LocalPlayMjpg(String did, int gwChannel, int aviHandle, byte[] mjpg,
                                         int mjpgLen, int timestamp, int frameNo) {
                super.CB_LocalPlayMjpg(did, gwChannel, aviHandle, mjpg, mjpgLen, timestamp, frameNo);
                if (!isFragVisible()) return;

                LogUtils.log("LocalMjpg: did=" + did + ", sit=" + gwChannel + ", aviHandle=" + aviHandle + ",dateLen=" + mjpgLen + ", time=" + timestamp);

                onMjpgGet(did, gwChannel, aviHandle, mjpg, mjpgLen, timestamp, frameNo);
            }

            @Override
            public void CB_PeerPlayMjpg(String peerDID, int gwChannel, int aviHandle, byte[] mjpg,
                                        int mjpgLen, int timestamp, int frameNo) {
                super.CB_PeerPlayMjpg(peerDID, gwChannel, aviHandle, mjpg, mjpgLen, timestamp, frameNo);
                if (!isFragVisible()) return;

                LogUtils.log("PeerMjpg: did=" + peerDID + ", sit=" + gwChannel + ", aviHandle=" + aviHandle + ",dateLen=" + mjpgLen + ", time=" + timestamp);

                onMjpgGet(peerDID, gwChannel, aviHandle, mjpg, mjpgLen, timestamp, frameNo);

            }

            @Override
            public void CB_PlaybackStartAck(String did, int localPlyInf, int CmdRet, FileTransferBean fTrans) {
                super.CB_PlaybackStartAck(did, localPlyInf, CmdRet, fTrans);
                if (!isFragVisible()) return;
                fTrans.setOffset(CmdRet);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[" + 2 + "],cmdRet=" + CmdRet + ",ft=" + fTrans.toString());
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", fTrans);
                bundle.putInt("cmdRet", 2);
                bundle.putInt("sit", localPlyInf);
                bundle.putString("did", did);
                msg.setData(bundle);
                msg.what = 1008;
                msg.sendToTarget();
            }

            @Override
            public void CB_PlaybackEndAck(String did, int localPlyInf, int CmdRet, FileTransferBean fTrans) {
                super.CB_PlaybackEndAck(did, localPlyInf, CmdRet, fTrans);
                if (!isFragVisible()) return;
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[" + 1 + "],cmdRet=" + CmdRet + ",ft=" + fTrans.toString());
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", fTrans);
                bundle.putInt("cmdRet", 1);
                bundle.putInt("sit", localPlyInf);
                bundle.putString("did", did);
                msg.setData(bundle);
                msg.what = 1008;
                msg.sendToTarget();
            }

            @Override
            public void CB_EvntLocalPlayBack(String did, int localPlyInf, int cmdRet, FileTransferBean ftb) {
                super.CB_EvntLocalPlayBack(did, localPlyInf, cmdRet, ftb);
                if (!isFragVisible()) return;
                LogUtils.log("VideoData: did=" + did + ",sit=[" + localPlyInf + ",localPlyInf=[" + cmdRet + "],ft=" + ftb.toString());
                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", ftb);
                bundle.putInt("cmdRet", cmdRet);
                bundle.putInt("sit", localPlyInf);
                bundle.putString("did", did);
                msg.setData(bundle);
                msg.what = 1008;
                msg.sendToTarget();
            }

            @Override
            public void CB_DevPassThrough(String did, int flag, int cmdRet, PassThroughBean dataBuf) {
                super.CB_DevPassThrough(did, flag, cmdRet, dataBuf);
                if (!isFragVisible()) return;
                Log.i(TAG, "CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + dataBuf.getLen());
                if (cmdRet >= 0) {
                    byte[] bt = dataBuf.getData();
                    CmdPars.CustCmdHdr custHdr = CmdPars.ParseCustCmdHdr(bt);
                    if (null == custHdr) {
                        LogUtils.log("cmdHdr=null");
                        return;
                    }
                    int cmdType = custHdr.getCmdType();
                    LogUtils.log("passThrough,cmdType=" + cmdType);
                    if (20592 == cmdType && bt.length >= 12) {
                        // Payload follows the 12-byte custom command header
                        byte[] ctRaw = new byte[bt.length - 12];
                        System.arraycopy(bt, 12, ctRaw, 0, bt.length - 12);

                        NotifyBean ifo = new NotifyBean();
                        int rst = CmdPars.GetNotify(ctRaw, ctRaw.length, ifo);
                        if (rst >= 0) {
                            LogUtils.log("passThrough,cmdType=" + cmdType + ",notify=" + ifo.toString());
                            mP2pNotify = ifo;
                            Message msg = mHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            IlnkDevice ilnkDev = IlnkUtils.buildDevice(did, null, null);
                            if (ilnkDev != null) {
                                bundle.putParcelable("dev", ilnkDev);
                                msg.setData(bundle);
                                msg.what = 1004;
                                msg.sendToTarget();
                            }
                        }
                    }
                }

            }

            @Override
            public void CB_FileUpDownMsg(String did, int eTrans, int type, FileTransferBean fileInfo) {
                super.CB_FileUpDownMsg(did, eTrans, type, fileInfo);
                if (!isFragVisible()) return;

                LogUtils.log("eType=" + type + ", fTrans=" + fileInfo.toString());
                startFileTransMonitorThread();

                Message msg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                IlnkDevice ilnkDev = IlnkUtils.buildDevice(did, null, null);
                if (ilnkDev != null) {
                    bundle.putParcelable("dev", ilnkDev);
                    bundle.putParcelable("data", fileInfo);
                    bundle.putInt("eType", type);
                    msg.setData(bundle);
                    msg.what = 1006;
                    msg.sendToTarget();
                }
            }

            @Override
            public void CB_FileCtrlAck(String did, int gwChannel, int CmdType, int CmdRet, FileCtrlBean fCtrlBean) {
                super.CB_FileCtrlAck(did, gwChannel, CmdType, CmdRet, fCtrlBean);
                if (!isFragVisible()) return;

                LogUtils.log("CB_FileCtrlAck--->cmdType=" + CmdType);
                if (16659 == CmdType) {

                    Message msg = mHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    IlnkDevice ilnkDev = IlnkUtils.buildDevice(did, null, null);
                    if (ilnkDev != null) {
                        bundle.putParcelable("dev", ilnkDev);
                        bundle.putParcelable("data", null);
                        bundle.putInt("eType", 6);
                        msg.setData(bundle);
                        msg.what = 1006;
                        msg.sendToTarget();
                    }
                }
            }

        };
    }

    private int listKickRepeatAdd(List<PlayBackFileBean> list, String did, int sit, boolean bOnPeer, String recName, int recSize, String bgPath) {
        if (recSize <= 0) return 0;

        boolean isAdd = false;
        for (PlayBackFileBean bean : list) {
            if (recName.equalsIgnoreCase(bean.getRec_name().trim()) && bOnPeer == bean.isOnPeer()) {
                isAdd = true;
            }
        }
        if (!isAdd) {
            PlayBackFileBean datKick = new PlayBackFileBean();
            datKick.setP2pID(did);
            datKick.setSit(sit);
            datKick.setOnPeer(bOnPeer);
            datKick.setRec_name(recName);
            datKick.setRec_size(recSize);
            if (null != bgPath) datKick.setBgPath(bgPath);
            list.add(datKick);
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 刷新数据,网络线程获取消息期间调用无效，只有状态isGetting=false时才可以调用此函数
     */
    private void refreshData() {
        LogUtils.log("---------------->isGetting=" + isGetting);
        if (!isGetting) {
            isGetting = true;
            startGetFilesThread();
            getContextDelegate().showLoading();
        } else {
            LogUtils.log("on  Getting=" + isGetting);
        }
    }

    private void localRefreshData() {
        LogUtils.log("--------------------->");
        int sz = 0;
        if (cataIsVid) {
            synchronized (IlnkRecLstHandle) {
                for (PlayBackFileBean bean : ovDataList) {
                    String recName = bean.getRec_name().trim();
                    int nTag;
                    nTag = Integer.valueOf(recName.split("_")[3]);
                    if (((rTypes >> nTag) & 0x1) == 1) {
                        listKickRepeatAdd(vDataList, bean.getP2pID(), bean.getSit(), bean.isOnPeer(), bean.getRec_name(), bean.getRec_size(), null);
                    }
                }

                sz = vDataList.size();
            }
        } else {
            synchronized (IlnkPicLstHandle) {
                for (PlayBackFileBean bean : opDataList) {
                    String recName = bean.getRec_name().trim();
                    int nTag;
                    nTag = Integer.valueOf(recName.split("_")[3]);
                    int kchk = ((rTypes >> nTag) & 0x1);
                    LogUtils.log("rTypes=" + rTypes + ",rType=" + nTag + ",ifGet=" + kchk);
                    if (kchk == 1) {
                        listKickRepeatAdd(pDataList, bean.getP2pID(), bean.getSit(), bean.isOnPeer(), bean.getRec_name(), bean.getRec_size(), bean.getBgPath());
                    }
                }

                sz = pDataList.size();
            }
        }

        if (sz > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContextDelegate().hideMsgView();
                    showEmpty(false);
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmpty(true);
                }
            });
            isGetting = false;
        }

        updateVPlistUI();
        isGetting = false;
    }

    private void chkAllDatas() {
        LogUtils.log("chkAll.isChecked()=" + chkAll.isChecked());
        if (chkAll.isChecked()) {
            if (cataIsVid) {
                if (null != vGrpList) {
                    for (int i = 0; i < vGrpList.size(); i++) {
                        PlayBackFileGroup gpItem = vAdapter.getGroup(i);
                        gpItem.selectAll();
                    }
                }

                vAdapter.notifyDataSetChanged();
            } else {
                if (null != pGrpList) {
                    for (int i = 0; i < pGrpList.size(); i++) {
                        PlayBackFileGroup gpItem = pAdapter.getGroup(i);
                        gpItem.selectAll();
                    }
                }

                pAdapter.notifyDataSetChanged();
            }
        } else {
            if (cataIsVid) {
                if (null != vGrpList) {
                    for (int i = 0; i < vGrpList.size(); i++) {
                        PlayBackFileGroup gpItem = vAdapter.getGroup(i);
                        gpItem.deselectAll();
                    }
                }

                vAdapter.notifyDataSetChanged();
            } else {
                if (null != pGrpList) {
                    for (int i = 0; i < pGrpList.size(); i++) {
                        PlayBackFileGroup gpItem = pAdapter.getGroup(i);
                        gpItem.deselectAll();
                    }
                }

                pAdapter.notifyDataSetChanged();
            }
        }
    }

}
