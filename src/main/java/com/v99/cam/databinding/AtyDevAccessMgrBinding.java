/*
 * Binds the aty_dev_access_mgr layout: a CoordinatorLayout root plus seven required views, held in
 * final public fields. These include a confirm Button, three XEditText fields and a UITableView.
 * The inflate methods create the layout and hand the root to bind, which finds each view by id in
 * order. bind builds the instance only when all views are present; the first absent id is reported
 * by name in a NullPointerException.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public final class AtyDevAccessMgrBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button accesssConfirm;

  @NonNull
  public final XEditText etName;

  @NonNull
  public final XEditText etPwd;

  @NonNull
  public final XEditText etUser;

  @NonNull
  public final LinearLayout lyAll;

  @NonNull
  public final UITableView tb01;

  @NonNull
  public final TextView tvIdValue;

  /**
   * Private. Only bind calls it, after every lookup has succeeded.
   */
  private AtyDevAccessMgrBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button accesssConfirm, @NonNull XEditText etName, @NonNull XEditText etPwd,
      @NonNull XEditText etUser, @NonNull LinearLayout lyAll, @NonNull UITableView tb01,
      @NonNull TextView tvIdValue) {
    this.rootView = rootView;
    this.accesssConfirm = accesssConfirm;
    this.etName = etName;
    this.etPwd = etPwd;
    this.etUser = etUser;
    this.lyAll = lyAll;
    this.tb01 = tb01;
    this.tvIdValue = tvIdValue;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyDevAccessMgrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. Attaching happens through addView when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static AtyDevAccessMgrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root rather than parent, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.aty_dev_access_mgr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyDevAccessMgrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order, so a layout missing both et_name and tv_id_value reports
      // et_name.
      id = R.id.accesss_confirm;
      Button accesssConfirm = ViewBindings.findChildViewById(rootView, id);
      if (accesssConfirm == null) {
        break missingId;
      }

      id = R.id.et_name;
      XEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      XEditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_user;
      XEditText etUser = ViewBindings.findChildViewById(rootView, id);
      if (etUser == null) {
        break missingId;
      }

      id = R.id.ly_all;
      LinearLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.tb_01;
      UITableView tb01 = ViewBindings.findChildViewById(rootView, id);
      if (tb01 == null) {
        break missingId;
      }

      id = R.id.tv_id_value;
      TextView tvIdValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIdValue == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root type throws a
      // ClassCastException here.
      return new AtyDevAccessMgrBinding((CoordinatorLayout) rootView, accesssConfirm, etName, etPwd,
          etUser, lyAll, tb01, tvIdValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
