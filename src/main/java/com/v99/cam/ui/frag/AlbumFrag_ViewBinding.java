/*
 * Binds the views of an album screen's layout to fields of an AlbumFrag and later clears those
 * fields, following ButterKnife's Unbinder contract. The constructor looks up 41 view ids in the
 * given root view and stores each result straight into the matching field of the target. unbind()
 * runs once: it drops the held target and sets the same 41 fields to null, so the fragment keeps
 * no view references afterwards. The constructor must come first, and unbind() must not be called
 * twice.
 */
package com.v99.cam.ui.frag;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.progressbar.CircularProgressBar;
import com.v99.cam.R;

/**
 * Holds the fragment only between construction and unbind(); the target field being null is the
 * sole sign that unbinding has happened.
 */
public class AlbumFrag_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind() before any field is nulled, so a second unbind() call finds null and
   * throws.
   */
  private AlbumFrag target;

  /**
   * The source view must contain every id looked up below. A missing id makes the lookup throw
   * IllegalStateException, so removing a view from the layout breaks construction unless its line
   * is removed too.
   */
  public AlbumFrag_ViewBinding(AlbumFrag target, View source) {
    this.target = target;

    // The AsType lookups also cast the found view to the given class and throw if it is of another
    // type; the quoted text names the field in that exception message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.dataTvNmb = Utils.findRequiredViewAsType(source, R.id.tv_tnmb, "field 'dataTvNmb'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This plain lookup returns the view as a View with no type check, unlike the AsType calls.
    target.llEmpty = Utils.findRequiredView(source, R.id.data_ll_empty, "field 'llEmpty'");
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.data_iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.data_tv_empty, "field 'tvEmpty'", TextView.class);
    target.lyAll = Utils.findRequiredView(source, R.id.data_ll_content, "field 'lyAll'");
    target.ivTopBatch = Utils.findRequiredViewAsType(source, R.id.ic_multi, "field 'ivTopBatch'", ImageView.class);
    target.llBatchOpr = Utils.findRequiredView(source, R.id.layout_batch_data, "field 'llBatchOpr'");
    target.dataTvLocal = Utils.findRequiredViewAsType(source, R.id.data_tv_local, "field 'dataTvLocal'", TextView.class);
    target.dataTvPeer = Utils.findRequiredViewAsType(source, R.id.data_tv_peer, "field 'dataTvPeer'", TextView.class);
    target.dataLlLocal = Utils.findRequiredView(source, R.id.data_ll_local, "field 'dataLlLocal'");
    target.dataLlPeer = Utils.findRequiredView(source, R.id.data_ll_peer, "field 'dataLlPeer'");
    // This line and the next take image ids through the untyped lookup, so no ImageView check is
    // made for them.
    target.dataIvLocal = Utils.findRequiredView(source, R.id.data_iv_local, "field 'dataIvLocal'");
    target.dataIvPeer = Utils.findRequiredView(source, R.id.data_iv_peer, "field 'dataIvPeer'");
    target.dataLlOpr = Utils.findRequiredView(source, R.id.data_llopr, "field 'dataLlOpr'");
    target.flPlay = Utils.findRequiredView(source, R.id.data_fl_ply, "field 'flPlay'");
    target.flDel = Utils.findRequiredView(source, R.id.data_fl_del, "field 'flDel'");
    target.flDown = Utils.findRequiredView(source, R.id.data_fl_dwn, "field 'flDown'");
    target.flShare = Utils.findRequiredView(source, R.id.data_fl_shr, "field 'flShare'");
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.data_iv_shr, "field 'ivShare'", ImageView.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.data_iv_dwn, "field 'ivDown'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.data_iv_ply, "field 'ivPlay'", ImageView.class);
    target.chkAll = Utils.findRequiredViewAsType(source, R.id.batchdev_chk_all, "field 'chkAll'", CheckBox.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.data_ll_status, "field 'llBottom'", LinearLayout.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    target.tvVidFrmTime = Utils.findRequiredViewAsType(source, R.id.data_tv_vidtime, "field 'tvVidFrmTime'", TextView.class);
    target.ivPlayStop = Utils.findRequiredViewAsType(source, R.id.data_iv_playstop, "field 'ivPlayStop'", ImageView.class);
    target.ImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'ImgPhoto'", ImageView.class);
    // The progress bar comes from an external library class, so a layout that uses a different
    // widget for this id fails the type check here.
    target.cpLoading = Utils.findRequiredViewAsType(source, R.id.cp_load, "field 'cpLoading'", CircularProgressBar.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.rlVListWin = Utils.findRequiredViewAsType(source, R.id.data_rl_listwin, "field 'rlVListWin'", RelativeLayout.class);
    // The video surface is bound like any other view; this class does not start or stop any
    // rendering on it.
    target.glsVideo = Utils.findRequiredViewAsType(source, R.id.videos1_glsfv, "field 'glsVideo'", GLSurfaceView.class);
    target.llVhd = Utils.findRequiredView(source, R.id.data_ll_vhd, "field 'llVhd'");
    target.ivVchk = Utils.findRequiredViewAsType(source, R.id.data_iv_vcheck, "field 'ivVchk'", ImageView.class);
    target.ivVexpand = Utils.findRequiredViewAsType(source, R.id.data_iv_vexpand, "field 'ivVexpand'", ImageView.class);
    target.tvVdate = Utils.findRequiredViewAsType(source, R.id.data_tv_vdate, "field 'tvVdate'", TextView.class);
    target.tvVTcount = Utils.findRequiredViewAsType(source, R.id.data_tv_vtcount, "field 'tvVTcount'", TextView.class);
    target.listVideo = Utils.findRequiredViewAsType(source, R.id.data_exlist_videos, "field 'listVideo'", ExpandableListView.class);
    target.listPhoto = Utils.findRequiredViewAsType(source, R.id.data_exlist_photos, "field 'listPhoto'", ExpandableListView.class);
    // Last of the 41 lookups; unbind() must clear this same set of fields.
    target.rvAd = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rvAd'", RecyclerView.class);
  }

  /**
   * Use this only once per binding. After it returns, the fragment's view fields are null, and
   * code that reads them must not run until a new binding is made.
   */
  @Override
  public void unbind() {
    AlbumFrag target = this.target;
    // This guard turns a repeated unbind() into an exception instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding itself no longer
    // keeps the fragment reachable.
    this.target = null;

    // Each of the 41 fields set in the constructor is nulled here. A field added to one list but
    // not the other either keeps a stale view or is never filled.
    target.tvTitle = null;
    target.dataTvNmb = null;
    target.toolbar = null;
    target.llEmpty = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.lyAll = null;
    target.ivTopBatch = null;
    target.llBatchOpr = null;
    target.dataTvLocal = null;
    target.dataTvPeer = null;
    target.dataLlLocal = null;
    target.dataLlPeer = null;
    target.dataIvLocal = null;
    target.dataIvPeer = null;
    target.dataLlOpr = null;
    target.flPlay = null;
    target.flDel = null;
    target.flDown = null;
    target.flShare = null;
    target.ivShare = null;
    target.ivDown = null;
    target.ivPlay = null;
    target.chkAll = null;
    target.llBottom = null;
    target.tvStatusTips = null;
    target.tvVidFrmTime = null;
    target.ivPlayStop = null;
    target.ImgPhoto = null;
    target.cpLoading = null;
    target.llProgress = null;
    target.rlVListWin = null;
    target.glsVideo = null;
    target.llVhd = null;
    target.ivVchk = null;
    target.ivVexpand = null;
    target.tvVdate = null;
    target.tvVTcount = null;
    target.listVideo = null;
    target.listPhoto = null;
    // Fields of AlbumFrag not listed in this method are left untouched by unbind().
    target.rvAd = null;
  }
}
