/*
 * Gives typed access to the views of the custom_listview_searchbar layout: a search EditText,
 * clear, drop-down and filter icons each with a container, a separator view and a section. inflate
 * inflates the layout detached, optionally adds it to the parent, and passes the root to bind.
 * bind looks up each child in a fixed order. On the first absent one it throws a
 * NullPointerException naming that ID, so it never returns a partly filled instance.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.ncm.R;

public final class CustomListviewSearchbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearTextIcon;

  @NonNull
  public final LinearLayout clearTextIconContainer;

  /**
   * Not a child view: container is the root LinearLayout itself, the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView dropDownIcon;

  @NonNull
  public final LinearLayout dropDownIconContainer;

  @NonNull
  public final View dropdownSeparator;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final EditText searchTextInputEditText;

  @NonNull
  public final LinearLayout section;

  private CustomListviewSearchbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearTextIcon, @NonNull LinearLayout clearTextIconContainer,
      @NonNull LinearLayout container, @NonNull ImageView dropDownIcon,
      @NonNull LinearLayout dropDownIconContainer, @NonNull View dropdownSeparator,
      @NonNull LinearLayout filterContainer, @NonNull ImageView filterIcon,
      @NonNull LinearLayout searchContainer, @NonNull EditText searchTextInputEditText,
      @NonNull LinearLayout section) {
    this.rootView = rootView;
    this.clearTextIcon = clearTextIcon;
    this.clearTextIconContainer = clearTextIconContainer;
    this.container = container;
    this.dropDownIcon = dropDownIcon;
    this.dropDownIconContainer = dropDownIconContainer;
    this.dropdownSeparator = dropdownSeparator;
    this.filterContainer = filterContainer;
    this.filterIcon = filterIcon;
    this.searchContainer = searchContainer;
    this.searchTextInputEditText = searchTextInputEditText;
    this.section = section;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomListviewSearchbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomListviewSearchbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while parent still supplies layout
    // parameters; a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.custom_listview_searchbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomListviewSearchbarBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it holds the ID that was not found,
    // which is what the exception message reports.
    missingId: {
      id = R.id.clear_text_icon;
      ImageView clearTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearTextIcon == null) {
        break missingId;
      }

      id = R.id.clear_text_icon_container;
      LinearLayout clearTextIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (clearTextIconContainer == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it cannot trigger the missing-view path; the cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.dropDownIcon;
      ImageView dropDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropDownIcon == null) {
        break missingId;
      }

      id = R.id.dropDownIconContainer;
      LinearLayout dropDownIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (dropDownIconContainer == null) {
        break missingId;
      }

      id = R.id.dropdown_separator;
      // Typed only as View, so any widget carrying this ID is accepted.
      View dropdownSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSeparator == null) {
        break missingId;
      }

      id = R.id.filter_container;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filterIcon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchTextInputEditText;
      EditText searchTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchTextInputEditText == null) {
        break missingId;
      }

      id = R.id.section;
      LinearLayout section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; container and the first argument refer to the
      // same root view.
      return new CustomListviewSearchbarBinding((LinearLayout) rootView, clearTextIcon,
          clearTextIconContainer, container, dropDownIcon, dropDownIconContainer, dropdownSeparator,
          filterContainer, filterIcon, searchContainer, searchTextInputEditText, section);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.calvodex.ncm:id/section".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
