/*
 * Binds a legend entry: a ConstraintLayout root with an ImageView and a TextView. Both inflate
 * overloads inflate common_legend_view and pass it to bind. bind requires both children and
 * otherwise throws a NullPointerException carrying the missing id's resource name. The root also
 * serves as the section field, so section and getRoot return the same view.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.ncm.R;

public final class CommonLegendViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView legendColor;

  @NonNull
  public final TextView legendString;

  @NonNull
  public final ConstraintLayout section;

  private CommonLegendViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView legendColor, @NonNull TextView legendString,
      @NonNull ConstraintLayout section) {
    this.rootView = rootView;
    this.legendColor = legendColor;
    this.legendString = legendString;
    this.section = section;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLegendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLegendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent directly, so a null parent is valid only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.common_legend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLegendViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // legendColor is checked first, so if both children are missing the message names
      // legendColor.
      id = R.id.legendColor;
      ImageView legendColor = ViewBindings.findChildViewById(rootView, id);
      if (legendColor == null) {
        break missingId;
      }

      id = R.id.legendString;
      TextView legendString = ViewBindings.findChildViewById(rootView, id);
      if (legendString == null) {
        break missingId;
      }

      // This cast throws ClassCastException for a root of another type, before the constructor
      // runs.
      ConstraintLayout section = (ConstraintLayout) rootView;

      return new CommonLegendViewBinding((ConstraintLayout) rootView, legendColor, legendString,
          section);
    }
    // If only legendString is absent, id holds R.id.legendString and the message ends in
    // id/legendString.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
