/*
 * Connects a ChooseTimePeriodDialog to its inflated layout. The constructor finds the title text,
 * two wheel pickers and the cancel and OK buttons in the source view and assigns them to the
 * dialog's fields. It then sends clicks on both buttons to the dialog's widgetClick. The two
 * button views are also kept here so that unbind can detach their listeners. unbind clears the
 * dialog's fields and listeners, and a second call throws IllegalStateException.
 */
package com.v99.cam.ui.dlg;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.v99.cam.R;

public class ChooseTimePeriodDialog_ViewBinding implements Unbinder {
  private ChooseTimePeriodDialog target;

  /**
   * Cancel button view, kept only so unbind can remove its click listener.
   */
  private View view7f0a0121;

  /**
   * OK button view, kept for the same reason.
   */
  private View view7f0a012a;

  public ChooseTimePeriodDialog_ViewBinding(ChooseTimePeriodDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wheelHmsFrm = Utils.findRequiredViewAsType(source, R.id.time_h, "field 'wheelHmsFrm'", WheelPicker.class);
    target.wheelHmsEnd = Utils.findRequiredViewAsType(source, R.id.time_m, "field 'wheelHmsEnd'", WheelPicker.class);
    // The view is found as a plain View first, so one reference serves both the typed field and
    // the listener. The description string names the field and method in the error raised if the
    // id is absent.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'widgetClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view7f0a0121 = view;
    // Both buttons forward to the same widgetClick with the clicked view, so the dialog must tell
    // them apart by id.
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
  }

  @Override
  public void unbind() {
    ChooseTimePeriodDialog target = this.target;
    // Guards against a second unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wheelHmsFrm = null;
    target.wheelHmsEnd = null;
    target.btnCancel = null;
    target.btnOk = null;

    // Removing the listeners drops the anonymous classes' hold on the dialog.
    view7f0a0121.setOnClickListener(null);
    view7f0a0121 = null;
    view7f0a012a.setOnClickListener(null);
    view7f0a012a = null;
  }
}
