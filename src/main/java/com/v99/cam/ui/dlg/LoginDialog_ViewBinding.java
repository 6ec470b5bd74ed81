/*
 * Connects a LoginDialog to its layout. The constructor assigns the cancel, OK and two QR-code
 * views, the user and password edit fields and their TextInputLayout wrappers to the dialog's
 * fields. It then points five click listeners at the dialog's single widgetClick method. Each view
 * that got a listener is also kept here so unbind can detach it. unbind nulls every field it set
 * and removes all five listeners. Calling unbind a second time throws IllegalStateException.
 */
package com.v99.cam.ui.dlg;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public class LoginDialog_ViewBinding implements Unbinder {
  private LoginDialog target;

  /**
   * Each stored view below exists only so unbind can clear its listener.
   */
  private View view7f0a0121;

  private View view7f0a012a;

  private View view7f0a012c;

  private View view7f0a0344;

  private View view7f0a0343;

  public LoginDialog_ViewBinding(LoginDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'widgetClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view7f0a0121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.widgetClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'widgetClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    view7f0a012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.widgetClick(clickedView);
      }
    });
    // The btn_qrcode view is stored in btnDel and cast to TextView, so a layout view of another
    // type makes castView fail.
    view = Utils.findRequiredView(source, R.id.btn_qrcode, "field 'btnDel' and method 'widgetClick'");
    target.btnDel = Utils.castView(view, R.id.btn_qrcode, "field 'btnDel'", TextView.class);
    view7f0a012c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.widgetClick(clickedView);
      }
    });
    // A second, separate QR-code view in the login layout, also routed to widgetClick.
    view = Utils.findRequiredView(source, R.id.lgn_tv_qrcode, "field 'tvQrCode' and method 'widgetClick'");
    target.tvQrCode = Utils.castView(view, R.id.lgn_tv_qrcode, "field 'tvQrCode'", TextView.class);
    view7f0a0344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.widgetClick(clickedView);
      }
    });
    // These views get no click handler, so they are looked up by type in one step.
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", XEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", XEditText.class);
    target.textInputUser = Utils.findRequiredViewAsType(source, R.id.ly_user, "field 'textInputUser'", TextInputLayout.class);
    target.textInputPwd = Utils.findRequiredViewAsType(source, R.id.ly_pwd, "field 'textInputPwd'", TextInputLayout.class);
    // lgn_tv_cancel has no field on the dialog. Only its listener is installed, so view7f0a0343 is
    // the sole reference to it.
    view = Utils.findRequiredView(source, R.id.lgn_tv_cancel, "method 'widgetClick'");
    view7f0a0343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.widgetClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eight fields set in the constructor are cleared, since lgn_tv_cancel has none.
    target.btnCancel = null;
    target.btnOk = null;
    target.btnDel = null;
    target.tvQrCode = null;
    target.etUser = null;
    target.etPwd = null;
    target.textInputUser = null;
    target.textInputPwd = null;

    // All five stored views received a listener in the constructor. The guard above keeps them
    // from being null here.
    view7f0a0121.setOnClickListener(null);
    view7f0a0121 = null;
    view7f0a012a.setOnClickListener(null);
    view7f0a012a = null;
    view7f0a012c.setOnClickListener(null);
    view7f0a012c = null;
    view7f0a0344.setOnClickListener(null);
    view7f0a0344 = null;
    view7f0a0343.setOnClickListener(null);
    view7f0a0343 = null;
  }
}
