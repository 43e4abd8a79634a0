/*
 * Wraps the tree inflated from R.layout.fragment_live_tv and exposes five required children as
 * final fields, three of them nested bindings for included layouts. inflate creates the tree and
 * passes its root to bind. bind finds the children by id in a fixed order, constructs the instance
 * once all are found, and throws naming the first absent id.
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

public final class FragmentLiveTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The error layout is exposed as its nested binding, built by calling ApiErrorLayoutBinding.bind
   * on the view found with this id.
   */
  @NonNull
  public final ApiErrorLayoutBinding apiErrorLayout;

  @NonNull
  public final NoItemsLayoutBinding layoutNoItems;

  @NonNull
  public final LayoutProgressBinding layoutProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Only bind calls this, and only after each lookup returned a view, so callers can rely on every
   * field being set.
   */
  private FragmentLiveTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ApiErrorLayoutBinding apiErrorLayout, @NonNull NoItemsLayoutBinding layoutNoItems,
      @NonNull LayoutProgressBinding layoutProgress, @NonNull RecyclerView recyclerView,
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
  public static FragmentLiveTvBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not converted to layout params during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the fragment_live_tv root itself,
    // which bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_live_tv, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTvBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Breaking out of this labeled block is how a missing view is signalled: control skips the
    // return and reaches the throw with id holding the failed id.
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
      // The nested binding is created right after its view is found and before recycler_view is
      // looked up.
      LayoutProgressBinding binding_layoutProgress = LayoutProgressBinding.bind(layoutProgress);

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

      // The root is cast to ConstraintLayout only at this point, so a root of another class throws
      // ClassCastException after all lookups passed.
      return new FragmentLiveTvBinding((ConstraintLayout) rootView, binding_apiErrorLayout,
          binding_layoutNoItems, binding_layoutProgress, recyclerView, refreshLayout);
    }
    // If only refresh_layout is missing, the first four checks pass, id ends as
    // R.id.refresh_layout, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
