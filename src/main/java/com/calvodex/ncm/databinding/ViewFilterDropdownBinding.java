/*
 * Binds a filter section whose LinearLayout root holds a title TextView and a CustomSpinner child.
 * inflate parses the layout with attachToRoot false and adds the view to the parent itself when
 * attachToParent is true. It then calls bind, which resolves both children by id and throws if
 * either one is absent.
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
import com.calvodex.ncm.alarms.utils.CustomSpinner;

import com.calvodex.ncm.R;

/**
 * Binding for view_filter_dropdown: a title over a drop-down of options.
 */
public final class ViewFilterDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSpinner filterDropdown;

  @NonNull
  public final LinearLayout section;

  @NonNull
  public final TextView title;

  private ViewFilterDropdownBinding(@NonNull LinearLayout rootView, @NonNull CustomSpinner filterDropdown, @NonNull LinearLayout section, @NonNull TextView title) {
    this.rootView = rootView;
    this.filterDropdown = filterDropdown;
    this.section = section;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFilterDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_filter_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFilterDropdownBinding bind(@NonNull View rootView) {
    int id;
    // title is looked up before filter_dropdown, so when both are missing the error names title;
    // id always holds the id of the lookup that failed.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.filter_dropdown;
      CustomSpinner filterDropdown = ViewBindings.findChildViewById(rootView, id);
      if (filterDropdown == null) {
        break missingId;
      }

      // section has no id of its own: it is the root LinearLayout cast again, so section and the
      // binding's root are the same view.
      LinearLayout section = (LinearLayout) rootView;
      return new ViewFilterDropdownBinding((LinearLayout) rootView, filterDropdown, section, title);
    }
    // The message carries the resource name in package:id/entry form, for example one ending in
    // id/filter_dropdown when the drop-down is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
