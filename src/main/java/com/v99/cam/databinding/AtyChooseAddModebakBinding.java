/*
 * Binds the aty_choose_add_modebak layout and exposes only its CoordinatorLayout root, with no
 * child view fields. inflate builds the layout, optionally adds it to a parent, and passes it to
 * bind.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.v99.cam.R;

public final class AtyChooseAddModebakBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private AtyChooseAddModebakBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyChooseAddModebakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the other overload, a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static AtyChooseAddModebakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.aty_choose_add_modebak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyChooseAddModebakBinding bind(@NonNull View rootView) {
    // Needed because casting null would succeed silently, so a null root is rejected here with a
    // NullPointerException instead of producing a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AtyChooseAddModebakBinding((CoordinatorLayout) rootView);
  }
}
