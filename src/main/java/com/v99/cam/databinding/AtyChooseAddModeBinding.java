/*
 * Gives typed access to the views of the aty_choose_add_mode layout, so callers read fields
 * instead of searching the view tree themselves. Both inflate overloads build the layout,
 * optionally add it to a parent, and hand its root to bind. bind looks up every required child by
 * id and calls the private constructor only when all of them are found. If any is absent, it
 * throws a NullPointerException that names the first missing resource. The root has to be a
 * CoordinatorLayout, because bind casts it to that type before building the binding.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

/**
 * Immutable holder: the root and all 26 public view fields are final and are set once in the
 * constructor, so a binding always describes the view tree it was bound to.
 */
public final class AtyChooseAddModeBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root through getRoot, which the ViewBinding interface
   * requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every view field can be marked non-null because bind constructs the binding only after each
   * lookup has returned a view.
   */
  @NonNull
  public final Button addentryBtnAdddev;

  @NonNull
  public final LinearLayout addentryLlDevfound;

  @NonNull
  public final RelativeLayout addentryRlSearching;

  @NonNull
  public final TextView addentryTvTips;

  @NonNull
  public final LinearLayout bleLlSearch;

  @NonNull
  public final TextView bleTvApconn;

  @NonNull
  public final TextView bleTvWificfg;

  @NonNull
  public final ImageView bledevSearch;

  @NonNull
  public final Button bledevdiagBtnApconn;

  @NonNull
  public final Button bledevdiagBtnCfgwifi;

  @NonNull
  public final XEditText bledevdiagEtPwd;

  @NonNull
  public final LinearLayout bledevdiagLyPwd;

  @NonNull
  public final RelativeLayout bledevdiagLySsid;

  @NonNull
  public final RelativeLayout bledevdiagRlApconn;

  @NonNull
  public final RelativeLayout bledevdiagRlCfgwifi;

  @NonNull
  public final TextView bledevdiagTitle;

  @NonNull
  public final TextView bledevdiagTvApconn;

  @NonNull
  public final TextView bledevdiagTvCfgwifi;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CircularProgressBar pbSearch;

  @NonNull
  public final RecyclerView rvAd;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPsk;

  @NonNull
  public final TextView tvSsidLbl;

  @NonNull
  public final TextView tvSsidVal;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that bind is the only way to create a binding, which keeps the non-null guarantee
   * on every field.
   */
  private AtyChooseAddModeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button addentryBtnAdddev, @NonNull LinearLayout addentryLlDevfound,
      @NonNull RelativeLayout addentryRlSearching, @NonNull TextView addentryTvTips,
      @NonNull LinearLayout bleLlSearch, @NonNull TextView bleTvApconn,
      @NonNull TextView bleTvWificfg, @NonNull ImageView bledevSearch,
      @NonNull Button bledevdiagBtnApconn, @NonNull Button bledevdiagBtnCfgwifi,
      @NonNull XEditText bledevdiagEtPwd, @NonNull LinearLayout bledevdiagLyPwd,
      @NonNull RelativeLayout bledevdiagLySsid, @NonNull RelativeLayout bledevdiagRlApconn,
      @NonNull RelativeLayout bledevdiagRlCfgwifi, @NonNull TextView bledevdiagTitle,
      @NonNull TextView bledevdiagTvApconn, @NonNull TextView bledevdiagTvCfgwifi,
      @NonNull ImageView ivBack, @NonNull CircularProgressBar pbSearch, @NonNull RecyclerView rvAd,
      @NonNull Toolbar toolbar, @NonNull TextView tvPsk, @NonNull TextView tvSsidLbl,
      @NonNull TextView tvSsidVal, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.addentryBtnAdddev = addentryBtnAdddev;
    this.addentryLlDevfound = addentryLlDevfound;
    this.addentryRlSearching = addentryRlSearching;
    this.addentryTvTips = addentryTvTips;
    this.bleLlSearch = bleLlSearch;
    this.bleTvApconn = bleTvApconn;
    this.bleTvWificfg = bleTvWificfg;
    this.bledevSearch = bledevSearch;
    this.bledevdiagBtnApconn = bledevdiagBtnApconn;
    this.bledevdiagBtnCfgwifi = bledevdiagBtnCfgwifi;
    this.bledevdiagEtPwd = bledevdiagEtPwd;
    this.bledevdiagLyPwd = bledevdiagLyPwd;
    this.bledevdiagLySsid = bledevdiagLySsid;
    this.bledevdiagRlApconn = bledevdiagRlApconn;
    this.bledevdiagRlCfgwifi = bledevdiagRlCfgwifi;
    this.bledevdiagTitle = bledevdiagTitle;
    this.bledevdiagTvApconn = bledevdiagTvApconn;
    this.bledevdiagTvCfgwifi = bledevdiagTvCfgwifi;
    this.ivBack = ivBack;
    this.pbSearch = pbSearch;
    this.rvAd = rvAd;
    this.toolbar = toolbar;
    this.tvPsk = tvPsk;
    this.tvSsidLbl = tvSsidLbl;
    this.tvSsidVal = tvSsidVal;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the return type from View, as declared in the interface, to CoordinatorLayout,
   * matching the cast done in bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the result is a detached tree whose root layout params
   * are not fitted to any container.
   */
  @NonNull
  public static AtyChooseAddModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, otherwise the addView call below throws
   * a NullPointerException.
   */
  @NonNull
  public static AtyChooseAddModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params that suit it, but attach is
    // false so this call returns the inflated root itself. With attach set to true it would return
    // the parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.aty_choose_add_mode, parent, false);
    if (attachToParent) {
      // Adding the view after inflating attaches it just as inflating with attach set would, while
      // root still refers to the inflated layout that bind needs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the descendants of rootView, and the order of the checks decides which id is
   * reported. For example, if only rv_ad is missing, the checks through pb_search succeed, id
   * holds R.id.rv_ad at the break, and the exception names that resource. The first missing view
   * is reported even when several are absent.
   */
  @NonNull
  public static AtyChooseAddModeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.addentry_btn_adddev;
      Button addentryBtnAdddev = ViewBindings.findChildViewById(rootView, id);
      if (addentryBtnAdddev == null) {
        break missingId;
      }

      id = R.id.addentry_ll_devfound;
      LinearLayout addentryLlDevfound = ViewBindings.findChildViewById(rootView, id);
      if (addentryLlDevfound == null) {
        break missingId;
      }

      id = R.id.addentry_rl_searching;
      RelativeLayout addentryRlSearching = ViewBindings.findChildViewById(rootView, id);
      if (addentryRlSearching == null) {
        break missingId;
      }

      id = R.id.addentry_tv_tips;
      TextView addentryTvTips = ViewBindings.findChildViewById(rootView, id);
      if (addentryTvTips == null) {
        break missingId;
      }

      id = R.id.ble_ll_search;
      LinearLayout bleLlSearch = ViewBindings.findChildViewById(rootView, id);
      if (bleLlSearch == null) {
        break missingId;
      }

      id = R.id.ble_tv_apconn;
      TextView bleTvApconn = ViewBindings.findChildViewById(rootView, id);
      if (bleTvApconn == null) {
        break missingId;
      }

      id = R.id.ble_tv_wificfg;
      TextView bleTvWificfg = ViewBindings.findChildViewById(rootView, id);
      if (bleTvWificfg == null) {
        break missingId;
      }

      id = R.id.bledev_search;
      ImageView bledevSearch = ViewBindings.findChildViewById(rootView, id);
      if (bledevSearch == null) {
        break missingId;
      }

      id = R.id.bledevdiag_btn_apconn;
      Button bledevdiagBtnApconn = ViewBindings.findChildViewById(rootView, id);
      if (bledevdiagBtnApconn == null) {
        break missingId;
      }

      id = R.id.bledevdiag_btn_cfgwifi;
      Button bledevdiagBtnCfgwifi = ViewBindings.findChildViewById(rootView, id);
      if (bledevdiagBtnCfgwifi == null) {
        break missingId;
      }

      id = R.id.bledevdiag_et_pwd;
      XEditText bledevdiagEtPwd = ViewBindings.findChildViewById(rootView, id);
      if (bledevdiagEtPwd == null) {
        break missingId;
      }

      id = R.id.bledevdiag_ly_pwd;
      LinearLayout bledevdiagLyPwd = ViewBindings.findChildViewById(rootView, id);
      if (bledevdiagLyPwd == null) {
        break missingId;
      }

      id = R.id.bledevdiag_ly_ssid;
      RelativeLayout bledevdiagLySsid = ViewBindings.findChildViewById(rootView, id);
      if (bledevdiagLySsid == null) {
        break missingId;
      }

      id = R.id.bledevdiag_rl_apconn;
      RelativeLayout bledevdiagRlApconn = ViewBindings.findChildViewById(rootView, id);
      if (bledevdiagRlApconn == null) {
        break missingId;
      }

      id = R.id.bledevdiag_rl_cfgwifi;
      RelativeLayout bledevdiagRlCfgwifi = ViewBindings.findChildViewById(rootView, id);
      if (bledevdiagRlCfgwifi == null) {
        break missingId;
      }

      id = R.id.bledevdiag_title;
      TextView bledevdiagTitle = ViewBindings.findChildViewById(rootView, id);
      if (bledevdiagTitle == null) {
        break missingId;
      }

      id = R.id.bledevdiag_tv_apconn;
      TextView bledevdiagTvApconn = ViewBindings.findChildViewById(rootView, id);
      if (bledevdiagTvApconn == null) {
        break missingId;
      }

      id = R.id.bledevdiag_tv_cfgwifi;
      TextView bledevdiagTvCfgwifi = ViewBindings.findChildViewById(rootView, id);
      if (bledevdiagTvCfgwifi == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pb_search;
      CircularProgressBar pbSearch = ViewBindings.findChildViewById(rootView, id);
      if (pbSearch == null) {
        break missingId;
      }

      id = R.id.rv_ad;
      RecyclerView rvAd = ViewBindings.findChildViewById(rootView, id);
      if (rvAd == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_psk;
      TextView tvPsk = ViewBindings.findChildViewById(rootView, id);
      if (tvPsk == null) {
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

      // Reached only when all 26 lookups succeeded. The cast throws a ClassCastException if the
      // root is not a CoordinatorLayout, and that check happens only after every child has been
      // found.
      return new AtyChooseAddModeBinding((CoordinatorLayout) rootView, addentryBtnAdddev,
          addentryLlDevfound, addentryRlSearching, addentryTvTips, bleLlSearch, bleTvApconn,
          bleTvWificfg, bledevSearch, bledevdiagBtnApconn, bledevdiagBtnCfgwifi, bledevdiagEtPwd,
          bledevdiagLyPwd, bledevdiagLySsid, bledevdiagRlApconn, bledevdiagRlCfgwifi,
          bledevdiagTitle, bledevdiagTvApconn, bledevdiagTvCfgwifi, ivBack, pbSearch, rvAd, toolbar,
          tvPsk, tvSsidLbl, tvSsidVal, tvTitle);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, so the error
    // message is readable without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
