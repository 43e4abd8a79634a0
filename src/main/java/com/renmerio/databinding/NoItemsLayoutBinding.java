/*
 * Exposes the image and text of the no_items_layout layout and its LinearLayout root. inflate
 * builds the layout and hands it to bind, which looks up both children and throws a
 * NullPointerException naming the first missing id. The root is also stored as layoutNoItems, so
 * that field and getRoot give the same view.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;

public final class NoItemsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageNoItem;

  /**
   * The root itself under another name; bind fills it with a cast.
   */
  @NonNull
  public final LinearLayout layoutNoItems;

  @NonNull
  public final AppCompatTextView textNoItem;

  private NoItemsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageNoItem, @NonNull LinearLayout layoutNoItems,
      @NonNull AppCompatTextView textNoItem) {
    this.rootView = rootView;
    this.imageNoItem = imageNoItem;
    this.layoutNoItems = layoutNoItems;
    this.textNoItem = textNoItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoItemsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoItemsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true it must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.no_items_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoItemsLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.image_no_item;
      AppCompatImageView imageNoItem = ViewBindings.findChildViewById(rootView, id);
      if (imageNoItem == null) {
        break missingId;
      }

      // Cast rather than lookup: a root that is not a LinearLayout throws ClassCastException here,
      // after image_no_item was found.
      LinearLayout layoutNoItems = (LinearLayout) rootView;

      id = R.id.text_no_item;
      AppCompatTextView textNoItem = ViewBindings.findChildViewById(rootView, id);
      if (textNoItem == null) {
        break missingId;
      }

      return new NoItemsLayoutBinding((LinearLayout) rootView, imageNoItem, layoutNoItems,
          textNoItem);
    }
    // Reached only by a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
