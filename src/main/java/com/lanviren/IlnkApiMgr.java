/*
 * Wraps the native Avapi and BizApi bindings behind static methods that turn a command type, a
 * control type and a parameter object into a numeric command code, then send it with
 * Avapi.CmdSend. SynCmdSend runs the matching translator on the caller's thread and returns its
 * result. AsynCmdSend goes through CmdSendInThreadPool to a SendCMDThread on a pool thread, and
 * that result is discarded. The nested Runnable helpers connect, disconnect, refresh and close
 * device or friend sessions in loops, with short sleeps between calls. Most native calls are gated
 * on IlnkService.isReady and isIlnkP2pIsOk; biz requests other than BIZ_INIT also need the biz
 * flag that DoBizInit sets. The static svrMap maps ID prefixes to server strings. P2pInit and
 * SvrAdd fill it, and DevConnect, DevWakeup and DevQuery read it.
 */
package com.lanviren;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanviren.bean.AppInfBean;
import com.lanviren.bean.BizParamBean;
import com.lanviren.bean.BizUsrBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.LocalRecBean;
import com.lanviren.bean.MergeCtrlBean;
import com.lanviren.bean.P2PDevice;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PlaybackCtrlBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.jni.Avapi;
import com.lanviren.jni.BizApi;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.lanviren.utils.ThreadPoolMgr;

import java.util.HashMap;
import java.util.List;

public class IlnkApiMgr {
    private static final String TAG = "IlnkApiMgr";
    /**
     * Maps a device ID prefix, as returned by IlnkUtils.IdPreGet, to a server string, with the
     * null key holding the fallback. HashMap permits a null key, so SvrGet can land an unknown
     * prefix on that default entry. The map is public and static, so any write changes which
     * server every later connect, wakeup or query uses.
     */
    public static HashMap<String,String> svrMap = new HashMap<>();

    /**
     * Selects which translator SendCMDThread and SynCmdSend route to. FRIEND_CMD and CUSTOM_CMD
     * ignore ctrlType and go out under one fixed command code each. BIZ_CMD is handled only on the
     * asynchronous path.
     */
    public class CmdType {
        public static final int SYS_CMD = 0;
        public static final int AV_CMD = 1;
        public static final int REC_CMD = 2;
        public static final int NET_CMD = 3;
        public static final int FILE_CMD = 4;
        public static final int CUSTOM_CMD = 5;
        public static final int LOCAL_CMD = 6;
        public static final int FRIEND_CMD = 7;
        public static final int BIZ_CMD = 8;
    }


    /**
     * These values match what SynCmdSend returns when the service is not ready (-1) or the P2P
     * layer is not up (-2), although that method writes the literals rather than these names.
     */
    public static final int ERROR_ILNKAPI_SERVICE_NOT_READY = -1;
    public static final int ERROR_ILNKAPI_LIB_NOT_OK = -2;

    /**
     * Gates the start, begin and end log lines in IlnkAvCmdSend only. Nothing in this class
     * assigns it, so those lines stay silent unless this initializer changes.
     */
    private static boolean mDebug = false;

    /**
     * Compared against IntegerBean values in IlnkAvCmdSend. Exactly 1 picks the "on" code; any
     * other value, not only 0, picks the "off" code.
     */
    public class OnOff {
        public static final int SWITCH_ON = 1;
        public static final int SWITCH_OFF = 0;
    }

    /**
     * Business-layer request codes, grouped by hex block: 0xA000 for app, 0xB000 for user and
     * fellow, 0xC000 for device groups and devices, 0xD000 for messages. Within a block most
     * requests sit on an even offset with the ack at request+1, so a new pair must take a free
     * even offset. BIZ_INIT and BIZ_DEINIT sit outside these blocks.
     */
    public class BizCtrl {

        public static final int BIZ_INIT                   = 0x0000;
        public static final int BIZ_DEINIT                 = 0xFFFF;
        public static final int APP_LGN		               = 0xA000;
        public static final int APP_LGN_ACK		           = APP_LGN+1;
        public static final int VER_URL_GET			       = APP_LGN+2;
        public static final int VER_URL_GET_ACK		       = APP_LGN+3;
        public static final int SVC_LIST_GET			   = APP_LGN+4;
        public static final int SVC_LIST_GET_ACK		   = APP_LGN+5;
        public static final int SVC_DETAIL_GET		       = APP_LGN+6;
        public static final int SVC_DETAIL_GET_ACK		   = APP_LGN+7;
        public static final int BILLING_DETAIL_GET	       = APP_LGN+8;
        public static final int BILLING_DETAIL_GET_ACK	   = APP_LGN+9;
        public static final int SVR_STR_GET			       = APP_LGN+10;
        public static final int SVR_STR_GET_ACK		       = APP_LGN+11;

        public static final int USR_REG				       = 0xB000;
        public static final int USR_REG_ACK			       = USR_REG+1;
        public static final int USR_REG_EXT	    	       = USR_REG+2;
        public static final int USR_REG_EXT_ACK		       = USR_REG+3;
        public static final int USR_LGIN				   = USR_REG+10;
        public static final int USR_LGIN_ACK			   = USR_REG+11;
        public static final int USR_LGIN_EXT		       = USR_REG+12;
        public static final int USR_LGIN_EXT_ACK	       = USR_REG+13;
        public static final int USR_OLGIN			       = USR_REG+16;
        public static final int USR_OLGIN_ACK		       = USR_REG+17;
        public static final int USR_LGOUT			       = USR_REG+18;
        public static final int USR_LGOUT_ACK		       = USR_REG+19;
        public static final int USR_PWD_CHG			       = USR_REG+20;
        public static final int USR_PWD_CHG_ACK		       = USR_REG+21;
        public static final int USR_INF_SET			       = USR_REG+22;
        public static final int USR_INF_SET_ACK		       = USR_REG+23;
        public static final int USR_INF_GET				   = USR_REG+24;
        public static final int USR_INF_GET_ACK		       = USR_REG+25;
        /**
         * Written out of order, but it takes offset 14, the gap between USR_LGIN_EXT_ACK (13) and
         * USR_OLGIN (16). That gives ALIVE 0xB00E and ALIVE_ACK 0xB00F with no overlap.
         */
        public static final int ALIVE					   = USR_REG+14;
        public static final int ALIVE_ACK               	= ALIVE+1;

        /**
         * These four pairs fill offsets 4–9 and 38–39 of the 0xB000 block. For example,
         * USR_RECOVERY_REQUEST is 0xB006 and its ack 0xB007, between USR_REG_EXT_ACK (0xB003) and
         * USR_LGIN (0xB00A).
         */
        public static final int USR_RECOVERY_REQUEST       = 0xB000+6;
        public static final int USR_RECOVERY_REQUEST_ACK   = USR_RECOVERY_REQUEST+1;
        public static final int USR_RECOVERY_CONFIRM       = 0xB000+8;
        public static final int USR_RECOVERY_CONFIRM_ACK   = USR_RECOVERY_CONFIRM+1;
        public static final int USR_ACTIVE_CONFIRM         = 0xB000+4;
        public static final int USR_ACTIVE_CONFIRM_ACK     = USR_ACTIVE_CONFIRM+1;
        public static final int USR_ACTIVE_REQUEST         = 0xB000+38;
        public static final int USR_ACTIVE_REQUEST_ACK     = USR_ACTIVE_REQUEST+1;

        /**
         * Fellow requests run on even offsets 26 to 36 (0xB01A to 0xB024), directly after
         * USR_INF_GET_ACK at offset 25, and end just before USR_ACTIVE_REQUEST at 38.
         */
        public static final int FELLOW_LIST_SEARCH         = 0xB000+26;
        public static final int FELLOW_LIST_SEARCH_ACK     = FELLOW_LIST_SEARCH+1;
        public static final int FELLOW_GET                 = 0xB000+28;
        public static final int FELLOW_GET_ACK             = FELLOW_GET+1;
        public static final int FELLOW_ADD                 = 0xB000+30;
        public static final int FELLOW_ADD_ACK             = FELLOW_ADD+1;
        public static final int FELLOW_DEL                 = 0xB000+32;
        public static final int FELLOW_DEL_ACK             = FELLOW_DEL+1;
        public static final int FELLOW_SET                 = 0xB000+34;
        public static final int FELLOW_SET_ACK             = FELLOW_SET+1;
        public static final int FELLOW_ACCEPT              = 0xB000+36;
        public static final int FELLOW_ACCEPT_ACK          = FELLOW_ACCEPT+1;

        /**
         * Device-group pairs take 0xC000–0xC009 and the device pairs below start at 0xC00A, so
         * both ranges share the 0xC000 block without overlap.
         */
        public static final int USR_DEVGRP_LIST_GET        = 0xC000;
        public static final int USR_DEVGRP_LIST_GET_ACK    = USR_DEVGRP_LIST_GET+1;
        public static final int USR_DEVGRP_GET	           = USR_DEVGRP_LIST_GET+2;
        public static final int USR_DEVGRP_GET_ACK	       = USR_DEVGRP_LIST_GET+3;
        public static final int USR_DEVGRP_ADD	           = USR_DEVGRP_LIST_GET+4;
        public static final int USR_DEVGRP_ADD_ACK	       = USR_DEVGRP_LIST_GET+5;
        public static final int USR_DEVGRP_SET	           = USR_DEVGRP_LIST_GET+6;
        public static final int USR_DEVGRP_SET_ACK	       = USR_DEVGRP_LIST_GET+7;
        public static final int USR_DEVGRP_DEL	           = USR_DEVGRP_LIST_GET+8;
        public static final int USR_DEVGRP_DEL_ACK	       = USR_DEVGRP_LIST_GET+9;

        public static final int USR_DEV_LIST_GET           = 0xC000+10;
        public static final int USR_DEV_LIST_GET_ACK       = USR_DEV_LIST_GET+1;
        public static final int USR_DEV_GET                = 0xC000+12;
        public static final int USR_DEV_GET_ACK            = USR_DEV_GET+1;
        public static final int USR_DEV_ADD                = 0xC000+14;
        public static final int USR_DEV_ADD_ACK            = USR_DEV_ADD+1;
        public static final int USR_DEV_SET                = 0xC000+16;
        public static final int USR_DEV_SET_ACK            = USR_DEV_SET+1;
        public static final int USR_DEV_DEL                = 0xC000+18;
        public static final int USR_DEV_DEL_ACK            = USR_DEV_DEL+1;


        public static final int MSG_IN_LIST_GET            = 0xD000+2;
        public static final int MSG_IN_LIST_GET_ACK        = MSG_IN_LIST_GET+1;
        public static final int MSG_OUT_LIST_GET           = 0xD000+4;
        public static final int MSG_OUT_LIST_GET_ACK       = MSG_OUT_LIST_GET+1;
        public static final int MSG_SET                    = 0xD000+6;
        public static final int MSG_SET_ACK                = MSG_SET+1;
        public static final int MSG_GET                    = 0xD000+8;
        public static final int MSG_GET_ACK                = MSG_GET+1;
        public static final int MSG_TAG                    = 0xD000+10;
        public static final int MSG_TAG_ACK                = MSG_TAG+1;

        /**
         * MSG_VIEW_GET takes offset 0 of the 0xD000 block, ahead of the list requests at offset 2.
         * MSG_PUSH sits on odd offset 13, unlike the other requests in this block.
         */
        public static final int MSG_VIEW_GET	           = 0xD000+0;
        public static final int MSG_VIEW_GET_ACK           = MSG_VIEW_GET+1;
        public static final int MSG_PUSH                   = 0xD000+13;
        public static final int MSG_PUSH_ACK               = MSG_PUSH;
        public static final int MSG_PUSH_EXT               = 0xD000+14;
        public static final int MSG_PUSH_EXT_ACK           = MSG_PUSH_EXT+1;

    }

    /**
     * Control types for IlnkLocalCmd. SESSION_CHECK, SESSION_GET, SESSION_CTRL and SESSION_CLOSE
     * have no branch there, so sending them returns -1 and nothing reaches Avapi.
     */
    public class LocalCtrl {
        public static final int SESSION_INF_GET = 0;
        public static final int SESSION_CHECK = 1;
        public static final int SESSION_GET = 2;
        public static final int SESSION_CTRL = 3;

        public static final int PUSH_PARAM_SET = 4;
        public static final int PUSH_STRING = 5;
        public static final int SESSION_CLOSE = 6;

        public static final int REC_START   = 7;
        public static final int REC_STOP    = 8;
        public static final int REC_MERGECTRL    = 9;
        public static final int VID_DEC_IFHD    = 10;
        public static final int VID_LAPSED    = 11;
        public static final int LOCAL_P2PLISTEN_START    = 12;
        public static final int LOCAL_P2PLISTEN_STOP    = 13;


    }
    /**
     * Control types for IlnkRecCmdSend. PEER_PLAYBACK_CTRL and LOCAL_PLAYBACK_CTRL carry a
     * PlaybackCtrlBean, and that bean's own ctrlType, taken from PlaybackCtrl, picks the final
     * command.
     */
    public class RecCtrl {
        public static final int PEER_SD_INFO_GET         = 0;
        public static final int PEER_SD_FORMAT           = 1;
        public static final int PEER_SD_RETRIVEL         = 2;
        public static final int PEER_SD_RECORD_ONOFF     = 3;
        public static final int PEER_SD_RECPOLICY_SET    = 4;
        public static final int PEER_SD_RECPOLICY_GET    = 5;
        public static final int PEER_RECORDSCH_SET       = 6;
        public static final int PEER_RECORDSCH_GET       = 7;
        public static final int PEER_PICFILE_GET         = 8;
        public static final int PEER_RECFILE_GET         = 9;
        public static final int PEER_PIC_CAPTURE         = 10;
        public static final int PEER_PLAYBACK_CTRL       = 11;
        public static final int PEER_REC_DEL             = 12;
        public static final int PEER_PIC_DEL             = 13;
        public static final int LOCAL_PLAYBACK_CTRL             = 14;
    }


    /**
     * Control types for IlnkNetCmdSend. The SET values need a parameter; the GET and scan values
     * are sent with none.
     */
    public class NetCtrl {
        public static final int PEER_WIFICFG_SET      = 0;
        public static final int PEER_WIFICFG_GET      = 1;
        public static final int PEER_WIFI_SCAN      = 2;
        public static final int PEER_WIREDCFG_SET   = 3;
        public static final int PEER_WIREDCFG_GET   = 4;
    }

    /**
     * IlnkFileCmdSend does not branch on these values: every file request goes out under one code,
     * so that method does not tell them apart.
     */
    public class FileCtrl {
        public static final int FILE_DOWNLOAD = 0;
        public static final int FILE_UPLOAD   = 1;
        public static final int FILE_CREATE   = 2;
        public static final int FILE_RENAME   = 3;
        public static final int FILE_DELETE   = 4;
        public static final int FILE_MOVE     = 5;
        public static final int FILE_LIST     = 6;
        public static final int FILE_DOWNLOAD_PAUSE= 7;
        public static final int FILE_DOWNLOAD_RESUME= 8;
        public static final int FILE_DOWNLOAD_CANCEL= 9;
        public static final int FILE_UPLOAD_PAUSE= 10;
        public static final int FILE_UPLOAD_RESUME= 11;
        public static final int FILE_UPLOAD_CANCEL= 12;
    }

    /**
     * Control types for IlnkAvCmdSend, not declared in value order. PEER_AUDIO_FILE_LIST is 15
     * while PLAY and STOP are 13 and 14. PEER_LIGHTFILL_ONOFF is written as 0x0012, which is 18,
     * the value after LOCAL_MJRECORD_ONOFF (17). LOCAL_PICTURE_CAPTURE maps to no command.
     */
    public class AvCtrl {
        public static final int PEER_VIDEO_CTRL  = 0;

        public static final int LOCAL_VIDEO_CTRL = 1;

        public static final int PEER_AUDIO_CTRL  = 2;

        public static final int LOCAL_AUDIO_CTRL = 3;

        public static final int PEER_VIDEO_PARAM_SET = 4;

        public static final int PEER_VIDEO_PARAM_GET = 5;

        public static final int PEER_AUDIO_PARAM_SET = 6;

        public static final int PEER_AUDIO_PARAM_GET = 7;

        public static final int PEER_SNAPSHOT_GET    = 8;

        public static final int LOCAL_AUDIO_STATUS_SET  = 9;

        public static final int LOCAL_AUDIO_STATUS_GET =  10;

        public static final int LOCAL_RECORD_ONOFF     =  11;

        public static final int LOCAL_PICTURE_CAPTURE  =  12;

        public static final int PEER_AUDIO_FILE_LIST   =  15;

        public static final int PEER_AUDIO_FILE_PLAY   =  13;

        public static final int PEER_AUDIO_FILE_STOP   =  14;

        public static final int PEER_IRCUT_ONOFF  =  16;

        public static final int LOCAL_MJRECORD_ONOFF  =  17;

        public static final int PEER_LIGHTFILL_ONOFF = 0x0012;
    }


    /**
     * Video uses 3 for on and 2 for off, the reverse of audio's 0/1 order, so compare against
     * these names rather than assuming "on" is the lower number. Nothing in this class reads these
     * values.
     */
    public class LocalAvCtrlValue {
        public static final int LIVEAUDIO_SEND_ON       =  0;
        public static final int LIVEAUDIO_SEND_OFF      =  1;
        public static final int LIVEVIDIO_SEND_ON       =  3;
        public static final int LIVEVIDIO_SEND_OFF      =  2;
        public static final int AUDIO_STATUS_SET        =  4;
        public static final int AUDIO_STATUS_GET        =  5;
        public static final int REC_START               =  6;
        public static final int REC_STOP                =  7;
    }

    /**
     * Values come in pairs: the even value begins an action and the following odd value ends or
     * declines it. For example, LIVEVIDEO_START is 4 and LIVEVIDEO_STOP is 5. Nothing in this
     * class reads these values.
     */
    public class PeerAvCtrlValue {
        public static final int LIVEAUDIO_START         =  0;
        public static final int LIVEAUDIO_STOP          =  1;
        public static final int AUDIOFILE_START         =  2;
        public static final int AUDIOFILE_STOP          =  3;
        public static final int LIVEVIDEO_START         =  4;
        public static final int LIVEVIDEO_STOP          =  5;
        public static final int DOORBELL_CALL_OPEN      =  6;
        public static final int DOORBELL_CALL_CLOSE     =  7;
        public static final int DOORBELL_CALL_ACCEPT    =  8;
        public static final int DOORBELL_CALL_REJECT    =  9;

    }

    /**
     * Control types for IlnkSysCmdSend. PEER_SYSTEM_SHUTDOWN and PEER_SYSTEM_SLEEP map to the same
     * command, and BROADCAST_SELF stands apart at 99 instead of continuing the 0–19 run.
     */
    public class SysCtrl {
        public static final int PEER_OPR_SET              =  0;
        public static final int PEER_OPR_GET              =  1;
        public static final int PEER_P2P_SET              =  2;
        public static final int PEER_P2P_GET              =  3;
        public static final int PEER_USR_CHK              =  4;
        public static final int PEER_USR_SET              =  5;
        public static final int PEER_USR_GET              =  6;
        public static final int PEER_USR_CHG              =  7;
        public static final int PEER_TIME_SET             =  8;
        public static final int PEER_TIME_GET             =  9;
        public static final int PEER_SYSTEM_SHUTDOWN      =  10;
        public static final int PEER_SYSTEM_REBOOT        =  11;
        public static final int PEER_SYSTEM_SLEEP         =  12;
        public static final int PEER_SYSCFG_RECOVERY      =  13;
        public static final int PEER_SYSITEMCFG_RECOVERY  =  14;
        public static final int PEER_SYSITEM_ALIAS        =  15;
        public static final int PEER_SYSTEM_UPGRADE_SET    =  16;
        public static final int PEER_SYSTEM_STATUS    =  17;
        public static final int PEER_SYSTEM_UPGRADE_GET    =  18;
        public static final int PEER_SYSCFG_CREATE        =  19;
        public static final int BROADCAST_SELF           =  99;
    }

    /**
     * Not consulted when sending: FRIEND_CMD always goes out under its fixed code, whatever
     * ctrlType is passed.
     */
    public class FriendCtrl {
        public static final int EXMSG            =   0;
    }


    /**
     * Connects every device in the list in order on the service's current node network, pausing
     * 200 ms after each. The worker therefore runs at least n×200 ms; for example, 5 devices take
     * at least 1 s. Readiness is checked once, before the loop.
     */
    public static class ConnectDevicesThread <T extends P2PDevice> implements Runnable {
        private List<T> devList;

        public ConnectDevicesThread(List<T> devList) {
            this.devList=devList;
        }
        @Override
        public void run() {
            // A null list is logged and ignored. An empty list passes this check and simply
            // connects nothing.
            if(devList==null) {
                LogUtils.log("devList==null");
                return;
            }

            // Both flags are read once. If the service drops mid-loop, DevConnect's own check
            // makes the remaining connects return -1 without calling native code.
            if(IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
                for (T  mDev: devList) {
                    LogUtils.log("dev onconnectiong---"+mDev.getDevId());
                    LogUtils.log("ConnectDevicesThread ----DevConnect");
                    IlnkApiMgr.DevConnect(mDev, IlnkService.getInstance().getNodeNet());
                    IlnkApiMgr.mySleep(200);
                }
            }

        }
    }

    /**
     * Single-device form of ConnectDevicesThread. A null device does nothing; otherwise it runs
     * one DevConnect, and the 200 ms sleep afterwards only delays this worker's completion.
     */
    public static class ConnectDeviceThread <T extends P2PDevice> implements Runnable {
        private P2PDevice mDevice;

        public ConnectDeviceThread(T devce) {
            mDevice=devce;
        }
        @Override
        public void run() {
            if(mDevice==null) {
                return;
            }

            if (IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
                LogUtils.log("ConnectDeviceThread ----DevConnect");
                IlnkApiMgr.DevConnect(mDevice, IlnkService.getInstance().getNodeNet());
                IlnkApiMgr.mySleep(200);
            }

        }
    }


    /**
     * For every device, calls gDevStatusGet(0, id, -1) on the friends manager and then disconnects
     * the device, 10 ms apart. The status call always comes before that device's disconnect.
     */
    public static class StopDevicesThread <T extends P2PDevice> implements Runnable {
        private List<T> devList;

        public StopDevicesThread(List<T> devList) {
            this.devList=devList;
        }


        public void run() {
            if(devList==null) {
                return;
            }
            if(IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
                for (T  mDev: devList) {
                    // Rechecked on each pass because the loop can outlive the service. Only the
                    // status call is skipped; DevDisconnect still runs and applies its own check.
                    if(IlnkService.isReady())
                        IlnkService.gFriendsMgr.gDevStatusGet(0,mDev.getDevId(),-1);
                    Log.i("MyApp", "close "+mDev.getDevId());
                    IlnkApiMgr.DevDisconnect(mDev.getDevId());

                    IlnkApiMgr.mySleep(10);
                }
            }

        }
    }

    /**
     * Disconnects one device by ID off the caller's thread. An ID that StringUtils.isEmpty rejects
     * is logged and ignored.
     */
    public static class StopDeviceThread implements Runnable {
        private String mDevId;


        public StopDeviceThread(String strId) {
            mDevId=strId;
        }

        @Override
        public void run() {

            // The two log prefixes "1--" and "2--" tell apart the rejected-ID exit and the normal
            // path when reading logs.
            if (StringUtils.isEmpty(mDevId)) {
                LogUtils.log("1--###############DevStopThread : "+mDevId);
                return;
            }
            LogUtils.log("2--###############DevStopThread : "+mDevId);
            if (IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
                IlnkApiMgr.DevDisconnect(mDevId);
            }


        }
    }

    /**
     * Disconnects the device, waits 300 ms, then reconnects it on the current node network. With
     * needClose false it only logs, whatever the service state.
     */
    public static class RefreshDeviceThread <T extends P2PDevice> implements Runnable {
        private T mDevice;
        private boolean needClose;

        public RefreshDeviceThread(T dev,boolean needClose) {
            mDevice=dev;
            this.needClose=needClose;
        }

        @Override
        public void run() {

            if(mDevice==null) {
                return;
            }
            LogUtils.log("###############DevRefreshThread : "+mDevice.getDevId());
            if (IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
                if(needClose) {
                    IlnkApiMgr.DevDisconnect(mDevice.getDevId());
                    IlnkApiMgr.mySleep(300);
                    LogUtils.log("###############Start---- : "+mDevice.getDevId());
                    LogUtils.log("RefreshDeviceThread ----DevConnect");
                    IlnkApiMgr.DevConnect(mDevice, IlnkService.getInstance().getNodeNet());
                }
            } else {
                // Reached only when the service or the P2P layer is down; both flags are logged so
                // the failing one is visible.
                LogUtils.log("serviceIsReady="+IlnkService.isReady()+",IlnklibIsOk="+IlnkService.isIlnkP2pIsOk());
            }

        }
    }

    /**
     * Not a Runnable despite the name: start() runs on the caller's thread and blocks about 50 ms
     * per device, so 20 devices hold the caller for at least one second. Each device is
     * disconnected and reconnected before the next one is touched.
     */
    public static class RefreshDevicesMainThread <T extends P2PDevice> {
        private List<T> devList;

        public RefreshDevicesMainThread(List<T> devList) {
            this.devList=devList;
        }



        public void start() {
            // Null and empty lists both stop here, so the loop below always has at least one
            // device.
            if(devList==null || devList.isEmpty()) {
                Log.e("TAG",""+devList);
                return;
            }
            if(IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
                int i=0;
                for(T mDev: devList) {
                    Log.e("TAG",i+": "+mDev.getDevId());
                    i++;
                    IlnkApiMgr.DevDisconnect(mDev.getDevId());
                    IlnkApiMgr.mySleep(50);
                    LogUtils.log("RefreshDevicesMainThread ----DevConnect");
                    IlnkApiMgr.DevConnect(mDev, IlnkService.getInstance().getNodeNet());

                }
            }
        }
    }

    /**
     * Closes one session, given a device ID and a session index sit, off the caller's thread and
     * only when both readiness checks pass. A null ID is tolerated by the log lines and passed on
     * to SessionClose as is.
     */
    public static class sessionCloseThread implements Runnable {
        private String mDevId;
        private int sit;

        public sessionCloseThread(String strId,int sit) {
            mDevId=strId;
            this.sit=sit;
        }


        public void run() {
            LogUtils.log("sessionCloseThread : "+(mDevId==null?"null":mDevId)+",sit="+sit);
            if(IlnkService.isReady()&& IlnkService.isIlnkP2pIsOk()) {
                LogUtils.log("sessionCloseThread : "+(mDevId!=null?mDevId:"null")+",sit="+sit);
                IlnkApiMgr.SessionClose(mDevId,sit);
            }
        }
    }

    /**
     * Closes the session of every friend in the list, 10 ms apart. Entries whose getbCorD() is 1
     * use the local node's formatted P2P ID instead of their own device ID; all others use
     * getDevId().
     */
    public static class sessionsCloseThread <T extends IlnkFriend> implements Runnable {
        private List<T> devList;

        public sessionsCloseThread(List<T> devList) {
            this.devList=devList;
        }


        public void run() {
            if(devList==null) {
                return;
            }
            if(IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
                // Formatted once before the loop, because every getbCorD()==1 entry needs the same
                // value.
                String mP2pId  = IlnkUtils.formatP2pID(IlnkService.p2pParam.getP2pID());
                for (T  mDev: devList) {
                    String devid=mDev.getbCorD()==1?mP2pId:mDev.getDevId();
                    LogUtils.log("close "+devid+",sit="+mDev.getSit());
                    IlnkApiMgr.SessionClose(devid,mDev.getSit());
                    IlnkApiMgr.mySleep(10);
                }
            }
        }
    }


    /**
     * Closes the friend's session, waits 200 ms, then connects again through DevConnect. It
     * chooses the ID to close the same way sessionsCloseThread does. As with RefreshDeviceThread,
     * needClose false makes it a no-op.
     */
    public static class sessionReStartThread <T extends IlnkFriend> implements Runnable {
        private T mDevice;
        private boolean needClose;

        public sessionReStartThread(T dev,boolean needClose) {
            mDevice=dev;
            this.needClose=needClose;
        }

        @Override
        public void run() {

            if(mDevice==null) {
                return;
            }
            LogUtils.log("###############sessionReStartThread : ");
            if (IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
                if(needClose) {
                    int sit=mDevice.getSit();
                    String devid=(mDevice.getbCorD()==1?IlnkUtils.formatP2pID(IlnkService.p2pParam.getP2pID()):mDevice.getDevId());
                    LogUtils.log("###############Stop---- :"+devid+".sit="+sit);
                    IlnkApiMgr.SessionClose(devid,sit);
                    IlnkApiMgr.mySleep(200);
                    LogUtils.log("###############Start---- : "+mDevice.toString());
                    IlnkApiMgr.DevConnect(mDevice, IlnkService.getInstance().getNodeNet());
                }
            }
        }
    }


    /**
     * Sends a broadcast with action ILNK_ACTION_SVCNOTIFY that carries the type. Only type 9999,
     * which DoBizInit uses, also attaches obj as an AppInfBean; other types carry no data. The
     * null permission argument means receivers need no permission to get it.
     */
    private static void sendBraodcast(Context context,int sessionsit, int type, Object obj) {
        Intent intent = new Intent();
        intent.setAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
        intent.putExtra(IlnkConstant.ILNK_SVCNOTIFY_TYPE, type);

        // For type 9999, an obj of another class throws ClassCastException here, before anything
        // is sent.
        if(type==9999 ) {
            AppInfBean binfo = (AppInfBean)obj;
            intent.putExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA, binfo);
        }

        context.sendBroadcast(intent, null);
    }

    /**
     * Calls cleanP2pParam before addP2pParam. The order must stay this way, because clearing after
     * the add would wipe the parameters just written. DoBizInit calls this only after changing the
     * P2P ID.
     */
    private static void appP2pParamSet(P2pParamBean obj) {
        IlnkService.getInstance().cleanP2pParam();
        IlnkService.getInstance().addP2pParam(obj);
        LogUtils.log("write p2pParam into db---\n"+obj.toString());
    }

    /**
     * Maps a SysCtrl value to a native command code, sends it with Avapi.CmdSend and returns the
     * native result. Setter types require a non-null parameter. Getter and plain-action types
     * force the parameter to null, so any object the caller passed is not sent. An unknown type,
     * or a setter with a null parameter, leaves the sentinel, and nothing goes out.
     */
    private static int IlnkSysCmdSend(String did, int sit, int ctrlType, Object cmdParam) {
        // 0xFFFF marks an unknown control type or a missing parameter
        int iLnkCmd = 0xFFFF;

        LogUtils.log("start----------->IlnkSysCmdSend:"+ctrlType);

        switch (ctrlType) {
            // For example, PEER_OPR_SET with a null parameter stays at 0xFFFF, skips the send and
            // returns -1.
            case SysCtrl.PEER_OPR_SET:
                if(cmdParam != null)
                    iLnkCmd = 4145;
                break;
            case SysCtrl.PEER_OPR_GET:
                iLnkCmd = 4146;
                cmdParam = null;
                break;
            case SysCtrl.PEER_P2P_SET:
                if(cmdParam != null)
                    iLnkCmd = 4144;
                break;
            case SysCtrl.PEER_P2P_GET:
                // answered by CB_P2pParam; its ack 4403 is what SetP2pAty and DeviceFrag handle
                iLnkCmd = 4147;
                cmdParam = null;
                break;
            case SysCtrl.PEER_USR_CHK:
                if(cmdParam != null)
                    iLnkCmd = 4128;
                break;
            case SysCtrl.PEER_USR_SET:
                if(cmdParam != null)
                    iLnkCmd = 4129;
                break;
            case SysCtrl.PEER_USR_GET:
                iLnkCmd = 4130;
                cmdParam = null;
                break;
            case SysCtrl.PEER_USR_CHG:
                if(cmdParam != null)
                    iLnkCmd = 4131;
                break;
            case SysCtrl.PEER_TIME_SET:
                if(cmdParam != null)
                    iLnkCmd = 4160;
                break;
            case SysCtrl.PEER_TIME_GET:
                iLnkCmd = 4161;
                cmdParam = null;
                break;
            // Shutdown and sleep share one case, so the peer receives the same command for either
            // request.
            case SysCtrl.PEER_SYSTEM_SHUTDOWN:
            case SysCtrl.PEER_SYSTEM_SLEEP:
                iLnkCmd = 4112;
                cmdParam = null;
                break;
            case SysCtrl.PEER_SYSTEM_REBOOT:
                iLnkCmd = 4113;
                cmdParam = null;
                break;
            case SysCtrl.PEER_SYSCFG_RECOVERY:
                iLnkCmd = 4098;
                cmdParam = null;
                break;
            case SysCtrl.PEER_SYSITEMCFG_RECOVERY:
                if(cmdParam != null)
                    iLnkCmd = 4099;
                break;
            case SysCtrl.PEER_SYSITEM_ALIAS:
                if(cmdParam != null)
                    iLnkCmd = 4115;
                break;
            case SysCtrl.PEER_SYSTEM_UPGRADE_SET:
                if(cmdParam != null)
                    iLnkCmd = 4103;
                break;
            case SysCtrl.PEER_SYSTEM_STATUS:
                iLnkCmd = 4104;
                cmdParam = null;
                break;
            case SysCtrl.PEER_SYSTEM_UPGRADE_GET:
                iLnkCmd = 4105;
                cmdParam = null;
                break;
            case SysCtrl.PEER_SYSCFG_CREATE:
                iLnkCmd = 4102;
                cmdParam = null;
                break;
            case SysCtrl.BROADCAST_SELF:
                iLnkCmd = 3839;
                cmdParam = null;
                break;
            default:
                break;
        }

        // Stays -1 when nothing was sent. Otherwise it takes whatever Avapi.CmdSend reports, which
        // may itself be -1.
        int res = -1;

        if(iLnkCmd != 0xFFFF) {
            res=Avapi.CmdSend(did,sit,iLnkCmd, cmdParam);
            LogUtils.log("end----------->IlnkSysCmdSend:iLnkCmd="+iLnkCmd);
        }else {
            LogUtils.log("end----------->IlnkSysCmdSend:iLnkCmd="+iLnkCmd);
        }

        return res;
    }

    /**
     * Translates AvCtrl types into codes. Several on/off types read an IntegerBean only to choose
     * between two codes and then send no parameter. The two record types turn a LocalRecBean into
     * either a stop with no data or a start that carries a FileTransferBean with offset 0 and the
     * file name. A parameter of the wrong class throws ClassCastException on the calling thread.
     */
    private static int IlnkAvCmdSend(String did, int sit, int ctrlType, Object cmdParam) {
        // 0xFFFF marks an unknown control type or a missing parameter
        int iLnkCmd = 0xFFFF;

        if(mDebug)
            LogUtils.log("start----------->IlnkAvCmdSend:"+ctrlType);

        switch (ctrlType) {
            // The IntegerBean value becomes the offset of a FileTransferBean with an empty file
            // name. A value above 0 picks the first code; 0 or below picks the second. For
            // example, 25 sends 12304 with offset 25, and 0 sends 12305 with offset 0.
            case AvCtrl.PEER_VIDEO_CTRL:
                if(cmdParam != null) {
                    IntegerBean valueBean = (IntegerBean) cmdParam;
                    FileTransferBean ftBean = new FileTransferBean();
                    ftBean.setOffset(valueBean.getValue());
                    ftBean.setFilename("");
                    if(mDebug)
                        LogUtils.log("refFinalPos: "+ftBean.toString());
                    iLnkCmd = valueBean.getValue() > 0 ? 12304 : 12305;
                    cmdParam = ftBean;
                }
                break;
            case AvCtrl.LOCAL_VIDEO_CTRL:
                // A value of 1 (SWITCH_ON) picks the first code; any other value, such as 2 or -1,
                // picks the second. The bean itself is dropped.
                if(cmdParam != null) {
                    iLnkCmd = ((IntegerBean) cmdParam).getValue() == OnOff.SWITCH_ON ? 12324 : 12325;
                    cmdParam = null;
                }
                break;
            case AvCtrl.PEER_AUDIO_CTRL:
                if(cmdParam != null) {
                    iLnkCmd = ((IntegerBean) cmdParam).getValue() == OnOff.SWITCH_ON ? 12288 : 12289;
                    cmdParam = null;
                }
                break;
            case AvCtrl.LOCAL_AUDIO_CTRL:
                if(cmdParam != null) {
                    iLnkCmd = ((IntegerBean) cmdParam).getValue() == OnOff.SWITCH_ON ? 12290 : 12291;
                    cmdParam = null;
                }
                break;
            case AvCtrl.PEER_VIDEO_PARAM_SET:
                if(cmdParam != null)
                    iLnkCmd = 12312;
                break;
            case AvCtrl.PEER_VIDEO_PARAM_GET:
                iLnkCmd = 12313;
                cmdParam = null;
                break;
            case AvCtrl.PEER_AUDIO_PARAM_SET:
                if(cmdParam != null)
                    iLnkCmd = 12292;
                break;
            case AvCtrl.PEER_AUDIO_PARAM_GET:
                iLnkCmd = 12293;
                cmdParam = null;
                break;
            case AvCtrl.PEER_SNAPSHOT_GET:
                iLnkCmd = 12314;
                cmdParam = null;
                break;
            // Unlike the on/off types above, this one sends the IntegerBean itself as the
            // parameter, and its value is logged first.
            case AvCtrl.LOCAL_AUDIO_STATUS_SET:
                if(cmdParam != null) {
                    iLnkCmd = 12326;
                    LogUtils.log("Audio="+((IntegerBean)cmdParam).getValue());
                }
                break;
            case AvCtrl.LOCAL_AUDIO_STATUS_GET:
                iLnkCmd = 12327;
                cmdParam = null;
                break;
            // onOff 0 sends the stop code with null data. Any other onOff, for example 1, sends
            // the start code with FileTransferBean(0, fileName).
            case AvCtrl.LOCAL_RECORD_ONOFF:
                if(cmdParam != null) {
                    LocalRecBean recParam = (LocalRecBean) cmdParam;
                    if(recParam.getOnOff() == 0) {
                        iLnkCmd = 12329;
                        cmdParam  = null;
                    } else {
                        iLnkCmd = 12328;
                        cmdParam = new FileTransferBean(0, recParam.getFileName());
                    }

                }
                break;
            case AvCtrl.LOCAL_PICTURE_CAPTURE:
                // not sent through this path
                break;
            // Play and stop both require a parameter, which is sent unchanged. The list request
            // below takes none.
            case AvCtrl.PEER_AUDIO_FILE_PLAY:
                if(cmdParam != null)
                    iLnkCmd = 12294;
                break;
            case AvCtrl.PEER_AUDIO_FILE_STOP:
                if(cmdParam != null)
                    iLnkCmd = 12295;
                break;
            case AvCtrl.PEER_AUDIO_FILE_LIST:
                iLnkCmd = 12296;
                cmdParam = null;
                break;
            case AvCtrl.PEER_IRCUT_ONOFF:
                iLnkCmd = 12298;
                cmdParam = null;
                break;
            // Same shape as LOCAL_RECORD_ONOFF but with its own pair of codes, so the ctrlType
            // chosen, not the bean, decides which kind of recording starts or stops.
            case AvCtrl.LOCAL_MJRECORD_ONOFF:
                if(cmdParam != null) {
                    LocalRecBean recParam = (LocalRecBean) cmdParam;
                    if(recParam.getOnOff() == 0) {
                        iLnkCmd = 12353;
                        cmdParam  = null;
                    } else {
                        iLnkCmd = 12352;
                        cmdParam = new FileTransferBean(0, recParam.getFileName());
                    }

                }
                break;
            case AvCtrl.PEER_LIGHTFILL_ONOFF:
                iLnkCmd = 12299;
                cmdParam = null;
                break;
            default:
                break;
        }

        // Same return rule as IlnkSysCmdSend: -1 when nothing was sent, otherwise the native
        // result.
        int res = -1;

        if(iLnkCmd != 0xFFFF) {
            if(mDebug)
                LogUtils.log("begin----------->IlnkAvCmdSend:iLnkCmd="+iLnkCmd);
            res= Avapi.CmdSend(did,sit,iLnkCmd, cmdParam);
            if(mDebug)
                LogUtils.log("end----------->IlnkAvCmdSend:iLnkCmd="+iLnkCmd);
        } else {
            if(mDebug)
                LogUtils.log("end----------->IlnkAvCmdSend:iLnkCmd="+iLnkCmd);
        }

        return res;
    }

    /**
     * Only BIZ_INIT, USR_REG_EXT and USR_LGIN_EXT do work here. Every other listed BizCtrl request
     * returns 0 without calling the biz library, and an unlisted value, such as any ack code,
     * returns -1. SendCMDThread drops this return value, and SynCmdSend has no BIZ_CMD branch, so
     * these requests run only through AsynCmdSend.
     */
    private static int BizCmdSend(int ctrlType, Object cmdParam) {
        switch (ctrlType) {
            case BizCtrl.BIZ_INIT:
                DoBizInit(cmdParam);
                break;
            case BizCtrl.BIZ_DEINIT:
                break;
            case BizCtrl.USR_REG:
                break;
            case BizCtrl.USR_REG_EXT:
                DoBizReg(cmdParam);
                break;
            case BizCtrl.USR_LGIN:
                break;
            case BizCtrl.USR_LGIN_EXT:
                DoBizLgn(cmdParam);
                break;
            case BizCtrl.USR_OLGIN:
                break;
            case BizCtrl.USR_LGOUT:
                break;
            case BizCtrl.USR_PWD_CHG:
                break;
            case BizCtrl.USR_RECOVERY_REQUEST:
                break;
            case BizCtrl.USR_RECOVERY_CONFIRM:
                break;
            case BizCtrl.USR_ACTIVE_CONFIRM:
                break;
            case BizCtrl.USR_ACTIVE_REQUEST:
                break;
            case BizCtrl.ALIVE:
                break;
            case BizCtrl.USR_INF_GET:
                break;
            case BizCtrl.USR_INF_SET:
                break;
            case BizCtrl.FELLOW_ADD:
                break;
            case BizCtrl.FELLOW_LIST_SEARCH:
                break;
            case BizCtrl.FELLOW_GET:
                break;
            case BizCtrl.FELLOW_SET:
                break;
            case BizCtrl.FELLOW_DEL:
                break;
            case BizCtrl.FELLOW_ACCEPT:
                break;
            case BizCtrl.USR_DEV_ADD:
                break;
            case BizCtrl.APP_LGN:
                break;
            case BizCtrl.VER_URL_GET:
                break;
            case BizCtrl.SVC_LIST_GET:
                break;
            case BizCtrl.SVC_DETAIL_GET:
                break;
            case BizCtrl.BILLING_DETAIL_GET:
                break;
            case BizCtrl.SVR_STR_GET:
                break;
            case BizCtrl.MSG_IN_LIST_GET:
                break;
            case BizCtrl.MSG_OUT_LIST_GET:
                break;
            case BizCtrl.MSG_SET:
                break;
            case BizCtrl.MSG_GET:
                break;
            case BizCtrl.MSG_TAG:
                break;
            case BizCtrl.MSG_PUSH:
                break;
            case BizCtrl.MSG_PUSH_EXT:
                break;
            case BizCtrl.USR_DEVGRP_LIST_GET:
                break;
            case BizCtrl.USR_DEVGRP_ADD:
                break;
            case BizCtrl.USR_DEVGRP_SET:
                break;
            case BizCtrl.USR_DEVGRP_GET:
                break;
            case BizCtrl.USR_DEVGRP_DEL:
                break;
            case BizCtrl.USR_DEV_LIST_GET:
                break;
            case BizCtrl.USR_DEV_SET:
                break;
            case BizCtrl.USR_DEV_GET:
                break;
            case BizCtrl.USR_DEV_DEL:
                break;
            case BizCtrl.MSG_VIEW_GET:
                break;
            default:
                return -1;
        }
        return 0;
    }

    /**
     * Expects a BizParamBean. If BizApi.BizInit reports 0 or more, it registers the biz callbacks
     * with the bean's context. It then marks the service biz-ready, which CmdSendInThreadPool
     * requires for later biz requests. Finally it syncs the stored P2P ID with the app ID and
     * broadcasts type 9999 with the AppInfBean. A negative init result skips all of that; a null
     * bean or null AppInfBean throws NullPointerException.
     */
    private static void DoBizInit(Object cmdParam) {
        BizParamBean bizInfo = (BizParamBean)cmdParam;
        AppInfBean appinf    = bizInfo.getAppInf();
        Context context      = bizInfo.getContext();

        LogUtils.log(appinf.toString());

        if( BizApi.BizInit(bizInfo.getBizSvrStr(), appinf) >= 0) {
            BizApi.BizCbSet(bizInfo.getContext());

            // When the service is not ready, the callbacks are registered but the biz flag stays
            // unset, so later biz requests other than BIZ_INIT are refused.
            if(IlnkService.isReady()) {
                IlnkService.getInstance().setIlnkBizStatus(true);
                P2pParamBean p2pParam = IlnkService.p2pParam;
                LogUtils.log(p2pParam.toString()+"-->\n"+appinf.toString());
                // The P2P ID follows the app ID. When IlnkUtils.isSameId says they differ, the app
                // ID overwrites the stored ID and is written through appP2pParamSet; when they
                // match, nothing is written.
                if(!IlnkUtils.isSameId(appinf.getAppID(), p2pParam.getP2pID())) {
                    p2pParam.setP2pID(appinf.getAppID());
                    appP2pParamSet(p2pParam);
                }
                sendBraodcast(context,-1,9999, appinf);
            }
        }
    }

    /**
     * Passes the getuAcc, getuPwd, getUmtel and getuMail values of the BizUsrBean to
     * BizApi.BizUsrRegEx. The native result is not returned, so this method reports no outcome.
     */
    private static void DoBizReg(Object cmdParam) {
        BizUsrBean bizParam = (BizUsrBean)cmdParam;
        BizApi.BizUsrRegEx(bizParam.getuAcc(), bizParam.getuPwd(), bizParam.getUmtel(), bizParam.getuMail());
    }


    /**
     * Same pattern as DoBizReg, passing only account and password to BizUsrLgnEx; the result is
     * not returned.
     */
    private static void DoBizLgn(Object cmdParam) {
        BizUsrBean bizParam = (BizUsrBean)cmdParam;
        BizApi.BizUsrLgnEx(bizParam.getuAcc(), bizParam.getuPwd());
    }


    /**
     * Values of PlaybackCtrlBean.getCtrlType(). The peer and local playback branches accept
     * different subsets: SPEED works only for peer, and START1 and START2 only for local. A value
     * a branch does not accept sends nothing.
     */
    public class PlaybackCtrl {
        public static final int START  = 0x00;
        public static final int STOP   = START + 1;
        public static final int REWIND = START + 2;
        public static final int SPEED  = START + 3;
        public static final int PAUSE  = START + 4;
        public static final int RESUME = START + 5;
        public static final int START1 = START + 6;
        public static final int STEP   = START + 7;
        public static final int START2 = START + 8;

    }

    /**
     * The task that CmdSendInThreadPool submits. It holds one request and, when run, dispatches by
     * cmdType to the matching translator, discarding the result, so async callers get no status.
     * An unknown cmdType does nothing. The constructor logs on the submitting thread; run logs on
     * the pool thread.
     */
    public static class SendCMDThread implements Runnable {
        private String did;
        private int sit;
        private int cmdType;
        private int ctrlType;
        private Object cmdParam;

        public SendCMDThread(String did, int sit, int cmdType, int ctrlType, Object cmdParam) {
            Log.i(TAG, "sendCmd start: ----["+cmdType+"]");
            this.did = did;
            this.sit = sit;
            this.cmdType = cmdType;
            this.ctrlType = ctrlType;
            this.cmdParam = cmdParam;
        }

        @Override
        public void run() {
            Log.i(TAG, "start----------->AsynCmdSend:"+cmdType);
            switch (cmdType) {
                case CmdType.SYS_CMD:
                    IlnkSysCmdSend(did, sit, ctrlType, cmdParam);
                    break;
                case CmdType.AV_CMD:
                    IlnkAvCmdSend(did, sit, ctrlType, cmdParam);
                    break;
                case CmdType.REC_CMD:
                    IlnkRecCmdSend(did, sit, ctrlType, cmdParam);
                    break;
                case CmdType.NET_CMD:
                    IlnkNetCmdSend(did, sit, ctrlType, cmdParam);
                    break;
                case CmdType.FRIEND_CMD:
                    // FRIEND_CMD and CUSTOM_CMD bypass ctrlType entirely and send cmdParam under
                    // their own fixed codes.
                    Avapi.CmdSend(did, sit, 28672, cmdParam);
                    break;
                case CmdType.FILE_CMD:
                    IlnkFileCmdSend(did, sit, ctrlType, cmdParam);
                    break;
                case CmdType.CUSTOM_CMD:
                    Avapi.CmdSend(did, sit, 20735, cmdParam);
                    break;
                case CmdType.LOCAL_CMD:
                    IlnkLocalCmd(did, sit, ctrlType, cmdParam);
                    break;
                case CmdType.BIZ_CMD:
                    BizCmdSend(ctrlType, cmdParam);
                    break;
                default:
                    break;
            }
            Log.i(TAG, "end----------->AsynCmdSend:"+cmdType);
        }
    }


    /**
     * Sleeps for the given number of milliseconds. An InterruptedException is printed and
     * swallowed, and throwing it clears the thread's interrupt status, so the loops above carry on
     * as if the sleep had just ended early.
     */
    public static void mySleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Last gate before the pool. The service must be ready. Non-biz commands also need the P2P
     * layer; biz commands need the biz layer unless the request is BIZ_INIT, the call that sets
     * that flag. Requests that pass are queued on custom pool 2, and the method returns at once.
     */
    private static void CmdSendInThreadPool(String did, int sit, int cmdType, int ctrlType, Object cmdParam) {
        if(!IlnkService.isReady()) {
            LogUtils.log("----------->IlnkService not ready");
            return;
        }

        LogUtils.log("sendCmd start: ----["+cmdType+"]");
        if(cmdType != CmdType.BIZ_CMD) {
            if(!IlnkService.isIlnkP2pIsOk()) {
                LogUtils.log("----------->P2P lib not init");
                return;
            }
        } else if(ctrlType != BizCtrl.BIZ_INIT && IlnkService.isIlnkBizOK() == false) {
            LogUtils.log("----------->BIZ lib not init");
            return;
        }

        ThreadPoolMgr.getCustomThreadPool2().submit(new SendCMDThread(did, sit, cmdType, ctrlType, cmdParam));

    }


    /**
     * Registers the native callbacks against the given Context and returns the native result.
     * Unlike most methods here, it checks no readiness flag.
     */
    public static int CallbackReg(Context  context) {
        return Avapi.SetCallback(context);
    }

    /**
     * Returns -1 when dest_buffer holds fewer than width×height×2 bytes; 640×480, for example,
     * needs at least 614400. When the service or P2P layer is down it returns 0 without touching
     * dest_buffer, so 0 alone does not prove a rotated frame was written. A null dest_buffer
     * throws NullPointerException at the size check.
     */
    public static int Yuv420pRotate(byte[] yuv_buffer, byte[] dest_buffer, int input_width, int input_height, int angel) {

        if(dest_buffer.length < input_width*2*input_height)
            return -1;

        if(IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
            return Avapi.Yuv420pRotate(yuv_buffer, dest_buffer, input_width, input_height, angel);
        }

        return 0;
    }

    /**
     * Same rules as Yuv420pRotate, but the size check uses the output dimensions. Scaling to
     * 320×240 needs at least 153600 bytes in dest_buffer, whatever the input size.
     */
    public static int Yuv420pScale(byte[] yuv_buffer, byte[] dest_buffer, int input_width, int input_height, int output_width, int output_height) {

        if(dest_buffer.length < output_width*2*output_height)
            return -1;

        if(IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
            return Avapi.Yuv420pScale(yuv_buffer, dest_buffer, input_width, input_height,output_width,output_height);
        }

        return 0;
    }

    /**
     * No buffer-size check is made, so the native call receives rgb_buffer as given. Returns 0
     * without converting when the service or P2P layer is down.
     */
    public static int YUV4202RGB565(byte[] yuv_buffer, byte[] rgb_buffer, int width, int height) {

        if(IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
            return Avapi.YUV4202RGB565(yuv_buffer, rgb_buffer, width, height);
        }

        return 0;
    }

    /**
     * Returns 0 without touching either buffer when the service or P2P layer is down; otherwise
     * returns the native result.
     */
    public static int DevIdGet(String mP2pid, byte[] ilnk_id_buf, byte[] id_buf) {
        if(IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
            return Avapi.DevIdGet(mP2pid, ilnk_id_buf, id_buf);
        }
        return 0;

    }

    /**
     * Passes pData with its full length to the native writer and returns -1 when not ready. Once
     * the checks pass, a null pData throws NullPointerException.
     */
    public static int VideoDataWrite(String mDevId, int sit,  int channel, byte [] pData, int flags, int width, int height, int rotate) {

        if(IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
            return Avapi.VideoDataWrite(mDevId, sit, channel,pData,pData.length,flags,width,height, rotate);
        }
        return -1;

    }


    /**
     * Stores the server string under the null key of svrMap before initializing, so later lookups
     * for unknown prefixes use it. A null, empty or short string of 16 characters or fewer is
     * replaced by IlnkConstant.DEFAULT_P2P_SVRSTR. A 16-character string falls back; a
     * 17-character one is kept. When the service is not ready it returns -1 and leaves svrMap
     * untouched.
     */
    public static int P2pInit(P2pParamBean p2PParamBean, String mWorkRoot) {
        if(IlnkService.isReady()) {
            String str = p2PParamBean.getSvrStr();
            if((str == null)||str.isEmpty()||(str.length()<=16)) {
                svrMap.put(null,IlnkConstant.DEFAULT_P2P_SVRSTR);
            } else {
                svrMap.put(null,str);
            }

            LogUtils.log("Init:"+p2PParamBean.toString()+",workRoot="+mWorkRoot+"\n"+svrMap.get(null));

            return Avapi.InitEx(p2PParamBean, mWorkRoot);
        }
        return -1;
    }

    /**
     * Calls native deinit with no readiness check and leaves the svrMap entries as they are.
     */
    public static void P2pDeInit() {
        Avapi.DeInit();
    }


    /**
     * Calls the biz library's deinit directly; no readiness check or flag change happens here.
     */
    public static void BizDeinit() {
        BizApi.BizDeInit();
    }

    /**
     * Direct native init only. Callback registration, the biz-ready flag and the P2P ID sync
     * happen only through DoBizInit, that is, BIZ_CMD with BIZ_INIT.
     */
    public static int BizInit(String svr, AppInfBean iInf) {
        return  BizApi.BizInit(svr, iInf);
    }

    /**
     * Same sentinel scheme, for LocalCtrl types. Recording start and stop and P2P listen start and
     * stop send with no parameter; every other handled type needs one. MergeCtrl reaches this
     * method with REC_MERGECTRL.
     */
    private static int IlnkLocalCmd(String did, int sit, int ctrlType, Object cmdParam) {
        // 0xFFFF marks an unknown control type or a missing parameter
        int iLnkCmd = 0xFFFF;

        LogUtils.log("start----------->IlnkLocalCmd:"+ctrlType);

        switch (ctrlType) {
            case LocalCtrl.SESSION_INF_GET:
                if(cmdParam != null)
                    iLnkCmd = 61440;
                break;
            case LocalCtrl.PUSH_PARAM_SET:
                if(cmdParam != null)
                    iLnkCmd = 61457;
                break;
            case LocalCtrl.PUSH_STRING:
                if(cmdParam != null)
                    iLnkCmd = 61456;
                break;
            case LocalCtrl.REC_START:
                cmdParam = null;
                iLnkCmd = 61444;
                break;
            case LocalCtrl.REC_STOP:
                cmdParam = null;
                iLnkCmd = 61445;
                break;
            case LocalCtrl.REC_MERGECTRL:
                if(cmdParam != null)
                    iLnkCmd = 61446;
                break;
            case LocalCtrl.VID_DEC_IFHD:
                if(cmdParam != null)
                    iLnkCmd = 61458;
                break;
            case LocalCtrl.VID_LAPSED:
                if(cmdParam != null)
                    iLnkCmd = 61473;
                break;
            case LocalCtrl.LOCAL_P2PLISTEN_START:
                cmdParam = null;
                iLnkCmd = 61447;
                break;
            case LocalCtrl.LOCAL_P2PLISTEN_STOP:
                cmdParam = null;
                iLnkCmd = 61448;
                break;
            default:
                break;
        }

        int res = -1;

        if(iLnkCmd != 0xFFFF) {
            res=Avapi.CmdSend(did, sit, iLnkCmd, cmdParam);
            Log.i(TAG,"end----------->IlnkSysCmdSend:iLnkCmd="+iLnkCmd);
        }else {
            Log.i(TAG, "end----------->IlnkSysCmdSend:iLnkCmd=" + iLnkCmd);
        }

        return res;
    }

    /**
     * Non-blocking entry point: checks service readiness and the P2P layer, then defers to
     * CmdSendInThreadPool. The P2P check applies here to every cmdType, so biz requests sent this
     * way also need the P2P layer up. Nothing is returned, and a refused request is only logged.
     */
    public static void AsynCmdSend(String did, int sit, int cmdType, int ctrlType, Object cmdParam) {
        if(IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
            CmdSendInThreadPool(did, sit, cmdType, ctrlType, cmdParam);
        } else {
            LogUtils.log("IlnkService.isIlnkLibIsOk()----no");
        }
    }

    /**
     * Runs the translator on the caller's thread and returns -1 when the service is not ready, -2
     * when P2P is down, and otherwise the translator's value. A cmdType with no case, BIZ_CMD
     * included, leaves res at 0 and sends nothing, so 0 alone does not mean a command went out.
     */
    public static int SynCmdSend(String did, int sit, int cmdType, int ctrlType, Object cmdParam) {
        int res = 0;

        if(!IlnkService.isReady()) {
            LogUtils.log("!IlnkService.isReady()");
            return -1;
        }

        if(!IlnkService.isIlnkP2pIsOk()) {
            LogUtils.log("!IlnkService.isIlnkLibIsOk()");
            return -2;
        }

        switch (cmdType) {
            case CmdType.SYS_CMD:
                res = IlnkSysCmdSend(did, sit, ctrlType, cmdParam);
                break;
            case CmdType.AV_CMD:
                res = IlnkAvCmdSend(did, sit, ctrlType, cmdParam);
                break;
            case CmdType.REC_CMD:
                res = IlnkRecCmdSend(did, sit, ctrlType, cmdParam);
                break;
            case CmdType.NET_CMD:
                res = IlnkNetCmdSend(did, sit, ctrlType, cmdParam);
                break;
            case CmdType.FRIEND_CMD:
                res = Avapi.CmdSend(did, sit, 28672, cmdParam);
                break;
            case CmdType.FILE_CMD:
                res = IlnkFileCmdSend(did, sit, ctrlType, cmdParam);
                break;
            case CmdType.CUSTOM_CMD:
                res = Avapi.CmdSend(did, sit, 20735, cmdParam);
                break;
            case CmdType.LOCAL_CMD:
                res = IlnkLocalCmd(did, sit, ctrlType, cmdParam);
                break;
            default:
                break;
        }

        return res;
    }

    /**
     * SD, schedule, picture and delete types follow the pattern where setters need a parameter and
     * getters send none. Playback types swap the PlaybackCtrlBean for a FileTransferBean built
     * from its offset and file name, and take the code from the bean's own ctrlType. The switch
     * has no default, so any other ctrlType returns -1.
     */
    private static int IlnkRecCmdSend(String did, int sit, int ctrlType, Object cmdParam) {
        // 0xFFFF marks an unknown control type or a missing parameter
        int iLnkCmd = 0xFFFF;
        switch (ctrlType) {
            case RecCtrl.PEER_SD_INFO_GET:
                iLnkCmd = 8196;
                cmdParam = null;
                break;
            case RecCtrl.PEER_SD_FORMAT:
                iLnkCmd = 8192;
                cmdParam = null;
                break;
            case RecCtrl.PEER_SD_RETRIVEL:
                iLnkCmd = 8200;
                cmdParam = null;
                break;
            case RecCtrl.PEER_SD_RECORD_ONOFF:
                if(cmdParam != null)
                    iLnkCmd = 8195;
                break;
            case RecCtrl.PEER_SD_RECPOLICY_SET:
                if(cmdParam != null)
                    iLnkCmd = 8193;
                break;
            case RecCtrl.PEER_SD_RECPOLICY_GET:
                cmdParam = null;
                iLnkCmd = 8194;
                break;
            case RecCtrl.PEER_RECORDSCH_SET:
                if(cmdParam != null)
                    iLnkCmd = 8199;
                break;
            case RecCtrl.PEER_RECORDSCH_GET:
                cmdParam = null;
                iLnkCmd = 8198;
                break;
            case RecCtrl.PEER_PICFILE_GET:
                if(cmdParam != null)
                    iLnkCmd = 8201;
                break;
            case RecCtrl.PEER_RECFILE_GET:
                if(cmdParam != null)
                    iLnkCmd = 8197;
                break;
            case RecCtrl.PEER_PIC_CAPTURE:
                if(cmdParam != null)
                    iLnkCmd = 8202;
                break;
            // Peer playback accepts START, STOP, REWIND, SPEED, PAUSE, RESUME and STEP. START1 or
            // START2 match nothing and leave the sentinel, so the FileTransferBean built below is
            // discarded and -1 returned.
            case RecCtrl.PEER_PLAYBACK_CTRL:
                if(cmdParam != null) {
                    PlaybackCtrlBean pCtrlBean = (PlaybackCtrlBean)cmdParam;
                    switch (pCtrlBean.getCtrlType()) {
                        case PlaybackCtrl.START:
                            iLnkCmd = 12306;
                            LogUtils.log("playback: start="+pCtrlBean.getFilename());
                            break;
                        case PlaybackCtrl.STOP:
                            iLnkCmd = 12307;
                            LogUtils.log("playback: stop="+pCtrlBean.getFilename());
                            break;
                        case PlaybackCtrl.REWIND:
                            iLnkCmd = 12308;
                            break;
                        case PlaybackCtrl.SPEED:
                            iLnkCmd = 12309;
                            break;
                        case PlaybackCtrl.PAUSE:
                            iLnkCmd = 12310;
                            break;
                        case PlaybackCtrl.RESUME:
                            iLnkCmd = 12311;
                            break;
                        case PlaybackCtrl.STEP:
                            iLnkCmd = 12316;
                            break;

                    }
                    cmdParam = new FileTransferBean(pCtrlBean.getOffset(), pCtrlBean.getFilename());
                }
                break;
            // Local playback accepts START, STOP, REWIND, PAUSE, RESUME, START1, STEP and START2,
            // but not SPEED. A SPEED request here returns -1 without sending.
            case RecCtrl.LOCAL_PLAYBACK_CTRL:
                if(cmdParam != null) {
                    PlaybackCtrlBean pCtrlBean = (PlaybackCtrlBean)cmdParam;
                    FileTransferBean ftBean = new FileTransferBean();
                    ftBean.setFilename(pCtrlBean.getFilename());
                    ftBean.setOffset(pCtrlBean.getOffset());
                    cmdParam = ftBean;
                    switch (pCtrlBean.getCtrlType()) {
                        case PlaybackCtrl.START:
                            iLnkCmd = 12336;
                            LogUtils.log("playback start: "+ftBean.getFilename());
                            break;
                        case PlaybackCtrl.STOP:
                            iLnkCmd = 12337;
                            LogUtils.log("playback: stop"+ftBean.getFilename());
                            break;
                        case PlaybackCtrl.REWIND:
                            iLnkCmd = 12338;
                            break;
                        case PlaybackCtrl.PAUSE:
                            iLnkCmd = 12339;
                            break;
                        case PlaybackCtrl.RESUME:
                            iLnkCmd = 12340;
                            break;
                        case PlaybackCtrl.START1:
                            iLnkCmd = 12341;
                            LogUtils.log("playback start: "+ftBean.getFilename());
                            break;
                        case PlaybackCtrl.STEP:
                            iLnkCmd = 12342;
                            break;
                        case PlaybackCtrl.START2:
                            iLnkCmd = 12343;
                            LogUtils.log("playback start: "+ftBean.getFilename());
                            break;
                    }

                }
                break;
            case RecCtrl.PEER_REC_DEL:
                if(cmdParam != null)
                    iLnkCmd = 8203;
                break;
            case RecCtrl.PEER_PIC_DEL:
                if(cmdParam != null)
                    iLnkCmd = 8204;
                break;

        }

        int res = -1;
        if(iLnkCmd != 0xFFFF) {
            res = Avapi.CmdSend(did, sit, iLnkCmd, cmdParam);
        }

        return res;
    }

    /**
     * Setters send the caller's object unchanged and need it non-null. WiFi and wired reads and
     * the scan send no parameter. An unknown ctrlType returns -1.
     */
    private static int IlnkNetCmdSend(String did, int sit, int ctrlType, Object cmdParam) {
        // 0xFFFF marks an unknown control type or a missing parameter
        int iLnkCmd = 0xFFFF;
        switch (ctrlType) {
            case NetCtrl.PEER_WIFICFG_GET:
                cmdParam = null;
                iLnkCmd = 24578;
                break;
            case NetCtrl.PEER_WIFICFG_SET:
                if(cmdParam != null)
                    iLnkCmd = 24577;
                break;
            case NetCtrl.PEER_WIFI_SCAN:
                cmdParam = null;
                iLnkCmd = 24579;
                break;
            case NetCtrl.PEER_WIREDCFG_GET:
                cmdParam = null;
                iLnkCmd = 24581;
                break;
            case NetCtrl.PEER_WIREDCFG_SET:
                if(cmdParam != null)
                    iLnkCmd = 24580;
                break;
        }
        return iLnkCmd != 0xFFFF ? Avapi.CmdSend(did,sit, iLnkCmd, cmdParam) : -1;
    }


    private static int IlnkFileCmdSend(String did, int sit, int ctrlType, Object cmdParam) {
        // every file control type goes out as the same command; only the parameter is required
        int iLnkCmd = 0xFFFF;
        if(cmdParam != null)
            iLnkCmd = 16384;
        return iLnkCmd != 0xFFFF ? Avapi.CmdSend(did,sit, iLnkCmd, cmdParam) : -1;
    }

    /**
     * Disconnects the peer by ID, then updates the service's peer list for that ID with the given
     * sit and a final argument of 1, where DevDisconnect passes -1 and 0. Returns 0 after both
     * steps, or -1 when not ready.
     */
    public static int SessionClose(String did, int sit) {

        if(IlnkService.isReady()&& IlnkService.isIlnkP2pIsOk()) {
            Avapi.DevDisconnect(did);
            IlnkService.getInstance().gUpdatePeerSitInList(did, sit, -1, -1, 1);
            return 0;
        }
        return -1;
    }

    /**
     * Picks the server for the ID's prefix, falling back to the default, and asks the native layer
     * to wake the device through it. The lookup and the log run even when the native call is
     * skipped; the method returns -1 then.
     */
    public static int DevWakeup(String mDevId) {

        String ms=IlnkApiMgr.SvrGet(IlnkUtils.IdPreGet(mDevId));
        Log.i(TAG, "DevWakeup:"+mDevId+",myServer="+ms);
        if(IlnkService.isReady()&& IlnkService.isIlnkP2pIsOk()) {
            return Avapi.DevWakeup(mDevId, ms);
        }
        return -1;
    }

    /**
     * Same server routing as DevWakeup, but issues a native query instead, returning -1 when not
     * ready.
     */
    public static int DevQuery(String mDevId) {
        String ms=IlnkApiMgr.SvrGet(IlnkUtils.IdPreGet(mDevId));
        Log.i(TAG, "DevQuery:"+mDevId+",myServer="+ms);
        if(IlnkService.isReady()&& IlnkService.isIlnkP2pIsOk()) {
            return Avapi.DevQuery(mDevId, ms);
        }
        return -1;
    }

    /**
     * A null prefix resets the default entry to DEFAULT_P2P_SVRSTR and ignores str, overwriting
     * whatever P2pInit stored. A non-null prefix with a null str changes nothing; otherwise the
     * prefix maps to str, replacing any earlier entry.
     */
    public static void SvrAdd(String prefix, String str) {
        if(prefix==null) {
            svrMap.put(null,IlnkConstant.DEFAULT_P2P_SVRSTR);
            return;
        }
        if(prefix!=null&&str!=null) {
            svrMap.put(prefix,str);
        }
    }

    /**
     * Tries the exact prefix first, then the null-key default. Returns null only when neither
     * exists, for example before P2pInit or SvrAdd(null, ...) has run. Passing null asks for the
     * default directly.
     */
    public static  String SvrGet(String prefix) {
        String str= svrMap.get(prefix);
        if(str==null) {
            str=svrMap.get(null);
        }
        return str;
    }

    /**
     * Passes tmpUnid, timeout and the allNodes array to the native search. Returns -1 when not
     * ready, otherwise the native result.
     */
    public static int DevSearch(int tmpUnid, int timeout, P2pNodeBase[] allNodes) {
        int ret=-1;
        if(IlnkService.isReady()&& IlnkService.isIlnkP2pIsOk()) {
            ret= Avapi.DevSearch(tmpUnid, timeout, allNodes);
        }

        return ret;
    }

    /**
     * Resolves the server from the device ID's prefix through SvrGet, then connects with the
     * device's ID, MAC address, user and password on the given network. Returns -1 when not ready.
     * ms can still be null if no default is stored, and it is then passed to native as null.
     */
    public static int DevConnect(P2PDevice mDevice, int net) {
        int ret=-1;
        if(IlnkService.isReady()&& IlnkService.isIlnkP2pIsOk()) {
            String ms=SvrGet(IlnkUtils.IdPreGet(mDevice.getDevId()));
            if(ms==null) ms=SvrGet(null);
            LogUtils.log("connect:"+mDevice.getDevId()+",myServer="+ms);
            ret = Avapi.DevConnectEx1(mDevice.getDevId(),
                    mDevice.getMacAddr(), mDevice.getUser(), mDevice.getPwd(), ms, net);
        }

        return ret;
    }

    /**
     * Disconnects by ID and then resets the peer's entry in the service list to -1 values with a
     * final 0. This is the counterpart of the update SessionClose makes.
     */
    public static int DevDisconnect(String did) {
        if(IlnkService.isReady()&& IlnkService.isIlnkP2pIsOk()) {
            Avapi.DevDisconnect(did);
            if(IlnkService.getInstance()!=null)
                IlnkService.getInstance().gUpdatePeerSitInList(did, -1, -1, -1, 0);
        }
        return -1;
    }

    /**
     * Wraps the raw bytes and their length in a PassThroughBean and queues them as CUSTOM_CMD; the
     * ctrlType of 0 is ignored on that path. Once the checks pass, a null data throws
     * NullPointerException.
     */
    public static void CustCmdSend(String did, int sit, byte[] data) {
        if(IlnkService.isReady()&& IlnkService.isIlnkP2pIsOk()) {
            PassThroughBean pTb = new PassThroughBean();
            pTb.setLen(data.length);
            pTb.setData(data);
            AsynCmdSend(did, sit, IlnkApiMgr.CmdType.CUSTOM_CMD, 0, pTb);
        }

    }

    /**
     * Queues REC_MERGECTRL as a local command. A null ctrlBean is accepted here but dropped inside
     * IlnkLocalCmd, whose -1 nobody receives.
     */
    public static void MergeCtrl(String did, int sit, MergeCtrlBean ctrlBean) {
        AsynCmdSend(did, sit, IlnkApiMgr.CmdType.LOCAL_CMD, LocalCtrl.REC_MERGECTRL, ctrlBean);
    }

}
