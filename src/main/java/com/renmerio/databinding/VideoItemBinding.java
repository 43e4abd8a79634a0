/*
 * Binds one video row: an image and four texts, which are coming soon, duration, time and title.
 * The row's root is a ConstraintLayout. inflate builds the row detached, or attached when asked
 * and given a parent, and then calls bind. bind looks up each of the five ids in order and returns
 * an instance only when all are found. The first missing one raises a NullPointerException with
 * its resource name. All five fields are final and set only by the private constructor.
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

/**
 * Holds the views of R.layout.video_item.
 */
public final class VideoItemBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot. Each field below is a view under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageVideo;

  @NonNull
  public final AppCompatTextView textComingSoon;

  @NonNull
  public final AppCompatTextView textDuration;

  @NonNull
  public final AppCompatTextView textTime;

  @NonNull
  public final AppCompatTextView textTitle;

  private VideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageVideo, @NonNull AppCompatTextView textComingSoon,
      @NonNull AppCompatTextView textDuration, @NonNull AppCompatTextView textTime,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.imageVideo = imageVideo;
    this.textComingSoon = textComingSoon;
    this.textDuration = textDuration;
    this.textTime = textTime;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach. The row's own layout_ attributes then apply only once
    // the caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind() receives this layout's root; attaching, when asked, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.video_item, parent, false);
    // When true, this adds the row at the end of parent. A null parent with attachToParent true
    // throws NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // Lookups run as image_video, text_coming_soon, text_duration, text_time, text_title. With
    // text_duration and text_title both missing, only text_duration is named.
    missingId: {
      id = R.id.image_video;
      AppCompatImageView imageVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageVideo == null) {
        break missingId;
      }

      id = R.id.text_coming_soon;
      AppCompatTextView textComingSoon = ViewBindings.findChildViewById(rootView, id);
      if (textComingSoon == null) {
        break missingId;
      }

      id = R.id.text_duration;
      AppCompatTextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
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

      // Reached only when all five views were found, so every field is non-null. The root cast can
      // still fail for a root of another type.
      return new VideoItemBinding((ConstraintLayout) rootView, imageVideo, textComingSoon,
          textDuration, textTime, textTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing title produces a message
    // ending in id/text_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
