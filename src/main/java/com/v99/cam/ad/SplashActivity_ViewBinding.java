/*
 * Finds each splash-screen view by its id under a root view and stores it in the matching
 * SplashActivity field; unbind sets those fields back to null. Every lookup is required: a missing
 * id throws at once, and the quoted field text names the field in the message. Binding must come
 * before any use of these fields, and unbind may run only once per binding.
 */
package com.v99.cam.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.v99.cam.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // With no root given, lookups search the whole window from its decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.splashLayout, "field 'container'", ViewGroup.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    // lyRoot is stored as a plain View, so no cast is checked for it.
    target.lyRoot = Utils.findRequiredView(source, R.id.ly_root, "field 'lyRoot'");
    target.chkAgreement = Utils.findRequiredViewAsType(source, R.id.lauch_checkBox, "field 'chkAgreement'", CheckBox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvAgreement'", TextView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_yinsi, "field 'tvPrivacy'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.splashbg = Utils.findRequiredViewAsType(source, R.id.splashbg, "field 'splashbg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.ivLogo = null;
    target.lyRoot = null;
    target.chkAgreement = null;
    target.tvAgreement = null;
    target.tvPrivacy = null;
    target.tvVersion = null;
    target.splashbg = null;
  }
}
