/*
 * Lets the user pick a P2P ID for the current camera, shows it as a QR code and pushes it to the
 * device. On start it scans the photo directory for saved QR images named like
 * "3_<id>_<name>_<flag>.jpg". If any are found the first one is selected; otherwise a new ID is
 * fetched online through AppUtils.getDevId. The chosen ID lives in p2pCfg, which list clicks,
 * QR-scan events and device callbacks all overwrite, and each change reaches the screen through
 * mHandler on the main looper. That handler also starts a worker thread that renders the QR bitmap
 * and, for an online ID, saves it so the backup list picks it up. Saving sends PEER_P2P_SET, and a
 * successful 4400 ack reboots the device, adds it under the new ID and returns to TabMainActivity.
 */
package com.v99.cam.ui.aty.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;
import com.nicky.framework.utils.AppDevice;
import com.nicky.framework.utils.ClickUtil;
import com.v99.cam.R;
import com.v99.cam.adapter.ChooseAdapter;
import com.v99.cam.base.BaseP2PAty;
import com.v99.cam.bean.DevIdChooseBean;
import com.v99.cam.constants.Constants;
import com.v99.cam.ui.aty.TabMainActivity;
import com.v99.cam.ui.dlg.TwoButtonDialog;
import com.v99.cam.utils.AppUtils;
import com.v99.cam.utils.EdwinFileUtil;
import com.v99.cam.utils.ImageUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Buttons register this activity as their click listener and onClickView dispatches them by view
 * ID; backup list rows arrive through onItemClick.
 */
public class SetP2pAty extends BaseP2PAty implements AdapterView.OnItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_all)
    View viewAll;

    @Override
    public void onBackPressed() {
        // Launches TabMainActivity with CLEAR_TOP first, then lets super finish this screen.
        toTabMainAty();
        super.onBackPressed();
    }

    @Override
    public View getVaryTargetView() {
        return viewAll;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_set_p2p;
    }

    /**
     * Blocks a second online fetch in getOnlineDevID; it is set by a successful fetch or by
     * getDevQrList, and no code here sets it back to false.
     */
    private boolean bHaveGetOnline = false;

    @BindView(R.id.p2pset_tv_id)
    TextView etId;
    @BindView(R.id.p2pset_iv_qr)
    ImageView ivQrCode;
    @BindView(R.id.p2pset_tv_tips)
    TextView tvTips;
    @BindView(R.id.p2pset_lv_bak)
    ListView lvBak;
    @BindView(R.id.p2pset_ll_qr)
    View vwQrImg;
    @BindView(R.id.p2pset_ll_bak)
    View vwBak;
    @BindView(R.id.p2pset_btn_getonline)
    Button btnGetIdOnline;
    @BindView(R.id.p2pset_btn_ok)
    Button btnSave;

    /**
     * The config behind the shown ID and QR code. It stays null until an intent extra, a backup
     * entry, an online fetch, a scan or a device callback fills it; refreshQrcode and
     * updateCfgShow read it without a null check.
     */
    private P2pCfgBean p2pCfg = null;//获取到的p2p配置信息
    /**
     * Highlights one row of devIdQrList, chosen by index in getBackUpDevID and getDevQrList and by
     * entry in onItemClick.
     */
    private ChooseAdapter<DevIdChooseBean> bakDevIdAdpt;

    private boolean isGetting = false;//正在获取数据...

    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            // The "p2pcfg" extra is optional; getDevQrList and getOnlineDevID both accept a null
            // config, and it is replaced by whichever ID gets selected.
            p2pCfg = fromIntent.getParcelableExtra("p2pcfg");
            LogUtils.log("p2pCfg---->" + (p2pCfg != null ? p2pCfg.toString() : "null"));
        }
        return super.initPrepareData();
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.title_p2p_set);
    }

    //选中备份的ID并显示
    private void getBackUpDevID(int iChoose) {
        // Selects by position; startup calls it with 0, so the first backup file found becomes the
        // shown ID.
        bakDevIdAdpt.chooseItem(iChoose);
        bakDevIdAdpt.notifyDataSetChanged();
        DevIdChooseBean firstDev = devIdQrList.get(iChoose);
        if (firstDev != null) {
            // A fresh config replaces the old one, so only the ID, the name (taken from P2pSec)
            // and the default server string are set.
            p2pCfg = new P2pCfgBean();
            p2pCfg.setP2pID(firstDev.getP2pID());
            p2pCfg.setDevName(firstDev.getP2pSec());
            p2pCfg.setSvrStr(IlnkConstant.DEFAULT_P2P_SVRSTR);

            if (!firstDev.isbLocal()) {
                tvTips.setText(getString(R.string.ft_tips_p2pid_getonline));
            } else {
                tvTips.setText(getString(R.string.ft_tips_p2pid_bakget));
            }
            LogUtils.log("p2pCfg=" + p2pCfg.toString() + ",firstID=" + firstDev.toString());
            // The connect hint is appended to the source tip rather than replacing it, so both
            // lines show.
            if (!mDevice.isOnline()) {
                tvTips.setText(tvTips.getText().toString() + "\n" + getString(R.string.ft_tips_conndev));
            }
            etId.setText(p2pCfg.getP2pID());
            vwQrImg.setVisibility(View.VISIBLE);
            // true marks the ID as coming from a backup file, so the rendered QR is not written to
            // disk again.
            refreshQrcode(true);
        }
    }

    /**
     * Fetches only when the phone's current SSID is missing or is not itself a legal P2P ID; if
     * the SSID is a legal P2P ID, only the no-ID tip is shown.
     */
    private void getOnlineDevID() {
        LogUtils.log("----->" + (IlnkConstant.crntSSID != null ? IlnkConstant.crntSSID : "null"));
        // Only one online ID is fetched. bHaveGetOnline is set once an ID is fetched online or any
        // backup file carries the online marker.
        if (bHaveGetOnline) {
            getContextDelegate().showToast(getString(R.string.ft_p2pset_idonline_existed));
            return;
        }
        if (IlnkConstant.crntSSID == null || !IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)) {
            //在线获取正式的ID
            etId.setText("");
            // The ID text was cleared just before this, so a slow or failed fetch never leaves a
            // stale ID in view; on a null result the previous config's ID is put back below.
            P2pCfgBean resultCfg = AppUtils.getDevId();
            if (resultCfg != null) {
                p2pCfg = resultCfg;
                bHaveGetOnline = true;
                etId.setText(p2pCfg.getP2pID());
                tvTips.setText(getString(R.string.ft_tips_p2pid_getonline));
                if (!mDevice.isOnline()) {
                    tvTips.setText(tvTips.getText().toString() + "\n" + getString(R.string.ft_tips_conndev));
                }
                vwQrImg.setVisibility(View.VISIBLE);
                // false makes the worker save the rendered QR as a new "_1.jpg" file, which marks
                // it as online when it is scanned back in.
                refreshQrcode(false);
                // The backup list is rescanned once the QR file has been saved, so the highlight
                // can follow the new ID.
            } else {
                // On failure p2pCfg keeps its old value, so the QR image still matches the
                // restored text.
                etId.setText(p2pCfg != null ? p2pCfg.getP2pID() : "");
                getContextDelegate().showToast(getString(R.string.ft_tips_p2pid_noget));
            }

        } else {
            tvTips.setText(getString(R.string.ft_tips_p2pid_noget));
        }
    }


    /**
     * Message codes for mHandler: REFRESH_QRCODE starts a render, SHOW_QRCODE_BITMAP shows the
     * result, MSG_P2P_SET_ACK handles the device's set reply and MSG_REFRESH_CFG redraws from
     * p2pCfg.
     */
    private final static int REFRESH_QRCODE = 11;
    private final static int SHOW_QRCODE_BITMAP = 0X000C;
    private final static int MSG_P2P_SET_ACK = 1003;
    private final static int MSG_REFRESH_CFG = 10002;

    /**
     * Bound to the main looper in initHandle, which has to run before anything calls
     * refreshQrcode.
     */
    private Handler mHandler;
    /**
     * Written on the main thread just before SHOW_QRCODE_BITMAP is sent, so the handler shows the
     * latest accepted render.
     */
    private Bitmap qrBitmap;

    /**
     * Returns a same-size ARGB copy of the bitmap with its corners rounded to radius 10 on both
     * axes.
     */
    private static Bitmap getRoundBitmap(Bitmap bitmap, int radius) {
        Bitmap target = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Drawable drawable = new BitmapDrawable(bitmap);
        Canvas canvas = new Canvas(target);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // The red rectangle acts only as an alpha mask; its color never reaches the output.
        canvas.drawRoundRect(rectF, 10, 10, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The layer is composited with the SRC_IN paint on restore, so the bitmap drawn into it
        // survives only where the rounded rectangle is opaque.
        canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
        drawable.draw(canvas);
        canvas.restore();
        return target;
    }

    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap addLogo) {
        // A null or zero-sized QR gives null; a null or zero-sized logo returns the QR unchanged.
        if (qrBitmap == null) {
            return null;
        }
        if (addLogo == null) {
            return qrBitmap;
        }
        int qrBitmapWidth = qrBitmap.getWidth();  //二维码图的宽度
        int qrBitmapHeight = qrBitmap.getHeight();//二维码图的高度
        int addLogoWidth = addLogo.getWidth();    //logo的宽度
        int addLogoHeight = addLogo.getHeight();  //logo的高度

        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }
        if (addLogoWidth == 0 || addLogoHeight == 0) {
            return qrBitmap;
        }
        //logo的尺寸是二维码图的5分之一
        float scaleFactor = qrBitmapWidth * 1.0f / 5 / addLogoWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling about the centre keeps the logo centred: it is drawn centred in unscaled
            // coordinates, and scaling moves its left edge to cx - s * logoWidth / 2.
            canvas.scale(scaleFactor, scaleFactor, qrBitmapWidth / 2, qrBitmapHeight / 2);   //缩放的中心设置为二维码的中心处

            Bitmap addLogo_round = getRoundBitmap(addLogo, 10);
            canvas.drawBitmap(addLogo_round, (qrBitmapWidth - addLogoWidth) / 2, (qrBitmapHeight - addLogoHeight) / 2, null);
            canvas.restore();
        } catch (Exception e) {
            // A drawing failure returns null rather than the plain QR.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * 生成带logo的二维码
     */
    public static Bitmap createQRImage(Context mContext, String url, Bitmap logo) {
        // Returns null for null or empty content, or when encoding throws.
        try {
            if (url == null || "".equals(url)) {
                return null;
            }

            //创建QRCodeWriter对象
            QRCodeWriter qRcodeWriter = new QRCodeWriter();

            // The QR side is 11/20 of the screen width; a 1080 px screen gives (int) 594.0 = 594
            // px.
            final int w = (int) (AppDevice.getScreenWidth() * 11f / 20f);
            Map<EncodeHintType, Object> qrParam = new HashMap<EncodeHintType, Object>();
            qrParam.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is ZXing's strongest error correction, which lets the code stay readable
            // when a logo covers its centre.
            qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Quiet-zone width in modules around the code.
            qrParam.put(EncodeHintType.MARGIN, 3);
            //生成图片矩阵
            // 第一个参数是 二维码 内容;
            // 第二个参数是 二维码编码种类
            // 第三个参数是 二维码宽度
            // 第四个参数是 二维码高度
            BitMatrix qrBimatrix = qRcodeWriter.encode(url,
                    BarcodeFormat.QR_CODE, w, w, qrParam);
            //生成二维码。二维码大小 （w,w）

            int[] pixels = new int[w * w];
            for (int y = 0; y < w; y++) {
                for (int x = 0; x < w; x++) {
                    // The matrix is w by w here, stored row-major at y * w + x; set modules become
                    // opaque black and all others opaque white.
                    if (qrBimatrix.get(x, y)) {
                        pixels[y * w + x] = 0xFF000000;
                    } else {
                        pixels[y * w + x] = 0xFFFFFFFF;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, w, 0, 0, w, w);

            if (logo != null) {
                bitmap = addLogo(bitmap, logo);//加上logo
            }
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Only the thread still referenced here may publish its bitmap; replacing or nulling it makes
     * an older render's result be dropped.
     */
    private Thread createBitmapThread = null;//创建二维码的线程
    /**
     * Backup IDs parsed from saved QR images; getDevQrList refills it in place, and it feeds
     * bakDevIdAdpt.
     */
    private ArrayList<DevIdChooseBean> devIdQrList = new ArrayList<>();//从本地相册中获取

    private void startCreateBitmap(final String qrData, final boolean bLocal) {
        // The previous render is always detached first, so the null check below always passes.
        stopCreateBitmap();
        if (createBitmapThread == null) {
            createBitmapThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bmp = createQRImage(SetP2pAty.this, qrData, null);
                        if (!bLocal) {
                            // For qrData "3;ABC123;cam" the saved file is "3_ABC123_cam_1.jpg",
                            // which getDevQrList later parses back as ID ABC123, name cam, online.
                            String fName = qrData.replace(";", "_") + "_1.jpg";
                            LogUtils.log("save online id-->" + fName);
                            LogUtils.log(fName);
                            ImageUtil.saveBitmapFile(getApplicationContext(), bmp, fName);
                        }
                        // Captured so the main-thread runnable can tell whether a newer render
                        // replaced this one.
                        final Thread self = Thread.currentThread();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!bLocal) {
                                    // Rescanning after the save lets the new file appear in the
                                    // list and, if it matches p2pCfg, be highlighted.
                                    getDevQrList();
                                }
                                if (self == createBitmapThread) {
                                    qrBitmap = bmp;
                                    mHandler.sendEmptyMessage(SHOW_QRCODE_BITMAP);
                                }
                            }
                        });
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            });

            createBitmapThread.start();
        }
    }

    private void stopCreateBitmap() {
        if (createBitmapThread == null) {
            return;
        }
        // Interrupt does not stop QR encoding; the old thread may still finish and save its file,
        // but nulling the field below makes its bitmap be ignored.
        if (createBitmapThread.isAlive()) {
            try {
                createBitmapThread.interrupt();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        createBitmapThread = null;
    }

    //清除备份的id 并且从相册获取二维码
    private int getDevQrList() {
        // Cleared first so repeated scans do not duplicate entries.
        devIdQrList.clear();
        // A one-element array lets the anonymous filter change the count.
        final int[] iCount = new int[1];
        iCount[0] = 0;
        File fPhotoRootDir = EdwinFileUtil.getPhotoDir(getApplicationContext(), false);
        if (!fPhotoRootDir.exists()) {
            LogUtils.log("not exists qr photos");
            return 0;
        }
        LogUtils.log("exists " + fPhotoRootDir.getPath());
        // The filter is used only for its side effects; it accepts every file and the returned
        // array is discarded.
        fPhotoRootDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fName = file.getName();
                int fileSize = (int) (file.length());
                String fName_ext = IlnkUtils.getExt(fName);

                // Only plain files whose names start with "3_" and whose extension ends in "jpg"
                // are considered.
                if (!file.isDirectory() && fName != null && !fName.isEmpty() && !fName.startsWith("XXX")
                        && fName_ext != null && !fName_ext.isEmpty() &&
                        fName_ext.endsWith("jpg") && fName.startsWith("3_")) {
                    // Fields are read by position: "3_ABC123_cam_1.jpg" splits into 3, ABC123,
                    // cam, 1.jpg, so an ID or name that contains "_" would shift them.
                    String[] fName_split = fName.split("_");
                    if (fName_split.length >= 4) {
                        iCount[0] += 1;
                        DevIdChooseBean vDevIdQr = new DevIdChooseBean();
                        vDevIdQr.setP2pID(fName_split[1]);
                        vDevIdQr.setP2pSec(fName_split[2]);

                        LogUtils.log("deviceQr: " + fName + " , size: " + fileSize + ",bLocal=" + fName_split[3].substring(0, 1));
                        try {
                            // A first character of 1 in the fourth part marks an online-fetched
                            // ID; 0 or any other digit marks a local one.
                            if (Integer.valueOf(fName_split[3].substring(0, 1).toString()) == 1) {
                                bHaveGetOnline = true;
                                vDevIdQr.setbLocal(false);
                            } else {
                                vDevIdQr.setbLocal(true);
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                            vDevIdQr.setbLocal(true);
                        } finally {
                            // In finally, so an entry whose flag cannot be parsed is still added,
                            // as local.
                            devIdQrList.add(vDevIdQr);
                        }
                    }
                }
                return true;
            }
        });
        LogUtils.log("deviceQr: " + iCount[0]);
        // Shows the backup panel and highlights the first entry whose ID matches p2pCfg; with no
        // match the adapter's current choice is left as it is.
        if (iCount[0] > 0) {
            vwBak.setVisibility(View.VISIBLE);
            int itmPos = 0;
            for (DevIdChooseBean devQr : devIdQrList) {
                if (p2pCfg != null && IlnkUtils.isSameId(p2pCfg.getP2pID(), devQr.getP2pID())) {
                    bakDevIdAdpt.chooseItem(itmPos);
                    break;
                }
                itmPos++;
            }

            bakDevIdAdpt.notifyDataSetChanged();
        }
        return iCount[0];
    }

    private void initHandle() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // qrBitmap was set by the render callback just before this message was sent.
                    case SHOW_QRCODE_BITMAP:
                        ivQrCode.setImageBitmap(qrBitmap);
                        break;
                    case REFRESH_QRCODE:
                        Bundle bundle = msg.getData();
                        // bLocal defaults to false when missing, which would save the render as an
                        // online file.
                        startCreateBitmap(bundle.getString("qrData"), bundle.getBoolean("bLocal", false));
                        break;
                    case MSG_P2P_SET_ACK:
                        // A failed set (isSetOk false) does nothing, and the user stays on this
                        // screen.
                        if (isSetOk) {//设置成功才去添加设备
                            //需要添加到设备列表
                            devReboot();
                            // addDevice reads the ID from etId, so the shown ID must still be the
                            // one that was sent.
                            addDevice();
                            try {//等待一下
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Event 110 is posted with the device object.
                            postEdwinEvent(110, mDevice);
                            toTabMainAty();
                        }
                        break;
                    case MSG_REFRESH_CFG:
                        updateCfgShow();//更新配置显示
                        break;
                }
            }
        };
    }


    //刷新二维码
    private void refreshQrcode(boolean bLocal) {//是否为本地备份的ID
        // Needs p2pCfg to be non-null. The payload for ID ABC123 and name cam is "3;ABC123;cam".
        String qrData = "3;" + p2pCfg.getP2pID() + ";" + p2pCfg.getDevName();
        LogUtils.log("qrData= " + qrData);
        Bundle bundle = new Bundle();
        bundle.putString("qrData", qrData);
        bundle.putBoolean("bLocal", bLocal);
        // Sent through the handler so that stopping the old render and starting the new one happen
        // on the main looper, in order with other messages.
        Message msg = mHandler.obtainMessage();
        msg.setData(bundle);
        msg.what = REFRESH_QRCODE;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        XLog.e(TAG, "receive event code : " + event.getEventCode()
                + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        // Event 240 carries a P2pCfgBean; a null payload means the scanned code did not hold a
        // usable config.
        if (event.getEventCode() == 240) {
            P2pCfgBean scanResult = (P2pCfgBean) event.getData();
            if (scanResult != null) {
                XLog.i(TAG, "get scanresult: " + scanResult.toString());
                p2pCfg = scanResult;
                // Goes through mHandler so that updateCfgShow touches views only on the main
                // looper.
                mHandler.sendEmptyMessage(MSG_REFRESH_CFG);//更新配置显示
            } else {
                getContextDelegate().showToast(getString(R.string.invalid_qr_code));
            }
        }
    }

    private void p2pQrcodeCap(String title, String path) {
        Bundle bundle = new Bundle();
        // The scan screen gets the current device and its online flag.
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", isOnline);
        getContextDelegate().gotoActivity(QrP2pCapAty.class, bundle);
    }

    /**
     * Shows p2pCfg's ID and renders its QR as local, so nothing is saved to disk; p2pCfg must be
     * non-null.
     */
    private void updateCfgShow() {
        etId.setText(p2pCfg.getP2pID());
        vwQrImg.setVisibility(View.VISIBLE);
        refreshQrcode(true);
    }

    private void p2pCfgGet() {
        LogUtils.log("to get p2pCfg");
    }

    private boolean isSaveabled = true;//启用保存按钮

    @Override
    protected void initViewsAndEvents() {
        // Fixes portrait orientation before the views are wired.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//改为竖屏

        // Must come first: both getOnlineDevID and getBackUpDevID post to mHandler.
        initHandle();

        ivQrCode.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnGetIdOnline.setOnClickListener(this);

        // Created before getDevQrList, which highlights rows through this adapter.
        bakDevIdAdpt = new ChooseAdapter<>(getApplicationContext(), devIdQrList);
        lvBak.setOnItemClickListener(this);
        lvBak.setAdapter(bakDevIdAdpt);

        // With no backup files an online ID is fetched and the backup panel hidden; otherwise the
        // first backup entry is shown.
        if (getDevQrList() == 0) {
            getOnlineDevID();
            vwBak.setVisibility(View.GONE);
        } else {
            lvBak.setVisibility(View.VISIBLE);
            bakDevIdAdpt.notifyDataSetChanged();//刷新备份ID
            LogUtils.log("bakDevIdAdpt-->" + bakDevIdAdpt.getCount());
            getBackUpDevID(0);
        }

    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.p2pset_iv_qr:
                saveQr2File();
                break;
            case R.id.p2pset_btn_getonline:
                getOnlineDevID();
                break;
            case R.id.p2pset_btn_ok:
                save();
                break;
        }
    }

    private void saveQr2File() {
        LogUtils.log("save bitmap to file");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int itmPos = position;
        DevIdChooseBean devQr = devIdQrList.get(itmPos);
        // Selects by entry here, while getBackUpDevID selects by index.
        bakDevIdAdpt.chooseItem(devQr);
        bakDevIdAdpt.notifyDataSetChanged();

        LogUtils.log("---->" + devQr.toString());
        // An existing config object is reused, so only its ID, name and server string change.
        if (p2pCfg == null) {
            p2pCfg = new P2pCfgBean();
        }
        p2pCfg.setP2pID(devQr.getP2pID());
        p2pCfg.setDevName(devQr.getP2pSec());
        p2pCfg.setSvrStr(IlnkConstant.DEFAULT_P2P_SVRSTR);
        // updateCfgShow renders the QR as local, so even an online backup entry is not saved
        // again.
        updateCfgShow();
        if (!devQr.isbLocal()) {
            tvTips.setText(getString(R.string.ft_tips_p2pid_getonline));
        } else {
            tvTips.setText(getString(R.string.ft_tips_p2pid_bakget));
        }
        if (!mDevice.isOnline()) {
            tvTips.setText(tvTips.getText().toString() + "\n" + getString(R.string.ft_tips_conndev));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.findItem(R.id.item_save);
        if (saveItem != null) {
            // Enabled shows the icon at full alpha (255); disabled dims it to 0x63 (99).
            if (isSaveabled) {
                saveItem.setEnabled(true);
                saveItem.getIcon().setAlpha(0xff);
            } else {
                saveItem.setEnabled(false);
                saveItem.getIcon().setAlpha(0x63);
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_qrscan, menu);
        // Posted so the toolbar has created the action view for item_qrscan before it is looked
        // up; before that findViewById can return null.
        new android.os.Handler().post(new Runnable() {
            @Override
            public void run() {
                View qrscan = findViewById(R.id.item_qrscan);
                if (qrscan != null) {
                    qrscan.setOnLongClickListener(mMenuItemLongClickListener);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_qrscan) {
            // Repeated taps inside the fast-click window skip opening the scanner.
            if (ClickUtil.isFastClick(getActivity(), toolbar)) {
                return super.onOptionsItemSelected(item);
            }
            p2pQrcodeCap("/Download", "/");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set only by a 4400 ack with result 0 and read when MSG_P2P_SET_ACK is handled.
     */
    private boolean isSetOk = false;//设备确认P2P配置设置成功

    private void save() {
        // The config is sent only when the device is online. The OK handler sends it
        // asynchronously; the screen stays for its ack (4400), on which the device is rebooted
        // and added under the new ID before going back to TabMainActivity.
        if (mDevice.isOnline()) {
            //如果设备在线
            (new TwoButtonDialog())
                    .setTitle(getString(R.string.str_prompts))
                    .setDetail(p2pCfg.getP2pID() + "\n" + getString(R.string.tips_p2pset_reboot))
                    .setOkStr(getString(R.string.str_ok))
                    .setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the whole current p2pCfg, including the server string, as the
                            // payload of PEER_P2P_SET.
                            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD,
                                    IlnkApiMgr.SysCtrl.PEER_P2P_SET, p2pCfg);
                        }
                    })
                    .show(getSupportFragmentManager(), "__DEL_DLG__");
        } else {
            getContextDelegate().showToast(getString(R.string.ft_tips_conndev));
        }
    }

    @Override
    protected boolean ignoreEventSelf() {
        return true;
    }


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack() {
        // These callbacks are filtered to the bound device and forwarded to mHandler, so all view
        // updates happen on the main looper.
        return new MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String devID, int sit, int cmdID, int result) {
                super.CB_CmdAck(devID, sit, cmdID, result);
                // Acks that arrive after the screen starts finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                // Acks for other devices are ignored; the ID comparison goes through
                // IlnkUtils.isSameId.
                if (mDevice == null || !IlnkUtils.isSameId(devID, mDevice.getDevId())) {
                    return;
                }
                Log.i(TAG, devID + ",CB_CmdAck=  " + cmdID + ",cmdRet=" + result);

                switch (cmdID) {
                    // 4403 only triggers a redraw from p2pCfg; 4400 is the reply to PEER_P2P_SET.
                    case 4403:
                        mHandler.sendEmptyMessage(MSG_REFRESH_CFG);//更新配置显示
                        break;
                    case 4400:
                        // Result 0 means success; the message is sent either way, and the handler
                        // acts only when isSetOk is true.
                        if (result == 0) {
                            isSetOk = true;
                        }
                        mHandler.sendEmptyMessage(MSG_P2P_SET_ACK);//设置结果应答
                        break;
                }
            }

            @Override
            public void CB_P2pParam(String devID, int sit, int result, P2pParamBean param) {
                super.CB_P2pParam(devID, sit, result, param);
                LogUtils.log("get " + param.toString());
                if (isFinishing()) {
                    return;
                }
                if (mDevice == null || !IlnkUtils.isSameId(devID, mDevice.getDevId())) {
                    return;
                }
                // A P2pParamBean from the device replaces the local choice, and the display is
                // redrawn from it.
                p2pCfg = param;
                mHandler.sendEmptyMessage(MSG_REFRESH_CFG);//更新配置显示
            }
        };
    }

    /**
     * This screen takes no action on device pushes, P2P notifications or status changes.
     */
    @Override
    protected void onDevPush(IlnkDevice dev) {

    }

    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onP2PStatusChanged() {

    }

    @Override
    protected void onP2PStatusChangeEx(String devID, int status) {

    }

    @Override
    protected void onP2PFileTrans(Object fileData, int fileDataLen) {

    }

    private void devReboot() {

        // Waits one second after the toast before sending PEER_SYSTEM_REBOOT, with no payload.
        getContextDelegate().showToast(getString(R.string.tips_rebooting));

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //发送重启命令
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), IlnkApiMgr.CmdType.SYS_CMD, IlnkApiMgr.SysCtrl.PEER_SYSTEM_REBOOT, null);
    }

    /**
     * 将设备加入到列表
     */
    private void addDevice() {
        // Reads the ID from the field rather than p2pCfg, then passes it through
        // IlnkUtils.formatP2pID.
        String p2pID = IlnkUtils.formatP2pID(etId.getText().toString().trim());
        String defaultName = IlnkService.gFriendsMgr.getDevDefaultName();
        String authcode = null; //默认是使用用户名密码域
        // A stored auth code keyed by the ID is used only when the phone's SSID is known and is
        // not a P2P ID; otherwise authcode stays null.
        if (IlnkConstant.crntSSID != null && !IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)) { //当前ssid不是p2pssid时读取历史授权码
            authcode = SharedPreferencesUtil.getStringData(getApplicationContext(), p2pID, null);
        }

        // After dashes are removed, the ID must be non-empty and ASCII alphanumeric: "ABC-123456"
        // becomes "ABC123456" and passes, while "ABC_1" or "" fails.
        Pattern paten = Pattern.compile("^[A-Za-z0-9]+$"); //加上正则.
        if ( !paten.matcher(p2pID.replace("-","")).matches() ) {
            getContextDelegate().showToast(getString(R.string.pppp_status_invalid_id));
            return;
        }
        IlnkDevice device = IlnkUtils.buildDevice(p2pID, defaultName, authcode);

        // When buildDevice returns null nothing is added and no message is shown.
        if (device != null) {
            // The new entry keeps the current device's MAC address.
            device.setMacAddr(mDevice.getMacAddr());
            List<IlnkDevice> devList = new ArrayList<>();
            devList.add(device);
            // -1 means the add was rejected, reported as the device already existing; on success,
            // events 110 and 120 are posted.
            if (IlnkService.gFriendsMgr.gDevlistAddDevs(devList) != -1) {//添加成功
                postEdwinEvent(110, devList);
                postEdwinEvent(120);//开始登入
                toTabMainAty();
            } else {
                getContextDelegate().showToast(getString(R.string.device_exists));//添加冲突:
            }
        }
    }

    private void toTabMainAty() {
        LogUtils.log("goto TabMainActivity");
        // Clears both device-add flags before leaving this screen.
        IlnkConstant.isOnDevAddByApConn = false;
        IlnkConstant.isOnDevAddByCfgWifi = false;

        Intent intent = new Intent(this, TabMainActivity.class);
        // CLEAR_TOP removes the screens above an existing TabMainActivity instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
