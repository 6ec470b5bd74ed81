/*
 * Wraps the item_dev_big layout, whose root is a FrameLayout, exposing twenty-three looked-up
 * child views plus the root itself. inflate builds the layout and passes its root to bind. bind
 * resolves the ids in a fixed order and stops at the first one that is missing, throwing with that
 * id's resource name. The binding is built only after every lookup has succeeded. itemContainer is
 * not found by id; it is the root cast to FrameLayout, so it and getRoot return the same object.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.v99.cam.R;

public final class ItemDevBigBinding implements ViewBinding {
  /**
   * Returned by getRoot and also passed as itemContainer, so both names refer to one view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bgItem;

  @NonNull
  public final RelativeLayout bigitemRlOpr;

  /**
   * Filled from the root view itself rather than by an id lookup, so it can never be the missing
   * view named in the error.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final TextView itembigTvId;

  @NonNull
  public final ImageView ivAlm;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivDevSd;

  @NonNull
  public final ImageView ivLocalAlbm;

  @NonNull
  public final ImageView ivLog;

  @NonNull
  public final ImageView ivMonitor;

  @NonNull
  public final ImageView ivSet;

  @NonNull
  public final ImageView ivWlanSignal;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final RelativeLayout llSensor;

  @NonNull
  public final LinearLayout llSignal;

  @NonNull
  public final FrameLayout lyAlm;

  @NonNull
  public final FrameLayout lyDevSd;

  @NonNull
  public final FrameLayout lyLocalAlbm;

  @NonNull
  public final RelativeLayout lyLog;

  @NonNull
  public final FrameLayout lySet;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Only assigns fields. The first argument and itemContainer are the same root object whenever
   * bind is the caller.
   */
  private ItemDevBigBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bgItem,
      @NonNull RelativeLayout bigitemRlOpr, @NonNull FrameLayout itemContainer,
      @NonNull TextView itembigTvId, @NonNull ImageView ivAlm, @NonNull ImageView ivBattery,
      @NonNull ImageView ivBg, @NonNull ImageView ivDevSd, @NonNull ImageView ivLocalAlbm,
      @NonNull ImageView ivLog, @NonNull ImageView ivMonitor, @NonNull ImageView ivSet,
      @NonNull ImageView ivWlanSignal, @NonNull LinearLayout llName,
      @NonNull RelativeLayout llSensor, @NonNull LinearLayout llSignal, @NonNull FrameLayout lyAlm,
      @NonNull FrameLayout lyDevSd, @NonNull FrameLayout lyLocalAlbm, @NonNull RelativeLayout lyLog,
      @NonNull FrameLayout lySet, @NonNull RelativeLayout mainContent, @NonNull TextView tvName,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.bgItem = bgItem;
    this.bigitemRlOpr = bigitemRlOpr;
    this.itemContainer = itemContainer;
    this.itembigTvId = itembigTvId;
    this.ivAlm = ivAlm;
    this.ivBattery = ivBattery;
    this.ivBg = ivBg;
    this.ivDevSd = ivDevSd;
    this.ivLocalAlbm = ivLocalAlbm;
    this.ivLog = ivLog;
    this.ivMonitor = ivMonitor;
    this.ivSet = ivSet;
    this.ivWlanSignal = ivWlanSignal;
    this.llName = llName;
    this.llSensor = llSensor;
    this.llSignal = llSignal;
    this.lyAlm = lyAlm;
    this.lyDevSd = lyDevSd;
    this.lyLocalAlbm = lyLocalAlbm;
    this.lyLog = lyLog;
    this.lySet = lySet;
    this.mainContent = mainContent;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDevBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDevBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false at inflation so the parent only supplies layout params. When attachToParent
    // is true, the parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.item_dev_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a FrameLayout that contains all twenty-three ids below.
   */
  @NonNull
  public static ItemDevBigBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    // The first id not found ends the block with id still set to it. For example, if bg_item and
    // bigitem_rl_opr exist but itembig_tv_id does not, the message ends in id/itembig_tv_id.
    missingId: {
      id = R.id.bg_item;
      FrameLayout bgItem = ViewBindings.findChildViewById(rootView, id);
      if (bgItem == null) {
        break missingId;
      }

      id = R.id.bigitem_rl_opr;
      RelativeLayout bigitemRlOpr = ViewBindings.findChildViewById(rootView, id);
      if (bigitemRlOpr == null) {
        break missingId;
      }

      // This cast runs after only two lookups. A root that is not a FrameLayout therefore throws
      // ClassCastException here, even if later ids such as iv_alm are also missing, and the
      // missing-id message is never produced in that case.
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.id.itembig_tv_id;
      TextView itembigTvId = ViewBindings.findChildViewById(rootView, id);
      if (itembigTvId == null) {
        break missingId;
      }

      id = R.id.iv_alm;
      ImageView ivAlm = ViewBindings.findChildViewById(rootView, id);
      if (ivAlm == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_dev_sd;
      ImageView ivDevSd = ViewBindings.findChildViewById(rootView, id);
      if (ivDevSd == null) {
        break missingId;
      }

      id = R.id.iv_local_albm;
      ImageView ivLocalAlbm = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalAlbm == null) {
        break missingId;
      }

      id = R.id.iv_log;
      ImageView ivLog = ViewBindings.findChildViewById(rootView, id);
      if (ivLog == null) {
        break missingId;
      }

      id = R.id.iv_monitor;
      ImageView ivMonitor = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitor == null) {
        break missingId;
      }

      id = R.id.iv_set;
      ImageView ivSet = ViewBindings.findChildViewById(rootView, id);
      if (ivSet == null) {
        break missingId;
      }

      id = R.id.iv_wlan_signal;
      ImageView ivWlanSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivWlanSignal == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_sensor;
      RelativeLayout llSensor = ViewBindings.findChildViewById(rootView, id);
      if (llSensor == null) {
        break missingId;
      }

      id = R.id.ll_signal;
      LinearLayout llSignal = ViewBindings.findChildViewById(rootView, id);
      if (llSignal == null) {
        break missingId;
      }

      id = R.id.ly_alm;
      FrameLayout lyAlm = ViewBindings.findChildViewById(rootView, id);
      if (lyAlm == null) {
        break missingId;
      }

      id = R.id.ly_dev_sd;
      FrameLayout lyDevSd = ViewBindings.findChildViewById(rootView, id);
      if (lyDevSd == null) {
        break missingId;
      }

      id = R.id.ly_local_albm;
      FrameLayout lyLocalAlbm = ViewBindings.findChildViewById(rootView, id);
      if (lyLocalAlbm == null) {
        break missingId;
      }

      id = R.id.ly_log;
      RelativeLayout lyLog = ViewBindings.findChildViewById(rootView, id);
      if (lyLog == null) {
        break missingId;
      }

      id = R.id.ly_set;
      FrameLayout lySet = ViewBindings.findChildViewById(rootView, id);
      if (lySet == null) {
        break missingId;
      }

      id = R.id.main_content;
      RelativeLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The second FrameLayout cast repeats
      // the one made for itemContainer, so it cannot fail at this point.
      return new ItemDevBigBinding((FrameLayout) rootView, bgItem, bigitemRlOpr, itemContainer,
          itembigTvId, ivAlm, ivBattery, ivBg, ivDevSd, ivLocalAlbm, ivLog, ivMonitor, ivSet,
          ivWlanSignal, llName, llSensor, llSignal, lyAlm, lyDevSd, lyLocalAlbm, lyLog, lySet,
          mainContent, tvName, tvStatus);
    }
    // Reached only through a break. getResourceName converts the numeric id to its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
