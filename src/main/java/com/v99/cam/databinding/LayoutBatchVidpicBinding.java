/*
 * Binds R.layout.layout_batch_vidpic, whose root must be a LinearLayout, to typed references for
 * its child views: a CheckBox, four RelativeLayouts, four ImageViews and one inner LinearLayout.
 * Both inflate overloads end in bind, which resolves every child by ID before calling the private
 * constructor, so any binding it returns holds only non-null views. Callers then reach the tree
 * through getRoot and the public final fields, none of which change after construction.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.v99.cam.R;

public final class LayoutBatchVidpicBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind sets it and layoutBatchVidpic to the same view
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox batchdevChkAll;

  @NonNull
  public final RelativeLayout batchdevLlBatchlbl;

  @NonNull
  public final RelativeLayout dataFlDel;

  @NonNull
  public final RelativeLayout dataFlDwn;

  @NonNull
  public final RelativeLayout dataFlPly;

  @NonNull
  public final RelativeLayout dataFlShr;

  @NonNull
  public final ImageView dataIvDel;

  @NonNull
  public final ImageView dataIvDwn;

  @NonNull
  public final ImageView dataIvPly;

  @NonNull
  public final ImageView dataIvShr;

  @NonNull
  public final LinearLayout dataLlopr;

  /**
   * Refers to the root view itself, not a child, since bind assigns it from the cast rootView
   * instead of a lookup.
   */
  @NonNull
  public final LinearLayout layoutBatchVidpic;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it only copies
   * references.
   */
  private LayoutBatchVidpicBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox batchdevChkAll, @NonNull RelativeLayout batchdevLlBatchlbl,
      @NonNull RelativeLayout dataFlDel, @NonNull RelativeLayout dataFlDwn,
      @NonNull RelativeLayout dataFlPly, @NonNull RelativeLayout dataFlShr,
      @NonNull ImageView dataIvDel, @NonNull ImageView dataIvDwn, @NonNull ImageView dataIvPly,
      @NonNull ImageView dataIvShr, @NonNull LinearLayout dataLlopr,
      @NonNull LinearLayout layoutBatchVidpic) {
    this.rootView = rootView;
    this.batchdevChkAll = batchdevChkAll;
    this.batchdevLlBatchlbl = batchdevLlBatchlbl;
    this.dataFlDel = dataFlDel;
    this.dataFlDwn = dataFlDwn;
    this.dataFlPly = dataFlPly;
    this.dataFlShr = dataFlShr;
    this.dataIvDel = dataIvDel;
    this.dataIvDwn = dataIvDwn;
    this.dataIvPly = dataIvPly;
    this.dataIvShr = dataIvShr;
    this.dataLlopr = dataLlopr;
    this.layoutBatchVidpic = layoutBatchVidpic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBatchVidpicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBatchVidpicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, even when attachToParent is true, and attaches by hand below;
    // passing parent still lets the inflater build layout params for the root. When attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_batch_vidpic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first missing one, so only that
   * ID is reported even if several are absent. ViewBindings.findChildViewById searches the root's
   * descendants, not rootView itself.
   */
  @NonNull
  public static LayoutBatchVidpicBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      // id is reassigned before every lookup, so at the break it still holds the ID that failed.
      id = R.id.batchdev_chk_all;
      CheckBox batchdevChkAll = ViewBindings.findChildViewById(rootView, id);
      if (batchdevChkAll == null) {
        break missingId;
      }

      id = R.id.batchdev_ll_batchlbl;
      RelativeLayout batchdevLlBatchlbl = ViewBindings.findChildViewById(rootView, id);
      if (batchdevLlBatchlbl == null) {
        break missingId;
      }

      id = R.id.data_fl_del;
      RelativeLayout dataFlDel = ViewBindings.findChildViewById(rootView, id);
      if (dataFlDel == null) {
        break missingId;
      }

      id = R.id.data_fl_dwn;
      RelativeLayout dataFlDwn = ViewBindings.findChildViewById(rootView, id);
      if (dataFlDwn == null) {
        break missingId;
      }

      id = R.id.data_fl_ply;
      RelativeLayout dataFlPly = ViewBindings.findChildViewById(rootView, id);
      if (dataFlPly == null) {
        break missingId;
      }

      id = R.id.data_fl_shr;
      RelativeLayout dataFlShr = ViewBindings.findChildViewById(rootView, id);
      if (dataFlShr == null) {
        break missingId;
      }

      id = R.id.data_iv_del;
      ImageView dataIvDel = ViewBindings.findChildViewById(rootView, id);
      if (dataIvDel == null) {
        break missingId;
      }

      id = R.id.data_iv_dwn;
      ImageView dataIvDwn = ViewBindings.findChildViewById(rootView, id);
      if (dataIvDwn == null) {
        break missingId;
      }

      id = R.id.data_iv_ply;
      ImageView dataIvPly = ViewBindings.findChildViewById(rootView, id);
      if (dataIvPly == null) {
        break missingId;
      }

      id = R.id.data_iv_shr;
      ImageView dataIvShr = ViewBindings.findChildViewById(rootView, id);
      if (dataIvShr == null) {
        break missingId;
      }

      id = R.id.data_llopr;
      LinearLayout dataLlopr = ViewBindings.findChildViewById(rootView, id);
      if (dataLlopr == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other ViewGroup that has all the children passes the
      // lookups above and then throws ClassCastException here.
      LinearLayout layoutBatchVidpic = (LinearLayout) rootView;

      return new LayoutBatchVidpicBinding((LinearLayout) rootView, batchdevChkAll,
          batchdevLlBatchlbl, dataFlDel, dataFlDwn, dataFlPly, dataFlShr, dataIvDel, dataIvDwn,
          dataIvPly, dataIvShr, dataLlopr, layoutBatchVidpic);
    }
    // Example: if data_fl_del is absent, the first two lookups succeed, id still holds
    // R.id.data_fl_del at the break, and getResourceName yields a name of the form
    // package:id/data_fl_del for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
