/*
 * Finds the seven views PlayBackSingleAty uses by layout id, sets them into the activity's fields,
 * and nulls those fields on unbind. The one-argument constructor searches the window's decor view;
 * the other searches the root view passed in. A second unbind throws.
 */
package com.v99.cam.ui.aty.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;

/**
 * Binds PlayBackSingleAty's toolbar, play window, picture, time text, play button and progress.
 */
public class PlayBackSingleAty_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; unbind uses it to refuse a second call.
   */
  private PlayBackSingleAty target;

  public PlayBackSingleAty_ViewBinding(PlayBackSingleAty target) {
    // Requires the activity's content view to be set already, since all seven lookups are
    // required.
    this(target, target.getWindow().getDecorView());
  }

  public PlayBackSingleAty_ViewBinding(PlayBackSingleAty target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or has a different view class; the
    // quoted name only labels the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlPlayWin = Utils.findRequiredViewAsType(source, R.id.playback_rl_win, "field 'rlPlayWin'", RelativeLayout.class);
    target.ImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'ImgPhoto'", ImageView.class);
    target.tvVidFrmTime = Utils.findRequiredViewAsType(source, R.id.data_tv_vidtime, "field 'tvVidFrmTime'", TextView.class);
    target.ivPlayStop = Utils.findRequiredViewAsType(source, R.id.data_iv_playstop, "field 'ivPlayStop'", ImageView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayBackSingleAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the check above.
    this.target = null;

    // The activity must not use these fields after unbind, as they are all null.
    target.toolbar = null;
    target.tvTitle = null;
    target.rlPlayWin = null;
    target.ImgPhoto = null;
    target.tvVidFrmTime = null;
    target.ivPlayStop = null;
    target.llProgress = null;
  }
}
