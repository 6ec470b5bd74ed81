/*
 * Binds R.layout.layout_dev_add, whose root must be a LinearLayout, to fifteen child views: three
 * ImageViews, six RelativeLayouts, three TextViews and three Buttons, plus the root again as
 * layoutDevAdd. The inflate overloads create the view tree and pass it to bind. bind looks up each
 * child by ID and throws on the first one it cannot find; otherwise the private constructor stores
 * them all. The result holds the views in final fields, so callers reach them through getRoot and
 * the public fields without casting.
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

public final class LayoutDevAddBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it and layoutDevAdd to the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addIvBle;

  @NonNull
  public final ImageView addIvDconn;

  @NonNull
  public final ImageView addIvDonline;

  @NonNull
  public final RelativeLayout addRlBle;

  @NonNull
  public final RelativeLayout addRlDconn;

  @NonNull
  public final RelativeLayout addRlOnlinedev;

  @NonNull
  public final TextView addTvBle;

  @NonNull
  public final TextView addTvDconn;

  @NonNull
  public final TextView addTvDconn1;

  @NonNull
  public final Button addmodeBle;

  @NonNull
  public final Button addmodeOnline;

  @NonNull
  public final Button addmodeWifiset;

  /**
   * These three fields are typed RelativeLayout, and bind assigns the found views to that type, so
   * the layout must declare RelativeLayouts or subclasses under these IDs.
   */
  @NonNull
  public final RelativeLayout devaddLlBle;

  @NonNull
  public final RelativeLayout devaddLlDirectconn;

  @NonNull
  public final RelativeLayout devaddLlOnlinedev;

  @NonNull
  public final LinearLayout layoutDevAdd;

  /**
   * Private and reached only from bind once all fifteen lookups have succeeded; it only copies
   * references.
   */
  private LayoutDevAddBinding(@NonNull LinearLayout rootView, @NonNull ImageView addIvBle,
      @NonNull ImageView addIvDconn, @NonNull ImageView addIvDonline,
      @NonNull RelativeLayout addRlBle, @NonNull RelativeLayout addRlDconn,
      @NonNull RelativeLayout addRlOnlinedev, @NonNull TextView addTvBle,
      @NonNull TextView addTvDconn, @NonNull TextView addTvDconn1, @NonNull Button addmodeBle,
      @NonNull Button addmodeOnline, @NonNull Button addmodeWifiset,
      @NonNull RelativeLayout devaddLlBle, @NonNull RelativeLayout devaddLlDirectconn,
      @NonNull RelativeLayout devaddLlOnlinedev, @NonNull LinearLayout layoutDevAdd) {
    this.rootView = rootView;
    this.addIvBle = addIvBle;
    this.addIvDconn = addIvDconn;
    this.addIvDonline = addIvDonline;
    this.addRlBle = addRlBle;
    this.addRlDconn = addRlDconn;
    this.addRlOnlinedev = addRlOnlinedev;
    this.addTvBle = addTvBle;
    this.addTvDconn = addTvDconn;
    this.addTvDconn1 = addTvDconn1;
    this.addmodeBle = addmodeBle;
    this.addmodeOnline = addmodeOnline;
    this.addmodeWifiset = addmodeWifiset;
    this.devaddLlBle = devaddLlBle;
    this.devaddLlDirectconn = devaddLlDirectconn;
    this.devaddLlOnlinedev = devaddLlOnlinedev;
    this.layoutDevAdd = layoutDevAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static LayoutDevAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDevAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, then adds the root to
    // parent itself. In that case parent must be non-null. Passing parent here still lets the
    // inflater build layout params for the root.
    View root = inflater.inflate(R.layout.layout_dev_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in a fixed order and reports only the first one absent. Only descendants of
   * rootView are searched, so an ID placed on the root itself would count as missing.
   */
  @NonNull
  public static LayoutDevAddBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.add_iv_ble;
      ImageView addIvBle = ViewBindings.findChildViewById(rootView, id);
      if (addIvBle == null) {
        break missingId;
      }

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

      id = R.id.add_rl_ble;
      RelativeLayout addRlBle = ViewBindings.findChildViewById(rootView, id);
      if (addRlBle == null) {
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

      id = R.id.add_tv_ble;
      TextView addTvBle = ViewBindings.findChildViewById(rootView, id);
      if (addTvBle == null) {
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

      id = R.id.addmode_ble;
      // A view with this ID that is not a Button makes this assignment throw ClassCastException
      // instead of the missing-view exception; the same holds for every typed lookup here.
      Button addmodeBle = ViewBindings.findChildViewById(rootView, id);
      if (addmodeBle == null) {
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

      id = R.id.devadd_ll_ble;
      RelativeLayout devaddLlBle = ViewBindings.findChildViewById(rootView, id);
      if (devaddLlBle == null) {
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

      // Cast only after every lookup, so a root that is not a LinearLayout but has all the
      // children fails here with ClassCastException.
      LinearLayout layoutDevAdd = (LinearLayout) rootView;

      return new LayoutDevAddBinding((LinearLayout) rootView, addIvBle, addIvDconn, addIvDonline,
          addRlBle, addRlDconn, addRlOnlinedev, addTvBle, addTvDconn, addTvDconn1, addmodeBle,
          addmodeOnline, addmodeWifiset, devaddLlBle, devaddLlDirectconn, devaddLlOnlinedev,
          layoutDevAdd);
    }
    // If, say, addmode_online is the first view that is absent, id holds R.id.addmode_online here,
    // and the message is followed by its full resource name, of the form
    // package:id/addmode_online.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
