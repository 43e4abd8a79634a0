/*
 * Binds the content of the video filter screen: a RecyclerView and three included layouts. Those
 * included layouts are an API error view, an empty-list view and a progress view, and each is
 * wrapped in its own binding. bind finds each included layout as a plain View and hands it to that
 * layout's bind, which checks the layout's inner ids. It then finds the RecyclerView directly. Any
 * missing id ends with a NullPointerException. An outer id is reported from the block's exit; an
 * inner id is reported by the nested bind that failed.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;

/**
 * Holds the views of R.layout.content_video_filter: the program list and its three included state
 * layouts.
 */
public final class ContentVideoFilterBinding implements ViewBinding {
  /**
   * getRoot returns this ConstraintLayout. When the layout is included elsewhere, this is the view
   * the outer bind found by the include's id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These three fields are bindings, so each state layout's root comes from its getRoot() and its
   * views from its fields.
   */
  @NonNull
  public final ApiErrorLayoutBinding apiErrorLayout;

  @NonNull
  public final NoItemsLayoutBinding layoutNoItems;

  @NonNull
  public final LayoutProgressBinding layoutProgress;

  @NonNull
  public final RecyclerView recyclerView;

  private ContentVideoFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ApiErrorLayoutBinding apiErrorLayout, @NonNull NoItemsLayoutBinding layoutNoItems,
      @NonNull LayoutProgressBinding layoutProgress, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.apiErrorLayout = apiErrorLayout;
    this.layoutNoItems = layoutNoItems;
    this.layoutProgress = layoutProgress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVideoFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentVideoFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind() receives this layout's root; attaching, when asked, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.content_video_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentVideoFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The included layouts are checked before recycler_view, so a broken state layout is
      // reported even when the list is fine.
      id = R.id.apiErrorLayout;
      View apiErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (apiErrorLayout == null) {
        break missingId;
      }
      // ApiErrorLayoutBinding.bind casts this view to LinearLayout and looks up text_reload. A
      // failure there throws inside that call and leaves layoutNoItems and layoutProgress unbound.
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
      LayoutProgressBinding binding_layoutProgress = LayoutProgressBinding.bind(layoutProgress);

      // This is the only direct typed lookup. If it is missing, id is left as recycler_view for
      // the message.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The instance is built only after all four lookups and the three nested binds have
      // succeeded.
      return new ContentVideoFilterBinding((ConstraintLayout) rootView, binding_apiErrorLayout,
          binding_layoutNoItems, binding_layoutProgress, recyclerView);
    }
    // This line reports only the four outer ids. Inner ids are reported by the nested binds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
