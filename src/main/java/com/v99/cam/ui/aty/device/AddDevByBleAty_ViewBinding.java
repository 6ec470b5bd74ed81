/*
 * Binds the fields of an AddDevByBleAty to views in its layout: text and edit fields, a save
 * button, the lvBle ListView, a configure button and scan indicators. unbind releases them again.
 * The constructor must complete before any field is read, and unbind may run only once.
 */
package com.v99.cam.ui.aty.device;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public class AddDevByBleAty_ViewBinding implements Unbinder {
  private AddDevByBleAty target;

  /**
   * Looks views up under the window's decor view, so the content layout must already be set.
   */
  public AddDevByBleAty_ViewBinding(AddDevByBleAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns the fields one by one and throws at the first id missing from source, naming the
   * quoted field.
   */
  public AddDevByBleAty_ViewBinding(AddDevByBleAty target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.lyWifiInf = Utils.findRequiredView(source, R.id.ble_ll_wifiinf, "field 'lyWifiInf'");
    target.tvWifiTips = Utils.findRequiredViewAsType(source, R.id.ble_tv_wifitips, "field 'tvWifiTips'", TextView.class);
    target.btnWifiSave = Utils.findRequiredViewAsType(source, R.id.ble_btn_wifisave, "field 'btnWifiSave'", Button.class);
    target.tvSSID = Utils.findRequiredViewAsType(source, R.id.ble_tv_ssid, "field 'tvSSID'", TextView.class);
    // etSSID is cast-checked only as a TextView, so the layout may use a TextView or any subclass
    // such as an EditText here.
    target.etSSID = Utils.findRequiredViewAsType(source, R.id.ble_et_ssid, "field 'etSSID'", TextView.class);
    // etPSK must be an XEditText, or the cast check throws.
    target.etPSK = Utils.findRequiredViewAsType(source, R.id.et_psk, "field 'etPSK'", XEditText.class);
    target.llBle = Utils.findRequiredView(source, R.id.addble_ll_ble, "field 'llBle'");
    target.lvBle = Utils.findRequiredViewAsType(source, R.id.addble_lstvw_ble, "field 'lvBle'", ListView.class);
    target.btnCfg = Utils.findRequiredViewAsType(source, R.id.addble_btn_cfgwifi, "field 'btnCfg'", Button.class);
    target.cpScan = Utils.findRequiredViewAsType(source, R.id.pb_scan, "field 'cpScan'", CircularProgressBar.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.pb_tv_scan, "field 'tvScan'", TextView.class);
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    target.rvAd = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rvAd'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddDevByBleAty target = this.target;
    // A second unbind finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each bound field so the activity stops referencing the views.
    target.tvTitle = null;
    target.toolbar = null;
    target.lyAll = null;
    target.lyWifiInf = null;
    target.tvWifiTips = null;
    target.btnWifiSave = null;
    target.tvSSID = null;
    target.etSSID = null;
    target.etPSK = null;
    target.llBle = null;
    target.lvBle = null;
    target.btnCfg = null;
    target.cpScan = null;
    target.tvScan = null;
    target.llScan = null;
    target.rvAd = null;
  }
}
