/*
 * Binds the views of the FileTransProgAty layout to its fields and releases them on unbind. The
 * ids come in matching down and up sets: each set has three counters (wait, on, finish), a
 * RelativeLayout section and a ListView. Three UITableView rows follow. The constructor and unbind
 * cover the same fields in the same order, so they must be edited together.
 */
package com.v99.cam.ui.aty;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.tableview.UITableView;
import com.v99.cam.R;

public class FileTransProgAty_ViewBinding implements Unbinder {
  private FileTransProgAty target;

  /**
   * Looks up views in the window's decor view, so the content layout must already be set when this
   * runs.
   */
  public FileTransProgAty_ViewBinding(FileTransProgAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileTransProgAty_ViewBinding(FileTransProgAty target, View source) {
    // target is kept before lookups start; if one throws, fields bound earlier stay assigned on
    // the activity.
    this.target = target;

    // A required lookup throws IllegalStateException naming the field when the id is missing or
    // the view is not of the stated class.
    target.lyAll = Utils.findRequiredViewAsType(source, R.id.ly_all, "field 'lyAll'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDownWait = Utils.findRequiredViewAsType(source, R.id.tv_down_wait, "field 'tvDownWait'", TextView.class);
    target.tvDownOn = Utils.findRequiredViewAsType(source, R.id.tv_down_on, "field 'tvDownOn'", TextView.class);
    target.tvDownFinish = Utils.findRequiredViewAsType(source, R.id.tv_down_finish, "field 'tvDownFinish'", TextView.class);
    target.rlDev = Utils.findRequiredViewAsType(source, R.id.rl_dev, "field 'rlDev'", RelativeLayout.class);
    target.downProgressListView = Utils.findRequiredViewAsType(source, R.id.lv_down, "field 'downProgressListView'", ListView.class);
    target.tvUpWait = Utils.findRequiredViewAsType(source, R.id.tv_up_wait, "field 'tvUpWait'", TextView.class);
    target.tvUpOn = Utils.findRequiredViewAsType(source, R.id.tv_up_on, "field 'tvUpOn'", TextView.class);
    target.tvUpFinish = Utils.findRequiredViewAsType(source, R.id.tv_up_finish, "field 'tvUpFinish'", TextView.class);
    target.rlApp = Utils.findRequiredViewAsType(source, R.id.rl_app, "field 'rlApp'", RelativeLayout.class);
    target.upProgressListView = Utils.findRequiredViewAsType(source, R.id.lv_up, "field 'upProgressListView'", ListView.class);
    // The three table views are checked as UITableView, so the layout must declare that class or a
    // subclass at these ids.
    target.tbDown = Utils.findRequiredViewAsType(source, R.id.tb_down, "field 'tbDown'", UITableView.class);
    target.tbUp = Utils.findRequiredViewAsType(source, R.id.tb_up, "field 'tbUp'", UITableView.class);
    target.tbRetrans = Utils.findRequiredViewAsType(source, R.id.tb_retrans, "field 'tbRetrans'", UITableView.class);
  }

  @Override
  public void unbind() {
    FileTransProgAty target = this.target;
    // Guards against unbinding twice: once target is cleared below, any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view hierarchy; later reads
    // of these fields return null.
    target.lyAll = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.tvDownWait = null;
    target.tvDownOn = null;
    target.tvDownFinish = null;
    target.rlDev = null;
    target.downProgressListView = null;
    target.tvUpWait = null;
    target.tvUpOn = null;
    target.tvUpFinish = null;
    target.rlApp = null;
    target.upProgressListView = null;
    target.tbDown = null;
    target.tbUp = null;
    target.tbRetrans = null;
  }
}
