/*
 * Binds the views of a SetP2pAty screen to its fields, and clears them again. The one-argument
 * constructor uses the activity window's decor view as the root. It then passes that root to the
 * two-argument constructor, which looks up each id and assigns the result to the target. unbind
 * nulls the same fields and may be called only once. No click listeners are attached here, so the
 * activity wires its own handlers.
 */
package com.v99.cam.ui.aty.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;

public class SetP2pAty_ViewBinding implements Unbinder {
  private SetP2pAty target;

  @UiThread
  public SetP2pAty_ViewBinding(SetP2pAty target) {
    // Searching from the decor view lets any id in the activity's window be found, the toolbar
    // included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetP2pAty_ViewBinding(SetP2pAty target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException that quotes the field description if the id is
    // missing or, for typed lookups, has the wrong class. A layout change therefore fails at bind
    // time rather than as a later null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // vwQrImg, vwBak and viewAll are fetched untyped, so no cast is checked for them.
    target.vwQrImg = Utils.findRequiredView(source, R.id.p2pset_ll_qr, "field 'vwQrImg'");
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.p2pset_iv_qr, "field 'ivQrCode'", ImageView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.p2pset_btn_ok, "field 'btnSave'", Button.class);
    target.btnGetIdOnline = Utils.findRequiredViewAsType(source, R.id.p2pset_btn_getonline, "field 'btnGetIdOnline'", Button.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.p2pset_tv_tips, "field 'tvTips'", TextView.class);
    target.vwBak = Utils.findRequiredView(source, R.id.p2pset_ll_bak, "field 'vwBak'");
    target.lvBak = Utils.findRequiredViewAsType(source, R.id.p2pset_lv_bak, "field 'lvBak'", ListView.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.p2pset_tv_id, "field 'etId'", TextView.class);
    target.viewAll = Utils.findRequiredView(source, R.id.ly_all, "field 'viewAll'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SetP2pAty target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.vwQrImg = null;
    target.ivQrCode = null;
    target.btnSave = null;
    target.btnGetIdOnline = null;
    target.tvTips = null;
    target.vwBak = null;
    target.lvBak = null;
    target.etId = null;
    target.viewAll = null;
  }
}
