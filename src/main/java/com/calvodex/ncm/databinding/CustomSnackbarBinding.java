/*
 * Declares the data-binding class for the custom_snackbar layout and exposes its actions
 * container, close text, icon and message views. The subclass extracts those views from the
 * inflated layout. Every factory here ends in ViewDataBinding.inflateInternal or bind with the
 * custom_snackbar layout ID. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.ncm.R;

public abstract class CustomSnackbarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final TextView close;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  /**
   * The four view fields are set from arguments the subclass pulls out of the inflated layout; the
   * other three arguments go unchanged to ViewDataBinding.
   */
  protected CustomSnackbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actions, TextView close, ImageView icon, TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actions = actions;
    this.close = close;
    this.icon = icon;
    this.message = message;
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomSnackbarBinding>inflateInternal(inflater, R.layout.custom_snackbar, root, attachToRoot, component);
  }

  @NonNull
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with no parent and no attachment.
    return ViewDataBinding.<CustomSnackbarBinding>inflateInternal(inflater, R.layout.custom_snackbar, null, false, component);
  }

  @NonNull
  public static CustomSnackbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomSnackbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with the custom_snackbar layout ID and casts the result to
    // this type.
    return (CustomSnackbarBinding)bind(component, view, R.layout.custom_snackbar);
  }
}
