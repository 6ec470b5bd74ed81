/*
 * Connects DevBigAdapter.DevViewHolder to its item layout through ButterKnife. The constructor
 * finds each view by id in the item view and stores it in the holder field of the same name, and
 * unbind clears those fields again. ButterKnife.bind in the holder's constructor finds this class
 * by its name, so it must stay in the same package as the holder, and the holder fields must stay
 * non-private.
 */
package com.v99.cam.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;

public class DevBigAdapter$DevViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being bound. It is null after unbind, which is how unbind detects a repeated
   * call.
   */
  private DevBigAdapter.DevViewHolder target;

  /**
   * findRequiredView throws IllegalStateException, naming the field, when source has no view with
   * that id, so every id here must exist in the inflated item layout. The AsType variant also
   * casts the found view to the given class.
   */
  public DevBigAdapter$DevViewHolder_ViewBinding(DevBigAdapter.DevViewHolder target,
      View source) {
    this.target = target;

    target.mViewContent = Utils.findRequiredView(source, R.id.main_content, "field 'mViewContent'");
    target.ivMonitor = Utils.findRequiredViewAsType(source, R.id.iv_monitor, "field 'ivMonitor'", ImageView.class);
    target.bgItem = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgItem'", ImageView.class);
    target.bgItem2 = Utils.findRequiredViewAsType(source, R.id.bg_item, "field 'bgItem2'", FrameLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvP2pID = Utils.findRequiredViewAsType(source, R.id.itembig_tv_id, "field 'tvP2pID'", TextView.class);
    target.lyVid = Utils.findRequiredView(source, R.id.ly_local_albm, "field 'lyVid'");
    target.lyPic = Utils.findRequiredView(source, R.id.ly_dev_sd, "field 'lyPic'");
    target.lyAlm = Utils.findRequiredView(source, R.id.ly_alm, "field 'lyAlm'");
    target.lyLog = Utils.findRequiredView(source, R.id.ly_log, "field 'lyLog'");
    target.lySet = Utils.findRequiredView(source, R.id.ly_set, "field 'lySet'");
    target.ivVid = Utils.findRequiredViewAsType(source, R.id.iv_local_albm, "field 'ivVid'", ImageView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_dev_sd, "field 'ivPic'", ImageView.class);
    target.ivAlm = Utils.findRequiredViewAsType(source, R.id.iv_alm, "field 'ivAlm'", ImageView.class);
    target.ivLog = Utils.findRequiredViewAsType(source, R.id.iv_log, "field 'ivLog'", ImageView.class);
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'ivSet'", ImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    target.ivWlanSignal = Utils.findRequiredViewAsType(source, R.id.iv_wlan_signal, "field 'ivWlanSignal'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws, because target is already null. Nulling each field
    // drops the holder's references to its views.
    DevBigAdapter.DevViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewContent = null;
    target.ivMonitor = null;
    target.bgItem = null;
    target.bgItem2 = null;
    target.tvStatus = null;
    target.tvName = null;
    target.tvP2pID = null;
    target.lyVid = null;
    target.lyPic = null;
    target.lyAlm = null;
    target.lyLog = null;
    target.lySet = null;
    target.ivVid = null;
    target.ivPic = null;
    target.ivAlm = null;
    target.ivLog = null;
    target.ivSet = null;
    target.ivBattery = null;
    target.ivWlanSignal = null;
  }
}
