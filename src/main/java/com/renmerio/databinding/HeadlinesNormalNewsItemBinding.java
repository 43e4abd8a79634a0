/*
 * Gives typed access to the views of R.layout.headlines_normal_news_item: an image, a time text
 * and a title text. The root also appears as rootNormalNews. inflate creates the tree and calls
 * bind. bind checks the three child ids in order and either returns a filled instance or throws
 * naming the first absent one.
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

public final class HeadlinesNormalNewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageNormalNews;

  /**
   * Same object as getRoot(). bind takes it from the cast root rather than from an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootNormalNews;

  @NonNull
  public final AppCompatTextView textNormalNewsTime;

  @NonNull
  public final AppCompatTextView textNormalNewsTitle;

  private HeadlinesNormalNewsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageNormalNews, @NonNull ConstraintLayout rootNormalNews,
      @NonNull AppCompatTextView textNormalNewsTime,
      @NonNull AppCompatTextView textNormalNewsTitle) {
    this.rootView = rootView;
    this.imageNormalNews = imageNormalNews;
    this.rootNormalNews = rootNormalNews;
    this.textNormalNewsTime = textNormalNewsTime;
    this.textNormalNewsTitle = textNormalNewsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadlinesNormalNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the item root gets no LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadlinesNormalNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind receives the item root and not the parent. A parent, if
    // given, only shapes the LayoutParams.
    View root = inflater.inflate(R.layout.headlines_normal_news_item, parent, false);
    // When true, parent must be non-null. The root is appended as its last child before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadlinesNormalNewsItemBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Example: if image_normal_news is absent, the block exits at once with that id. The time and
    // title are never looked up.
    missingId: {
      id = R.id.image_normal_news;
      AppCompatImageView imageNormalNews = ViewBindings.findChildViewById(rootView, id);
      if (imageNormalNews == null) {
        break missingId;
      }

      // The cast can throw ClassCastException here, before any later lookup. A missing child is
      // reported by the NullPointerException below instead.
      ConstraintLayout rootNormalNews = (ConstraintLayout) rootView;

      id = R.id.text_normal_news_time;
      AppCompatTextView textNormalNewsTime = ViewBindings.findChildViewById(rootView, id);
      if (textNormalNewsTime == null) {
        break missingId;
      }

      id = R.id.text_normal_news_title;
      AppCompatTextView textNormalNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNormalNewsTitle == null) {
        break missingId;
      }

      // The root view is passed twice, once for getRoot and once for rootNormalNews.
      return new HeadlinesNormalNewsItemBinding((ConstraintLayout) rootView, imageNormalNews,
          rootNormalNews, textNormalNewsTime, textNormalNewsTitle);
    }
    // Reached only via a break. The stored int id becomes a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
