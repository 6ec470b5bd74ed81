/*
 * Binds the views of DevAlarmSetAty for ButterKnife, filling its title, toolbar, table views, root
 * layout, confirm button and snackbar container from one source view. Each lookup throws if the id
 * is missing or the view has another type. unbind() sets every field back to null and can run only
 * once.
 */
package com.v99.cam.ui.aty.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.tableview.UITableView;
import com.v99.cam.R;

public class DevAlarmSetAty_ViewBinding implements Unbinder {
  private DevAlarmSetAty target;

  @UiThread
  public DevAlarmSetAty_ViewBinding(DevAlarmSetAty target) {
    // Defaults the source to the window's decor view, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevAlarmSetAty_ViewBinding(DevAlarmSetAty target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Field and id names differ here: the tb_md table fills tbDevAlarm, so a renamed layout id
    // must be changed in this line too.
    target.tbDevAlarm = Utils.findRequiredViewAsType(source, R.id.tb_md, "field 'tbDevAlarm'", UITableView.class);
    target.tbRec = Utils.findRequiredViewAsType(source, R.id.tb_rec, "field 'tbRec'", UITableView.class);
    // tbRecSub and tbCapSub have ids of their own, separate from tbRec and tbCap, and each must be
    // present in the layout.
    target.tbRecSub = Utils.findRequiredViewAsType(source, R.id.tb_rec_sub, "field 'tbRecSub'", UITableView.class);
    target.tbCap = Utils.findRequiredViewAsType(source, R.id.tb_cap, "field 'tbCap'", UITableView.class);
    target.tbCapSub = Utils.findRequiredViewAsType(source, R.id.tb_cap_sub, "field 'tbCapSub'", UITableView.class);
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.alarmset_confirm, "field 'btnSave'", Button.class);
    // The snackbar container must be a CoordinatorLayout in the layout, or this typed lookup
    // fails.
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevAlarmSetAty target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.tbDevAlarm = null;
    target.tbRec = null;
    target.tbRecSub = null;
    target.tbCap = null;
    target.tbCapSub = null;
    target.lyAll = null;
    target.btnSave = null;
    target.snackBarContainer = null;
  }
}
