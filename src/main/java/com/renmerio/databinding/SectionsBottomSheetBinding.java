/*
 * Binds a bottom sheet layout with cancel, follow and unfollow buttons inside a LinearLayout root.
 * Both inflate overloads inflate it detached and call bind. bind looks up the three buttons and
 * returns a binding only when all are present. Otherwise it throws a NullPointerException naming
 * the first missing id. The click behavior of the buttons is left to the caller.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;

/**
 * Holds the views of R.layout.sections_bottom_sheet: follow, unfollow and cancel.
 */
public final class SectionsBottomSheetBinding implements ViewBinding {
  /**
   * A LinearLayout rather than a ConstraintLayout, so getRoot and the cast in bind both use that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final AppCompatButton buttonFollow;

  @NonNull
  public final AppCompatButton buttonUnfollow;

  private SectionsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonCancel, @NonNull AppCompatButton buttonFollow,
      @NonNull AppCompatButton buttonUnfollow) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonFollow = buttonFollow;
    this.buttonUnfollow = buttonUnfollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root has no LayoutParams until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind() receives this layout's root; attaching, when asked, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.sections_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Buttons are checked in the order cancel, follow, unfollow, and that order decides which id a
   * missing-view error names.
   */
  @NonNull
  public static SectionsBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_cancel;
      AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_follow;
      AppCompatButton buttonFollow = ViewBindings.findChildViewById(rootView, id);
      if (buttonFollow == null) {
        break missingId;
      }

      id = R.id.button_unfollow;
      AppCompatButton buttonUnfollow = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnfollow == null) {
        break missingId;
      }

      // If the root is some other ViewGroup that holds all three buttons, this cast throws
      // ClassCastException after the lookups.
      return new SectionsBottomSheetBinding((LinearLayout) rootView, buttonCancel, buttonFollow,
          buttonUnfollow);
    }
    // id still holds the id whose lookup returned null, for example button_follow if that button
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
