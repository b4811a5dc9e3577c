/*
 * Declares the data-binding type for an alarms list layout whose root is a
 * CustomSwipeRefreshLayout. The layout holds a search bar, applied-filter chips, loading and error
 * sections, a RecyclerView with an in-page ProgressBar, and a floating action button. The four
 * common* fields hold bindings of included layouts, not raw views. This class builds no instance
 * itself. Every inflate overload funnels into ViewDataBinding.inflateInternal with
 * R.layout.alarms_layout_with_refresh, and bind passes the view to ViewDataBinding.bind with the
 * same layout id, so the data-binding runtime picks the concrete binding object.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.ncm.R;
import com.calvodex.ncmlib.customviews.CustomSwipeRefreshLayout;

/**
 * Fields are public and final, so code using the binding reaches views directly without
 * findViewById.
 */
public abstract class AlarmsLayoutWithRefreshBinding extends ViewDataBinding {
  @NonNull
  public final CommonAppliedFiltersLayoutBinding commonAppliedFilters;

  @NonNull
  public final CommonErrorInfoLayoutBinding commonError;

  @NonNull
  public final CommonLoadingLayoutBinding commonLoader;

  @NonNull
  public final CustomListviewSearchbarBinding commonSearchbar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ProgressBar inPageLoader;

  @NonNull
  public final RecyclerView recyclerViewList;

  @NonNull
  public final CustomSwipeRefreshLayout swipe2Refresh;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track, and the view
   * arguments are stored exactly as the subclass passes them.
   */
  protected AlarmsLayoutWithRefreshBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonAppliedFiltersLayoutBinding commonAppliedFilters,
      CommonErrorInfoLayoutBinding commonError, CommonLoadingLayoutBinding commonLoader,
      CustomListviewSearchbarBinding commonSearchbar, LinearLayout container,
      ConstraintLayout content, FloatingActionButton fab, ProgressBar inPageLoader,
      RecyclerView recyclerViewList, CustomSwipeRefreshLayout swipe2Refresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonAppliedFilters = commonAppliedFilters;
    this.commonError = commonError;
    this.commonLoader = commonLoader;
    this.commonSearchbar = commonSearchbar;
    this.container = container;
    this.content = content;
    this.fab = fab;
    this.inPageLoader = inPageLoader;
    this.recyclerViewList = recyclerViewList;
    this.swipe2Refresh = swipe2Refresh;
  }

  @NonNull
  public static AlarmsLayoutWithRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the process-wide default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlarmsLayoutWithRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Unlike the plain ViewBinding classes here, this overload lets the inflater attach to the
    // parent through attachToParent instead of calling addView itself.
    return ViewDataBinding.<AlarmsLayoutWithRefreshBinding>inflateInternal(inflater, R.layout.alarms_layout_with_refresh, parent, attachToParent, component);
  }

  @NonNull
  public static AlarmsLayoutWithRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlarmsLayoutWithRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent means the root is inflated detached and without container layout
    // parameters.
    return ViewDataBinding.<AlarmsLayoutWithRefreshBinding>inflateInternal(inflater, R.layout.alarms_layout_with_refresh, null, false, component);
  }

  public static AlarmsLayoutWithRefreshBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlarmsLayoutWithRefreshBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from alarms_layout_with_refresh, because the runtime
    // chooses the binding by this layout id.
    return (AlarmsLayoutWithRefreshBinding)bind(component, view, R.layout.alarms_layout_with_refresh);
  }
}
