/*
 * Binds a filter section whose LinearLayout root holds a title TextView and a filter_list
 * LinearLayout. inflate adds the view to the parent itself only when attachToParent is true, and
 * then calls bind. bind looks both children up by id and stops at the first one that is missing.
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

import com.calvodex.ncm.R;

/**
 * Binding for view_filter_multi_selection: a title over the list that holds the option rows.
 */
public final class ViewFilterMultiSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout filterList;

  @NonNull
  public final LinearLayout section;

  @NonNull
  public final TextView title;

  private ViewFilterMultiSelectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout filterList, @NonNull LinearLayout section, @NonNull TextView title) {
    this.rootView = rootView;
    this.filterList = filterList;
    this.section = section;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterMultiSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFilterMultiSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent together with attachToRoot false only sets layout params; a null parent
    // is allowed unless attachToParent is true.
    View root = inflater.inflate(R.layout.view_filter_multi_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFilterMultiSelectionBinding bind(@NonNull View rootView) {
    int id;
    // title is checked first, then filter_list. A null lookup breaks past the constructor call
    // with id set to the view that was not found.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.filter_list;
      LinearLayout filterList = ViewBindings.findChildViewById(rootView, id);
      if (filterList == null) {
        break missingId;
      }

      // section is the root itself cast again, not a child found by id, so it is the same object
      // as the root.
      LinearLayout section = (LinearLayout) rootView;
      return new ViewFilterMultiSelectionBinding((LinearLayout) rootView, filterList, section, title);
    }
    // For example, a missing filter_list yields a NullPointerException whose message ends in
    // id/filter_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
