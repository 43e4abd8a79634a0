/*
 * Gives typed access to the loading indicator layout's views. Each inflate() call creates the
 * layout and passes its root to bind(). bind() looks up the progress bar and the text view by id
 * and fails at once, naming the first id it cannot find. The binding only holds references:
 * callers set progress and text and use getRoot() as the view to show.
 */
package commonutilities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import commonutilities.R;

/**
 * Holds the views of R.layout.loading_indicator_view, shown by LoadingIndicator in a dialog.
 */
public final class LoadingIndicatorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView text;

  /**
   * Private, so an instance exists only after bind() has found both views.
   */
  private LoadingIndicatorViewBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.progress = progress;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingIndicatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingIndicatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind() receives this layout's root; attaching, when asked, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.loading_indicator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingIndicatorViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.progress;
      // findChildViewById searches the root's descendants and not the root itself.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new LoadingIndicatorViewBinding((LinearLayout) rootView, progress, text);
    }
    // getResourceName gives the package:type/name form of the id, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
