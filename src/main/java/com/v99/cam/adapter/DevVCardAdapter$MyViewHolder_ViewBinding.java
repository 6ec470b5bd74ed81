/*
 * Fills the eight view fields of DevVCardAdapter.MyViewHolder from a file-list row and sets them
 * back to null on unbind. MyViewHolder.initBind reaches this constructor through ButterKnife.bind.
 * Every lookup is required, so a row layout missing any of these ids throws during binding.
 */
package com.v99.cam.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;

public class DevVCardAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DevVCardAdapter.MyViewHolder target;

  public DevVCardAdapter$MyViewHolder_ViewBinding(DevVCardAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.bgItem = Utils.findRequiredViewAsType(source, R.id.bg_item, "field 'bgItem'", LinearLayout.class);
    target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_item, "field 'ivItem'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // llChk is looked up without a cast because its field is a plain View; the other fields are
    // cast to their widget types and checked.
    target.llChk = Utils.findRequiredView(source, R.id.ll_chk, "field 'llChk'");
    target.chkFile = Utils.findRequiredViewAsType(source, R.id.chk_file, "field 'chkFile'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DevVCardAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first call has already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgItem = null;
    target.ivItem = null;
    target.tvName = null;
    target.tvSize = null;
    target.tvTime = null;
    target.tvDate = null;
    target.llChk = null;
    target.chkFile = null;
  }
}
