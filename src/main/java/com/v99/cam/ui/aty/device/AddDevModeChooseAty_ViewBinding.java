/*
 * Connects the device-adding screen's views from its inflated layout to fields of
 * AddDevModeChooseAty, then later lets go of them. Either constructor looks up each view by
 * resource id and writes it straight into the activity's fields, and unbind clears those same
 * fields. The only state the binding keeps is one reference to the activity, which unbind drops,
 * so an instance can be unbound once and no more. Construction must come after the activity's
 * layout is in place, and unbind undoes it so no view stays reachable through these fields.
 */
package com.v99.cam.ui.aty.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public class AddDevModeChooseAty_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what marks the bindings as cleared.
   */
  private AddDevModeChooseAty target;

  /**
   * Uses the window's decor view as the root to search, so the views are only found once
   * setContentView has attached the layout; called earlier, the first required lookup throws.
   */
  public AddDevModeChooseAty_ViewBinding(AddDevModeChooseAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException when the id is absent from source, and the typed
   * lookups also throw when the view has another class; the quoted field name goes into that
   * message. Fields are assigned top to bottom, so a failure leaves earlier fields set and later
   * ones untouched, and the exception escapes the constructor.
   */
  public AddDevModeChooseAty_ViewBinding(AddDevModeChooseAty target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'btnBack'", ImageView.class);
    target.tvAddTips = Utils.findRequiredViewAsType(source, R.id.addentry_tv_tips, "field 'tvAddTips'", TextView.class);
    // Untyped lookup: the container is kept as a plain View, so any view class with this id
    // satisfies it.
    target.vAddDevBle = Utils.findRequiredView(source, R.id.devadd_ll_ble, "field 'vAddDevBle'");
    target.btnSetBle = Utils.findRequiredViewAsType(source, R.id.addmode_ble, "field 'btnSetBle'", Button.class);
    target.btnBleSearch = Utils.findRequiredViewAsType(source, R.id.bledev_search, "field 'btnBleSearch'", ImageView.class);
    target.btnAddNow = Utils.findRequiredViewAsType(source, R.id.addentry_btn_adddev, "field 'btnAddNow'", Button.class);
    target.vAddDevDirectConn = Utils.findRequiredView(source, R.id.devadd_ll_directconn, "field 'vAddDevDirectConn'");
    target.btnSetWifi = Utils.findRequiredViewAsType(source, R.id.addmode_wifiset, "field 'btnSetWifi'", Button.class);
    target.vAddDevOnline = Utils.findRequiredView(source, R.id.devadd_ll_onlinedev, "field 'vAddDevOnline'");
    target.btnAddOnline = Utils.findRequiredViewAsType(source, R.id.addmode_online, "field 'btnAddOnline'", Button.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    target.vDevAdd = Utils.findRequiredView(source, R.id.layout_dev_add, "field 'vDevAdd'");
    target.vDevFnd = Utils.findRequiredView(source, R.id.addentry_ll_devfound, "field 'vDevFnd'");
    target.vDevSrh = Utils.findRequiredView(source, R.id.addentry_rl_searching, "field 'vDevSrh'");
    target.vDevWifiCfg = Utils.findRequiredView(source, R.id.bledevdiag_rl_cfgwifi, "field 'vDevWifiCfg'");
    target.vDevApCnn = Utils.findRequiredView(source, R.id.bledevdiag_rl_apconn, "field 'vDevApCnn'");
    target.tvSrhTips = Utils.findRequiredViewAsType(source, R.id.bledevdiag_title, "field 'tvSrhTips'", TextView.class);
    target.tvCfgWiFi = Utils.findRequiredViewAsType(source, R.id.bledevdiag_tv_cfgwifi, "field 'tvCfgWiFi'", TextView.class);
    target.tvCfgWiFiLbl = Utils.findRequiredViewAsType(source, R.id.tv_ssid_lbl, "field 'tvCfgWiFiLbl'", TextView.class);
    target.tvCfgWiFiVal = Utils.findRequiredViewAsType(source, R.id.tv_ssid_val, "field 'tvCfgWiFiVal'", TextView.class);
    // The password container is bound without a class check, while the password field on the next
    // line must be an XEditText.
    target.textInputPwd = Utils.findRequiredView(source, R.id.bledevdiag_ly_pwd, "field 'textInputPwd'");
    target.tvPSK = Utils.findRequiredViewAsType(source, R.id.bledevdiag_et_pwd, "field 'tvPSK'", XEditText.class);
    target.tvApConn = Utils.findRequiredViewAsType(source, R.id.bledevdiag_tv_apconn, "field 'tvApConn'", TextView.class);
    target.btnBleCfgWifi = Utils.findRequiredViewAsType(source, R.id.bledevdiag_btn_cfgwifi, "field 'btnBleCfgWifi'", Button.class);
    target.btnBleApCnn = Utils.findRequiredViewAsType(source, R.id.bledevdiag_btn_apconn, "field 'btnBleApCnn'", Button.class);
    target.rvAd = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rvAd'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddDevModeChooseAty target = this.target;
    // A second unbind lands here because the reference below was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer keeps the activity reachable.
    this.target = null;

    // Nulling each field lets the views be collected while the activity object may still be
    // referenced; any code reading these fields afterwards gets null.
    target.tvTitle = null;
    target.toolbar = null;
    target.btnBack = null;
    target.tvAddTips = null;
    target.vAddDevBle = null;
    target.btnSetBle = null;
    target.btnBleSearch = null;
    target.btnAddNow = null;
    target.vAddDevDirectConn = null;
    target.btnSetWifi = null;
    target.vAddDevOnline = null;
    target.btnAddOnline = null;
    target.llBottom = null;
    target.tvStatusTips = null;
    target.vDevAdd = null;
    target.vDevFnd = null;
    target.vDevSrh = null;
    target.vDevWifiCfg = null;
    target.vDevApCnn = null;
    target.tvSrhTips = null;
    target.tvCfgWiFi = null;
    target.tvCfgWiFiLbl = null;
    target.tvCfgWiFiVal = null;
    target.textInputPwd = null;
    target.tvPSK = null;
    target.tvApConn = null;
    target.btnBleCfgWifi = null;
    target.btnBleApCnn = null;
    target.rvAd = null;
  }
}
