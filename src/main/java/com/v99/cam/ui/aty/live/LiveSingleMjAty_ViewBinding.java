/*
 * Ties the single live-view screen's widgets to fields of LiveSingleMjAty and later releases them:
 * toolbar and status bar, the dock controls, the call panel and the playback views. Construction
 * looks each view up by resource id in a given root and writes it into the activity, and unbind
 * nulls the same fields and drops the activity reference. The only state is that reference, set by
 * the constructor and cleared once by unbind, which rejects a second call. The layout must contain
 * every id listed, including both the MjpegView and the GLSurfaceView play surfaces, or
 * construction fails.
 */
package com.v99.cam.ui.aty.live;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.progressbar.CircularProgressBar;
import com.v99.cam.R;
import com.v99.cam.utils.MjpegView;

public class LiveSingleMjAty_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; null afterwards, which the unbind guard
   * uses to detect a repeated call.
   */
  private LiveSingleMjAty target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; called too early, the first lookup (the toolbar) throws.
   */
  public LiveSingleMjAty_ViewBinding(LiveSingleMjAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the listed order and stop at the first id that is missing or whose view has
   * another class, throwing IllegalStateException that names the quoted field; fields assigned
   * before the failure keep their views. Passing a source other than the decor view lets a caller
   * bind from any view tree that holds these ids.
   */
  public LiveSingleMjAty_ViewBinding(LiveSingleMjAty target, View source) {
    this.target = target;

    // Toolbar, title and the bottom status pair further down use the same id names as in
    // AddDevModeChooseAty's binding.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_lowpower, "field 'ivBattery'", ImageView.class);
    target.ivFullMask = Utils.findRequiredViewAsType(source, R.id.full_mask, "field 'ivFullMask'", ImageView.class);
    target.llDockOprPtz = Utils.findRequiredViewAsType(source, R.id.layout_live_opr_ptz, "field 'llDockOprPtz'", LinearLayout.class);
    // Bound as a plain View: no class check, only the presence of the id.
    target.llPtzCircle = Utils.findRequiredView(source, R.id.ll_ptz_circle, "field 'llPtzCircle'");
    target.llDockOprRecCap = Utils.findRequiredViewAsType(source, R.id.layout_live_opr_reccap, "field 'llDockOprRecCap'", LinearLayout.class);
    target.llDockOprComm = Utils.findRequiredViewAsType(source, R.id.layout_live_opr_comm, "field 'llDockOprComm'", LinearLayout.class);
    // These frames are taken as plain Views and their icons below as ImageViews; the resolution
    // control differs, its label being a TextView and its icon bound further down.
    target.oprFlRh = Utils.findRequiredView(source, R.id.dockopr_fl_rh, "field 'oprFlRh'");
    target.oprFlRv = Utils.findRequiredView(source, R.id.dockopr_fl_rv, "field 'oprFlRv'");
    target.oprFlLedStatus = Utils.findRequiredView(source, R.id.dockopr_fl_statusled, "field 'oprFlLedStatus'");
    target.oprFlLedIrcut = Utils.findRequiredView(source, R.id.dockopr_fl_irled, "field 'oprFlLedIrcut'");
    target.oprFlOsd = Utils.findRequiredView(source, R.id.dockopr_fl_osd, "field 'oprFlOsd'");
    target.oprFlRes = Utils.findRequiredView(source, R.id.dockopr_fl_res, "field 'oprFlRes'");
    target.oprIvRh = Utils.findRequiredViewAsType(source, R.id.dockopr_iv_rh, "field 'oprIvRh'", ImageView.class);
    target.oprIvRv = Utils.findRequiredViewAsType(source, R.id.dockopr_iv_rv, "field 'oprIvRv'", ImageView.class);
    target.oprIvLedStatus = Utils.findRequiredViewAsType(source, R.id.dockopr_iv_statusled, "field 'oprIvLedStatus'", ImageView.class);
    target.oprIvLedIrcut = Utils.findRequiredViewAsType(source, R.id.dockopr_iv_irled, "field 'oprIvLedIrcut'", ImageView.class);
    target.oprIvOsd = Utils.findRequiredViewAsType(source, R.id.dockopr_iv_osd, "field 'oprIvOsd'", ImageView.class);
    target.oprTvRes = Utils.findRequiredViewAsType(source, R.id.dockopr_tv_res, "field 'oprTvRes'", TextView.class);
    target.llRecCap = Utils.findRequiredViewAsType(source, R.id.ll_reccap, "field 'llRecCap'", LinearLayout.class);
    // Recording and capture each appear twice, under dockopr_ and dockoprc_ ids, and both copies
    // are required.
    target.oprFlRec = Utils.findRequiredView(source, R.id.dockopr_fl_rec, "field 'oprFlRec'");
    target.oprFlRecC = Utils.findRequiredView(source, R.id.dockoprc_fl_rec, "field 'oprFlRecC'");
    target.oprFlCapC = Utils.findRequiredView(source, R.id.dockoprc_fl_cap, "field 'oprFlCapC'");
    target.oprFlCap = Utils.findRequiredView(source, R.id.dockopr_fl_cap, "field 'oprFlCap'");
    target.oprFlMic = Utils.findRequiredView(source, R.id.dockopr_fl_mic, "field 'oprFlMic'");
    target.oprIvRes = Utils.findRequiredViewAsType(source, R.id.dockopr_iv_res, "field 'oprIvRes'", ImageView.class);
    target.oprIvRec = Utils.findRequiredViewAsType(source, R.id.dockopr_iv_rec, "field 'oprIvRec'", ImageView.class);
    target.oprIvRecC = Utils.findRequiredViewAsType(source, R.id.dockoprc_iv_rec, "field 'oprIvRecC'", ImageView.class);
    target.oprIvCap = Utils.findRequiredViewAsType(source, R.id.dockopr_iv_cap, "field 'oprIvCap'", ImageView.class);
    target.oprIvCapC = Utils.findRequiredViewAsType(source, R.id.dockoprc_iv_cap, "field 'oprIvCapC'", ImageView.class);
    target.oprIvMic = Utils.findRequiredViewAsType(source, R.id.dockopr_iv_mic, "field 'oprIvMic'", ImageView.class);
    // Unlike the other dockoprc_ controls, this id has no _iv_ in it, yet the view must still be
    // an ImageView.
    target.oprCMic = Utils.findRequiredViewAsType(source, R.id.dockoprc_mic, "field 'oprCMic'", ImageView.class);
    target.oprIvMicFlash = Utils.findRequiredViewAsType(source, R.id.dockopr_iv_micflash, "field 'oprIvMicFlash'", ImageView.class);
    // All four direction arrows are required ImageViews, so a layout lacking any one of them fails
    // the binding.
    target.ivPtzDirUp = Utils.findRequiredViewAsType(source, R.id.dockoprc_ptz_up, "field 'ivPtzDirUp'", ImageView.class);
    target.ivPtzDirDown = Utils.findRequiredViewAsType(source, R.id.dockoprc_ptz_down, "field 'ivPtzDirDown'", ImageView.class);
    target.ivPtzDirLeft = Utils.findRequiredViewAsType(source, R.id.dockoprc_ptz_left, "field 'ivPtzDirLeft'", ImageView.class);
    target.ivPtzDirRight = Utils.findRequiredViewAsType(source, R.id.dockoprc_ptz_right, "field 'ivPtzDirRight'", ImageView.class);
    target.ivSZoom = Utils.findRequiredViewAsType(source, R.id.livesinglemj_iv_szoom, "field 'ivSZoom'", ImageView.class);
    target.ivSSpk = Utils.findRequiredViewAsType(source, R.id.livesinglemj_iv_spk, "field 'ivSSpk'", ImageView.class);
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.llAll = Utils.findRequiredView(source, R.id.lapsedset_ll_allvideo, "field 'llAll'");
    target.tvLocalOsd = Utils.findRequiredViewAsType(source, R.id.tv_local_osd, "field 'tvLocalOsd'", TextView.class);
    target.ivSnapshot = Utils.findRequiredViewAsType(source, R.id.livesingle_iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    // Two separate RelativeLayouts, live_rl_call and call_view, are bound for the call area, along
    // with the hangup and answer icons and labels that follow.
    target.llCallView = Utils.findRequiredViewAsType(source, R.id.live_rl_call, "field 'llCallView'", RelativeLayout.class);
    target.callView = Utils.findRequiredViewAsType(source, R.id.call_view, "field 'callView'", RelativeLayout.class);
    target.ivHangup = Utils.findRequiredViewAsType(source, R.id.iv_port_bell_hangup, "field 'ivHangup'", ImageView.class);
    target.tvHangup = Utils.findRequiredViewAsType(source, R.id.tv_hangup, "field 'tvHangup'", TextView.class);
    target.ivAnswer = Utils.findRequiredViewAsType(source, R.id.iv_port_bell_answer, "field 'ivAnswer'", ImageView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.lyAnswer = Utils.findRequiredViewAsType(source, R.id.ly_answer, "field 'lyAnswer'", LinearLayout.class);
    // Both playback surfaces below are required, each checked against its own class: a MjpegView
    // from the app and the platform GLSurfaceView.
    target.rlPlayWin = Utils.findRequiredViewAsType(source, R.id.livesinglemj_rl_playwin, "field 'rlPlayWin'", RelativeLayout.class);
    target.mjpgviewLive = Utils.findRequiredViewAsType(source, R.id.livesinglemj_mjpgview, "field 'mjpgviewLive'", MjpegView.class);
    target.glSvLive = Utils.findRequiredViewAsType(source, R.id.livesinglemj_h26xview, "field 'glSvLive'", GLSurfaceView.class);
    // The type check demands this framework CircularProgressBar class; a plain ProgressBar under
    // this id would fail it.
    target.cpLoading = Utils.findRequiredViewAsType(source, R.id.cp_load, "field 'cpLoading'", CircularProgressBar.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    // The id carries an ll_ prefix, but the view is required to be a RelativeLayout.
    target.llInf = Utils.findRequiredViewAsType(source, R.id.livesingle_ll_inf, "field 'llInf'", RelativeLayout.class);
    target.tvRec = Utils.findRequiredViewAsType(source, R.id.livesingle_tv_rec, "field 'tvRec'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying into a local lets the field be cleared before the views are nulled through the
    // local.
    LiveSingleMjAty target = this.target;
    // Reached on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity holds no view references
    // after unbinding and reads of these fields return null.
    target.toolbar = null;
    target.tvTitle = null;
    target.ivBattery = null;
    target.ivFullMask = null;
    target.llDockOprPtz = null;
    target.llPtzCircle = null;
    target.llDockOprRecCap = null;
    target.llDockOprComm = null;
    target.oprFlRh = null;
    target.oprFlRv = null;
    target.oprFlLedStatus = null;
    target.oprFlLedIrcut = null;
    target.oprFlOsd = null;
    target.oprFlRes = null;
    target.oprIvRh = null;
    target.oprIvRv = null;
    target.oprIvLedStatus = null;
    target.oprIvLedIrcut = null;
    target.oprIvOsd = null;
    target.oprTvRes = null;
    target.llRecCap = null;
    target.oprFlRec = null;
    target.oprFlRecC = null;
    target.oprFlCapC = null;
    target.oprFlCap = null;
    target.oprFlMic = null;
    target.oprIvRes = null;
    target.oprIvRec = null;
    target.oprIvRecC = null;
    target.oprIvCap = null;
    target.oprIvCapC = null;
    target.oprIvMic = null;
    target.oprCMic = null;
    target.oprIvMicFlash = null;
    target.ivPtzDirUp = null;
    target.ivPtzDirDown = null;
    target.ivPtzDirLeft = null;
    target.ivPtzDirRight = null;
    target.ivSZoom = null;
    target.ivSSpk = null;
    target.lyAll = null;
    target.llAll = null;
    target.tvLocalOsd = null;
    target.ivSnapshot = null;
    target.llCallView = null;
    target.callView = null;
    target.ivHangup = null;
    target.tvHangup = null;
    target.ivAnswer = null;
    target.tvAnswer = null;
    target.lyAnswer = null;
    target.rlPlayWin = null;
    // Nulling the playback surface fields stops nothing by itself; the views keep whatever state
    // they had, and only the activity's references go.
    target.mjpgviewLive = null;
    target.glSvLive = null;
    target.cpLoading = null;
    target.llProgress = null;
    target.llInf = null;
    target.tvRec = null;
    target.llBottom = null;
    target.tvStatusTips = null;
  }
}
