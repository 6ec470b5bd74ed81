/*
 * Connects BleDevPrcDialog's fields to views under the given root, and routes clicks from eight of
 * those views to its widgetClick. Each clickable view is kept in a field of its own so that unbind
 * can detach its listener. tvTitle, etPwd and textInputPwd get no listener. tv_ssid_lbl is wired
 * for clicks only and has no matching dialog field. unbind must run exactly once; afterwards the
 * dialog's view fields are null.
 */
package com.v99.cam.ui.dlg;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public class BleDevPrcDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private BleDevPrcDialog target;

  /**
   * Kept apart from the dialog's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View btnCfgWifiView;
  private View btnApConnView;
  private View rlCfgWiFiView;
  private View rlApConnView;
  private View tvCfgWiFiView;
  private View tvCfgWiFiValView;
  private View tvApConnView;
  private View tvSsidLblView;

  @UiThread
  public BleDevPrcDialog_ViewBinding(final BleDevPrcDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.bledevdiag_title, "field 'tvTitle'", TextView.class);
    View view;
    // One local is reused for every lookup. Each view is cast for its typed field, stored for
    // unbind and given its listener before the next lookup overwrites the local.
    view = Utils.findRequiredView(source, R.id.bledevdiag_btn_cfgwifi, "field 'btnCfgWifi' and method 'widgetClick'");
    target.btnCfgWifi = Utils.castView(view, R.id.bledevdiag_btn_cfgwifi, "field 'btnCfgWifi'", Button.class);
    btnCfgWifiView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced. It forwards the clicked view so widgetClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bledevdiag_btn_apconn, "field 'btnApConn' and method 'widgetClick'");
    target.btnApConn = Utils.castView(view, R.id.bledevdiag_btn_apconn, "field 'btnApConn'", Button.class);
    btnApConnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bledevdiag_rl_cfgwifi, "field 'rlCfgWiFi' and method 'widgetClick'");
    // The row containers are bound as plain View, so no cast is needed.
    target.rlCfgWiFi = view;
    rlCfgWiFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bledevdiag_rl_apconn, "field 'rlApConn' and method 'widgetClick'");
    target.rlApConn = view;
    rlApConnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bledevdiag_tv_cfgwifi, "field 'tvCfgWiFi' and method 'widgetClick'");
    target.tvCfgWiFi = Utils.castView(view, R.id.bledevdiag_tv_cfgwifi, "field 'tvCfgWiFi'", TextView.class);
    tvCfgWiFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ssid_val, "field 'tvCfgWiFiVal' and method 'widgetClick'");
    target.tvCfgWiFiVal = Utils.castView(view, R.id.tv_ssid_val, "field 'tvCfgWiFiVal'", TextView.class);
    tvCfgWiFiValView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bledevdiag_tv_apconn, "field 'tvApConn' and method 'widgetClick'");
    target.tvApConn = Utils.castView(view, R.id.bledevdiag_tv_apconn, "field 'tvApConn'", TextView.class);
    tvApConnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
    // The password field and its container get no listeners; the dialog only reads and shows or
    // hides them.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.bledevdiag_et_pwd, "field 'etPwd'", XEditText.class);
    target.textInputPwd = Utils.findRequiredView(source, R.id.bledevdiag_ly_pwd, "field 'textInputPwd'");
    // Only the click handler needs this label, so it is found but never assigned to the dialog.
    view = Utils.findRequiredView(source, R.id.tv_ssid_lbl, "method 'widgetClick'");
    tvSsidLblView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.widgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying into a local before clearing the field lets the method keep working on the dialog
    // after the binding is marked unbound.
    BleDevPrcDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnCfgWifi = null;
    target.btnApConn = null;
    target.rlCfgWiFi = null;
    target.rlApConn = null;
    target.tvCfgWiFi = null;
    target.tvCfgWiFiVal = null;
    target.tvApConn = null;
    target.etPwd = null;
    target.textInputPwd = null;

    // Removing each listener drops the anonymous class that holds a reference back to the dialog.
    btnCfgWifiView.setOnClickListener(null);
    btnCfgWifiView = null;
    btnApConnView.setOnClickListener(null);
    btnApConnView = null;
    rlCfgWiFiView.setOnClickListener(null);
    rlCfgWiFiView = null;
    rlApConnView.setOnClickListener(null);
    rlApConnView = null;
    tvCfgWiFiView.setOnClickListener(null);
    tvCfgWiFiView = null;
    tvCfgWiFiValView.setOnClickListener(null);
    tvCfgWiFiValView = null;
    tvApConnView.setOnClickListener(null);
    tvApConnView = null;
    tvSsidLblView.setOnClickListener(null);
    tvSsidLblView = null;
  }
}
