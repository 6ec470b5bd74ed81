/*
 * Links the six view fields of TabMainActivity to the views with matching layout ids under a root
 * view, which defaults to the activity's decor view. unbind nulls those fields and throws if it is
 * called a second time.
 */
package com.v99.cam.ui.aty;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.widget.XViewPager;
import com.v99.cam.R;

public class TabMainActivity_ViewBinding implements Unbinder {
  private TabMainActivity target;

  @UiThread
  public TabMainActivity_ViewBinding(TabMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabMainActivity_ViewBinding(TabMainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has the wrong class, so the
    // layout must contain all six ids.
    target.mainBottom = Utils.findRequiredView(source, R.id.main_bottom, "field 'mainBottom'");
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", XViewPager.class);
    target.tvDev = Utils.findRequiredViewAsType(source, R.id.tv_dev, "field 'tvDev'", TextView.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.tabDev = Utils.findRequiredView(source, R.id.tab_dev, "field 'tabDev'");
    target.tabRecord = Utils.findRequiredView(source, R.id.tab_record, "field 'tabRecord'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind reaches the exception above.
    this.target = null;

    target.mainBottom = null;
    target.vpMain = null;
    target.tvDev = null;
    target.tvRecord = null;
    target.tabDev = null;
    target.tabRecord = null;
  }
}
