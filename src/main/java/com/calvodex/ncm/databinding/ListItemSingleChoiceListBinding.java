/*
 * Wraps a row layout whose root view is itself a RadioButton, so there are no child lookups to do.
 * Inflation parses the layout with attachToRoot false and adds the view to the parent itself, then
 * bind casts the root and stores the same RadioButton instance as both rootView and radiobutton.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.ncm.R;

/**
 * Binding for list_item_single_choice_list: the root radio button is the whole row.
 */
public final class ListItemSingleChoiceListBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton radiobutton;

  private ListItemSingleChoiceListBinding(@NonNull RadioButton rootView, @NonNull RadioButton radiobutton) {
    this.rootView = rootView;
    this.radiobutton = radiobutton;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout params, and the view is attached afterwards;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_single_choice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSingleChoiceListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a RadioButton fails here with ClassCastException; a null root has already
    // thrown a NullPointerException with the message rootView.
    RadioButton radiobutton = (RadioButton) rootView;
    return new ListItemSingleChoiceListBinding((RadioButton) rootView, radiobutton);
  }
}
