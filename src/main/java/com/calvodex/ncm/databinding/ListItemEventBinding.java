/*
 * Holds typed references to an event row's views. inflate builds the row from list_item_event and
 * hands it to bind. bind looks up each required child by id and builds the binding only when all
 * four are found. The lookup stops at the first absent id and throws NullPointerException naming
 * that resource.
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
 * Binding for list_item_event: one alarm event row; divider is the included divider layout.
 */
public final class ListItemEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DividerBinding divider;

  @NonNull
  public final TextView eventLastUpdated;

  @NonNull
  public final TextView eventMessage;

  @NonNull
  public final View eventStatusColor;

  private ListItemEventBinding(@NonNull LinearLayout rootView, @NonNull DividerBinding divider, @NonNull TextView eventLastUpdated, @NonNull TextView eventMessage, @NonNull View eventStatusColor) {
    this.rootView = rootView;
    this.divider = divider;
    this.eventLastUpdated = eventLastUpdated;
    this.eventMessage = eventMessage;
    this.eventStatusColor = eventStatusColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand, so bind gets the row itself and
    // not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.list_item_event, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEventBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was missing.
    missingId: {
      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }
      // The included layout's root carries the divider id and is wrapped in its own binding.
      DividerBinding divider = DividerBinding.bind(dividerView);

      id = R.id.event_last_updated;
      TextView eventLastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (eventLastUpdated == null) {
        break missingId;
      }

      id = R.id.event_message;
      TextView eventMessage = ViewBindings.findChildViewById(rootView, id);
      if (eventMessage == null) {
        break missingId;
      }

      id = R.id.event_status_color;
      View eventStatusColor = ViewBindings.findChildViewById(rootView, id);
      if (eventStatusColor == null) {
        break missingId;
      }

      // The cast succeeds only when the row's root is a LinearLayout.
      return new ListItemEventBinding((LinearLayout) rootView, divider, eventLastUpdated, eventMessage, eventStatusColor);
    }
    // Turns the numeric id into its resource name, so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
