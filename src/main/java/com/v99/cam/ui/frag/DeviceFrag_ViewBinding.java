/*
 * Binds the views of a device-list layout to fields of a DeviceFrag, and later releases them,
 * following ButterKnife's Unbinder contract. The constructor resolves 21 ids in the root view, and
 * unbind() nulls those same 21 fields once, throwing on a second call.
 */
package com.v99.cam.ui.frag;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;

/**
 * Its target reference exists only until unbind(); a null value means the binding is already
 * cleared.
 */
public class DeviceFrag_ViewBinding implements Unbinder {
  private DeviceFrag target;

  /**
   * Every id below must exist in the source view with a compatible type, or construction throws
   * IllegalStateException and the fragment gets no bound fields.
   */
  public DeviceFrag_ViewBinding(DeviceFrag target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This container is typed as a CoordinatorLayout, so the layout view with this id must be one.
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    target.ivTopAdd = Utils.findRequiredViewAsType(source, R.id.homedev_add, "field 'ivTopAdd'", ImageView.class);
    target.ivTopBatch = Utils.findRequiredViewAsType(source, R.id.homedev_batch, "field 'ivTopBatch'", ImageView.class);
    target.sldDev = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'sldDev'", SwipeRefreshLayout.class);
    target.rvDev = Utils.findRequiredViewAsType(source, R.id.rv_dev, "field 'rvDev'", RecyclerView.class);
    // This and the following plain lookups return the view as a View and skip the class check that
    // the AsType calls make.
    target.rlBatch = Utils.findRequiredView(source, R.id.fragdev_ll_batch, "field 'rlBatch'");
    target.rlOprDevCnn = Utils.findRequiredView(source, R.id.layout_dconn_dev, "field 'rlOprDevCnn'");
    target.fyMon = Utils.findRequiredView(source, R.id.batchdev_fl_mon, "field 'fyMon'");
    target.fyDel = Utils.findRequiredView(source, R.id.batchdev_fl_del, "field 'fyDel'");
    target.fyVid = Utils.findRequiredView(source, R.id.batchdev_fl_vid, "field 'fyVid'");
    target.fyPic = Utils.findRequiredView(source, R.id.batchdev_fl_pic, "field 'fyPic'");
    target.chkAll = Utils.findRequiredViewAsType(source, R.id.batchdev_chk_all, "field 'chkAll'", CheckBox.class);
    target.pullTips = Utils.findRequiredView(source, R.id.schext_tv_tips, "field 'pullTips'");
    target.emptyView = Utils.findRequiredView(source, R.id.dev_empty_view, "field 'emptyView'");
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.devempty_tv_add, "field 'tvTips'", TextView.class);
    target.ibtnAdd = Utils.findRequiredViewAsType(source, R.id.devempty_ibtn_add, "field 'ibtnAdd'", ImageView.class);
    target.rvAd = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rvAd'", RecyclerView.class);
  }

  /**
   * Release is single-use: the target is read, checked, and cleared before any field is reset.
   */
  @Override
  public void unbind() {
    DeviceFrag target = this.target;
    // A second call reaches this throw because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The 21 fields nulled here mirror the constructor's assignments one-to-one, and they must be
    // kept in step when views are added or removed.
    target.tvTitle = null;
    target.toolbar = null;
    target.snackBarContainer = null;
    target.llBottom = null;
    target.tvStatusTips = null;
    target.ivTopAdd = null;
    target.ivTopBatch = null;
    target.sldDev = null;
    target.rvDev = null;
    target.rlBatch = null;
    target.rlOprDevCnn = null;
    target.fyMon = null;
    target.fyDel = null;
    target.fyVid = null;
    target.fyPic = null;
    target.chkAll = null;
    target.pullTips = null;
    target.emptyView = null;
    target.tvTips = null;
    target.ibtnAdd = null;
    // After this line the fragment holds none of the bound views.
    target.rvAd = null;
  }
}
