/*
 * Wraps a loading placeholder layout whose root ShimmerFrameLayout is the only bound view. bind
 * does no id lookup; it casts the root and stores the same object as both the private root and
 * layoutProgress, so getRoot() and layoutProgress are identical.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renmerio.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class LayoutShimmerMyNewsBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout layoutProgress;

  private LayoutShimmerMyNewsBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout layoutProgress) {
    this.rootView = rootView;
    this.layoutProgress = layoutProgress;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShimmerMyNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no LayoutParams from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShimmerMyNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the ShimmerFrameLayout root itself. When
    // attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_shimmer_my_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShimmerMyNewsBinding bind(@NonNull View rootView) {
    // Casting null would pass silently, so this check keeps a null out of both @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given root is not a ShimmerFrameLayout. No child view is
    // checked.
    ShimmerFrameLayout layoutProgress = (ShimmerFrameLayout) rootView;

    return new LayoutShimmerMyNewsBinding((ShimmerFrameLayout) rootView, layoutProgress);
  }
}
