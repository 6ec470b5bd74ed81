/*
 * Connects the views of the DevUpgradAty layout to that activity's fields and later releases them.
 * The constructor looks up each id in a source view and stores the result in the matching field.
 * unbind clears the stored target and nulls those same fields, so both lists must be changed
 * together when a field is added or removed.
 */
package com.v99.cam.ui.aty;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public class DevUpgradAty_ViewBinding implements Unbinder {
  private DevUpgradAty target;

  /**
   * Searches the window's decor view, so it must run after the activity has set its content;
   * otherwise the required lookups below find nothing and fail.
   */
  public DevUpgradAty_ViewBinding(DevUpgradAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public DevUpgradAty_ViewBinding(DevUpgradAty target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the quoted field, if the id is
    // absent from source or the view is not of the given class, so a layout mismatch fails here
    // rather than as a later null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_tips, "field 'tvTips'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", XEditText.class);
    // Bound without a class check, so whatever view sits at ly_all is accepted.
    target.viewAll = Utils.findRequiredView(source, R.id.ly_all, "field 'viewAll'");
    target.viewSrc = Utils.findRequiredViewAsType(source, R.id.ll_src, "field 'viewSrc'", LinearLayout.class);
    target.lyPath = Utils.findRequiredViewAsType(source, R.id.ll_path, "field 'lyPath'", LinearLayout.class);
    target.lvFile = Utils.findRequiredViewAsType(source, R.id.lv_file, "field 'lvFile'", ListView.class);
    target.llFile = Utils.findRequiredViewAsType(source, R.id.upgrade_ll_sd, "field 'llFile'", LinearLayout.class);
    target.tb01 = Utils.findRequiredViewAsType(source, R.id.tb_01, "field 'tb01'", UITableView.class);
    target.tbMethod = Utils.findRequiredViewAsType(source, R.id.tb_method, "field 'tbMethod'", UITableView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.upgrade_confirm, "field 'btnSave'", Button.class);
  }

  @Override
  public void unbind() {
    DevUpgradAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the check above and throw
    // instead of running twice.
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.tvTips = null;
    target.etName = null;
    target.viewAll = null;
    target.viewSrc = null;
    target.lyPath = null;
    target.lvFile = null;
    target.llFile = null;
    target.tb01 = null;
    target.tbMethod = null;
    target.btnSave = null;
  }
}
