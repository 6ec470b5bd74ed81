/*
 * Assigns each of SetNmlSDCardAty's view fields by looking its id up in a view tree when a binding
 * is constructed, and sets them all back to null in unbind. The one-argument constructor searches
 * the activity's whole window; the two-argument one searches any root it is given. The target
 * reference is the only state: construction sets it and unbind clears it, so a second unbind fails
 * at once instead of silently clearing again. After unbind, every bound field reads null.
 */
package com.v99.cam.ui.aty.setting;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.tableview.UITableView;
import com.v99.cam.R;
import com.v99.cam.base.IlnkRulerPrgsView;

/**
 * Binds SetNmlSDCardAty's view fields by id. A field's name need not match its id.
 */
public class SetNmlSDCardAty_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private SetNmlSDCardAty target;

  @UiThread
  public SetNmlSDCardAty_ViewBinding(SetNmlSDCardAty target) {
    // The decor view is the window's top-level view, so the lookups cover the activity's whole
    // layout, the toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetNmlSDCardAty_ViewBinding(SetNmlSDCardAty target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // lyAll stays a plain View, because findRequiredView checks only that the id exists, not the
    // view's type.
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
    target.tbSdOpr = Utils.findRequiredViewAsType(source, R.id.tb_sdopr, "field 'tbSdOpr'", UITableView.class);
    target.tbSdRecSchl = Utils.findRequiredViewAsType(source, R.id.tb_sdrecsch, "field 'tbSdRecSchl'", UITableView.class);
    target.llSdRecSchlSub = Utils.findRequiredViewAsType(source, R.id.ll_sdrecsch_sub, "field 'llSdRecSchlSub'", LinearLayout.class);
    target.tvSdStatus = Utils.findRequiredViewAsType(source, R.id.tv_sdstatus, "field 'tvSdStatus'", TextView.class);
    // tvTitle is @Nullable: an absent id leaves it null.
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // rlSchSun is bound to R.id.rl_sch.
    target.rlSchSun = Utils.findRequiredViewAsType(source, R.id.rl_sch, "field 'rlSchSun'", RelativeLayout.class);
    target.rulerSch = Utils.findRequiredViewAsType(source, R.id.ruler_sch, "field 'rulerSch'", IlnkRulerPrgsView.class);
    target.chkSchSlctAll = Utils.findRequiredViewAsType(source, R.id.chk_sch_allday, "field 'chkSchSlctAll'", CheckBox.class);
    // btnSave is bound to R.id.sdsch_confirm.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.sdsch_confirm, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNmlSDCardAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind call fails on the check above.
    this.target = null;

    // Nulling each field drops the activity's references to these views, so code that runs after
    // unbind finds null here.
    target.ivBack = null;
    target.lyAll = null;
    target.snackBarContainer = null;
    target.tbSdOpr = null;
    target.tbSdRecSchl = null;
    target.llSdRecSchlSub = null;
    target.tvSdStatus = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.rlSchSun = null;
    target.rulerSch = null;
    target.chkSchSlctAll = null;
    target.btnSave = null;
  }
}
