/*
 * Lets the user add a camera device in one of three ways: typing its ID, user and password;
 * picking it from a LAN search; or having the fields filled from a QR scan result that arrives as
 * event 240. initViewsAndEvents wires the buttons and text fields, creates the main-thread handler
 * and starts loading feed ads into rvAd. A search runs IlnkApiMgr.DevSearch on a background thread
 * and collects new devices into devList. showDevsLst then offers them in a chooser. A chosen or
 * scanned device is held in mChoosedDev and copied into the edit fields. The confirm button calls
 * addDevice, which validates the ID, adds the device to the global list, posts events 110 and 120
 * and finishes.
 */
package com.v99.cam.ui.aty.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.utils.ClickUtil;
import com.nicky.framework.widget.XEditText;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;
import com.v99.cam.R;
import com.v99.cam.ad.CustomAdapter;
import com.v99.cam.ad.NormalItem;
import com.v99.cam.base.BaseMyAty;
import com.v99.cam.constants.Constants;
import com.v99.cam.ui.aty.TabMainActivity;
import com.v99.cam.ui.aty.device.AddDevByQrScanAty;
import com.v99.cam.ui.dlg.ChooseDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class AddOnlineDevAty extends BaseMyAty implements TextView.OnEditorActionListener, TextWatcher {

    @BindView(R.id.et_id)
    XEditText etId;
    @BindView(R.id.et_user)
    XEditText etUser;
    @BindView(R.id.et_pwd)
    XEditText etPwd;
    @BindView(R.id.addonline_confirm)
    Button btnAddConfirm;
    @BindView(R.id.addonline_search)
    Button btnLanSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.addonline_qrscan)
    Button btnQrScan;
    @BindView(R.id.rv_ad)
    RecyclerView rvAd;
    private LinearLayoutManager mLinearLayoutManager;
    private UNADFeedAd mADManager;
    public static int FIRST_AD_POSITION = 0;
    public static int ITEMS_PER_AD = 5;
    /**
     * Starts true so the scroll listener cannot request another ad before the first load reports
     * back. It is set true before each loadAd and cleared in onAdLoaded and onAdFailed.
     */
    private boolean mIsLoading = true;
    private List<NormalItem> mNormalDataList = new ArrayList<>();

    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();
    private CustomAdapter mAdapter;

    /**
     * 通用数据总数量
     */
    public static final int ITEMS_COUNT = 0;
    /**
     * 广告总数量
     */
    public static final int AD_COUNT = 1;
    private static final int MSG_REFRESH_CFG = 11101;
    private static final int MSG_REFRESH_SEARCHRET = 11102;
    private Handler mHandler;
    /**
     * Device picked by a QR scan event or by the search chooser. updateDevEditUI reads it to fill
     * the three edit fields.
     */
    private IlnkDevice mChoosedDev = null;
    private Thread searchThreadNew;

    /**
     * The handler is bound to the main looper, so updateDevEditUI and showDevsLst touch views on
     * the UI thread even when the message comes from the event handler or the search-dialog
     * timeout. It must be created before any event or search can send a message, which is why
     * initViewsAndEvents calls it early.
     */
    private void initHandle(){
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH_CFG:
                        updateDevEditUI();
                        break;
                    case MSG_REFRESH_SEARCHRET:
                        showDevsLst();
                        break;
                }
            }
        };
    }

    /**
     * Copies the device ID into etId, the device name into etUser and the password into etPwd. It
     * does nothing while no device has been chosen.
     */
    private void updateDevEditUI() {
            if (mChoosedDev != null) {
                etId.setText(mChoosedDev.getDevId());
                etUser.setText(mChoosedDev.getDevName());
                etPwd.setText(mChoosedDev.getPwd());
            }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_add_online;
    }

    @Override
    public View getVaryTargetView() {
        return null;
    }


    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.dev_onlineadd);
    }

    @Override
    protected void initViewsAndEvents() {

        // Clears the fullscreen and no-limits window flags so the status bar stays visible above
        // this form.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        btnAddConfirm.setOnClickListener(this);
        btnLanSearch.setOnClickListener(this);
        btnQrScan.setOnClickListener(this);

        etId.setOnEditorActionListener(this);
        etUser.setOnEditorActionListener(this);
        etId.addTextChangedListener(this);
        etUser.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);
        initHandle();
        rvAd.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvAd.setLayoutManager(mLinearLayoutManager);
        // Requests one more ad only when the list has come to rest, cannot scroll further down,
        // and no ad request is in flight.
        rvAd.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!mIsLoading) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        //recyclerView不可向下滑动时，加载下一页数据
                        mIsLoading = true;
                        mADManager.loadAd();
                    }
                }
            }

        });

        initData();
    }

    /**
     * The adapter is created and attached before the ad manager starts, because onAdLoaded reads
     * mAdapter as soon as the first ad arrives.
     */
    private void initData() {
        mAdapter = new CustomAdapter(mNormalDataList);
        rvAd.setAdapter(mAdapter);
        initNativeExpressAD();
    }

    private void initNativeExpressAD() {
        mADManager = new UNADFeedAd(getActivity(), "YOUR_FEED_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
            @Override
            public void onAdLoaded(UNADFeedAdView unadFeedAdView) {
                mIsLoading = false;
                int itemCount = mAdapter.getItemCount();
                int adLoadSize = mAdViewList.size();
                Log.e(TAG, "onAdLoaded:" + itemCount + "===" + adLoadSize);
                int indexCount = 0;
                mAdapter.mAdViewPositionMap.put(unadFeedAdView, indexCount);
                mAdapter.addADViewToPosition(indexCount, unadFeedAdView);
                mAdapter.notifyItemInserted(indexCount);
                mAdViewList.add(unadFeedAdView);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAdOpen(UNADFeedAdView unadFeedAdvie) {}

            @Override
            public void onAdFailed(AdError adError) {
                Log.e(TAG, "返回错误:" + adError.getMessage() + "===" + adError.getCode());
                mIsLoading = false;
            }

            @Override
            public void onAdClose(UNADFeedAdView unadFeedAdvie) {
                Log.e(TAG, "onAdClose");
            }

            @Override
            public void onAdClicked(UNADFeedAdView unadFeedAdvie) {
            }
        });

        mADManager.loadAd();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    @Override
    protected boolean ignoreEventSelf() {
        return true;
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.addonline_confirm:
                addDevice();
                break;
            case R.id.addonline_search:
                    searchDev();
                break;
            case R.id.addonline_qrscan:
                toQrScan();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the scanner with value 3 under the key key_qrscan_type. The scanned device comes back
     * as event 240, which onXEventRecv handles.
     */
    private void toQrScan() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_qrscan_type", 3);
        getContextDelegate().gotoActivity(AddDevByQrScanAty.class, bundle);
    }


    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        LogUtils.log("receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        switch (event.getEventCode()) {
            // A QR scan result arrives as event 240. Null data means the code did not give a
            // device. QrP2pCapAty's P2pCfgBean on the same code is for SetP2pAty.
            case 240:
                if (event.getData() instanceof P2pCfgBean)
                    break;
                // Any other payload is cast to IlnkDevice. The refresh goes through mHandler so
                // the fields are updated on the main thread.
                mChoosedDev =  (IlnkDevice) event.getData();
                if (mChoosedDev != null) {
                    LogUtils.log("get scanresult: "+ mChoosedDev.toString());
                    mHandler.sendEmptyMessage(MSG_REFRESH_CFG);
                }else{
                    getContextDelegate().showToast(getString(R.string.invalid_qr_code));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pressing Enter moves focus along the form, from ID to user and from user to password. A
     * second Enter that ClickUtil treats as a fast repeat is consumed (returns true) without
     * moving focus. Keys other than Enter return false, so the default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean eventRet = false;
        try {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (ClickUtil.isFastClick(getActivity(), v)) {
                    return true;
                }
                switch (v.getId()) {
                    case R.id.et_id:
                        etUser.requestFocus();
                        eventRet = true;
                        break;
                    case R.id.et_user:
                        etPwd.requestFocus();
                        eventRet = true;
                        break;
                    case R.id.et_name:
                        etId.requestFocus();
                        eventRet = true;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventRet;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String strId = etId.getText().toString().trim();
        String strName = etUser.getText().toString().trim();
        String strPwd = etPwd.getText().toString().trim();
        if (!StringUtils.isEmpty(strId) && !StringUtils.isEmpty(strName)) {
            StringUtils.isEmpty(strPwd);
        }
    }

    /**
     * Worked example of the check: an ID typed as "ABC-123" becomes "ABC123" once dashes are
     * removed and matches the alphanumeric pattern. "ABC_123" fails the pattern, so the method
     * shows a toast and returns without finishing the screen. If formatP2pID returns null, the
     * method shows a toast and still reaches finish().
     */
    private void addDevice() {

        String did = etId.getText().toString().trim();
        String p2pid = IlnkUtils.formatP2pID(did);
        if (p2pid != null) {
            String user = etUser.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            String reg = "^[A-Za-z0-9]+$";
            String tmpDid = p2pid.replace("-", "");
            if (!Pattern.compile(reg).matcher(tmpDid).matches()) {
                getContextDelegate().showToast(getString(R.string.pppp_status_invalid_id));
                return;
            }

            IlnkDevice dev = IlnkUtils.buildDevice(p2pid, user, pwd);
            if (dev != null) {
                List<IlnkDevice> devlst = new ArrayList<IlnkDevice>();
                devlst.add(dev);
                // A return of -1 means the device is already in the list. The screen stays open so
                // the user can change the ID. On success, event 110 carries the new list and event
                // 120 requests a device-list reload.
                if (IlnkService.gFriendsMgr.gDevlistAddDevs(devlst) == -1) {
                    getContextDelegate().showToast(getString(R.string.device_exists));
                    return;
                } else {
                    postEdwinEvent(110, devlst);
                    //加载设备列表
                    postEdwinEvent(120);
                }
            }
        }  else {
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
        }
        finish();
    }

    /**
     * Emits 0, 1, 2 and so on, first immediately and then every 200 ms, until it is disposed. Its
     * observer does nothing on each tick; the subscription is kept in disposables and disposed in
     * onDestroy.
     */
    private Observable<? extends Long> getTimerObservable() {
        return Observable.interval(0, 200, TimeUnit.MILLISECONDS);
    }

    private DisposableObserver<Long> getTimerObserver(){
        return new DisposableObserver<Long>() {
            @Override
            public void onError(Throwable e) {
                XLog.e(TAG, " onError : " + e.getMessage());
            }

            @Override
            public void onComplete() {
                XLog.d(TAG, " onComplete");
            }

            @Override
            public void onNext(Long value) {
            }
        };
    }

    /**
     * Holds the timer subscription added by each search. onDestroy clears it so the interval does
     * not outlive the activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Search results shown in the chooser. The search thread appends to it and the UI thread reads
     * it. Nothing in this class clears it, so chkIfExisted also filters out devices found by
     * earlier searches.
     */
    private List<P2pNodeBase> devList = new ArrayList<P2pNodeBase>();

    /**
     * A search starts only when IlnkConstant.crntNet is 1 and the service and its P2P layer both
     * report ready; otherwise a toast is shown. The loading dialog has a 15 000 ms timeout, and
     * its callback posts MSG_REFRESH_SEARCHRET, which hides the dialog and shows whatever devList
     * holds by then.
     */
    private void searchDev() {

        if (IlnkConstant.crntNet == 1 && IlnkService.isReady() && IlnkService.isIlnkP2pIsOk()) {
            startSearchNew();
            disposables.add(getTimerObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(getTimerObserver()));

            getContextDelegate().showLoadDialog(getString(R.string.tips_searching), new EdwinTimeoutCallback(15 * 1000) {
                @Override
                public void onTimeOut() {
                    mHandler.sendEmptyMessage(MSG_REFRESH_SEARCHRET);
                }
            }, null);
        } else {
            getContextDelegate().showToast(getString(R.string.ft_tips_wifi_close));
        }
    }

    /**
     * Each call creates a new Thread, because a Java Thread can be started only once. The old
     * reference is replaced, not interrupted.
     */
    private void startSearchNew() {
        if (searchThreadNew == null) {
            searchThreadNew = new Thread(new NewSearchThread());
        } else {
            searchThreadNew = null;
            searchThreadNew = new Thread(new NewSearchThread());
        }
        searchThreadNew.start();
    }

    private void stopSearchNew() {
        if (searchThreadNew != null) {
            searchThreadNew.interrupt();
        }
    }

    /**
     * Brings TabMainActivity to the front before the default back handling finishes this screen.
     */
    @Override
    public void onBackPressed() {
        toTabMainAty();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Returns true when the ID already belongs to a saved device or to a friend. The search thread
     * skips such results.
     */
    private boolean isDevExist(final String did) {

        if (IlnkService.gFriendsMgr.gDeviceGet(0, did, -1) != null) {
            LogUtils.log("is existed dev");
            return true;
        }

        if (IlnkService.gFriendsMgr.gFriendGet(0, did, -1) != null) {
            LogUtils.log("is existed frd");
            return true;
        }

        return false;

    }


    /**
     * Compares with IlnkUtils.isSameId rather than String.equals, and stops at the first match.
     */
    private boolean chkIfExisted(final String did) {
        boolean exist = false;
        for (int i = 0; i < devList.size(); i++) {
            if (IlnkUtils.isSameId(did, devList.get(i).getsID())) {
                exist = true;
                break;
            }
        }
        return exist;
    }


    /**
     * Runs on the search thread. The checks go in this order: an empty ID shows a toast, an ID
     * already in devList is skipped, and a missing name becomes "Ipc" plus the result index (index
     * 2 gives "Ipc2"). After that, the ID with dashes removed must be alphanumeric. The stored
     * entry keeps the formatted ID and an empty IP.
     */
    private void onNewDevSearched(final int index, String did, String name, final int type) {
        if (StringUtils.isEmpty(did)) {
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return ;
        }
        if (chkIfExisted(did)) {
            LogUtils.log("did is existed=" + did);
            return;
        }

        if (StringUtils.isEmpty(name)) {
            name = "Ipc" + index;
        }

        String reg = "^[A-Za-z0-9]+$";
        String tmpDid = did.replace("-", "");
        if (!Pattern.compile(reg).matcher(tmpDid).matches()) {
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return;
        }
        final P2pNodeBase devitem = new P2pNodeBase();
        devitem.setsID(IlnkUtils.formatP2pID(did));
        devitem.setiType(type);
        devitem.setsIP("");
        devitem.setsName(name);
        devList.add(devitem);
        if (devList.size() > 0 && !this.isFinishing()) {
            // The confirm button is a view, so it is enabled from the UI thread, not from the
            // search thread that calls this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnAddConfirm.setEnabled(true);
                }
            });
        }

    }

    /**
     * Hides the loading dialog first, so both the timeout path and the finished-search path close
     * it. An empty list ends with a toast.
     */
    private void showDevsLst() {
        getContextDelegate().hideLoadDialog();
        if (devList.isEmpty()) {
            getContextDelegate().showToast(R.string.tips_empty_search);
            return;
        }
        new ChooseDialog<P2pNodeBase>().setTitle(getString(R.string.search_result))
                .setListDatas(devList)
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<P2pNodeBase>() {
                    @Override
                    public void onItemChoose(final int position, final P2pNodeBase item) {
                        // A saved password, keyed by device ID and defaulting to
                        // IlnkConstant.DEFAULT_DEV_PWD, is looked up only when crntSSID is set and
                        // is not a legal P2P ID. Otherwise the password stays null. The device is
                        // built with a null user, and the result fills the edit fields.
                        String orgPwd = null;
                        if (IlnkConstant.crntSSID != null && !IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)) {
                            orgPwd = SharedPreferencesUtil.getStringData(AddOnlineDevAty.this, item.getsID(), IlnkConstant.DEFAULT_DEV_PWD);
                        }
                        mChoosedDev = IlnkUtils.buildDevice(item.getsID(), null, orgPwd);
                        if (mChoosedDev != null) {
                            updateDevEditUI();
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    /**
     * Blocks in IlnkApiMgr.DevSearch, which fills at most 16 slots of searchRet and returns the
     * count. Each result's ID is formatted and its name trimmed. Devices already saved are
     * skipped, and the rest go to onNewDevSearched with the loop index. When the loop ends,
     * showDevsLst is posted to the UI thread, so the list or the empty-result toast appears even
     * when the count is zero.
     */
    private class NewSearchThread implements Runnable {

        @Override
        public void run() {
                int devcount = 0;
                P2pNodeBase[] searchRet = new P2pNodeBase[16];
                XLog.d(TAG, "startSearch1");
                // 最多16个结果，搜索时长参数为3
                devcount = IlnkApiMgr.DevSearch(16, 3, searchRet);
                if (devcount > 0) {
                    for (int i = 0; i < devcount; ++i) {
                        XLog.d(TAG, searchRet[i].toString());
                        String did = IlnkUtils.formatP2pID(searchRet[i].getsID().trim());
                        String name = searchRet[i].getsName().trim();
                        String ip = searchRet[i].getsIP().trim();
                        final int type = searchRet[i].getiType();
                        LogUtils.log("onSearchResult :" + i + "," + searchRet.toString());

                        // The saved-device check uses the raw trimmed ID, while onNewDevSearched
                        // receives the formatted one.
                        if (isDevExist(searchRet[i].getsID().trim())) {
                            continue;
                        }

                        onNewDevSearched(i, did, name, type);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDevsLst();
                    }
                });
        }
    }


    /**
     * Resets the two add-mode flags in IlnkConstant. NEW_TASK together with CLEAR_TOP brings an
     * existing TabMainActivity to the front and removes the activities stacked above it.
     */
    private void toTabMainAty() {
        LogUtils.log("goto TabMainActivity");
        IlnkConstant.isOnDevAddByApConn = false;
        IlnkConstant.isOnDevAddByCfgWifi = false;
        Intent intent = new Intent(this, TabMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }
}
