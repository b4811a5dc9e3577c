/*
 * Data binding for one alarm row, holding final references to the row's eleven views. It declares
 * no binding variables and no expressions, so other code must fill in the text, colour and button
 * state itself. The static inflate and bind methods all go through ViewDataBinding with the
 * list_item_alarms layout. The library chooses the concrete subclass for that layout, and that
 * subclass supplies the views through the protected constructor. Of the overloads, two take an
 * explicit component and are deprecated, and the others pass the default component.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.ncm.R;

public abstract class ListItemAlarmsBinding extends ViewDataBinding {

  @NonNull
  public final ProgressBar ackProgress;

  @NonNull
  public final TextView alarmMessage;

  @NonNull
  public final TextView category;

  /**
   * The row's container view, separate from the binding's root returned by getRoot().
   */
  @NonNull
  public final LinearLayout cell;

  @NonNull
  public final TextView device;

  @NonNull
  public final ImageButton icAcknowledgement;

  @NonNull
  public final ImageButton moreOptions;

  /**
   * Typed as a plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View statusColor;

  @NonNull
  public final TextView technician;

  @NonNull
  public final TextView timeElapsed;

  @NonNull
  public final TextView tvDot;

  /**
   * Arguments are stored in the same order as the parameter list; _localFieldCount is forwarded so
   * the base class can size its tracking of observable fields.
   */
  protected ListItemAlarmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar ackProgress, TextView alarmMessage, TextView category, LinearLayout cell,
      TextView device, ImageButton icAcknowledgement, ImageButton moreOptions, View statusColor,
      TextView technician, TextView timeElapsed, TextView tvDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ackProgress = ackProgress;
    this.alarmMessage = alarmMessage;
    this.category = category;
    this.cell = cell;
    this.device = device;
    this.icAcknowledgement = icAcknowledgement;
    this.moreOptions = moreOptions;
    this.statusColor = statusColor;
    this.technician = technician;
    this.timeElapsed = timeElapsed;
    this.tvDot = tvDot;
  }

  @NonNull
  public static ListItemAlarmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated row is added to root; passing a parent with false still
    // lets the row's layout parameters be resolved against that parent without attaching it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAlarmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the row layout, attaches it only when attachToRoot is true, and
    // binds the new tree with the given component.
    return ViewDataBinding.<ListItemAlarmsBinding>inflateInternal(inflater, R.layout.list_item_alarms, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemAlarmsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the row is not attached and its root layout parameters are not
    // resolved against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAlarmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, the detached case used by the overload above.
    return ViewDataBinding.<ListItemAlarmsBinding>inflateInternal(inflater, R.layout.list_item_alarms, null, false, component);
  }

  @NonNull
  public static ListItemAlarmsBinding bind(@NonNull View view) {
    // Binds a row view that was already inflated from list_item_alarms, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAlarmsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having come from list_item_alarms, because that layout id
    // selects the binding class returned.
    return (ListItemAlarmsBinding)bind(component, view, R.layout.list_item_alarms);
  }
}
