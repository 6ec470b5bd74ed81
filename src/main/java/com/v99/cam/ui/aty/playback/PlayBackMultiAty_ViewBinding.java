/*
 * Looks up each of the twelve views PlayBackMultiAty uses by its layout id, stores them into the
 * activity's fields, and clears those fields again on unbind. The one-argument constructor
 * searches the activity window's decor view, while the two-argument one searches any root view
 * given. unbind may run only once, since a second call finds target already null and throws.
 */
package com.v99.cam.ui.aty.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;

/**
 * Binds PlayBackMultiAty's toolbar, its window area with the second row, and the picture and text
 * of its four windows.
 */
public class PlayBackMultiAty_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private PlayBackMultiAty target;

  public PlayBackMultiAty_ViewBinding(PlayBackMultiAty target) {
    // The whole window is the search root, so the activity's content view must already be set when
    // this runs, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public PlayBackMultiAty_ViewBinding(PlayBackMultiAty target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // class given; the quoted field name is used only in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llMulti = Utils.findRequiredViewAsType(source, R.id.playback_ll_multi, "field 'llMulti'", LinearLayout.class);
    target.llRow2 = Utils.findRequiredViewAsType(source, R.id.playback_ll_row2, "field 'llRow2'", LinearLayout.class);
    target.ivWin1 = Utils.findRequiredViewAsType(source, R.id.playback_iv_win1, "field 'ivWin1'", ImageView.class);
    target.ivWin2 = Utils.findRequiredViewAsType(source, R.id.playback_iv_win2, "field 'ivWin2'", ImageView.class);
    target.ivWin3 = Utils.findRequiredViewAsType(source, R.id.playback_iv_win3, "field 'ivWin3'", ImageView.class);
    target.ivWin4 = Utils.findRequiredViewAsType(source, R.id.playback_iv_win4, "field 'ivWin4'", ImageView.class);
    target.tvWin1 = Utils.findRequiredViewAsType(source, R.id.playback_tv_win1, "field 'tvWin1'", TextView.class);
    target.tvWin2 = Utils.findRequiredViewAsType(source, R.id.playback_tv_win2, "field 'tvWin2'", TextView.class);
    target.tvWin3 = Utils.findRequiredViewAsType(source, R.id.playback_tv_win3, "field 'tvWin3'", TextView.class);
    target.tvWin4 = Utils.findRequiredViewAsType(source, R.id.playback_tv_win4, "field 'tvWin4'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayBackMultiAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the check above instead of running
    // again.
    this.target = null;

    // Dropping these references lets the views be collected once the layout is torn down; the
    // activity must not touch them after this.
    target.toolbar = null;
    target.tvTitle = null;
    target.llMulti = null;
    target.llRow2 = null;
    target.ivWin1 = null;
    target.ivWin2 = null;
    target.ivWin3 = null;
    target.ivWin4 = null;
    target.tvWin1 = null;
    target.tvWin2 = null;
    target.tvWin3 = null;
    target.tvWin4 = null;
  }
}
