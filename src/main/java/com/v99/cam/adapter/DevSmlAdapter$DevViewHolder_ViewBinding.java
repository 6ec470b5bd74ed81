/*
 * Wires the views of one device-list row into the fields of DevSmlAdapter.DevViewHolder and later
 * clears them again. The constructor is reached through ButterKnife.bind, which DevViewHolder
 * calls only when DevSmlAdapter.getItemView has tagged the row view. unbind is the reverse step
 * and may run once per binding.
 */
package com.v99.cam.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;

public class DevSmlAdapter$DevViewHolder_ViewBinding implements Unbinder {
  private DevSmlAdapter.DevViewHolder target;

  /**
   * Each lookup searches source by resource id. If any id is missing from the inflated layout, the
   * lookup throws and the holder is left partly filled, so the layout and these ids must change
   * together.
   */
  public DevSmlAdapter$DevViewHolder_ViewBinding(DevSmlAdapter.DevViewHolder target, View source) {
    this.target = target;

    target.mItemContainer = Utils.findRequiredView(source, R.id.item_container, "field 'mItemContainer'");
    // The typed lookups also cast the found view. A layout that uses another widget class for one
    // of these ids therefore fails here, during binding, rather than at first use.
    target.bgItem = Utils.findRequiredViewAsType(source, R.id.itemsml_iv_bg, "field 'bgItem'", ImageView.class);
    target.ivMon = Utils.findRequiredViewAsType(source, R.id.iv_monitor, "field 'ivMon'", ImageView.class);
    target.ivBat = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBat'", ImageView.class);
    target.ivWlanSignal = Utils.findRequiredViewAsType(source, R.id.iv_wlan_signal, "field 'ivWlanSignal'", ImageView.class);
    target.bgItem2 = Utils.findRequiredViewAsType(source, R.id.itemsml_bg_item, "field 'bgItem2'", FrameLayout.class);
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.itemsml_iv_set, "field 'ivSet'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.itemsml_tv_status, "field 'tvStatus'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.itemsml_tv_name, "field 'tvName'", TextView.class);
    target.tvP2pID = Utils.findRequiredViewAsType(source, R.id.itemsml_tv_id, "field 'tvP2pID'", TextView.class);
    target.lySet = Utils.findRequiredView(source, R.id.itemsml_fl_set, "field 'lySet'");
    target.lyConn = Utils.findRequiredView(source, R.id.itemsml_fl_conn, "field 'lyConn'");
    target.chkSlct = Utils.findRequiredViewAsType(source, R.id.chk_label, "field 'chkSlct'", ImageView.class);
  }

  @Override
  public void unbind() {
    DevSmlAdapter.DevViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first is what makes a repeated unbind detectable.
    this.target = null;

    target.mItemContainer = null;
    target.bgItem = null;
    target.ivMon = null;
    target.ivBat = null;
    target.ivWlanSignal = null;
    target.bgItem2 = null;
    target.ivSet = null;
    target.tvStatus = null;
    target.tvName = null;
    target.tvP2pID = null;
    target.lySet = null;
    target.lyConn = null;
    target.chkSlct = null;
  }
}
