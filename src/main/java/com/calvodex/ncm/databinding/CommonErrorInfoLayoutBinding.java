/*
 * Binds the error-info block: a LinearLayout root with an ImageView, an info TextView and a
 * refresh Button. Both inflate overloads inflate common_error_info_layout and pass the root to
 * bind. bind checks the three children in order and builds the binding only when all three exist;
 * otherwise it throws a NullPointerException naming the first absent id.
 * CommonFilterListFragmentBinding also builds this binding from an included view.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.ncm.R;

public final class CommonErrorInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final LinearLayout section;

  private CommonErrorInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView infoText, @NonNull Button refreshButton,
      @NonNull LinearLayout section) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.infoText = infoText;
    this.refreshButton = refreshButton;
    this.section = section;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonErrorInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonErrorInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters here, and addView below requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.common_error_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonErrorInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so when several views are missing only the first one checked,
    // starting with imageView, is reported.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // section and rootView are the same object; a root of another type fails this cast with
      // ClassCastException instead of the missing-view error.
      LinearLayout section = (LinearLayout) rootView;

      return new CommonErrorInfoLayoutBinding((LinearLayout) rootView, imageView, infoText,
          refreshButton, section);
    }
    // If refreshButton alone is absent, id holds R.id.refreshButton and the message ends in
    // id/refreshButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
