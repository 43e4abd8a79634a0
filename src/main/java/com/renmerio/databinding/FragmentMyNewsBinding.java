/*
 * Wraps the tree inflated from R.layout.fragment_my_news, whose root is a SwipeRefreshLayout, and
 * exposes nine required parts as final fields. inflate builds the tree and passes its root to
 * bind. bind finds the children by id in a fixed order, builds nested bindings for the included
 * layouts, and takes the refresh container from the root itself instead of searching for it. The
 * instance is returned only when every lookup succeeds, and otherwise an exception names the first
 * missing id.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;

public final class FragmentMyNewsBinding implements ViewBinding {
  /**
   * The same object as refreshLayout, since bind casts the root once for each field.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ApiErrorLayoutBinding apiErrorLayout;

  @NonNull
  public final NoItemsLayoutBinding layoutNoItems;

  /**
   * Like the headlines binding, this holds a LayoutShimmerMyNewsBinding rather than the
   * LayoutProgressBinding that other screens keep under this name.
   */
  @NonNull
  public final LayoutShimmerMyNewsBinding layoutProgress;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn view; visibility set on it is applied
   * to the views it references.
   */
  @NonNull
  public final Group noNewsGroup;

  @NonNull
  public final RecyclerView recyclerViewHeadlines;

  @NonNull
  public final RecyclerView recyclerViewMyNews;

  /**
   * Not a child view: it holds the root, so refreshing and getRoot act on one SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView textEmptyNewsSubTitle;

  @NonNull
  public final AppCompatTextView textEmptyNewsTitle;

  /**
   * Private and called only by bind after all lookups succeed, with rootView and refreshLayout
   * passed as the same object.
   */
  private FragmentMyNewsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ApiErrorLayoutBinding apiErrorLayout, @NonNull NoItemsLayoutBinding layoutNoItems,
      @NonNull LayoutShimmerMyNewsBinding layoutProgress, @NonNull Group noNewsGroup,
      @NonNull RecyclerView recyclerViewHeadlines, @NonNull RecyclerView recyclerViewMyNews,
      @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull AppCompatTextView textEmptyNewsSubTitle,
      @NonNull AppCompatTextView textEmptyNewsTitle) {
    this.rootView = rootView;
    this.apiErrorLayout = apiErrorLayout;
    this.layoutNoItems = layoutNoItems;
    this.layoutProgress = layoutProgress;
    this.noNewsGroup = noNewsGroup;
    this.recyclerViewHeadlines = recyclerViewHeadlines;
    this.recyclerViewMyNews = recyclerViewMyNews;
    this.refreshLayout = refreshLayout;
    this.textEmptyNewsSubTitle = textEmptyNewsSubTitle;
    this.textEmptyNewsTitle = textEmptyNewsTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must place getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the SwipeRefreshLayout root and not parent,
    // which bind requires.
    View root = inflater.inflate(R.layout.fragment_my_news, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyNewsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A break from any check jumps past the return to the throw below, with id naming the failed
    // lookup.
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
      LayoutShimmerMyNewsBinding binding_layoutProgress = LayoutShimmerMyNewsBinding.bind(layoutProgress);

      id = R.id.no_news_group;
      // The result is cast to Group, so a view with this id of another class throws
      // ClassCastException instead of being reported missing.
      Group noNewsGroup = ViewBindings.findChildViewById(rootView, id);
      if (noNewsGroup == null) {
        break missingId;
      }

      id = R.id.recycler_view_headlines;
      RecyclerView recyclerViewHeadlines = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHeadlines == null) {
        break missingId;
      }

      id = R.id.recycler_view_my_news;
      RecyclerView recyclerViewMyNews = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyNews == null) {
        break missingId;
      }

      // Taken from rootView by a cast with no id check, because findChildViewById searches only
      // below the root and would never return the root itself. A root of another class throws
      // ClassCastException here, before the two text views are checked.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.text_empty_news_sub_title;
      AppCompatTextView textEmptyNewsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyNewsSubTitle == null) {
        break missingId;
      }

      id = R.id.text_empty_news_title;
      AppCompatTextView textEmptyNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyNewsTitle == null) {
        break missingId;
      }

      return new FragmentMyNewsBinding((SwipeRefreshLayout) rootView, binding_apiErrorLayout,
          binding_layoutNoItems, binding_layoutProgress, noNewsGroup, recyclerViewHeadlines,
          recyclerViewMyNews, refreshLayout, textEmptyNewsSubTitle, textEmptyNewsTitle);
    }
    // For example, if both text views are absent, id is R.id.text_empty_news_sub_title, since that
    // check runs first, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
