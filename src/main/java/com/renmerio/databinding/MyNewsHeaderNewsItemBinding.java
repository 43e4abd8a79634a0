/*
 * Collects the three images, three text views and ConstraintLayout root of the
 * my_news_header_news_item layout into one object. inflate builds the layout, attaches it to the
 * parent when asked, and passes the root to bind. bind searches for the six children one after
 * another and stops at the first missing one, reporting its resource name in a
 * NullPointerException; only when all six are found does it call the private constructor. The root
 * also fills rootMyNewsHeaderNews, so that field and getRoot return the same view.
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

public final class MyNewsHeaderNewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageMyNewsHeaderNews;

  @NonNull
  public final AppCompatImageView imageNewsSectionDrawable;

  @NonNull
  public final AppCompatImageView imageUnfollow;

  /**
   * Refers to the root layout itself, not to a child.
   */
  @NonNull
  public final ConstraintLayout rootMyNewsHeaderNews;

  @NonNull
  public final AppCompatTextView textMyNewsHeaderNewsTime;

  @NonNull
  public final AppCompatTextView textMyNewsHeaderNewsTitle;

  @NonNull
  public final AppCompatTextView textSection;

  private MyNewsHeaderNewsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageMyNewsHeaderNews,
      @NonNull AppCompatImageView imageNewsSectionDrawable,
      @NonNull AppCompatImageView imageUnfollow,
      @NonNull ConstraintLayout rootMyNewsHeaderNews,
      @NonNull AppCompatTextView textMyNewsHeaderNewsTime,
      @NonNull AppCompatTextView textMyNewsHeaderNewsTitle,
      @NonNull AppCompatTextView textSection) {
    this.rootView = rootView;
    this.imageMyNewsHeaderNews = imageMyNewsHeaderNews;
    this.imageNewsSectionDrawable = imageNewsSectionDrawable;
    this.imageUnfollow = imageUnfollow;
    this.rootMyNewsHeaderNews = rootMyNewsHeaderNews;
    this.textMyNewsHeaderNewsTime = textMyNewsHeaderNewsTime;
    this.textMyNewsHeaderNewsTitle = textMyNewsHeaderNewsTitle;
    this.textSection = textSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyNewsHeaderNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyNewsHeaderNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent and false lets the root take layout params from parent without being
    // added; addView below attaches it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.my_news_header_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyNewsHeaderNewsItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in field order and each overwrites id first; if image_unfollow is the first
      // missing view, the two image lookups before it succeed, id holds R.id.image_unfollow and
      // the text views are never searched.
      id = R.id.image_my_news_header_news;
      AppCompatImageView imageMyNewsHeaderNews = ViewBindings.findChildViewById(rootView, id);
      if (imageMyNewsHeaderNews == null) {
        break missingId;
      }

      id = R.id.image_news_section_drawable;
      AppCompatImageView imageNewsSectionDrawable = ViewBindings.findChildViewById(rootView, id);
      if (imageNewsSectionDrawable == null) {
        break missingId;
      }

      id = R.id.image_unfollow;
      AppCompatImageView imageUnfollow = ViewBindings.findChildViewById(rootView, id);
      if (imageUnfollow == null) {
        break missingId;
      }

      // A cast, not a search, so a root of another type throws ClassCastException rather than the
      // missing-view error.
      ConstraintLayout rootMyNewsHeaderNews = (ConstraintLayout) rootView;

      id = R.id.text_my_news_header_news_time;
      AppCompatTextView textMyNewsHeaderNewsTime = ViewBindings.findChildViewById(rootView, id);
      if (textMyNewsHeaderNewsTime == null) {
        break missingId;
      }

      id = R.id.text_my_news_header_news_title;
      AppCompatTextView textMyNewsHeaderNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMyNewsHeaderNewsTitle == null) {
        break missingId;
      }

      id = R.id.text_section;
      AppCompatTextView textSection = ViewBindings.findChildViewById(rootView, id);
      if (textSection == null) {
        break missingId;
      }

      return new MyNewsHeaderNewsItemBinding((ConstraintLayout) rootView, imageMyNewsHeaderNews,
          imageNewsSectionDrawable, imageUnfollow, rootMyNewsHeaderNews, textMyNewsHeaderNewsTime,
          textMyNewsHeaderNewsTitle, textSection);
    }
    // Needs the root's Resources to resolve the id, and is reached only by a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
