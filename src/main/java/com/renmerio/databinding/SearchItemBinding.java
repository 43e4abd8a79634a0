/*
 * Binds a list row that reuses the my_news_normal_news ids: an image, a time text and a title
 * text. It also exposes the root a second time as rootMyNewsNormalNews. bind looks up the three
 * child ids in turn and takes the root by cast rather than by lookup. A missing child stops with a
 * NullPointerException naming it. Because the cast is not guarded by a null check, a root that is
 * not a ConstraintLayout fails with ClassCastException instead.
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
 * Holds the views of R.layout.search_item, which reuses the ids of my_news_normal_news_item.
 * rootMyNewsNormalNews is the root itself.
 */
public final class SearchItemBinding implements ViewBinding {
  /**
   * Holds the same object as rootMyNewsNormalNews, since bind passes the same root to both
   * parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageMyNewsNormalNews;

  /**
   * Two names for one view: changing its padding or listeners through either field affects both.
   */
  @NonNull
  public final ConstraintLayout rootMyNewsNormalNews;

  @NonNull
  public final AppCompatTextView textMyNewsNormalNewsTime;

  @NonNull
  public final AppCompatTextView textMyNewsNormalNewsTitle;

  private SearchItemBinding(@NonNull ConstraintLayout rootView,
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
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind() receives this layout's root; attaching, when asked, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The image is checked before the root cast and the two texts, so a row with no image is
      // reported as image_my_news_normal_news.
      id = R.id.image_my_news_normal_news;
      AppCompatImageView imageMyNewsNormalNews = ViewBindings.findChildViewById(rootView, id);
      if (imageMyNewsNormalNews == null) {
        break missingId;
      }

      // Taken by cast, not lookup. A root of another type throws ClassCastException.
      ConstraintLayout rootMyNewsNormalNews = (ConstraintLayout) rootView;

      // When this lookup runs, id has moved past the image. A missing time text therefore names
      // text_my_news_normal_news_time.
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

      // rootView is cast again here, which yields the same reference already stored in
      // rootMyNewsNormalNews.
      return new SearchItemBinding((ConstraintLayout) rootView, imageMyNewsNormalNews,
          rootMyNewsNormalNews, textMyNewsNormalNewsTime, textMyNewsNormalNewsTitle);
    }
    // Only the three child ids can reach this line. The root cast above throws its own exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
