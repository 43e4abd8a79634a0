/*
 * Gives typed access to the views of R.layout.fragment_videos: a RecyclerView, a
 * SwipeRefreshLayout, and three included layouts for error, empty and loading states. inflate
 * creates the tree and passes it to bind. bind finds each id in order, wraps the included views in
 * their own bindings, and either returns a complete instance or throws naming the first absent id.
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

public final class FragmentVideosBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot. Its ConstraintLayout cast happens only after every
   * lookup in bind has passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ApiErrorLayoutBinding apiErrorLayout;

  @NonNull
  public final NoItemsLayoutBinding layoutNoItems;

  /**
   * Typed as LayoutShimmerVideosBinding, whose bind casts the found view to ShimmerFrameLayout.
   * The view under R.id.layoutProgress must therefore be a ShimmerFrameLayout.
   */
  @NonNull
  public final LayoutShimmerVideosBinding layoutProgress;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The swipe-to-refresh container, found by R.id.refresh_layout. Its pull gesture and spinner
   * state are driven through this field.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentVideosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ApiErrorLayoutBinding apiErrorLayout, @NonNull NoItemsLayoutBinding layoutNoItems,
      @NonNull LayoutShimmerVideosBinding layoutProgress, @NonNull RecyclerView recyclerView,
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
  public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no LayoutParams come from a container and the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root. Returning the
    // parent would make bind search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_videos, parent, false);
    // Requires a non-null parent. The root is added as its last child before lookups run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideosBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Example: if layoutNoItems is absent, id holds R.id.layoutNoItems at the break. The progress,
    // list and refresh ids are never checked.
    missingId: {
      View apiErrorLayout;
      id = R.id.apiErrorLayout;
      apiErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (apiErrorLayout == null) {
        break missingId;
      }
      ApiErrorLayoutBinding binding_apiErrorLayout = ApiErrorLayoutBinding.bind(apiErrorLayout);

      View layoutNoItems;
      id = R.id.layoutNoItems;
      layoutNoItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoItems == null) {
        break missingId;
      }
      NoItemsLayoutBinding binding_layoutNoItems = NoItemsLayoutBinding.bind(layoutNoItems);

      View layoutProgress;
      id = R.id.layoutProgress;
      layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }
      // A progress view that is not a ShimmerFrameLayout fails here with ClassCastException,
      // before the recycler_view and refresh_layout lookups.
      LayoutShimmerVideosBinding binding_layoutProgress = LayoutShimmerVideosBinding.bind(layoutProgress);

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

      // Only the three nested bindings are stored, not the raw included views.
      return new FragmentVideosBinding((ConstraintLayout) rootView, binding_apiErrorLayout,
          binding_layoutNoItems, binding_layoutProgress, recyclerView, refreshLayout);
    }
    // Reached only through a break. The int id is turned into its full resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
