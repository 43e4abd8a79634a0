/*
 * Gives typed access to the views of R.layout.headlines_header_news_item: an image, a time text
 * and a title text. The root is stored twice, as the private root and as rootHeaderNews. inflate
 * creates the tree and calls bind. bind looks up the three child ids in order and throws naming
 * the first that is absent.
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

public final class HeadlinesHeaderNewsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageHeaderNews;

  /**
   * Same object as getRoot(). bind assigns the cast root here rather than searching, so no id
   * lookup is needed for it.
   */
  @NonNull
  public final ConstraintLayout rootHeaderNews;

  @NonNull
  public final AppCompatTextView textHeaderNewsTime;

  @NonNull
  public final AppCompatTextView textHeaderNewsTitle;

  private HeadlinesHeaderNewsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageHeaderNews, @NonNull ConstraintLayout rootHeaderNews,
      @NonNull AppCompatTextView textHeaderNewsTime,
      @NonNull AppCompatTextView textHeaderNewsTitle) {
    this.rootView = rootView;
    this.imageHeaderNews = imageHeaderNews;
    this.rootHeaderNews = rootHeaderNews;
    this.textHeaderNewsTime = textHeaderNewsTime;
    this.textHeaderNewsTitle = textHeaderNewsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadlinesHeaderNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes get no LayoutParams and the tree is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadlinesHeaderNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item root itself. The parent, if given, only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.headlines_header_news_item, parent, false);
    // Requires a non-null parent when true. The root is added as the parent's last child before
    // lookups run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadlinesHeaderNewsItemBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Example: if text_header_news_time is absent, id holds R.id.text_header_news_time at the
    // break. The title is never checked.
    missingId: {
      id = R.id.image_header_news;
      AppCompatImageView imageHeaderNews = ViewBindings.findChildViewById(rootView, id);
      if (imageHeaderNews == null) {
        break missingId;
      }

      // There is no lookup and no break here, and id still holds R.id.image_header_news. A root of
      // the wrong type surfaces as ClassCastException from this cast, not as the
      // NullPointerException below.
      ConstraintLayout rootHeaderNews = (ConstraintLayout) rootView;

      id = R.id.text_header_news_time;
      AppCompatTextView textHeaderNewsTime = ViewBindings.findChildViewById(rootView, id);
      if (textHeaderNewsTime == null) {
        break missingId;
      }

      id = R.id.text_header_news_title;
      AppCompatTextView textHeaderNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHeaderNewsTitle == null) {
        break missingId;
      }

      // Both the root argument and rootHeaderNews refer to the same view.
      return new HeadlinesHeaderNewsItemBinding((ConstraintLayout) rootView, imageHeaderNews,
          rootHeaderNews, textHeaderNewsTime, textHeaderNewsTitle);
    }
    // Reached only through a break. getResourceName expands the int id into its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
