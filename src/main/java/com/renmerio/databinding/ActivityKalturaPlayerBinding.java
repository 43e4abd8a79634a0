/*
 * Ties the activity_kaltura_player layout to typed, non-null fields, so callers reach its child
 * views without repeated lookups. Either inflate overload builds the view tree from the layout
 * resource and hands it to bind. bind looks up each child by id in a fixed order and calls the
 * private constructor only after all of them are found, so a constructed instance never holds a
 * missing view. The first id that finds no view stops binding with a NullPointerException naming
 * that id. The public root field and getRoot both return the ConstraintLayout that was passed to
 * bind.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;
import com.renmerio.helpers.NetworkStatusView;

public final class ActivityKalturaPlayerBinding implements ViewBinding {
  /**
   * Top-level view of the inflated tree, exposed through getRoot; it is the same object as the
   * public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field holds the view that bind found under the id of the same name in snake case,
   * for example fullscreenContent from R.id.fullscreen_content; nothing is looked up again after
   * construction.
   */
  @NonNull
  public final LinearLayout fullscreenContent;

  @NonNull
  public final FrameLayout fullscreenContentControls;

  @NonNull
  public final AppCompatImageView imageClose;

  @NonNull
  public final AppCompatImageView imageForward;

  @NonNull
  public final AppCompatImageView imagePlayPause;

  @NonNull
  public final AppCompatImageView imageReplay;

  @NonNull
  public final AppCompatImageView imageShare;

  @NonNull
  public final AppCompatImageView imageThumbnail;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final NetworkStatusView networkStatusView;

  /**
   * Not found by id: bind fills it by casting the root view itself, so root and getRoot() refer to
   * one object.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final AppCompatSeekBar seekbarBuffer;

  @NonNull
  public final AppCompatSeekBar seekbarLive;

  @NonNull
  public final AppCompatTextView textDuration;

  @NonNull
  public final AppCompatTextView textProgress;

  /**
   * Private, so bind is the only caller, and bind reaches it only after every lookup returned a
   * view; that is what keeps the non-null annotations true.
   */
  private ActivityKalturaPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout fullscreenContent, @NonNull FrameLayout fullscreenContentControls,
      @NonNull AppCompatImageView imageClose, @NonNull AppCompatImageView imageForward,
      @NonNull AppCompatImageView imagePlayPause, @NonNull AppCompatImageView imageReplay,
      @NonNull AppCompatImageView imageShare, @NonNull AppCompatImageView imageThumbnail,
      @NonNull LinearLayout layoutProgress, @NonNull NetworkStatusView networkStatusView,
      @NonNull ConstraintLayout root, @NonNull AppCompatSeekBar seekbar,
      @NonNull AppCompatSeekBar seekbarBuffer, @NonNull AppCompatSeekBar seekbarLive,
      @NonNull AppCompatTextView textDuration, @NonNull AppCompatTextView textProgress) {
    this.rootView = rootView;
    this.fullscreenContent = fullscreenContent;
    this.fullscreenContentControls = fullscreenContentControls;
    this.imageClose = imageClose;
    this.imageForward = imageForward;
    this.imagePlayPause = imagePlayPause;
    this.imageReplay = imageReplay;
    this.imageShare = imageShare;
    this.imageThumbnail = imageThumbnail;
    this.layoutProgress = layoutProgress;
    this.networkStatusView = networkStatusView;
    this.root = root;
    this.seekbar = seekbar;
    this.seekbarBuffer = seekbarBuffer;
    this.seekbarLive = seekbarLive;
    this.textDuration = textDuration;
    this.textProgress = textProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKalturaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root's layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKalturaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching is left to the explicit addView below instead of the inflater.
    View root = inflater.inflate(R.layout.activity_kaltura_player, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a child is missing the root stays added to parent when
    // the exception propagates.
    return bind(root);
  }

  @NonNull
  public static ActivityKalturaPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in declaration order and stop at the first miss, so only one missing id is
    // reported even when several views are absent.
    missingId: {
      id = R.id.fullscreen_content;
      // findChildViewById is generic, so its result is cast to the declared type; a view of
      // another class under this id throws ClassCastException instead of taking the missing-id
      // path.
      LinearLayout fullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContent == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls;
      FrameLayout fullscreenContentControls = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      id = R.id.image_close;
      AppCompatImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.image_forward;
      AppCompatImageView imageForward = ViewBindings.findChildViewById(rootView, id);
      if (imageForward == null) {
        break missingId;
      }

      id = R.id.image_play_pause;
      AppCompatImageView imagePlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imagePlayPause == null) {
        break missingId;
      }

      id = R.id.image_replay;
      AppCompatImageView imageReplay = ViewBindings.findChildViewById(rootView, id);
      if (imageReplay == null) {
        break missingId;
      }

      id = R.id.image_share;
      AppCompatImageView imageShare = ViewBindings.findChildViewById(rootView, id);
      if (imageShare == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      AppCompatImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.network_status_view;
      NetworkStatusView networkStatusView = ViewBindings.findChildViewById(rootView, id);
      if (networkStatusView == null) {
        break missingId;
      }

      // This cast sits in the middle of the sequence: a root that is not a ConstraintLayout fails
      // here with ClassCastException, but only after the first ten lookups have succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.seekbar;
      AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.seekbar_buffer;
      AppCompatSeekBar seekbarBuffer = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBuffer == null) {
        break missingId;
      }

      id = R.id.seekbar_live;
      AppCompatSeekBar seekbarLive = ViewBindings.findChildViewById(rootView, id);
      if (seekbarLive == null) {
        break missingId;
      }

      id = R.id.text_duration;
      AppCompatTextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.text_progress;
      AppCompatTextView textProgress = ViewBindings.findChildViewById(rootView, id);
      if (textProgress == null) {
        break missingId;
      }

      return new ActivityKalturaPlayerBinding((ConstraintLayout) rootView, fullscreenContent,
          fullscreenContentControls, imageClose, imageForward, imagePlayPause, imageReplay,
          imageShare, imageThumbnail, layoutProgress, networkStatusView, root, seekbar,
          seekbarBuffer, seekbarLive, textDuration, textProgress);
    }
    // Reached only through a break, with id holding the failed lookup. For example, if image_share
    // is absent, the first five lookups succeed and id is R.id.image_share; getResourceName then
    // yields the qualified package:type/entry name ending in id/image_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
