/*
 * Wraps the view tree inflated from R.layout.fragment_browse and exposes its eight required
 * children as final fields. Three of these children are included layouts, and each is held as its
 * own nested binding object. Both inflate overloads build the tree and pass its root to bind. bind
 * finds each child by id in a fixed order and creates the instance only when every lookup
 * succeeds, so a caller gets either a fully filled binding or an exception.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;

public final class FragmentBrowseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding for the included error layout rather than a View, so its inner views
   * are reached through that object's fields.
   */
  @NonNull
  public final ApiErrorLayoutBinding apiErrorLayout;

  @NonNull
  public final AppCompatEditText editTextSearch;

  @NonNull
  public final NoItemsLayoutBinding layoutNoItems;

  @NonNull
  public final LayoutProgressBinding layoutProgress;

  @NonNull
  public final RecyclerView recyclerViewSearch;

  @NonNull
  public final RecyclerView recyclerViewSections;

  @NonNull
  public final AppCompatTextView textClear;

  @NonNull
  public final AppCompatTextView textSearchView;

  /**
   * Private, so bind is the only place an instance is made, and bind calls it only after every
   * lookup returned non-null.
   */
  private FragmentBrowseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ApiErrorLayoutBinding apiErrorLayout, @NonNull AppCompatEditText editTextSearch,
      @NonNull NoItemsLayoutBinding layoutNoItems, @NonNull LayoutProgressBinding layoutProgress,
      @NonNull RecyclerView recyclerViewSearch, @NonNull RecyclerView recyclerViewSections,
      @NonNull AppCompatTextView textClear, @NonNull AppCompatTextView textSearchView) {
    this.rootView = rootView;
    this.apiErrorLayout = apiErrorLayout;
    this.editTextSearch = editTextSearch;
    this.layoutNoItems = layoutNoItems;
    this.layoutProgress = layoutProgress;
    this.recyclerViewSearch = recyclerViewSearch;
    this.recyclerViewSections = recyclerViewSections;
    this.textClear = textClear;
    this.textSearchView = textSearchView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view, and keeps the returned view as the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.fragment_browse, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must supply a non-null parent, otherwise this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any break out of this block skips the return and falls through to the throw below, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.apiErrorLayout;
      View apiErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (apiErrorLayout == null) {
        break missingId;
      }
      ApiErrorLayoutBinding binding_apiErrorLayout = ApiErrorLayoutBinding.bind(apiErrorLayout);

      id = R.id.edit_text_search;
      // The found view is cast to the declared type, so a view that has this id but another class
      // fails with ClassCastException rather than the missing-view message.
      AppCompatEditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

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

      id = R.id.recycler_view_search;
      RecyclerView recyclerViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearch == null) {
        break missingId;
      }

      id = R.id.recycler_view_sections;
      RecyclerView recyclerViewSections = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSections == null) {
        break missingId;
      }

      id = R.id.text_clear;
      AppCompatTextView textClear = ViewBindings.findChildViewById(rootView, id);
      if (textClear == null) {
        break missingId;
      }

      id = R.id.text_search_view;
      AppCompatTextView textSearchView = ViewBindings.findChildViewById(rootView, id);
      if (textSearchView == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found, and a root that is not a
      // CoordinatorLayout throws ClassCastException here.
      return new FragmentBrowseBinding((CoordinatorLayout) rootView, binding_apiErrorLayout,
          editTextSearch, binding_layoutNoItems, binding_layoutProgress, recyclerViewSearch,
          recyclerViewSections, textClear, textSearchView);
    }
    // For example, if edit_text_search and text_clear are both absent, bind breaks at the edit
    // text check with id equal to R.id.edit_text_search, and the message names a resource of the
    // form package:id/edit_text_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
