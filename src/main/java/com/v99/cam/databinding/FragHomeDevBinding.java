/*
 * Wraps the frag_home_dev layout so its fourteen required child views can be reached as typed
 * fields instead of by repeated lookups. A caller either calls inflate, which builds the layout
 * and then hands its root to bind, or calls bind directly on a root it already has. bind looks up
 * each id in a fixed order. It builds the binding only when every lookup succeeds, and otherwise
 * throws with the name of the first id that is missing. Each instance is immutable and holds only
 * references to the views.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.v99.cam.R;

/**
 * Instances come only from the static factories because the constructor is private, so every field
 * has already passed a lookup.
 */
public final class FragHomeDevBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout devhomeRlEmpty;

  @NonNull
  public final LinearLayout fragdevLlBatch;

  @NonNull
  public final ImageView homedevAdd;

  @NonNull
  public final ImageView homedevBatch;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final RelativeLayout layoutDconnDev;

  @NonNull
  public final RecyclerView rvAd;

  @NonNull
  public final RecyclerView rvDev;

  @NonNull
  public final TextView schextTvTips;

  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores views that bind has already found and checks nothing itself, so every argument
   * must come from a successful lookup pass.
   */
  private FragHomeDevBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout devhomeRlEmpty, @NonNull LinearLayout fragdevLlBatch,
      @NonNull ImageView homedevAdd, @NonNull ImageView homedevBatch, @NonNull ImageView iv1,
      @NonNull ImageView iv2, @NonNull RelativeLayout layoutDconnDev,
      @NonNull RecyclerView rvAd, @NonNull RecyclerView rvDev, @NonNull TextView schextTvTips,
      @NonNull CoordinatorLayout snackbarContainer, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.devhomeRlEmpty = devhomeRlEmpty;
    this.fragdevLlBatch = fragdevLlBatch;
    this.homedevAdd = homedevAdd;
    this.homedevBatch = homedevBatch;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.layoutDconnDev = layoutDconnDev;
    this.rvAd = rvAd;
    this.rvDev = rvDev;
    this.schextTvTips = schextTvTips;
    this.snackbarContainer = snackbarContainer;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached anywhere nor given layout params derived
   * from a parent.
   */
  @NonNull
  public static FragHomeDevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHomeDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout params while this
    // method decides whether to add the view. attachToParent true therefore needs a non-null
    // parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.frag_home_dev, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout that contains every id below.
   */
  @NonNull
  public static FragHomeDevBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ids are checked in a fixed order, so the error names only the first one missing. For
    // example, if devhome_rl_empty is found but fragdev_ll_batch is not, id still holds
    // R.id.fragdev_ll_batch at the break and the message ends in id/fragdev_ll_batch.
    missingId: {
      id = R.id.devhome_rl_empty;
      RelativeLayout devhomeRlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (devhomeRlEmpty == null) {
        break missingId;
      }

      id = R.id.fragdev_ll_batch;
      LinearLayout fragdevLlBatch = ViewBindings.findChildViewById(rootView, id);
      if (fragdevLlBatch == null) {
        break missingId;
      }

      id = R.id.homedev_add;
      ImageView homedevAdd = ViewBindings.findChildViewById(rootView, id);
      if (homedevAdd == null) {
        break missingId;
      }

      id = R.id.homedev_batch;
      ImageView homedevBatch = ViewBindings.findChildViewById(rootView, id);
      if (homedevBatch == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.layout_dconn_dev;
      RelativeLayout layoutDconnDev = ViewBindings.findChildViewById(rootView, id);
      if (layoutDconnDev == null) {
        break missingId;
      }

      id = R.id.rv_ad;
      RecyclerView rvAd = ViewBindings.findChildViewById(rootView, id);
      if (rvAd == null) {
        break missingId;
      }

      id = R.id.rv_dev;
      RecyclerView rvDev = ViewBindings.findChildViewById(rootView, id);
      if (rvDev == null) {
        break missingId;
      }

      id = R.id.schext_tv_tips;
      TextView schextTvTips = ViewBindings.findChildViewById(rootView, id);
      if (schextTvTips == null) {
        break missingId;
      }

      id = R.id.snackbar_container;
      CoordinatorLayout snackbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (snackbarContainer == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The root cast comes last, so a missing
      // child is reported before a root of the wrong type could fail with ClassCastException.
      return new FragHomeDevBinding((LinearLayout) rootView, devhomeRlEmpty, fragdevLlBatch,
          homedevAdd, homedevBatch, iv1, iv2, layoutDconnDev, rvAd, rvDev, schextTvTips,
          snackbarContainer, swipeRefresh, toolbar, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
