/*
 * Wraps an inflated onboarding screen so callers reach its fragment container, network status
 * view, skip text and toolbar through typed fields instead of repeated lookups. Both inflate
 * overloads end in bind. bind looks up the four ids in turn under the root and builds the object
 * only when all of them are found. The first id it cannot find ends the lookups with a
 * NullPointerException naming that resource. The root must be a ConstraintLayout, because bind
 * casts it.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;
import com.renmerio.helpers.NetworkStatusView;

/**
 * Holds the views of R.layout.activity_on_boarding. fragmentContainer hosts the onboarding
 * fragment.
 */
public final class ActivityOnBoardingBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast once, and getRoot hands it back unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final NetworkStatusView networkStatusView;

  @NonNull
  public final AppCompatTextView textSkip;

  @NonNull
  public final Toolbar toolbar;

  private ActivityOnBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull NetworkStatusView networkStatusView,
      @NonNull AppCompatTextView textSkip, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.networkStatusView = networkStatusView;
    this.textSkip = textSkip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams for the root, so its XML layout_
    // sizes take effect only once the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind() receives this layout's root; attaching, when asked, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order: fragment_container, network_status_view, text_skip, toolbar. If
   * both text_skip and toolbar are absent, id still holds text_skip when the block is left, so
   * only that name reaches the message.
   */
  @NonNull
  public static ActivityOnBoardingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.network_status_view;
      NetworkStatusView networkStatusView = ViewBindings.findChildViewById(rootView, id);
      if (networkStatusView == null) {
        break missingId;
      }

      id = R.id.text_skip;
      AppCompatTextView textSkip = ViewBindings.findChildViewById(rootView, id);
      if (textSkip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed. A root of another type then throws
      // ClassCastException instead of the missing-view error.
      return new ActivityOnBoardingBinding((ConstraintLayout) rootView, fragmentContainer,
          networkStatusView, textSkip, toolbar);
    }
    // getResourceName returns the package:type/entry form, so a missing toolbar produces a message
    // ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
