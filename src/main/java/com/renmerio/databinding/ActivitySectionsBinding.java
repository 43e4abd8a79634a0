/*
 * Wraps an inflated sections screen: a fragment container, back and menu images, a toolbar title,
 * a network status view and the toolbar itself. Each of these becomes a typed final field that is
 * set once. Both inflate overloads inflate the layout detached and pass its root to bind. bind
 * looks up six ids in field order and returns a new instance only when every one of them is found.
 * Otherwise it throws a NullPointerException carrying the resource name of the first id it could
 * not find. bind also casts the root to ConstraintLayout.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;
import com.renmerio.helpers.NetworkStatusView;

/**
 * Holds the views of R.layout.activity_sections. fragmentContainer hosts the section's headlines.
 */
public final class ActivitySectionsBinding implements ViewBinding {
  /**
   * getRoot returns this exact view, so adding or removing it moves every field's view along with
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageView imageBack;

  @NonNull
  public final AppCompatImageView imageMenu;

  @NonNull
  public final NetworkStatusView networkStatusView;

  @NonNull
  public final AppCompatTextView textToolbarTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull AppCompatImageView imageBack,
      @NonNull AppCompatImageView imageMenu, @NonNull NetworkStatusView networkStatusView,
      @NonNull AppCompatTextView textToolbarTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.imageBack = imageBack;
    this.imageMenu = imageMenu;
    this.networkStatusView = networkStatusView;
    this.textToolbarTitle = textToolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given and attachToParent is false, the parent is used only to build the
   * root's LayoutParams and the root stays unattached.
   */
  @NonNull
  public static ActivitySectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind() receives this layout's root; attaching, when asked, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_sections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which id is reported. With image_menu and text_toolbar_title both
   * missing, the message names image_menu, because the block is left at the first null.
   */
  @NonNull
  public static ActivitySectionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.image_back;
      AppCompatImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_menu;
      AppCompatImageView imageMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageMenu == null) {
        break missingId;
      }

      id = R.id.network_status_view;
      NetworkStatusView networkStatusView = ViewBindings.findChildViewById(rootView, id);
      if (networkStatusView == null) {
        break missingId;
      }

      id = R.id.text_toolbar_title;
      AppCompatTextView textToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is reached only when all six lookups returned a view, so no field is ever null. The
      // ConstraintLayout cast can still fail for a root of another type.
      return new ActivitySectionsBinding((ConstraintLayout) rootView, fragmentContainer, imageBack,
          imageMenu, networkStatusView, textToolbarTitle, toolbar);
    }
    // id holds whichever lookup broke the block, and getResourceName turns it into a readable
    // name. An id unknown to these resources makes this call throw before the NullPointerException
    // is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
