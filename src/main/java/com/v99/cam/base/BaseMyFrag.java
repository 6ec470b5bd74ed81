/*
 * Abstract fragment base that turns service broadcast notifications into calls to three abstract
 * hooks on the main thread. While the fragment is resumed, a private receiver listens for the
 * service notify action. It maps each notification code to a private message code, stores the
 * payload under "data", and posts it to a main-looper handler. The handler unpacks it and calls
 * onNodeNew, onNodeUpdate or onBizNotify, passing 0 for a device and 1 for a friend. The receiver
 * and handler share mMsgHandler, so onCreate must build the handler before onResume registers the
 * receiver. Subclasses may also supply a P2P callback, added in onCreate and removed in onDestroy.
 */
package com.v99.cam.base;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.AppInfBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.receiver.IlnkSvcReceiver;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.base.BaseFragment;

public abstract class BaseMyFrag extends BaseFragment {
    /**
     * Bundle key under which the receiver stores each notification payload and the handler reads
     * it back.
     */
    final private static String STR_DATA = "data";
    final private static String STR_DID = "p2pID";
    final private static String STR_SIT = "sit";

    /**
     * Only gates the extra log line in getFilePath.
     */
    private boolean mDebug=true;

    /**
     * Public so subclasses can match the bizCode that onBizNotify receives for a login
     * notification carrying an AppInfBean.
     */
    public final static int MSG_BIZ_APP_LGN = 91001;//应用登录
    //===============================================================================
    final private static int MSG_NODE_GET   = 1001;
    final private static int MSG_NODE_DEV_FRESH = 1002;
    final private static int MSG_NODE_APP_FRESH = 1003;
    final private static int MSG_NODE_DEV_PUSH = 1004;

    final private static int MSG_NODE_APP_NEW = 66662;//应用扫描候选,需要添加
    final private static int MSG_NODE_DEV_NEW = 66663;//设备扫描候选,需要添加

    /**
     * Non-null between registration in onResume and release in onPause; registeSvcReceiver checks
     * it to avoid registering twice.
     */
    private baseSvrReceiver baseReceiver;
    /**
     * Created in onCreate and used by the receiver, which is registered only later in onResume, so
     * it is set whenever the receiver runs.
     */
    private Handler mMsgHandler;

    /**
     * Set by initBind and released by unBind.
     */
    Unbinder unbinder;


    protected SimpleIpcLibCallBack mP2pCallBack;
    /**
     * Keeps whatever getP2PCallBack returned, so onDestroy removes the same object that onCreate
     * added.
     */
    private void initP2PCallBack(SimpleIpcLibCallBack cb){
        mP2pCallBack = cb;
    }

    /**
     * Default is null; a subclass overrides this to supply its callback, and it is read once per
     * onCreate.
     */
    protected SimpleIpcLibCallBack getP2PCallBack(){
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is captured in the field before it is added, so the later removal uses the
        // identical reference.
        initP2PCallBack(getP2PCallBack());
        //如果有P2P的应用回调
        IlnkService.addP2PAppCallBack(mP2pCallBack);
        // 初始化服务报文句柄
        initBaseHandler();
    }

    protected void initP2PAck() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("onDestroy-->");
        // Removes the callback added in onCreate, using the stored field rather than calling
        // getP2PCallBack again.
        IlnkService.removeP2PAppCallBack(mP2pCallBack);

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.log("onPause------------------>");
        // Paired with registration in onResume, so notifications reach the handler only between
        // onResume and onPause.
        unRegisteSvcReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("onResume--->");
        registeSvcReceiver();
    }

    @Override
    protected void initBind() {
        // Binds annotated fields to views inside mView, which must already be inflated; the
        // Unbinder is kept for unBind.
        unbinder= ButterKnife.bind(this,mView);
    }

    @Override
    protected void unBind() {
        // Guards the case where initBind has not set unbinder.
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    /**
     * All three hooks run on the main thread from the handler; onNodeNew and onNodeUpdate get type
     * 0 with an IlnkDevice or type 1 with an IlnkFriend, and the node is forwarded as received, so
     * it may be null.
     */
    protected abstract void onBizNotify(int bizCode,Object object);
    protected abstract void onNodeNew(int type,Object node);
    protected abstract void onNodeUpdate(int type,Object node);

    //=========================================================================
    //通讯服务通知
    private class baseSvrReceiver extends IlnkSvcReceiver {
        @Override
        protected void onIlnkNotify(int ilnkCode, Object data) {

            // Cleared by cases that must not reach the shared send at the end.
            boolean bRet = true;
            Bundle bundle = new Bundle();
            // One message per notification, filled by the matching case and sent once at the end
            // unless bRet is cleared.
            Message msg = mMsgHandler.obtainMessage();

            switch (ilnkCode) {

                // Each case casts data to the type it expects; a payload of another type throws
                // ClassCastException here.
                case 1005:
                    IlnkDevice dev = (IlnkDevice) data;
                    msg.what = MSG_NODE_DEV_PUSH;
                    bundle.putParcelable(STR_DATA, dev);
                    msg.setData(bundle);
                    LogUtils.log("getNodePush ---->" + ((dev != null) ? dev.toString() : "null"));
                    break;

                // Codes 1001 to 1003 all count as a device refresh and end in onNodeUpdate(0,
                // device).
                case 1001:
                case 1002:
                case 1003:
                    IlnkDevice freashDev = (IlnkDevice) data;
                    LogUtils.log("getNodeDev Fresh ---->" + ((freashDev != null) ? freashDev.toString() : "null"));
                    msg.what = MSG_NODE_DEV_FRESH;
                    bundle.putParcelable(STR_DATA, freashDev);
                    msg.setData(bundle);
                    break;
                // 1004 marks a candidate device, delivered as onNodeNew(0, device).
                case 1004:
                    IlnkDevice candiDev = (IlnkDevice) data;
                    LogUtils.log("getNodeDev Candidate ---->" + ((candiDev != null) ? candiDev.toString() : "null"));
                    msg.what = MSG_NODE_DEV_NEW;
                    bundle.putParcelable(STR_DATA, candiDev);
                    msg.setData(bundle);
                    break;
                // 2001 to 2003 refresh a friend and end in onNodeUpdate(1, friend).
                case 2001:
                case 2002:
                case 2003:
                    msg.what = MSG_NODE_APP_FRESH;
                    IlnkFriend user = (IlnkFriend) data;
                    bundle.putParcelable(STR_DATA,user );
                    msg.setData(bundle);
                    break;
                case 2004:
                    IlnkFriend _user = (IlnkFriend) data;
                    LogUtils.log("getNodeApp Fresh ---->" + ((_user != null) ? _user.toString() : "null"));
                    bundle.putParcelable(STR_DATA, _user);
                    msg.what = MSG_NODE_APP_NEW;
                    msg.setData(bundle);
                    // Sent here directly, so bRet is cleared below to keep the final sendMessage
                    // from enqueuing the same message a second time; it ends in onNodeNew(1,
                    // friend).
                    msg.sendToTarget();
                    bRet = false;
                    break;
                // 9999 carries an AppInfBean and ends in onBizNotify(MSG_BIZ_APP_LGN, inf).
                case 9999 :
                    //本地登录通知
                    msg.what = MSG_BIZ_APP_LGN;
                    AppInfBean inf =(AppInfBean) data;
                    bundle.putParcelable(STR_DATA,inf);
                    msg.setData(bundle);
                    break;
                default:
                    // Unknown codes leave the obtained message unsent.
                    bRet = false;
                    break;

            }
            if (bRet) mMsgHandler.sendMessage(msg);
        }
    }
    //===========================================
    //
    private void registeSvcReceiver() {
        // Creating the receiver only when none exists keeps repeated onResume calls from
        // registering it twice.
        if (baseReceiver == null) {
            baseReceiver = new baseSvrReceiver();
            IntentFilter inte = new IntentFilter();
            inte.addAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
            //添加相关过滤事件
            Context context = getActivity().getApplicationContext();
            // On Android 13 (TIRAMISU) and later, the overload taking a flag is used with
            // RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered to it.
            if(context!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(baseReceiver, inte, Context.RECEIVER_NOT_EXPORTED);
            }else if(context!=null) {
                context.registerReceiver(baseReceiver, inte);
            }else{
                LogUtils.log("null==context---->");
            }
            LogUtils.log("regist baseReceiver");
        }
        return;
    }

    private void unRegisteSvcReceiver() {
        // Unregisters only a receiver this fragment created, then nulls the field so the next
        // onResume builds and registers a new one.
        if (baseReceiver != null) {
            Context context = getActivity().getApplicationContext();
            if(context!=null){
                context.unregisterReceiver(baseReceiver);
            }
            baseReceiver = null;
            LogUtils.log("unregist baseReceiver");
        }
        return;
    }
    /*
    * 设置服务报文句柄
    * */
    private void initBaseHandler() {
        // Bound to the main looper, so every hook runs on the UI thread whichever thread posted
        // the message.
        mMsgHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
               final int code = msg.what;


                final String p2pId = bundle.getString(STR_DID);
                int sit = bundle.getInt(STR_SIT, -1);
                switch (code) {
                    // Handled like MSG_NODE_APP_NEW: a friend passed to onNodeNew with type 1.
                    case MSG_NODE_GET:
                        IlnkFriend getUser = (IlnkFriend) bundle.getParcelable(STR_DATA);
                        onNodeNew(1, getUser);
                        break;

                    case MSG_NODE_DEV_FRESH:
                        IlnkDevice freshDev = (IlnkDevice) bundle.getParcelable(STR_DATA);
                        onNodeUpdate(0, freshDev);
                        break;

                    case MSG_NODE_APP_FRESH:
                        LogUtils.log("getNodeFreash ---->");
                        IlnkFriend freshUser = (IlnkFriend) bundle.getParcelable(STR_DATA);
                        onNodeUpdate(1, freshUser);
                        break;

                    case MSG_NODE_APP_NEW:
                        final IlnkFriend addUser = (IlnkFriend) bundle.getParcelable(STR_DATA);
                        onNodeNew(1,addUser);
                        break;
                    case MSG_NODE_DEV_NEW:
                        IlnkDevice newDev = (IlnkDevice) bundle.getParcelable(STR_DATA);
                        onNodeNew(0,newDev);
                        break;
                    case MSG_BIZ_APP_LGN:
                        // Passes the message code itself as bizCode, with the AppInfBean payload.
                        onBizNotify(code,bundle.getParcelable(STR_DATA));
                        break;

                    default:
                        break;
                }
            }
        };
    }


    /*
    * 获取设备的状态
    * */
    public void cmdGetDevStatus(String did, int sit) {
        // Sends the system-status request with no payload and returns at once; no reply comes back
        // through this method.
        LogUtils.log("cmdGetDevStatus--->" + did + ",sit=" + sit);
        //无数据的消息
        IlnkApiMgr.AsynCmdSend(did, sit,
                IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_STATUS, null);
        return;
    }

    /*
    * 获取文件路径
    * */
    protected String getFilePath(int type, String tm) {

        // tm is a number of seconds held in a string; the later multiply by 1000 turns it into
        // milliseconds.
        long lfileTime = StringUtils.toLong(tm);
        // Rounds down to a whole multiple of 86400 seconds, the start of that day counted from the
        // epoch; e.g. tm "90061" gives 90061 - 3661 = 86400.
        lfileTime = lfileTime - lfileTime % (24 * 60 * 60);
        // Seconds become milliseconds before the day is formatted.
        String str_filetm = DateTimeUtil.getDateStr3(lfileTime * 1000);

    if(mDebug){
        LogUtils.log(lfileTime+",get["+tm+"]");
    }



    // Type selects the folder: 0 record, 1 snapshot, 2 splcap; any other type returns null, so
    // callers must check the result.
    if (type == 0) {
        //录像文件
        return "sd/record/" + str_filetm;
    } else if (type == 1) {
        //抓拍文件
        return "sd/snapshot/" + str_filetm;
    } else if(type==2){
        return "sd/splcap/" + str_filetm;
    }
    return null;
    }
}
