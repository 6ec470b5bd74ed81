/*
 * Binds the PhotoPickerAty layout's toolbar, title, photo RecyclerView, album ListView and
 * container views to the activity's fields. unbind then nulls the same fields. The constructor and
 * unbind lists must stay in step.
 */
package com.v99.cam.ui.aty;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;

public class PhotoPickerAty_ViewBinding implements Unbinder {
  private PhotoPickerAty target;

  /**
   * Searches the decor view, so it belongs after the activity's content view is set.
   */
  public PhotoPickerAty_ViewBinding(PhotoPickerAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoPickerAty_ViewBinding(PhotoPickerAty target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'recyclerView'", RecyclerView.class);
    // Although named as a text view, the field is checked against Button, so the element at
    // tv_bucket must be a Button or subclass.
    target.tvBucket = Utils.findRequiredViewAsType(source, R.id.tv_bucket, "field 'tvBucket'", Button.class);
    // ly_all, ly_list and ly_bg are untyped lookups and accept any view class.
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.lvAlbum = Utils.findRequiredViewAsType(source, R.id.lv_album, "field 'lvAlbum'", ListView.class);
    target.lyList = Utils.findRequiredView(source, R.id.ly_list, "field 'lyList'");
    target.lyBg = Utils.findRequiredView(source, R.id.ly_bg, "field 'lyBg'");
  }

  @Override
  public void unbind() {
    PhotoPickerAty target = this.target;
    // A repeated unbind throws here because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.tvBucket = null;
    target.lyAll = null;
    target.lvAlbum = null;
    target.lyList = null;
    target.lyBg = null;
  }
}
