/*
 * Binds the activity_local_web_view layout, whose root is a CoordinatorLayout, to five non-null
 * child view fields. The inflate overloads create the tree and pass it to bind. bind looks up
 * image_back, network_status_view, toolbar, toolbar_title and web_view in that order. It
 * constructs the binding only when all five are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;
import com.renmerio.helpers.NetworkStatusView;

public final class ActivityLocalWebViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView imageBack;

  @NonNull
  public final NetworkStatusView networkStatusView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final WebView webView;

  /**
   * Private; bind calls it only after all five lookups return a view.
   */
  private ActivityLocalWebViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView imageBack, @NonNull NetworkStatusView networkStatusView,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView toolbarTitle,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.networkStatusView = networkStatusView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachment happens in the addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_local_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalWebViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A view found under one of these ids but of a different class fails the generic lookup's cast
    // with ClassCastException rather than breaking out.
    missingId: {
      id = R.id.image_back;
      AppCompatImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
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

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeded, so a root of the wrong type is
      // reported after any missing view.
      return new ActivityLocalWebViewBinding((CoordinatorLayout) rootView, imageBack,
          networkStatusView, toolbar, toolbarTitle, webView);
    }
    // id still holds the failed lookup. For example, if toolbar is missing, image_back and
    // network_status_view were found, and the message names toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
