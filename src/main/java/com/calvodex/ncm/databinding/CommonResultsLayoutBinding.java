/*
 * Holds typed references to the views of the common_results_layout resource: an OK button text, a
 * message, a title and an embedded loading layout wrapped in its own CommonLoadingLayoutBinding.
 * Either inflate overload inflates the layout and hands the root to bind. bind looks up each
 * required child by ID and throws if any is absent, so a returned instance always has every field
 * set.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.ncm.R;

public final class CommonResultsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView message;

  /**
   * Wraps the included view with ID progress; bind builds it through
   * CommonLoadingLayoutBinding.bind before this binding exists.
   */
  @NonNull
  public final CommonLoadingLayoutBinding progress;

  @NonNull
  public final TextView titleOfTheDialog;

  private CommonResultsLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOk,
      @NonNull TextView message, @NonNull CommonLoadingLayoutBinding progress,
      @NonNull TextView titleOfTheDialog) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.message = message;
    this.progress = progress;
    this.titleOfTheDialog = titleOfTheDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonResultsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonResultsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.common_results_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonResultsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view; lookups run in the order btn_ok, message, progress, title_of_the_dialog.
    missingId: {
      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      CommonLoadingLayoutBinding binding_progress = CommonLoadingLayoutBinding.bind(progress);

      id = R.id.title_of_the_dialog;
      TextView titleOfTheDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleOfTheDialog == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type raises
      // ClassCastException.
      return new CommonResultsLayoutBinding((LinearLayout) rootView, btnOk, message,
          binding_progress, titleOfTheDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
