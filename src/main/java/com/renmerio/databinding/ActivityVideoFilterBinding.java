/*
 * Wraps the video filter screen: back, clear and save buttons, a FrameLayout around the save
 * button, a network status view, a toolbar, and the included content layout. The included content
 * layout is held as a nested ContentVideoFilterBinding, not as a plain view. inflate builds the
 * layout detached and then calls bind. bind walks the ids in field order and delegates the
 * included view to ContentVideoFilterBinding.bind. A missing id here, or one missing inside the
 * included layout, stops the walk with a NullPointerException naming that id.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;
import com.renmerio.helpers.NetworkStatusView;

/**
 * Holds the views of R.layout.activity_video_filter. contentVideoFilter is the included
 * content_video_filter layout with its own binding.
 */
public final class ActivityVideoFilterBinding implements ViewBinding {
  /**
   * The ConstraintLayout root that getRoot returns. The nested binding's own root is a separate
   * view inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView buttonBack;

  @NonNull
  public final AppCompatButton buttonClear;

  @NonNull
  public final AppCompatButton buttonSave;

  /**
   * Holds a binding, not a view. Its views are reached through its own fields, and
   * contentVideoFilter.getRoot() gives the included view.
   */
  @NonNull
  public final ContentVideoFilterBinding contentVideoFilter;

  @NonNull
  public final FrameLayout layoutSaveButton;

  @NonNull
  public final NetworkStatusView networkStatusView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityVideoFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView buttonBack, @NonNull AppCompatButton buttonClear,
      @NonNull AppCompatButton buttonSave, @NonNull ContentVideoFilterBinding contentVideoFilter,
      @NonNull FrameLayout layoutSaveButton, @NonNull NetworkStatusView networkStatusView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonClear = buttonClear;
    this.buttonSave = buttonSave;
    this.contentVideoFilter = contentVideoFilter;
    this.layoutSaveButton = layoutSaveButton;
    this.networkStatusView = networkStatusView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes take effect only once the caller
    // attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind() receives this layout's root; attaching, when asked, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_video_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Ids are checked as button_back, button_clear, button_save, content_video_filter,
    // layout_save_button, network_status_view, toolbar. The id reported is the first one that
    // fails.
    missingId: {
      id = R.id.button_back;
      AppCompatImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_clear;
      AppCompatButton buttonClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.button_save;
      AppCompatButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.content_video_filter;
      // Found as a plain View because its type is not needed here. The nested bind does the typed
      // lookups inside it.
      View contentVideoFilter = ViewBindings.findChildViewById(rootView, id);
      if (contentVideoFilter == null) {
        break missingId;
      }
      // If a view inside the included layout is missing, the nested bind throws its own
      // NullPointerException right here. That message names the inner id, and layout_save_button,
      // network_status_view and toolbar are never checked.
      ContentVideoFilterBinding binding_contentVideoFilter = ContentVideoFilterBinding.bind(contentVideoFilter);

      id = R.id.layout_save_button;
      FrameLayout layoutSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutSaveButton == null) {
        break missingId;
      }

      id = R.id.network_status_view;
      NetworkStatusView networkStatusView = ViewBindings.findChildViewById(rootView, id);
      if (networkStatusView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens last, after the nested binding and all direct lookups have
      // succeeded.
      return new ActivityVideoFilterBinding((ConstraintLayout) rootView, buttonBack, buttonClear,
          buttonSave, binding_contentVideoFilter, layoutSaveButton, networkStatusView, toolbar);
    }
    // id is the outer id that broke the block. Failures inside the nested binding never reach this
    // line, because they were thrown earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
