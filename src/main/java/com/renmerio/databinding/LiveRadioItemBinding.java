/*
 * Holds typed references to the views of the live_radio_item layout so callers can use them
 * without repeated lookups. Both inflate overloads build the layout and pass its root to bind,
 * which finds each child by id in a fixed order and throws at the first absent one, naming its id.
 * The ConstraintLayout root is stored twice, as rootView and as rootNormalNews, and every field is
 * final and set once.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;

public final class LiveRadioItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView buttonPlay;

  @NonNull
  public final AppCompatImageView image;

  /**
   * Same object as the root: bind fills it by casting rootView, not by searching its children.
   */
  @NonNull
  public final ConstraintLayout rootNormalNews;

  @NonNull
  public final AppCompatTextView textLive;

  @NonNull
  public final AppCompatTextView textTime;

  @NonNull
  public final AppCompatTextView textTitle;

  private LiveRadioItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView buttonPlay, @NonNull AppCompatImageView image,
      @NonNull ConstraintLayout rootNormalNews, @NonNull AppCompatTextView textLive,
      @NonNull AppCompatTextView textTime, @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.buttonPlay = buttonPlay;
    this.image = image;
    this.rootNormalNews = rootNormalNews;
    this.textLive = textLive;
    this.textTime = textTime;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRadioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies its layout params; attaching is done below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.live_radio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRadioItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the missing view; if button_play
      // is found but image is not, id holds R.id.image.
      id = R.id.button_play;
      AppCompatImageView buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root itself is never looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout rootNormalNews = (ConstraintLayout) rootView;

      id = R.id.text_live;
      AppCompatTextView textLive = ViewBindings.findChildViewById(rootView, id);
      if (textLive == null) {
        break missingId;
      }

      id = R.id.text_time;
      AppCompatTextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new LiveRadioItemBinding((ConstraintLayout) rootView, buttonPlay, image,
          rootNormalNews, textLive, textTime, textTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
