package com.v99.cam.ui.aty.setting;

import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.lanviren.bean.P2pCfgBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.LogUtils;
import com.v99.cam.R;

/**
 * Scans a P2P configuration QR code, "3;<p2pID>;<devName>" as SetP2pAty renders it, from the camera
 * preview of QrCameraAty. The configuration, or null for an unreadable code, goes to SetP2pAty as
 * event 240 and the screen finishes.
 */
public class QrP2pCapAty extends QrCameraAty {

    @Override
    protected int getLayoutId() {
        return R.layout.aty_qr_p2p_cap;
    }

    @Override
    protected View getVaryTargetView() {
        return null;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar((Toolbar) findViewById(R.id.toolbar));
    }

    @Override
    protected void initViewsAndEvents() {
        initPreview((SurfaceView) findViewById(R.id.preview_view));
    }

    @Override
    protected void onClickView(View v) {
    }

    @Override
    protected void onQrScanned(String text) {
        LogUtils.log("p2p qr scanned: " + text);
        postEdwinEvent(240, parseP2pCfg(text));
        finish();
    }

    /**
     * "3;<p2pID>;<devName>" gives that configuration on the default server; anything else null.
     */
    private P2pCfgBean parseP2pCfg(String text) {
        String[] f = text.trim().split(";");
        if (f.length < 3 || !f[0].equals("3")) {
            return null;
        }
        return new P2pCfgBean(f[1], IlnkConstant.DEFAULT_P2P_SVRSTR, f[2]);
    }
}
