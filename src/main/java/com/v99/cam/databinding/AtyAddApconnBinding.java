/*
 * Holds typed references to the thirty-eight child views of the aty_add_apconn layout and to its
 * CoordinatorLayout root. inflate builds the view tree and hands it to bind; bind can also be
 * called on a tree inflated elsewhere. bind looks up every id in a fixed order, casts each result
 * to its field type, and either passes all of them to the private constructor or throws, naming
 * the first id it could not find. Fields are final, so one binding always refers to the same
 * views.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nicky.framework.progressbar.CircularProgressBar;
import com.v99.cam.R;

public final class AtyAddApconnBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the view bind received, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is final and set once from bind's lookup, so it refers to the same view for
   * the binding's whole lifetime; a re-inflated layout needs a new binding.
   */
  @NonNull
  public final ImageView addconnIvDev;

  @NonNull
  public final ImageView addconnIvTips;

  @NonNull
  public final LinearLayout addconnLlHelp;

  @NonNull
  public final Button adddevconnBtnBck;

  @NonNull
  public final Button adddevconnBtnCfg;

  @NonNull
  public final Button adddevconnBtnMon;

  @NonNull
  public final Button adddevconnBtnWifi;

  @NonNull
  public final ImageView adddevconnIvSearch;

  @NonNull
  public final ImageView adddevconnIvWifitips;

  @NonNull
  public final LinearLayout adddevconnLlDev;

  @NonNull
  public final LinearLayout adddevconnLlDevbtn;

  @NonNull
  public final RelativeLayout adddevconnRlDev;

  @NonNull
  public final RelativeLayout adddevconnRlWifitips;

  @NonNull
  public final Spinner adddevconnSpnrDevs;

  @NonNull
  public final RelativeLayout adddevconnWifi;

  @NonNull
  public final TextView adddevdconnAccess;

  @NonNull
  public final RelativeLayout adddevdconnRlAccess;

  @NonNull
  public final TextView adddevdconnTvDevstatus;

  @NonNull
  public final TextView adddevdconnTvWifiStatus;

  /**
   * Typed as plain View, so any view class declared under bg_enable_ssid satisfies the lookup.
   */
  @NonNull
  public final View bgEnableSsid;

  @NonNull
  public final RelativeLayout devconnRlTowifiset;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llApconn;

  @NonNull
  public final LinearLayout llApconn1;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final RelativeLayout lyAll;

  /**
   * CircularProgressBar comes from com.nicky.framework, so the layout must declare that class, or
   * a subclass, under pb_scan for bind to succeed.
   */
  @NonNull
  public final CircularProgressBar pbScan;

  @NonNull
  public final TextView pbTvScan;

  @NonNull
  public final RelativeLayout rlDevInf;

  @NonNull
  public final LinearLayout rlSsid;

  @NonNull
  public final RelativeLayout rlSsidinf;

  @NonNull
  public final RecyclerView rvAd;

  /**
   * This is the androidx.appcompat Toolbar, not the platform class, and the layout element must
   * match it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDevLbl;

  @NonNull
  public final TextView tvSsidLbl;

  @NonNull
  public final TextView tvSsidVal;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTowifi;

  /**
   * Private, so instances come only from bind, which has already rejected nulls. The argument
   * order must match the call at the end of bind, because many neighbouring parameters share a
   * type and a swap would still compile.
   */
  private AtyAddApconnBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView addconnIvDev,
      @NonNull ImageView addconnIvTips, @NonNull LinearLayout addconnLlHelp,
      @NonNull Button adddevconnBtnBck, @NonNull Button adddevconnBtnCfg,
      @NonNull Button adddevconnBtnMon, @NonNull Button adddevconnBtnWifi,
      @NonNull ImageView adddevconnIvSearch, @NonNull ImageView adddevconnIvWifitips,
      @NonNull LinearLayout adddevconnLlDev, @NonNull LinearLayout adddevconnLlDevbtn,
      @NonNull RelativeLayout adddevconnRlDev, @NonNull RelativeLayout adddevconnRlWifitips,
      @NonNull Spinner adddevconnSpnrDevs, @NonNull RelativeLayout adddevconnWifi,
      @NonNull TextView adddevdconnAccess, @NonNull RelativeLayout adddevdconnRlAccess,
      @NonNull TextView adddevdconnTvDevstatus, @NonNull TextView adddevdconnTvWifiStatus,
      @NonNull View bgEnableSsid, @NonNull RelativeLayout devconnRlTowifiset,
      @NonNull ImageView ivBack, @NonNull LinearLayout llApconn, @NonNull LinearLayout llApconn1,
      @NonNull LinearLayout llScan, @NonNull RelativeLayout lyAll,
      @NonNull CircularProgressBar pbScan, @NonNull TextView pbTvScan,
      @NonNull RelativeLayout rlDevInf, @NonNull LinearLayout rlSsid,
      @NonNull RelativeLayout rlSsidinf, @NonNull RecyclerView rvAd, @NonNull Toolbar toolbar,
      @NonNull TextView tvDevLbl, @NonNull TextView tvSsidLbl, @NonNull TextView tvSsidVal,
      @NonNull TextView tvTitle, @NonNull TextView tvTowifi) {
    // Only plain field copies: no view is touched and no listener is set, so creating the binding
    // has no effect on the UI.
    this.rootView = rootView;
    this.addconnIvDev = addconnIvDev;
    this.addconnIvTips = addconnIvTips;
    this.addconnLlHelp = addconnLlHelp;
    this.adddevconnBtnBck = adddevconnBtnBck;
    this.adddevconnBtnCfg = adddevconnBtnCfg;
    this.adddevconnBtnMon = adddevconnBtnMon;
    this.adddevconnBtnWifi = adddevconnBtnWifi;
    this.adddevconnIvSearch = adddevconnIvSearch;
    this.adddevconnIvWifitips = adddevconnIvWifitips;
    this.adddevconnLlDev = adddevconnLlDev;
    this.adddevconnLlDevbtn = adddevconnLlDevbtn;
    this.adddevconnRlDev = adddevconnRlDev;
    this.adddevconnRlWifitips = adddevconnRlWifitips;
    this.adddevconnSpnrDevs = adddevconnSpnrDevs;
    this.adddevconnWifi = adddevconnWifi;
    this.adddevdconnAccess = adddevdconnAccess;
    this.adddevdconnRlAccess = adddevdconnRlAccess;
    this.adddevdconnTvDevstatus = adddevdconnTvDevstatus;
    this.adddevdconnTvWifiStatus = adddevdconnTvWifiStatus;
    this.bgEnableSsid = bgEnableSsid;
    this.devconnRlTowifiset = devconnRlTowifiset;
    this.ivBack = ivBack;
    this.llApconn = llApconn;
    this.llApconn1 = llApconn1;
    this.llScan = llScan;
    this.lyAll = lyAll;
    this.pbScan = pbScan;
    this.pbTvScan = pbTvScan;
    this.rlDevInf = rlDevInf;
    this.rlSsid = rlSsid;
    this.rlSsidinf = rlSsidinf;
    this.rvAd = rvAd;
    this.toolbar = toolbar;
    this.tvDevLbl = tvDevLbl;
    this.tvSsidLbl = tvSsidLbl;
    this.tvSsidVal = tvSsidVal;
    this.tvTitle = tvTitle;
    this.tvTowifi = tvTowifi;
  }

  /**
   * Fulfils ViewBinding by returning the root that bind received, typed as CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the root element that need a container are
   * not applied.
   */
  @NonNull
  public static AtyAddApconnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Each call inflates a fresh copy of aty_add_apconn, so two calls give two independent view
   * trees and bindings.
   */
  @NonNull
  public static AtyAddApconnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here: the inflater uses parent only for layout params, and
    // the explicit addView below does the attaching, so bind always gets the inflated root and
    // never the parent.
    View root = inflater.inflate(R.layout.aty_add_apconn, parent, false);
    // A non-null parent is required when attachToParent is true; a null one makes this addView
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, provided its tree holds every id below and its root
   * is a CoordinatorLayout; nothing is inflated or attached here.
   */
  @NonNull
  public static AtyAddApconnBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup so that, on any break, it names the view that failed;
    // the checks run top to bottom, so only the first absent view is reported even when several
    // are missing.
    int id;
    missingId: {
      id = R.id.addconn_iv_dev;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id; the result type is inferred from the variable it is assigned to.
      ImageView addconnIvDev = ViewBindings.findChildViewById(rootView, id);
      if (addconnIvDev == null) {
        break missingId;
      }

      id = R.id.addconn_iv_tips;
      ImageView addconnIvTips = ViewBindings.findChildViewById(rootView, id);
      if (addconnIvTips == null) {
        break missingId;
      }

      id = R.id.addconn_ll_help;
      LinearLayout addconnLlHelp = ViewBindings.findChildViewById(rootView, id);
      if (addconnLlHelp == null) {
        break missingId;
      }

      id = R.id.adddevconn_btn_bck;
      Button adddevconnBtnBck = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnBtnBck == null) {
        break missingId;
      }

      id = R.id.adddevconn_btn_cfg;
      Button adddevconnBtnCfg = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnBtnCfg == null) {
        break missingId;
      }

      id = R.id.adddevconn_btn_mon;
      Button adddevconnBtnMon = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnBtnMon == null) {
        break missingId;
      }

      id = R.id.adddevconn_btn_wifi;
      Button adddevconnBtnWifi = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnBtnWifi == null) {
        break missingId;
      }

      id = R.id.adddevconn_iv_search;
      ImageView adddevconnIvSearch = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnIvSearch == null) {
        break missingId;
      }

      id = R.id.adddevconn_iv_wifitips;
      ImageView adddevconnIvWifitips = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnIvWifitips == null) {
        break missingId;
      }

      id = R.id.adddevconn_ll_dev;
      LinearLayout adddevconnLlDev = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnLlDev == null) {
        break missingId;
      }

      id = R.id.adddevconn_ll_devbtn;
      LinearLayout adddevconnLlDevbtn = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnLlDevbtn == null) {
        break missingId;
      }

      id = R.id.adddevconn_rl_dev;
      RelativeLayout adddevconnRlDev = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnRlDev == null) {
        break missingId;
      }

      id = R.id.adddevconn_rl_wifitips;
      RelativeLayout adddevconnRlWifitips = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnRlWifitips == null) {
        break missingId;
      }

      id = R.id.adddevconn_spnr_devs;
      Spinner adddevconnSpnrDevs = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnSpnrDevs == null) {
        break missingId;
      }

      id = R.id.adddevconn_wifi;
      RelativeLayout adddevconnWifi = ViewBindings.findChildViewById(rootView, id);
      if (adddevconnWifi == null) {
        break missingId;
      }

      id = R.id.adddevdconn_access;
      TextView adddevdconnAccess = ViewBindings.findChildViewById(rootView, id);
      if (adddevdconnAccess == null) {
        break missingId;
      }

      id = R.id.adddevdconn_rl_access;
      RelativeLayout adddevdconnRlAccess = ViewBindings.findChildViewById(rootView, id);
      if (adddevdconnRlAccess == null) {
        break missingId;
      }

      id = R.id.adddevdconn_tv_devstatus;
      TextView adddevdconnTvDevstatus = ViewBindings.findChildViewById(rootView, id);
      if (adddevdconnTvDevstatus == null) {
        break missingId;
      }

      id = R.id.adddevdconn_tv_wifi_status;
      TextView adddevdconnTvWifiStatus = ViewBindings.findChildViewById(rootView, id);
      if (adddevdconnTvWifiStatus == null) {
        break missingId;
      }

      id = R.id.bg_enable_ssid;
      View bgEnableSsid = ViewBindings.findChildViewById(rootView, id);
      if (bgEnableSsid == null) {
        break missingId;
      }

      id = R.id.devconn_rl_towifiset;
      RelativeLayout devconnRlTowifiset = ViewBindings.findChildViewById(rootView, id);
      if (devconnRlTowifiset == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_apconn;
      LinearLayout llApconn = ViewBindings.findChildViewById(rootView, id);
      if (llApconn == null) {
        break missingId;
      }

      id = R.id.ll_apconn1;
      LinearLayout llApconn1 = ViewBindings.findChildViewById(rootView, id);
      if (llApconn1 == null) {
        break missingId;
      }

      id = R.id.ll_scan;
      LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      id = R.id.ly_all;
      RelativeLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.pb_scan;
      CircularProgressBar pbScan = ViewBindings.findChildViewById(rootView, id);
      if (pbScan == null) {
        break missingId;
      }

      id = R.id.pb_tv_scan;
      TextView pbTvScan = ViewBindings.findChildViewById(rootView, id);
      if (pbTvScan == null) {
        break missingId;
      }

      // R.id keeps the resource name exactly as written, mixed case included, so renaming
      // rl_devInf in the layout must be matched here.
      id = R.id.rl_devInf;
      RelativeLayout rlDevInf = ViewBindings.findChildViewById(rootView, id);
      if (rlDevInf == null) {
        break missingId;
      }

      id = R.id.rl_ssid;
      // Assigning to LinearLayout makes the call site cast the result, so a different view class
      // under rl_ssid throws ClassCastException rather than taking the missing-id path.
      LinearLayout rlSsid = ViewBindings.findChildViewById(rootView, id);
      if (rlSsid == null) {
        break missingId;
      }

      id = R.id.rl_ssidinf;
      RelativeLayout rlSsidinf = ViewBindings.findChildViewById(rootView, id);
      if (rlSsidinf == null) {
        break missingId;
      }

      id = R.id.rv_ad;
      RecyclerView rvAd = ViewBindings.findChildViewById(rootView, id);
      if (rvAd == null) {
        break missingId;
      }

      // toolbar and tv_title are ids also used by ActivityCodeScanBinding; the search is limited
      // to this rootView, so only this layout's views match.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_dev_lbl;
      TextView tvDevLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvDevLbl == null) {
        break missingId;
      }

      id = R.id.tv_ssid_lbl;
      TextView tvSsidLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvSsidLbl == null) {
        break missingId;
      }

      id = R.id.tv_ssid_val;
      TextView tvSsidVal = ViewBindings.findChildViewById(rootView, id);
      if (tvSsidVal == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_towifi;
      // Last check; once it passes, every local above is non-null.
      TextView tvTowifi = ViewBindings.findChildViewById(rootView, id);
      if (tvTowifi == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; the cast throws
      // ClassCastException if the layout root is not a CoordinatorLayout.
      return new AtyAddApconnBinding((CoordinatorLayout) rootView, addconnIvDev, addconnIvTips,
          addconnLlHelp, adddevconnBtnBck, adddevconnBtnCfg, adddevconnBtnMon, adddevconnBtnWifi,
          adddevconnIvSearch, adddevconnIvWifitips, adddevconnLlDev, adddevconnLlDevbtn,
          adddevconnRlDev, adddevconnRlWifitips, adddevconnSpnrDevs, adddevconnWifi,
          adddevdconnAccess, adddevdconnRlAccess, adddevdconnTvDevstatus, adddevdconnTvWifiStatus,
          bgEnableSsid, devconnRlTowifiset, ivBack, llApconn, llApconn1, llScan, lyAll, pbScan,
          pbTvScan, rlDevInf, rlSsid, rlSsidinf, rvAd, toolbar, tvDevLbl, tvSsidLbl, tvSsidVal,
          tvTitle, tvTowifi);
    }
    // Reached only by a break; getResourceName expands the saved id to its full name, so a layout
    // lacking tv_towifi gives a message ending in id/tv_towifi.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
