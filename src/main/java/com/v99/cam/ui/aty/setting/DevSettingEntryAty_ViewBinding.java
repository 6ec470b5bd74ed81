/*
 * Binds the views of DevSettingEntryAty for ButterKnife. The constructor finds each id in the
 * source view and stores it in the activity's field, covering the toolbar, bottom status bar,
 * device info texts, signal and battery icons, the settings table, a RecyclerView and the snackbar
 * container. Any missing id or wrong view type makes the lookup throw. unbind() nulls every field
 * and clears target, and a second call throws.
 */
package com.v99.cam.ui.aty.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.tableview.UITableView;
import com.v99.cam.R;

public class DevSettingEntryAty_ViewBinding implements Unbinder {
  private DevSettingEntryAty target;

  @UiThread
  public DevSettingEntryAty_ViewBinding(DevSettingEntryAty target) {
    // The decor view is the default source, so ids are searched over the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevSettingEntryAty_ViewBinding(DevSettingEntryAty target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Several fields take ids with other names: ll_status_bottom fills llBottom, and
    // tv_bottom_status fills tvStatusTips.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    // The iv_typeimg view is stored in ivQrCode; a change to either name must be matched here.
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_typeimg, "field 'ivQrCode'", ImageView.class);
    target.tvDevName = Utils.findRequiredViewAsType(source, R.id.tv_devname, "field 'tvDevName'", TextView.class);
    target.tvDevVersion = Utils.findRequiredViewAsType(source, R.id.tv_devver, "field 'tvDevVersion'", TextView.class);
    target.tvDevID = Utils.findRequiredViewAsType(source, R.id.tv_p2pid, "field 'tvDevID'", TextView.class);
    target.tvSessionNmb = Utils.findRequiredViewAsType(source, R.id.tv_sessionnmb, "field 'tvSessionNmb'", TextView.class);
    target.ivWifiSignal = Utils.findRequiredViewAsType(source, R.id.iv_wifisignal, "field 'ivWifiSignal'", ImageView.class);
    target.ivBatLevel = Utils.findRequiredViewAsType(source, R.id.iv_batlevel, "field 'ivBatLevel'", ImageView.class);
    target.lySetBg = Utils.findRequiredViewAsType(source, R.id.ly_set_bg, "field 'lySetBg'", RelativeLayout.class);
    // tb_01 is the id that DevAccessMgrAty binds to tb01; here it fills tbSys.
    target.tbSys = Utils.findRequiredViewAsType(source, R.id.tb_01, "field 'tbSys'", UITableView.class);
    // lyAll is typed only as View, so any view type may carry this id.
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.rvAd = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rvAd'", RecyclerView.class);
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevSettingEntryAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind() stop at the check above.
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.llBottom = null;
    target.tvStatusTips = null;
    target.ivQrCode = null;
    target.tvDevName = null;
    target.tvDevVersion = null;
    target.tvDevID = null;
    target.tvSessionNmb = null;
    target.ivWifiSignal = null;
    target.ivBatLevel = null;
    target.lySetBg = null;
    target.tbSys = null;
    target.lyAll = null;
    target.rvAd = null;
    target.snackBarContainer = null;
  }
}
