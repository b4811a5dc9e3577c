/*
 * Abstract binding for the loading snackbar layout that exposes its message TextView, while a
 * subclass supplies the binding logic. Both inflate and bind go through the data-binding library
 * with the default DataBindingComponent, which resolves the layout id to the concrete binding
 * class, so callers never construct one directly.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.ncm.R;

/**
 * Data-binding class for loading_snackbar: a progress indicator and its message.
 */
public abstract class LoadingSnackbarBinding extends ViewDataBinding {
  @NonNull
  public final TextView message;

  protected LoadingSnackbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.message = message;
  }

  @NonNull
  public static LoadingSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates R.layout.loading_snackbar and binds it in one step; attachToRoot
    // has the usual LayoutInflater meaning.
    return ViewDataBinding.<LoadingSnackbarBinding>inflateInternal(inflater, R.layout.loading_snackbar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LoadingSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingSnackbarBinding bind(@NonNull View view) {
    return (LoadingSnackbarBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.loading_snackbar);
  }
}
