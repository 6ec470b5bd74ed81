/*
 * Binds the views of R.layout.activity_main to final typed fields under a CoordinatorLayout root.
 * inflate creates the view tree and defers to bind, which finds each child by id, stops at the
 * first one missing and reports it by resource name. Because the only constructor is private,
 * every instance comes from bind with all fields non-null.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nicky.framework.widget.XViewPager;
import com.v99.cam.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout mainBottom;

  @NonNull
  public final RelativeLayout tabDev;

  @NonNull
  public final RelativeLayout tabRecord;

  @NonNull
  public final TextView tvDev;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final XViewPager vpMain;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout mainBottom, @NonNull RelativeLayout tabDev,
      @NonNull RelativeLayout tabRecord, @NonNull TextView tvDev, @NonNull TextView tvRecord,
      @NonNull XViewPager vpMain) {
    this.rootView = rootView;
    this.mainBottom = mainBottom;
    this.tabDev = tabDev;
    this.tabRecord = tabRecord;
    this.tvDev = tvDev;
    this.tvRecord = tvRecord;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout attributes on the root element that need a container are
   * not applied.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it; attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single failure exit: any null lookup breaks out with id still
    // holding the id just searched, while a full pass returns from inside.
    missingId: {
      id = R.id.main_bottom;
      LinearLayout mainBottom = ViewBindings.findChildViewById(rootView, id);
      if (mainBottom == null) {
        break missingId;
      }

      id = R.id.tab_dev;
      RelativeLayout tabDev = ViewBindings.findChildViewById(rootView, id);
      if (tabDev == null) {
        break missingId;
      }

      id = R.id.tab_record;
      RelativeLayout tabRecord = ViewBindings.findChildViewById(rootView, id);
      if (tabRecord == null) {
        break missingId;
      }

      id = R.id.tv_dev;
      TextView tvDev = ViewBindings.findChildViewById(rootView, id);
      if (tvDev == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.vp_main;
      // Assigning the generic result to XViewPager makes the call site check its type, so a view
      // of another class under vp_main throws ClassCastException instead of reaching the
      // missing-id path.
      XViewPager vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      return new ActivityMainBinding((CoordinatorLayout) rootView, mainBottom, tabDev, tabRecord,
          tvDev, tvRecord, vpMain);
    }
    // Reached only by a break; the numeric id is turned into its resource name, so the exception
    // says which view the layout lacks instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
