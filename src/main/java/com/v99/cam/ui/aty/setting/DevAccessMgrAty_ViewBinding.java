/*
 * Binds the views of DevAccessMgrAty for ButterKnife. The constructor looks up each view id in the
 * source view and writes it into the activity's matching field, and unbind() clears those fields
 * again. A view missing from the layout, or of another type, makes the lookup throw, so layout ids
 * and field types must match those here.
 */
package com.v99.cam.ui.aty.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public class DevAccessMgrAty_ViewBinding implements Unbinder {
  private DevAccessMgrAty target;

  @UiThread
  public DevAccessMgrAty_ViewBinding(DevAccessMgrAty target) {
    // With no source given, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevAccessMgrAty_ViewBinding(DevAccessMgrAty target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tb01 = Utils.findRequiredViewAsType(source, R.id.tb_01, "field 'tb01'", UITableView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", XEditText.class);
    target.tvIdValue = Utils.findRequiredViewAsType(source, R.id.tv_id_value, "field 'tvIdValue'", TextView.class);
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", XEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", XEditText.class);
    // viewAll is looked up as a plain View, so any view type may carry this id.
    target.viewAll = Utils.findRequiredView(source, R.id.ly_all, "field 'viewAll'");
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.accesss_confirm, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevAccessMgrAty target = this.target;
    // unbind() may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated call fail at the check above without
    // touching the activity.
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.tb01 = null;
    target.etName = null;
    target.tvIdValue = null;
    target.etUser = null;
    target.etPwd = null;
    target.viewAll = null;
    target.btnSave = null;
  }
}
