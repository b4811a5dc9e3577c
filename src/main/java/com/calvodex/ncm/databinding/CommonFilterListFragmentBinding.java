/*
 * Binds a filter list screen: a ConstraintLayout root with loading and error sections, a content
 * area holding a filter group and a time-filter dropdown, a divider, and apply and reset buttons
 * in a button group. bind finds each child by id. It binds each of the three included layouts at
 * once with that layout's own binding class, so their fields hold bindings rather than views. All
 * nine lookups must succeed before the private constructor runs. The first missing id, or a
 * failure inside an included layout's bind, aborts with an exception and returns no binding.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calvodex.ncm.R;

public final class CommonFilterListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  @NonNull
  public final ViewFilterDropdownBinding timeFilter;

  private CommonFilterListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonErrorInfoLayoutBinding commonError,
      @NonNull CommonLoadingLayoutBinding commonLoader, @NonNull LinearLayout content,
      @NonNull View divider, @NonNull MaterialButton filterApply,
      @NonNull LinearLayout filterButtonGroup, @NonNull LinearLayout filterGroup,
      @NonNull MaterialButton filterReset, @NonNull ViewFilterDropdownBinding timeFilter) {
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonFilterListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonFilterListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only contributes layout parameters; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.common_filter_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonFilterListFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.common_error;
      // Fetched as a plain View because it is the root of an included layout, which
      // CommonErrorInfoLayoutBinding.bind then checks for its own children.
      View commonError = ViewBindings.findChildViewById(rootView, id);
      if (commonError == null) {
        break missingId;
      }
      // If the included layout lacks a child, this call throws its own NullPointerException naming
      // that child, before any later id in this method is checked.
      CommonErrorInfoLayoutBinding binding_commonError = CommonErrorInfoLayoutBinding.bind(commonError);

      id = R.id.common_loader;
      View commonLoader = ViewBindings.findChildViewById(rootView, id);
      if (commonLoader == null) {
        break missingId;
      }
      // The loader binding casts this view to LinearLayout, so the included root must have that
      // type.
      CommonLoadingLayoutBinding binding_commonLoader = CommonLoadingLayoutBinding.bind(commonLoader);

      id = R.id.content;
      // content, filterButtonGroup and filterGroup are assigned as LinearLayout; a view with the
      // right id but another type fails with ClassCastException, not the missing-view message.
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
      View timeFilter = ViewBindings.findChildViewById(rootView, id);
      if (timeFilter == null) {
        break missingId;
      }
      // The dropdown is bound last, so an error inside its layout is reported only after every
      // other view here has been found.
      ViewFilterDropdownBinding binding_timeFilter = ViewFilterDropdownBinding.bind(timeFilter);

      // The root cast requires a ConstraintLayout, and the three included bindings are passed in,
      // not their raw views.
      return new CommonFilterListFragmentBinding((ConstraintLayout) rootView, binding_commonError,
          binding_commonLoader, content, divider, filterApply, filterButtonGroup, filterGroup,
          filterReset, binding_timeFilter);
    }
    // id holds only the last lookup attempted; for a missing filter_reset the message ends in
    // id/filter_reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
