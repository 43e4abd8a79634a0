/*
 * Wraps the loading placeholder of the video list, a layout whose root ShimmerFrameLayout is the
 * only bound view. bind does no id lookup; it casts the root and stores the same object twice, so
 * getRoot() and layoutProgress return one view.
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

public final class LayoutShimmerVideosBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout layoutProgress;

  private LayoutShimmerVideosBinding(@NonNull ShimmerFrameLayout rootView,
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
  public static LayoutShimmerVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the tree is detached and its root's layout_ attributes get no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShimmerVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this root rather than the parent. Manual attaching
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_shimmer_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShimmerVideosBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds. Without it, a null would be stored in both @NonNull
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-ShimmerFrameLayout root fails here with ClassCastException. FragmentVideosBinding
    // meets this when it binds the view under its layoutProgress id.
    ShimmerFrameLayout layoutProgress = (ShimmerFrameLayout) rootView;

    return new LayoutShimmerVideosBinding((ShimmerFrameLayout) rootView, layoutProgress);
  }
}
