/*
 * Wraps a row whose only view is its MaterialCheckBox root. inflate builds the row from
 * list_item_multi_choice_list and bind casts the root. No child is looked up, so rootView and
 * checkBox point to the same object.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.checkbox.MaterialCheckBox;

import com.calvodex.ncm.R;

/**
 * Binding for list_item_multi_choice_list: the root check box is the whole row.
 */
public final class ListItemMultiChoiceListBinding implements ViewBinding {
  @NonNull
  private final MaterialCheckBox rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  private ListItemMultiChoiceListBinding(@NonNull MaterialCheckBox rootView, @NonNull MaterialCheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public MaterialCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMultiChoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMultiChoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand, so bind receives the check box and not
    // the parent.
    View root = inflater.inflate(R.layout.list_item_multi_choice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMultiChoiceListBinding bind(@NonNull View rootView) {
    // Fails at once with the message "rootView" when given null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException when the root is not a MaterialCheckBox.
    MaterialCheckBox checkBox = (MaterialCheckBox) rootView;
    return new ListItemMultiChoiceListBinding((MaterialCheckBox) rootView, checkBox);
  }
}
