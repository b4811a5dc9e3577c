/*
 * Binds one drop-down spinner item layout, a RelativeLayout holding a selector view and a
 * RobotoTextView label. inflate produces the view and bind resolves the two children, throwing a
 * NullPointerException that names the first missing ID.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.ncm.R;
import com.calvodex.tools.views.RobotoTextView;

public final class DropdownSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so the layout may use any widget under this ID.
   */
  @NonNull
  public final View dropdownSelector;

  @NonNull
  public final RobotoTextView spinnerText;

  private DropdownSpinnerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View dropdownSelector, @NonNull RobotoTextView spinnerText) {
    this.rootView = rootView;
    this.dropdownSelector = dropdownSelector;
    this.spinnerText = spinnerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true it is added to parent by hand, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.dropdown_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownSpinnerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dropdown_selector;
      View dropdownSelector = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSelector == null) {
        break missingId;
      }

      // id now names spinner_text, so if the label is missing this is the ID reported below.
      id = R.id.spinner_text;
      RobotoTextView spinnerText = ViewBindings.findChildViewById(rootView, id);
      if (spinnerText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws ClassCastException.
      return new DropdownSpinnerItemBinding((RelativeLayout) rootView, dropdownSelector,
          spinnerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
