/*
 * Gives typed access to the views of R.layout.fragment_on_boarding: the title and subtitle texts,
 * a list, a browse button with its backing view and group, an empty view, and three included
 * sub-layouts with their own bindings. Both inflate overloads end in bind, and callers with an
 * existing tree can call bind directly; the private constructor only stores what bind found. bind
 * checks each required id in a fixed order. It either returns an instance whose fields are all
 * filled or throws before any instance exists, so a caller never holds a binding with a null
 * field.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentOnBoardingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts it to ConstraintLayout only after
   * every lookup has passed, so a layout with a different root type fails with ClassCastException
   * at that late point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding that ApiErrorLayoutBinding.bind builds from the view found under
   * R.id.apiErrorLayout, not the raw view itself.
   */
  @NonNull
  public final ApiErrorLayoutBinding apiErrorLayout;

  @NonNull
  public final View buttonBg;

  @NonNull
  public final MaterialButton buttonBrowse;

  /**
   * A ConstraintLayout Group. Visibility set on it is applied to every view it references, so it
   * is the handle for showing or hiding those views together.
   */
  @NonNull
  public final Group buttonViewGroup;

  @NonNull
  public final View emptyView;

  @NonNull
  public final NoItemsLayoutBinding layoutNoItems;

  /**
   * Built by LayoutProgressBinding.bind, which casts the found view to LinearLayout, so the view
   * under R.id.layoutProgress must be a LinearLayout.
   */
  @NonNull
  public final LayoutProgressBinding layoutProgress;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textSubTitle;

  @NonNull
  public final AppCompatTextView textTitle;

  private FragmentOnBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ApiErrorLayoutBinding apiErrorLayout, @NonNull View buttonBg,
      @NonNull MaterialButton buttonBrowse, @NonNull Group buttonViewGroup,
      @NonNull View emptyView, @NonNull NoItemsLayoutBinding layoutNoItems,
      @NonNull LayoutProgressBinding layoutProgress, @NonNull LinearLayout layoutTitle,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView textSubTitle,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.apiErrorLayout = apiErrorLayout;
    this.buttonBg = buttonBg;
    this.buttonBrowse = buttonBrowse;
    this.buttonViewGroup = buttonViewGroup;
    this.emptyView = emptyView;
    this.layoutNoItems = layoutNoItems;
    this.layoutProgress = layoutProgress;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are dropped and the tree is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false: the parent, if given, only supplies LayoutParams.
    // Attaching is done by hand below so that bind receives the layout root; inflate would return
    // the parent instead if it attached.
    View root = inflater.inflate(R.layout.fragment_on_boarding, parent, false);
    // attachToParent true requires a non-null parent. The root is then added as the parent's last
    // child before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Example: if button_bg is absent, the block exits with id still equal to R.id.button_bg. The
    // later ids are never checked, and the message names that entry only.
    missingId: {
      View apiErrorLayout;
      id = R.id.apiErrorLayout;
      apiErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (apiErrorLayout == null) {
        break missingId;
      }
      // Each included view is wrapped right after it is found, so any failure inside a nested bind
      // happens before the later ids are checked.
      ApiErrorLayoutBinding binding_apiErrorLayout = ApiErrorLayoutBinding.bind(apiErrorLayout);

      id = R.id.button_bg;
      View buttonBg = ViewBindings.findChildViewById(rootView, id);
      if (buttonBg == null) {
        break missingId;
      }

      id = R.id.button_browse;
      MaterialButton buttonBrowse = ViewBindings.findChildViewById(rootView, id);
      if (buttonBrowse == null) {
        break missingId;
      }

      id = R.id.button_view_group;
      Group buttonViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewGroup == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_sub_title;
      AppCompatTextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. Only the bindings of the three included
      // views are kept, not the raw views that were found for them.
      return new FragmentOnBoardingBinding((ConstraintLayout) rootView, binding_apiErrorLayout,
          buttonBg, buttonBrowse, buttonViewGroup, emptyView, binding_layoutNoItems,
          binding_layoutProgress, layoutTitle, recyclerView, textSubTitle, textTitle);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name, so the message shows a readable id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, which keeps bind's @NonNull result contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
