/*
 * Binds R.layout.layout_data_interact_ctrl, whose root must be a RelativeLayout, to four
 * ImageViews, an inner RelativeLayout and the root itself. Both inflate overloads end in bind,
 * which resolves each child by ID before calling the private constructor, so every field of a
 * returned binding is non-null and final.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.v99.cam.R;

public final class LayoutDataInteractCtrlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDatactrlCap;

  @NonNull
  public final ImageView ivDatactrlRotateH;

  @NonNull
  public final ImageView ivDatactrlRotateV;

  @NonNull
  public final ImageView ivDatactrlSpeaker;

  /**
   * Same object as the root; bind fills it from the cast rootView rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout layoutDataInteractCtrl;

  @NonNull
  public final RelativeLayout llDatactrlBtns;

  /**
   * Private, so a binding exists only after bind has found every child; it only stores its
   * arguments.
   */
  private LayoutDataInteractCtrlBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDatactrlCap, @NonNull ImageView ivDatactrlRotateH,
      @NonNull ImageView ivDatactrlRotateV, @NonNull ImageView ivDatactrlSpeaker,
      @NonNull RelativeLayout layoutDataInteractCtrl, @NonNull RelativeLayout llDatactrlBtns) {
    this.rootView = rootView;
    this.ivDatactrlCap = ivDatactrlCap;
    this.ivDatactrlRotateH = ivDatactrlRotateH;
    this.ivDatactrlRotateV = ivDatactrlRotateV;
    this.ivDatactrlSpeaker = ivDatactrlSpeaker;
    this.layoutDataInteractCtrl = layoutDataInteractCtrl;
    this.llDatactrlBtns = llDatactrlBtns;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDataInteractCtrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDataInteractCtrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand. parent still supplies layout params for the
    // root, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_data_interact_ctrl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDataInteractCtrlBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.iv_datactrl_cap;
      ImageView ivDatactrlCap = ViewBindings.findChildViewById(rootView, id);
      if (ivDatactrlCap == null) {
        break missingId;
      }

      id = R.id.iv_datactrl_rotate_h;
      ImageView ivDatactrlRotateH = ViewBindings.findChildViewById(rootView, id);
      if (ivDatactrlRotateH == null) {
        break missingId;
      }

      id = R.id.iv_datactrl_rotate_v;
      ImageView ivDatactrlRotateV = ViewBindings.findChildViewById(rootView, id);
      if (ivDatactrlRotateV == null) {
        break missingId;
      }

      id = R.id.iv_datactrl_speaker;
      ImageView ivDatactrlSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivDatactrlSpeaker == null) {
        break missingId;
      }

      // This cast comes before the ll_datactrl_btns lookup, so a root that is not a RelativeLayout
      // throws ClassCastException even when that child is missing.
      RelativeLayout layoutDataInteractCtrl = (RelativeLayout) rootView;

      id = R.id.ll_datactrl_btns;
      RelativeLayout llDatactrlBtns = ViewBindings.findChildViewById(rootView, id);
      if (llDatactrlBtns == null) {
        break missingId;
      }

      return new LayoutDataInteractCtrlBinding((RelativeLayout) rootView, ivDatactrlCap,
          ivDatactrlRotateH, ivDatactrlRotateV, ivDatactrlSpeaker, layoutDataInteractCtrl,
          llDatactrlBtns);
    }
    // id holds the first ID whose lookup returned null. For example, it is iv_datactrl_rotate_v if
    // only the first two views were found, and its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
