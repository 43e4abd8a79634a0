/*
 * Wraps a layout whose root is its only bound view. bind does no id lookup; it casts the root to
 * LinearLayout and stores it twice, so getRoot() and layoutProgress return the same object.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmerio.R;

public final class LayoutProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutProgress;

  private LayoutProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutProgress) {
    this.rootView = rootView;
    this.layoutProgress = layoutProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this root, which bind requires. Attaching, when
    // asked, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null would end up in both @NonNull
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    // FragmentOnBoardingBinding meets this when it binds its progress include.
    LinearLayout layoutProgress = (LinearLayout) rootView;

    return new LayoutProgressBinding((LinearLayout) rootView, layoutProgress);
  }
}
