/*
 * Wraps the item_ad layout, whose root is a RelativeLayout holding one FrameLayout,
 * express_ad_container. inflate builds the layout and passes its root to bind. bind returns a
 * binding when the container is found and otherwise throws naming the missing id. attachToParent
 * true needs a non-null parent, because the view is added to it with addView after inflation.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.v99.cam.R;

public final class ItemAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout expressAdContainer;

  private ItemAdBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout expressAdContainer) {
    this.rootView = rootView;
    this.expressAdContainer = expressAdContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still applies the parent's layout params, and the add step is
    // left to the check below.
    View root = inflater.inflate(R.layout.item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.express_ad_container;
      FrameLayout expressAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (expressAdContainer == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after the lookup succeeds, so a missing container is
      // reported before a root of the wrong type could fail.
      return new ItemAdBinding((RelativeLayout) rootView, expressAdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
