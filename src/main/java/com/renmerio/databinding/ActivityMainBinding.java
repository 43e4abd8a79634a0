/*
 * Binds the activity_main layout, a CoordinatorLayout root, to eight child views, including a
 * Material BottomNavigationView and several toolbar views. Callers either use an inflate overload
 * or call bind on an existing tree. bind resolves nav_view, network_status_view, toolbar,
 * toolbar_filter, toolbar_filter_count, toolbar_filter_image, toolbar_logo and toolbar_title in
 * that order. It calls the private constructor only when all eight resolve, so every public field
 * is non-null afterwards. The first missing id ends binding with a NullPointerException that names
 * it.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;
import com.renmerio.helpers.NetworkStatusView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Public fields map one-to-one to ids in bind, for example toolbarFilterCount from
   * R.id.toolbar_filter_count.
   */
  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final NetworkStatusView networkStatusView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * bind finds toolbarFilterCount and toolbarFilterImage by searching from the root view, not
   * through this field, so their lookup does not depend on this view.
   */
  @NonNull
  public final LinearLayoutCompat toolbarFilter;

  @NonNull
  public final AppCompatTextView toolbarFilterCount;

  @NonNull
  public final AppCompatImageView toolbarFilterImage;

  @NonNull
  public final AppCompatImageView toolbarLogo;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * Private; bind calls it only once all eight lookups have returned a view.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomNavigationView navView, @NonNull NetworkStatusView networkStatusView,
      @NonNull Toolbar toolbar, @NonNull LinearLayoutCompat toolbarFilter,
      @NonNull AppCompatTextView toolbarFilterCount, @NonNull AppCompatImageView toolbarFilterImage,
      @NonNull AppCompatImageView toolbarLogo, @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.navView = navView;
    this.networkStatusView = networkStatusView;
    this.toolbar = toolbar;
    this.toolbarFilter = toolbarFilter;
    this.toolbarFilterCount = toolbarFilterCount;
    this.toolbarFilterImage = toolbarFilterImage;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout parameters for the root; attachment is done by the
    // addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found, and later lookups are skipped.
    missingId: {
      id = R.id.nav_view;
      // The generic lookup casts its result, so a view of another class under nav_view throws
      // ClassCastException instead of reaching the missing-id message.
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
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

      id = R.id.toolbar_filter;
      LinearLayoutCompat toolbarFilter = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFilter == null) {
        break missingId;
      }

      id = R.id.toolbar_filter_count;
      AppCompatTextView toolbarFilterCount = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFilterCount == null) {
        break missingId;
      }

      id = R.id.toolbar_filter_image;
      AppCompatImageView toolbarFilterImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFilterImage == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      AppCompatImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes after every lookup, so a wrong root type is reported only
      // when no child is missing.
      return new ActivityMainBinding((CoordinatorLayout) rootView, navView, networkStatusView,
          toolbar, toolbarFilter, toolbarFilterCount, toolbarFilterImage, toolbarLogo, toolbarTitle);
    }
    // For example, if toolbar_logo is absent, the first six lookups succeed and id holds
    // R.id.toolbar_logo when control lands here; getResourceName turns it into the qualified name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
