/*
 * Wraps the tree inflated from R.layout.fragment_headlines and exposes five required children as
 * final fields, three of which are nested bindings for included layouts. inflate builds the tree
 * and hands its root to bind. bind looks up each child by id in a fixed order and returns a new
 * instance only when all five are present. Otherwise it throws, naming the first id it could not
 * find.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;

public final class FragmentHeadlinesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ApiErrorLayoutBinding apiErrorLayout;

  @NonNull
  public final NoItemsLayoutBinding layoutNoItems;

  /**
   * The loading placeholder here is a LayoutShimmerMyNewsBinding, not the LayoutProgressBinding
   * that the browse, radio and TV bindings hold under the same field name, so shared code cannot
   * treat these fields as one type.
   */
  @NonNull
  public final LayoutShimmerMyNewsBinding layoutProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentHeadlinesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ApiErrorLayoutBinding apiErrorLayout, @NonNull NoItemsLayoutBinding layoutNoItems,
      @NonNull LayoutShimmerMyNewsBinding layoutProgress, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.apiErrorLayout = apiErrorLayout;
    this.layoutNoItems = layoutNoItems;
    this.layoutProgress = layoutProgress;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeadlinesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied when it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeadlinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_headlines, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent. Adding after
      // inflating means bind still receives the layout's root and not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeadlinesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.apiErrorLayout;
      View apiErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (apiErrorLayout == null) {
        break missingId;
      }
      ApiErrorLayoutBinding binding_apiErrorLayout = ApiErrorLayoutBinding.bind(apiErrorLayout);

      id = R.id.layoutNoItems;
      View layoutNoItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoItems == null) {
        break missingId;
      }
      NoItemsLayoutBinding binding_layoutNoItems = NoItemsLayoutBinding.bind(layoutNoItems);

      id = R.id.layoutProgress;
      View layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }
      // Each nested binding is built as soon as its view is found, before the remaining ids are
      // tried.
      LayoutShimmerMyNewsBinding binding_layoutProgress = LayoutShimmerMyNewsBinding.bind(layoutProgress);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup, so a root of another class throws
      // ClassCastException rather than the missing-view error.
      return new FragmentHeadlinesBinding((ConstraintLayout) rootView, binding_apiErrorLayout,
          binding_layoutNoItems, binding_layoutProgress, recyclerView, refreshLayout);
    }
    // If layoutProgress is absent, bind stops there, so recycler_view and refresh_layout are never
    // checked. The message names layoutProgress even when those are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
