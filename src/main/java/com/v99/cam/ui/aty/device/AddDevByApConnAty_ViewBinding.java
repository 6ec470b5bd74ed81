/*
 * Fills the view fields of an AddDevByApConnAty from its layout and clears them again. Every
 * lookup happens in the constructor, and unbind nulls the same fields once and then refuses a
 * second call. The fields cover help panels, status texts, a Spinner, scan indicators and several
 * buttons. This class only stores references: it attaches no listeners and sets no text or
 * visibility.
 */
package com.v99.cam.ui.aty.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.progressbar.CircularProgressBar;
import com.v99.cam.R;

public class AddDevByApConnAty_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards.
   */
  private AddDevByApConnAty target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must be set before this
   * constructor runs or the lookups throw.
   */
  public AddDevByApConnAty_ViewBinding(AddDevByApConnAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs the lookups in order and stops at the first id missing from source, throwing
   * IllegalStateException with the quoted field name.
   */
  public AddDevByApConnAty_ViewBinding(AddDevByApConnAty target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // llHelp and lyAll are bound as plain View, so their layout elements may be any view type, and
    // only View methods are available without a cast.
    target.llHelp = Utils.findRequiredView(source, R.id.addconn_ll_help, "field 'llHelp'");
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.llSsid = Utils.findRequiredViewAsType(source, R.id.rl_ssid, "field 'llSsid'", LinearLayout.class);
    target.llDev = Utils.findRequiredViewAsType(source, R.id.adddevconn_ll_dev, "field 'llDev'", LinearLayout.class);
    target.tvWlnStatus = Utils.findRequiredViewAsType(source, R.id.adddevdconn_tv_wifi_status, "field 'tvWlnStatus'", TextView.class);
    target.tvDevStatus = Utils.findRequiredViewAsType(source, R.id.adddevdconn_tv_devstatus, "field 'tvDevStatus'", TextView.class);
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid_val, "field 'tvSsid'", TextView.class);
    // The four panels from rlPwrOn to rlConnOk are bound untyped, so no cast check is made for
    // them.
    target.rlPwrOn = Utils.findRequiredView(source, R.id.devadd_rl_pwron, "field 'rlPwrOn'");
    target.rlApMode = Utils.findRequiredView(source, R.id.devadd_rl_apmode, "field 'rlApMode'");
    target.rlApConn = Utils.findRequiredView(source, R.id.devadd_rl_apconn, "field 'rlApConn'");
    target.rlConnOk = Utils.findRequiredView(source, R.id.devadd_rl_connok, "field 'rlConnOk'");
    target.tvHelpStep1 = Utils.findRequiredViewAsType(source, R.id.devadd_tv_step1, "field 'tvHelpStep1'", TextView.class);
    target.tvHelpStep2 = Utils.findRequiredViewAsType(source, R.id.devadd_tv_step2, "field 'tvHelpStep2'", TextView.class);
    target.tvHelpStep3 = Utils.findRequiredViewAsType(source, R.id.devadd_tv_step3, "field 'tvHelpStep3'", TextView.class);
    target.tvHelpStep4 = Utils.findRequiredViewAsType(source, R.id.devadd_tv_step4, "field 'tvHelpStep4'", TextView.class);
    target.tvHelpContent = Utils.findRequiredViewAsType(source, R.id.devadd_tv_help, "field 'tvHelpContent'", TextView.class);
    // spnrDevs must be a Spinner in the layout, or the cast check throws.
    target.spnrDevs = Utils.findRequiredViewAsType(source, R.id.adddevconn_spnr_devs, "field 'spnrDevs'", Spinner.class);
    // btnConnAP is bound as a plain View, so the layout may use any view type for this id.
    target.btnConnAP = Utils.findRequiredView(source, R.id.devconn_rl_towifiset, "field 'btnConnAP'");
    target.rlAccessDev = Utils.findRequiredView(source, R.id.adddevdconn_rl_access, "field 'rlAccessDev'");
    // btnAccessDev only has to be a TextView; a Button under this id also passes, because Button
    // extends TextView.
    target.btnAccessDev = Utils.findRequiredViewAsType(source, R.id.adddevdconn_access, "field 'btnAccessDev'", TextView.class);
    target.tvToWifiSet = Utils.findRequiredViewAsType(source, R.id.tv_towifi, "field 'tvToWifiSet'", TextView.class);
    target.cpScan = Utils.findRequiredViewAsType(source, R.id.pb_scan, "field 'cpScan'", CircularProgressBar.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.pb_tv_scan, "field 'tvScan'", TextView.class);
    target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    // These four buttons must be Button instances or subclasses; a plain TextView under any of
    // these ids fails the cast.
    target.btnSetPhnWifi = Utils.findRequiredViewAsType(source, R.id.adddevconn_btn_wifi, "field 'btnSetPhnWifi'", Button.class);
    target.btnCfgDevWifi = Utils.findRequiredViewAsType(source, R.id.adddevconn_btn_cfg, "field 'btnCfgDevWifi'", Button.class);
    target.btnLiveStream = Utils.findRequiredViewAsType(source, R.id.adddevconn_btn_mon, "field 'btnLiveStream'", Button.class);
    target.btnBckHome = Utils.findRequiredViewAsType(source, R.id.adddevconn_btn_bck, "field 'btnBckHome'", Button.class);
    target.ivDevSrch = Utils.findRequiredViewAsType(source, R.id.adddevconn_iv_search, "field 'ivDevSrch'", ImageView.class);
    target.rvAd = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rvAd'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field.
    AddDevByApConnAty target = this.target;
    // A null target means unbind already ran, so this call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields the constructor assigned, releasing the activity's references to the
    // view tree.
    target.tvTitle = null;
    target.toolbar = null;
    target.ivBack = null;
    target.llHelp = null;
    target.lyAll = null;
    target.llSsid = null;
    target.llDev = null;
    target.tvWlnStatus = null;
    target.tvDevStatus = null;
    target.tvSsid = null;
    target.rlPwrOn = null;
    target.rlApMode = null;
    target.rlApConn = null;
    target.rlConnOk = null;
    target.tvHelpStep1 = null;
    target.tvHelpStep2 = null;
    target.tvHelpStep3 = null;
    target.tvHelpStep4 = null;
    target.tvHelpContent = null;
    target.spnrDevs = null;
    target.btnConnAP = null;
    target.rlAccessDev = null;
    target.btnAccessDev = null;
    target.tvToWifiSet = null;
    target.cpScan = null;
    target.tvScan = null;
    target.llScan = null;
    target.btnSetPhnWifi = null;
    target.btnCfgDevWifi = null;
    target.btnLiveStream = null;
    target.btnBckHome = null;
    target.ivDevSrch = null;
    target.rvAd = null;
  }
}
