/*
 * Links each view field of a SetWifiAty to the view with the matching layout id under a root view,
 * and clears those fields again in unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Binding has to finish before the activity reads any of these fields.
 * unbind may run only once, because a second call throws.
 */
package com.v99.cam.ui.aty;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.slidinglayout.SlidingLayout;
import com.nicky.framework.widget.IPEditText;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public class SetWifiAty_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards means the bindings are already
   * cleared.
   */
  private SetWifiAty target;

  @UiThread
  public SetWifiAty_ViewBinding(SetWifiAty target) {
    // The decor view is the top of the window's view hierarchy, so lookups can reach every view in
    // the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetWifiAty_ViewBinding(SetWifiAty target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class; the quoted field name appears in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView does no type check, so it serves the fields that the activity declares as
    // plain View.
    target.vWifiSet = Utils.findRequiredView(source, R.id.ll_dosearch, "field 'vWifiSet'");
    target.lyAll = Utils.findRequiredViewAsType(source, R.id.ly_all, "field 'lyAll'", SlidingLayout.class);
    target.etSsid = Utils.findRequiredViewAsType(source, R.id.et_ssid, "field 'etSsid'", XEditText.class);
    target.etPsk = Utils.findRequiredViewAsType(source, R.id.et_psk, "field 'etPsk'", XEditText.class);
    target.bgSsid = Utils.findRequiredView(source, R.id.bg_enable_ssid, "field 'bgSsid'");
    target.bgPsk = Utils.findRequiredView(source, R.id.bg_enable_psk, "field 'bgPsk'");
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
    target.lyWifiInf = Utils.findRequiredView(source, R.id.wifiset_ll_inf, "field 'lyWifiInf'");
    target.lyIP = Utils.findRequiredView(source, R.id.ly_ip, "field 'lyIP'");
    target.etIP = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'etIP'", IPEditText.class);
    target.bgIP = Utils.findRequiredView(source, R.id.bg_enable_ip, "field 'bgIP'");
    target.lyMask = Utils.findRequiredView(source, R.id.ly_mask, "field 'lyMask'");
    target.etMask = Utils.findRequiredViewAsType(source, R.id.et_mask, "field 'etMask'", IPEditText.class);
    target.bgMask = Utils.findRequiredView(source, R.id.bg_enable_mask, "field 'bgMask'");
    target.lyGW = Utils.findRequiredView(source, R.id.ly_gw, "field 'lyGW'");
    target.etGW = Utils.findRequiredViewAsType(source, R.id.et_gw, "field 'etGW'", IPEditText.class);
    target.bgGW = Utils.findRequiredView(source, R.id.bg_enable_gw, "field 'bgGW'");
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.wifiset_confirm, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetWifiAty target = this.target;
    // A repeated unbind fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind reaches the exception above.
    this.target = null;

    // Nulling each field drops the activity's references to the layout's views.
    target.tvTitle = null;
    target.toolbar = null;
    target.vWifiSet = null;
    target.lyAll = null;
    target.etSsid = null;
    target.etPsk = null;
    target.bgSsid = null;
    target.bgPsk = null;
    target.snackBarContainer = null;
    target.lyWifiInf = null;
    target.lyIP = null;
    target.etIP = null;
    target.bgIP = null;
    target.lyMask = null;
    target.etMask = null;
    target.bgMask = null;
    target.lyGW = null;
    target.etGW = null;
    target.bgGW = null;
    target.btnSave = null;
  }
}
