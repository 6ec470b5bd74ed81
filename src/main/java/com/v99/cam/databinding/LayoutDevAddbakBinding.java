/*
 * Binds R.layout.layout_dev_addbak, whose root must be a LinearLayout, to fourteen child views:
 * four ImageViews, two LinearLayouts, four RelativeLayouts, two TextViews and two Buttons, plus
 * the root again as layoutDevAdd. Many of its R.id constants, such as add_iv_dconn and
 * addmode_online, are also looked up by LayoutDevAddBinding. That works because each lookup
 * searches only under the root passed to bind. Inflation always goes through bind, which fails on
 * the first missing child and otherwise fills a holder of final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.v99.cam.R;

public final class LayoutDevAddbakBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the same object as layoutDevAdd.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addIvDconn;

  @NonNull
  public final ImageView addIvDonline;

  @NonNull
  public final LinearLayout addLlDconnt;

  @NonNull
  public final LinearLayout addLlDconnt1;

  @NonNull
  public final RelativeLayout addRlDconn;

  @NonNull
  public final RelativeLayout addRlOnlinedev;

  @NonNull
  public final TextView addTvDconn;

  @NonNull
  public final TextView addTvDconn1;

  @NonNull
  public final Button addmodeOnline;

  @NonNull
  public final Button addmodeWifiset;

  @NonNull
  public final ImageView devaddIvDirectconn;

  @NonNull
  public final ImageView devaddIvOnlinedev;

  @NonNull
  public final RelativeLayout devaddLlDirectconn;

  @NonNull
  public final RelativeLayout devaddLlOnlinedev;

  /**
   * Holds the root, not a child. Its name does not follow this layout's resource name,
   * layout_dev_addbak.
   */
  @NonNull
  public final LinearLayout layoutDevAdd;

  /**
   * Private, so instances come only from bind after all fourteen lookups succeed; it only copies
   * references.
   */
  private LayoutDevAddbakBinding(@NonNull LinearLayout rootView, @NonNull ImageView addIvDconn,
      @NonNull ImageView addIvDonline, @NonNull LinearLayout addLlDconnt,
      @NonNull LinearLayout addLlDconnt1, @NonNull RelativeLayout addRlDconn,
      @NonNull RelativeLayout addRlOnlinedev, @NonNull TextView addTvDconn,
      @NonNull TextView addTvDconn1, @NonNull Button addmodeOnline,
      @NonNull Button addmodeWifiset, @NonNull ImageView devaddIvDirectconn,
      @NonNull ImageView devaddIvOnlinedev, @NonNull RelativeLayout devaddLlDirectconn,
      @NonNull RelativeLayout devaddLlOnlinedev, @NonNull LinearLayout layoutDevAdd) {
    this.rootView = rootView;
    this.addIvDconn = addIvDconn;
    this.addIvDonline = addIvDonline;
    this.addLlDconnt = addLlDconnt;
    this.addLlDconnt1 = addLlDconnt1;
    this.addRlDconn = addRlDconn;
    this.addRlOnlinedev = addRlOnlinedev;
    this.addTvDconn = addTvDconn;
    this.addTvDconn1 = addTvDconn1;
    this.addmodeOnline = addmodeOnline;
    this.addmodeWifiset = addmodeWifiset;
    this.devaddIvDirectconn = devaddIvDirectconn;
    this.devaddIvOnlinedev = devaddIvOnlinedev;
    this.devaddLlDirectconn = devaddLlDirectconn;
    this.devaddLlOnlinedev = devaddLlOnlinedev;
    this.layoutDevAdd = layoutDevAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDevAddbakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDevAddbakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand when asked. parent supplies layout params for
    // the root and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dev_addbak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDevAddbakBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.add_iv_dconn;
      ImageView addIvDconn = ViewBindings.findChildViewById(rootView, id);
      if (addIvDconn == null) {
        break missingId;
      }

      id = R.id.add_iv_donline;
      ImageView addIvDonline = ViewBindings.findChildViewById(rootView, id);
      if (addIvDonline == null) {
        break missingId;
      }

      // The found view is cast on assignment, so a view of another class under add_ll_dconnt
      // throws ClassCastException rather than the missing-view exception.
      id = R.id.add_ll_dconnt;
      LinearLayout addLlDconnt = ViewBindings.findChildViewById(rootView, id);
      if (addLlDconnt == null) {
        break missingId;
      }

      id = R.id.add_ll_dconnt1;
      LinearLayout addLlDconnt1 = ViewBindings.findChildViewById(rootView, id);
      if (addLlDconnt1 == null) {
        break missingId;
      }

      id = R.id.add_rl_dconn;
      RelativeLayout addRlDconn = ViewBindings.findChildViewById(rootView, id);
      if (addRlDconn == null) {
        break missingId;
      }

      id = R.id.add_rl_onlinedev;
      RelativeLayout addRlOnlinedev = ViewBindings.findChildViewById(rootView, id);
      if (addRlOnlinedev == null) {
        break missingId;
      }

      id = R.id.add_tv_dconn;
      TextView addTvDconn = ViewBindings.findChildViewById(rootView, id);
      if (addTvDconn == null) {
        break missingId;
      }

      id = R.id.add_tv_dconn1;
      TextView addTvDconn1 = ViewBindings.findChildViewById(rootView, id);
      if (addTvDconn1 == null) {
        break missingId;
      }

      id = R.id.addmode_online;
      Button addmodeOnline = ViewBindings.findChildViewById(rootView, id);
      if (addmodeOnline == null) {
        break missingId;
      }

      id = R.id.addmode_wifiset;
      Button addmodeWifiset = ViewBindings.findChildViewById(rootView, id);
      if (addmodeWifiset == null) {
        break missingId;
      }

      id = R.id.devadd_iv_directconn;
      ImageView devaddIvDirectconn = ViewBindings.findChildViewById(rootView, id);
      if (devaddIvDirectconn == null) {
        break missingId;
      }

      id = R.id.devadd_iv_onlinedev;
      ImageView devaddIvOnlinedev = ViewBindings.findChildViewById(rootView, id);
      if (devaddIvOnlinedev == null) {
        break missingId;
      }

      id = R.id.devadd_ll_directconn;
      RelativeLayout devaddLlDirectconn = ViewBindings.findChildViewById(rootView, id);
      if (devaddLlDirectconn == null) {
        break missingId;
      }

      id = R.id.devadd_ll_onlinedev;
      RelativeLayout devaddLlOnlinedev = ViewBindings.findChildViewById(rootView, id);
      if (devaddLlOnlinedev == null) {
        break missingId;
      }

      // Cast after all lookups; a root that is not a LinearLayout but has every child throws
      // ClassCastException here.
      LinearLayout layoutDevAdd = (LinearLayout) rootView;

      return new LayoutDevAddbakBinding((LinearLayout) rootView, addIvDconn, addIvDonline,
          addLlDconnt, addLlDconnt1, addRlDconn, addRlOnlinedev, addTvDconn, addTvDconn1,
          addmodeOnline, addmodeWifiset, devaddIvDirectconn, devaddIvOnlinedev, devaddLlDirectconn,
          devaddLlOnlinedev, layoutDevAdd);
    }
    // If both add_tv_dconn and add_tv_dconn1 are missing, only add_tv_dconn is named, because its
    // lookup breaks out first. id then holds that ID, and its resource name has the form
    // package:id/add_tv_dconn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
