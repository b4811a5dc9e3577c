/*
 * Binds the applied-filters strip: a HorizontalScrollView root holding a ChipGroup and a count
 * TextView. Both inflate overloads end in bind, which finds the two children by id. If one is
 * absent, bind throws a NullPointerException naming the first one missing. The root needs no
 * lookup and is exposed both through getRoot and as appliedFiltersSection.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.calvodex.ncm.R;

public final class CommonAppliedFiltersLayoutBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final ChipGroup appliedFilters;

  @NonNull
  public final HorizontalScrollView appliedFiltersSection;

  @NonNull
  public final TextView filtersCount;

  private CommonAppliedFiltersLayoutBinding(@NonNull HorizontalScrollView rootView,
      @NonNull ChipGroup appliedFilters, @NonNull HorizontalScrollView appliedFiltersSection,
      @NonNull TextView filtersCount) {
    this.rootView = rootView;
    this.appliedFilters = appliedFilters;
    this.appliedFiltersSection = appliedFiltersSection;
    this.filtersCount = filtersCount;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAppliedFiltersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAppliedFiltersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with the parent supplying only layout parameters;
    // attachToParent true needs a non-null parent because addView is called on it directly.
    View root = inflater.inflate(R.layout.common_applied_filters_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAppliedFiltersLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id holding the absent view's id, which the
    // code after the block turns into a resource name.
    missingId: {
      id = R.id.applied_filters;
      ChipGroup appliedFilters = ViewBindings.findChildViewById(rootView, id);
      if (appliedFilters == null) {
        break missingId;
      }

      // The section is the root view itself, so this cast throws ClassCastException if the root is
      // not a HorizontalScrollView.
      HorizontalScrollView appliedFiltersSection = (HorizontalScrollView) rootView;

      id = R.id.filters_count;
      TextView filtersCount = ViewBindings.findChildViewById(rootView, id);
      if (filtersCount == null) {
        break missingId;
      }

      return new CommonAppliedFiltersLayoutBinding((HorizontalScrollView) rootView, appliedFilters,
          appliedFiltersSection, filtersCount);
    }
    // For an absent filters_count view, getResourceName returns a name in package:type/entry form
    // ending in id/filters_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
