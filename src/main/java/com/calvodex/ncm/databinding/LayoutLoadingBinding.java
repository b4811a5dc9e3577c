/*
 * View binding for a loading layout. Its root LinearLayout is exposed both as rootView and as
 * pageLoadingView, next to a ProgressBar child found by id. inflate defers to bind, which throws a
 * NullPointerException naming progressBar if that child is missing.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.ncm.R;

public final class LayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView; bind passes the cast root view for both.
   */
  @NonNull
  public final LinearLayout pageLoadingView;

  @NonNull
  public final ProgressBar progressBar;

  private LayoutLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pageLoadingView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.pageLoadingView = pageLoadingView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand, so bind always gets the layout's own root;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before progressBar is searched.
    LinearLayout __pageLoadingView = (LinearLayout) rootView;

    int id;
    // The only required child is the progress bar, so the block has a single exit to the error
    // path.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LayoutLoadingBinding((LinearLayout) rootView, __pageLoadingView, progressBar);
    }
    // Reached only when progressBar was not found; id still holds R.id.progressBar for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
