/*
 * Wires the DevVCardAty layout into that activity's fields and clears them again on unbind. The
 * layout is a player area (GL surface, photo view, progress and status views) plus a file list
 * with a row of operation buttons and a select-all checkbox. The constructor fills every field
 * from one source view. unbind nulls exactly the same fields, so a field added to one list must be
 * added to the other.
 */
package com.v99.cam.ui.aty;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.progressbar.CircularProgressBar;
import com.v99.cam.R;

public class DevVCardAty_ViewBinding implements Unbinder {
  private DevVCardAty target;

  /**
   * Uses the activity's decor view as the search root, which holds the content only after the
   * layout has been set, so this must be called after that point.
   */
  public DevVCardAty_ViewBinding(DevVCardAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public DevVCardAty_ViewBinding(DevVCardAty target, View source) {
    // target is stored before any lookup, so if a later id is missing the constructor throws with
    // the fields bound so far already set on the activity.
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // llPlayWin is looked up without a class check and keeps whatever view type the layout has at
    // ll_playwin.
    target.llPlayWin = Utils.findRequiredView(source, R.id.ll_playwin, "field 'llPlayWin'");
    target.rlPlaybackWin = Utils.findRequiredViewAsType(source, R.id.data_rl_playwin, "field 'rlPlaybackWin'", RelativeLayout.class);
    target.tvVidFrmTime = Utils.findRequiredViewAsType(source, R.id.data_tv_vidtime, "field 'tvVidFrmTime'", TextView.class);
    target.ivPlayStop = Utils.findRequiredViewAsType(source, R.id.data_iv_playstop, "field 'ivPlayStop'", ImageView.class);
    target.ImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'ImgPhoto'", ImageView.class);
    target.cpLoading = Utils.findRequiredViewAsType(source, R.id.cp_load, "field 'cpLoading'", CircularProgressBar.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    // The GLSurfaceView is only found here; its renderer and lifecycle calls are left to the
    // activity.
    target.glsVideo = Utils.findRequiredViewAsType(source, R.id.videos1_glsfv, "field 'glsVideo'", GLSurfaceView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivStatusTips = Utils.findRequiredViewAsType(source, R.id.iv_bottom_tips, "field 'ivStatusTips'", ImageView.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    target.lyPath = Utils.findRequiredViewAsType(source, R.id.ly_path, "field 'lyPath'", LinearLayout.class);
    target.lvFile = Utils.findRequiredViewAsType(source, R.id.lv_file, "field 'lvFile'", ListView.class);
    target.lyFile = Utils.findRequiredView(source, R.id.ly_file, "field 'lyFile'");
    // The five operation containers, from data_rl_opr to data_fl_dwn, are untyped lookups, while
    // their icons below are checked as ImageView.
    target.lyFileOpr = Utils.findRequiredView(source, R.id.data_rl_opr, "field 'lyFileOpr'");
    target.lyFilePly = Utils.findRequiredView(source, R.id.data_fl_ply, "field 'lyFilePly'");
    target.lyFileDel = Utils.findRequiredView(source, R.id.data_fl_del, "field 'lyFileDel'");
    target.lyFileShr = Utils.findRequiredView(source, R.id.data_fl_shr, "field 'lyFileShr'");
    target.lyFileDwn = Utils.findRequiredView(source, R.id.data_fl_dwn, "field 'lyFileDwn'");
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.data_iv_ply, "field 'ivPlay'", ImageView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.data_iv_del, "field 'ivDel'", ImageView.class);
    target.ivDwn = Utils.findRequiredViewAsType(source, R.id.data_iv_dwn, "field 'ivDwn'", ImageView.class);
    target.ivShr = Utils.findRequiredViewAsType(source, R.id.data_iv_shr, "field 'ivShr'", ImageView.class);
    // A missing batchdev_chk_all or a non-CheckBox there aborts binding with an
    // IllegalStateException naming 'chkAll'.
    target.chkAll = Utils.findRequiredViewAsType(source, R.id.batchdev_chk_all, "field 'chkAll'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DevVCardAty target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any access through the activity fields finds null, so code running
    // after unbind must not rely on them.
    target.tvTitle = null;
    target.toolbar = null;
    target.llPlayWin = null;
    target.rlPlaybackWin = null;
    target.tvVidFrmTime = null;
    target.ivPlayStop = null;
    target.ImgPhoto = null;
    target.cpLoading = null;
    target.llProgress = null;
    target.glsVideo = null;
    target.llBottom = null;
    target.ivStatusTips = null;
    target.tvStatusTips = null;
    target.lyPath = null;
    target.lvFile = null;
    target.lyFile = null;
    target.lyFileOpr = null;
    target.lyFilePly = null;
    target.lyFileDel = null;
    target.lyFileShr = null;
    target.lyFileDwn = null;
    target.ivPlay = null;
    target.ivDel = null;
    target.ivDwn = null;
    target.ivShr = null;
    target.chkAll = null;
  }
}
