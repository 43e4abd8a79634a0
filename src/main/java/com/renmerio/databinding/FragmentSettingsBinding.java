/*
 * Gives typed access to the views of R.layout.fragment_settings: a breaking-news switch and its
 * row, plus four text views. inflate creates the tree and hands it to bind, which checks the six
 * ids in a fixed order. bind returns a filled instance or throws naming the first absent id.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. The cast in bind runs after all six lookups have passed, so a
   * root that is not a ConstraintLayout fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the platform android.widget.Switch. The view under R.id.switch_breaking_news must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch switchBreakingNews;

  /**
   * A ConstraintLayout looked up by its own id, kept apart from the private root field.
   */
  @NonNull
  public final ConstraintLayout switchLayoutBreakingNews;

  @NonNull
  public final AppCompatTextView textAppVersion;

  @NonNull
  public final AppCompatTextView textNews;

  @NonNull
  public final AppCompatTextView textPrivacy;

  @NonNull
  public final AppCompatTextView textTerms;

  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch switchBreakingNews, @NonNull ConstraintLayout switchLayoutBreakingNews,
      @NonNull AppCompatTextView textAppVersion, @NonNull AppCompatTextView textNews,
      @NonNull AppCompatTextView textPrivacy, @NonNull AppCompatTextView textTerms) {
    this.rootView = rootView;
    this.switchBreakingNews = switchBreakingNews;
    this.switchLayoutBreakingNews = switchLayoutBreakingNews;
    this.textAppVersion = textAppVersion;
    this.textNews = textNews;
    this.textPrivacy = textPrivacy;
    this.textTerms = textTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes get no LayoutParams and the tree is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root for bind. The parent,
    // if given, only shapes the LayoutParams.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // This branch requires a non-null parent. The root is added as the parent's last child before
    // bind looks anything up.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Example: if text_privacy is absent, the block exits with id equal to R.id.text_privacy.
    // text_terms is never looked up, and the message names the privacy entry.
    missingId: {
      id = R.id.switch_breaking_news;
      Switch switchBreakingNews = ViewBindings.findChildViewById(rootView, id);
      if (switchBreakingNews == null) {
        break missingId;
      }

      id = R.id.switch_layout_breaking_news;
      ConstraintLayout switchLayoutBreakingNews = ViewBindings.findChildViewById(rootView, id);
      if (switchLayoutBreakingNews == null) {
        break missingId;
      }

      id = R.id.text_app_version;
      AppCompatTextView textAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textAppVersion == null) {
        break missingId;
      }

      id = R.id.text_news;
      AppCompatTextView textNews = ViewBindings.findChildViewById(rootView, id);
      if (textNews == null) {
        break missingId;
      }

      id = R.id.text_privacy;
      AppCompatTextView textPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (textPrivacy == null) {
        break missingId;
      }

      id = R.id.text_terms;
      AppCompatTextView textTerms = ViewBindings.findChildViewById(rootView, id);
      if (textTerms == null) {
        break missingId;
      }

      // Reached only when every lookup has produced a view, so no field of the new instance is
      // null.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, switchBreakingNews,
          switchLayoutBreakingNews, textAppVersion, textNews, textPrivacy, textTerms);
    }
    // Reached only by a break. getResourceName expands the stored int into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
