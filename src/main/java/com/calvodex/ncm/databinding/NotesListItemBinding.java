/*
 * Binds a note row whose LinearLayout root holds five required children: added_by, divider,
 * message, more_options and time. inflate parses the layout without attaching it and adds the view
 * to the parent itself when asked. bind then resolves every child by id and throws as soon as one
 * is absent.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.ncm.R;

/**
 * Binding for notes_list_item: one alarm note row.
 */
public final class NotesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addedBy;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageButton moreOptions;

  @NonNull
  public final TextView time;

  private NotesListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView addedBy, @NonNull View divider, @NonNull TextView message, @NonNull ImageButton moreOptions, @NonNull TextView time) {
    this.rootView = rootView;
    this.addedBy = addedBy;
    this.divider = divider;
    this.message = message;
    this.moreOptions = moreOptions;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.notes_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and each one stores its id before searching. A null result
    // breaks out of the labelled block with id still naming the view that was not found.
    missingId: {
      id = R.id.added_by;
      TextView addedBy = ViewBindings.findChildViewById(rootView, id);
      if (addedBy == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.more_options;
      ImageButton moreOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeeded; the cast assumes the root is a
      // LinearLayout.
      return new NotesListItemBinding((LinearLayout) rootView, addedBy, divider, message, moreOptions, time);
    }
    // getResourceName returns the package:id/entry form, so a missing divider is reported by a
    // name ending in id/divider; lookups after the failing one never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
