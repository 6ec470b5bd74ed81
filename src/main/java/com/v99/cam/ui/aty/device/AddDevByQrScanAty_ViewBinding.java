/*
 * Supplies an AddDevByQrScanAty with its ViewfinderView, a SurfaceView, a toolbar and two text
 * views. It looks them up by id when constructed and sets them back to null in unbind, which may
 * run only once.
 */
package com.v99.cam.ui.aty.device;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;
import com.zxing.view.ViewfinderView;

public final class AddDevByQrScanAty_ViewBinding implements Unbinder {
  private AddDevByQrScanAty target;

  public AddDevByQrScanAty_ViewBinding(AddDevByQrScanAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding only stores the SurfaceView reference; no surface callback is registered here.
   */
  public AddDevByQrScanAty_ViewBinding(AddDevByQrScanAty target, View source) {
    this.target = target;

    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'surfaceView'", SurfaceView.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    AddDevByQrScanAty target = this.target;
    // The target is null after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the five fields set by the constructor.
    target.viewfinderView = null;
    target.toolbar = null;
    target.surfaceView = null;
    target.tvPhoto = null;
    target.tvTips = null;
  }
}
