/*
 * Finds each view by id in the given source view and stores it in the dialog's fields. The three
 * buttons also keep a private reference here so that unbind can detach their listeners. unbind may
 * be called at most once, and only after the constructor has bound everything.
 */
package com.v99.cam.ui.dlg;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.v99.cam.R;

/**
 * Binds the three texts and three buttons of dialog_three_button. All three buttons send clicks
 * to clickEvent through debounced listeners.
 */
public class MultiButtonDialog_ViewBinding implements Unbinder {
  private MultiButtonDialog target;

  private View cancelView;
  private View ok1View;
  private View okView;

  /**
   * source must already hold dialog_three_button's views; each required lookup throws if an id is
   * absent or the view has another type.
   */
  @UiThread
  public MultiButtonDialog_ViewBinding(final MultiButtonDialog target, View source) {
    this.target = target;

    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'clickEvent'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    cancelView = view;
    // The debounced listener drops a repeat click that arrives before ButterKnife re-enables
    // clicks on the main thread, so one tap reaches clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok1, "field 'btnOk1' and method 'clickEvent'");
    target.btnOk1 = Utils.castView(view, R.id.btn_ok1, "field 'btnOk1'", Button.class);
    ok1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickEvent'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiButtonDialog target = this.target;
    // Clearing target first is what makes a second call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetail = null;
    target.tvTitle = null;
    target.btnCancel = null;
    target.btnOk1 = null;
    target.btnOk = null;
    target.tvContent = null;

    // The listeners hold the dialog, so removing them stops the button views from keeping it
    // reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    ok1View.setOnClickListener(null);
    ok1View = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
