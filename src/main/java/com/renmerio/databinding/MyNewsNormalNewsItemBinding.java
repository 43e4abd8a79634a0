/*
 * Provides the image, time text, title text and ConstraintLayout root of the
 * my_news_normal_news_item layout as final fields. inflate creates the layout and delegates to
 * bind, which finds the three children in turn and throws a NullPointerException with the resource
 * name of the first missing one. The root is kept both as rootView and as rootMyNewsNormalNews.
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

public final class MyNewsNormalNewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageMyNewsNormalNews;

  /**
   * Same view as getRoot returns; bind casts the root rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout rootMyNewsNormalNews;

  @NonNull
  public final AppCompatTextView textMyNewsNormalNewsTime;

  @NonNull
  public final AppCompatTextView textMyNewsNormalNewsTitle;

  private MyNewsNormalNewsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageMyNewsNormalNews,
      @NonNull ConstraintLayout rootMyNewsNormalNews,
      @NonNull AppCompatTextView textMyNewsNormalNewsTime,
      @NonNull AppCompatTextView textMyNewsNormalNewsTitle) {
    this.rootView = rootView;
    this.imageMyNewsNormalNews = imageMyNewsNormalNews;
    this.rootMyNewsNormalNews = rootMyNewsNormalNews;
    this.textMyNewsNormalNewsTime = textMyNewsNormalNewsTime;
    this.textMyNewsNormalNewsTitle = textMyNewsNormalNewsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyNewsNormalNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyNewsNormalNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; when attachToParent is true the addView call below
    // must have a non-null parent.
    View root = inflater.inflate(R.layout.my_news_normal_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyNewsNormalNewsItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Storing the id before each search is what lets the error name the right view: if only
      // text_my_news_normal_news_title is missing, the first two searches succeed and id ends up
      // holding its value.
      id = R.id.image_my_news_normal_news;
      AppCompatImageView imageMyNewsNormalNews = ViewBindings.findChildViewById(rootView, id);
      if (imageMyNewsNormalNews == null) {
        break missingId;
      }

      // Casting between the lookups means a non-ConstraintLayout root fails here only after the
      // image lookup has succeeded.
      ConstraintLayout rootMyNewsNormalNews = (ConstraintLayout) rootView;

      id = R.id.text_my_news_normal_news_time;
      AppCompatTextView textMyNewsNormalNewsTime = ViewBindings.findChildViewById(rootView, id);
      if (textMyNewsNormalNewsTime == null) {
        break missingId;
      }

      id = R.id.text_my_news_normal_news_title;
      AppCompatTextView textMyNewsNormalNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMyNewsNormalNewsTitle == null) {
        break missingId;
      }

      return new MyNewsNormalNewsItemBinding((ConstraintLayout) rootView, imageMyNewsNormalNews,
          rootMyNewsNormalNews, textMyNewsNormalNewsTime, textMyNewsNormalNewsTitle);
    }
    // Resolves the id from the last assignment before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
