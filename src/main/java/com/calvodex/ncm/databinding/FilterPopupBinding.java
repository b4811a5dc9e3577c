/*
 * Binds the filter_popup layout, a ConstraintLayout with a toolbar, a content area, apply and
 * reset MaterialButtons, a divider and three included layouts: an error block, a loading block and
 * a time filter drop-down. bind looks up every child by ID in a fixed order. Each included layout
 * is found as a plain View and then passed to its own binding's bind, so a failure inside a nested
 * bind comes from that class. An absent top-level ID aborts with a NullPointerException naming it,
 * so no field of a returned instance is null.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calvodex.ncm.R;

public final class FilterPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included view with ID common_error, built before the outer instance
   * exists.
   */
  @NonNull
  public final CommonErrorInfoLayoutBinding commonError;

  @NonNull
  public final CommonLoadingLayoutBinding commonLoader;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton filterApply;

  @NonNull
  public final LinearLayout filterButtonGroup;

  @NonNull
  public final LinearLayout filterGroup;

  @NonNull
  public final MaterialButton filterReset;

  /**
   * Nested binding of the included view time_filter; its children are reached through this object,
   * not through fields of this class.
   */
  @NonNull
  public final ViewFilterDropdownBinding timeFilter;

  @NonNull
  public final Toolbar toolBar;

  private FilterPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonErrorInfoLayoutBinding commonError,
      @NonNull CommonLoadingLayoutBinding commonLoader, @NonNull LinearLayout content,
      @NonNull View divider, @NonNull MaterialButton filterApply,
      @NonNull LinearLayout filterButtonGroup, @NonNull LinearLayout filterGroup,
      @NonNull MaterialButton filterReset, @NonNull ViewFilterDropdownBinding timeFilter,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.commonError = commonError;
    this.commonLoader = commonLoader;
    this.content = content;
    this.divider = divider;
    this.filterApply = filterApply;
    this.filterButtonGroup = filterButtonGroup;
    this.filterGroup = filterGroup;
    this.filterReset = filterReset;
    this.timeFilter = timeFilter;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the manual addView needs
    // parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.filter_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterPopupBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after any break it names the first view not found.
    // Nested binds run right after their own lookup, so a missing include stops the method before
    // the next ID is tried.
    missingId: {
      id = R.id.common_error;
      View commonError = ViewBindings.findChildViewById(rootView, id);
      if (commonError == null) {
        break missingId;
      }
      // Runs only after the null check, so CommonErrorInfoLayoutBinding.bind never receives null
      // from here.
      CommonErrorInfoLayoutBinding binding_commonError = CommonErrorInfoLayoutBinding.bind(commonError);

      id = R.id.common_loader;
      View commonLoader = ViewBindings.findChildViewById(rootView, id);
      if (commonLoader == null) {
        break missingId;
      }
      CommonLoadingLayoutBinding binding_commonLoader = CommonLoadingLayoutBinding.bind(commonLoader);

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.filter_apply;
      MaterialButton filterApply = ViewBindings.findChildViewById(rootView, id);
      if (filterApply == null) {
        break missingId;
      }

      id = R.id.filterButtonGroup;
      LinearLayout filterButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonGroup == null) {
        break missingId;
      }

      id = R.id.filter_group;
      LinearLayout filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.filter_reset;
      MaterialButton filterReset = ViewBindings.findChildViewById(rootView, id);
      if (filterReset == null) {
        break missingId;
      }

      id = R.id.time_filter;
      // Looked up as a plain View; the ViewFilterDropdownBinding built below supplies the typed
      // access.
      View timeFilter = ViewBindings.findChildViewById(rootView, id);
      if (timeFilter == null) {
        break missingId;
      }
      ViewFilterDropdownBinding binding_timeFilter = ViewFilterDropdownBinding.bind(timeFilter);

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new FilterPopupBinding((ConstraintLayout) rootView, binding_commonError,
          binding_commonLoader, content, divider, filterApply, filterButtonGroup, filterGroup,
          filterReset, binding_timeFilter, toolBar);
    }
    // getResourceName turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
