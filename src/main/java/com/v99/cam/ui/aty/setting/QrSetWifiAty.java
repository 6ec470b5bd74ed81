/*
 * Fills the SSID from the phone's current connection each time the screen resumes, and restores
 * the key last saved for that SSID. Tapping the SSID opens the system Wi-Fi picker, and on return
 * onResume reads the connection again. The create button checks both fields and saves them under
 * the same preference keys that onResume reads. It then draws the QR image from a JSON object.
 */
package com.v99.cam.ui.aty.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;
import com.v99.cam.base.BaseMyAty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wi-Fi set-up for the gateway types (opened from DeviceFrag.toDnodeWifiSet while the gateway is
 * not online): shows the phone's Wi-Fi name and key as a QR code, the same JSON that is written to
 * the cameras over Bluetooth, for the gateway's camera to read.
 */
public class QrSetWifiAty extends BaseMyAty {

    private Toolbar toolbar;
    private TextView tvSSID;
    private XEditText etPSK;
    private Button btnCreate;
    private ImageView ivQr;
    private TextView tvTips;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_qr_set_wifi;
    }

    @Override
    protected View getVaryTargetView() {
        return null;
    }

    @Override
    protected void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        initCommonToorBar(toolbar);
    }

    @Override
    protected void initViewsAndEvents() {
        tvSSID = findViewById(R.id.qrwifi_tv_ssid);
        etPSK = findViewById(R.id.qrwifi_et_psk);
        btnCreate = findViewById(R.id.qrwifi_btn_create);
        ivQr = findViewById(R.id.qrwifi_iv_qr);
        tvTips = findViewById(R.id.qrwifi_tv_tips);

        tvSSID.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SSID is used only when crntNet is 1 and a name is known. Android reports "<unknown
        // ssid>" when it cannot give one, and that case, like null, leaves the field empty.
        String ssid = (IlnkConstant.crntNet == 1 && IlnkConstant.crntSSID != null
                && !IlnkConstant.crntSSID.equalsIgnoreCase("<unknown ssid>")) ? IlnkConstant.crntSSID : "";
        tvSSID.setText(ssid);
        String storSSID = SharedPreferencesUtil.getStringData(this, "key_wifista_ssid", null);
        // The saved key is restored only for the same SSID, ignoring case; otherwise the field
        // keeps whatever text it already had.
        if (!ssid.isEmpty() && ssid.equalsIgnoreCase(storSSID)) {
            etPSK.setText(SharedPreferencesUtil.getStringData(this, "key_wifista_psk", ""));
        }
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.qrwifi_tv_ssid:
                Intent intent = new Intent();
                // The system picker changes the connection outside this screen, so the new SSID
                // shows up only through onResume.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
                break;
            case R.id.qrwifi_btn_create:
                createWifiQr();
                break;
            default:
                break;
        }
    }

    private void createWifiQr() {
        String ssid = tvSSID.getText().toString().trim();
        String pwd = etPSK.getText().toString().trim();
        // Both values are trimmed first, so a field holding only spaces counts as empty and
        // nothing is saved or drawn.
        if (ssid.isEmpty() || pwd.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.tips_empty_ssid));
            return;
        }
        // Saved before the image is built, so the next onResume pre-fills this key while the phone
        // is on the same SSID.
        SharedPreferencesUtil.saveStringData(this, "key_wifista_ssid", ssid);
        SharedPreferencesUtil.saveStringData(this, "key_wifista_psk", pwd);

        JSONObject json = new JSONObject();
        try {
            json.put("ssid", ssid);
            json.put("password", pwd);
            // openid is a fixed value, the same in every code.
            json.put("openid", "123456789");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bitmap qr = SetP2pAty.createQRImage(this, json.toString(), null);
        ivQr.setImageBitmap(qr);
        tvTips.setText(R.string.adddev_qrwifi_tips);
    }
}
