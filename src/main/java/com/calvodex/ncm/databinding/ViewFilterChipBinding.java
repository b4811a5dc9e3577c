/*
 * Binds a layout whose root is a Material Chip and that has no child views to look up. inflate
 * parses the layout with attachToRoot false and adds the chip to the parent only when
 * attachToParent is true, which then needs a non-null parent. It then passes the root to bind.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.chip.Chip;

import com.calvodex.ncm.R;

/**
 * Binding for view_filter_chip: the root Chip is the whole layout.
 */
public final class ViewFilterChipBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ViewFilterChipBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFilterChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_filter_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFilterChipBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a Chip fails with ClassCastException; a null root has already thrown a
    // NullPointerException with the message rootView.
    return new ViewFilterChipBinding((Chip) rootView);
  }
}
