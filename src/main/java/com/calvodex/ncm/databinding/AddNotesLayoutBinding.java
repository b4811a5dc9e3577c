/*
 * Wraps the add-notes layout in an object whose fields are its views: a note EditText, a divider,
 * and add and cancel buttons in a ConstraintLayout root. Both inflate overloads end in bind. bind
 * looks up each child by id and builds the instance through the private constructor, so an
 * instance exists only when all four views were found. A missing child stops binding with a
 * NullPointerException, so a caller never receives a partly filled binding.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calvodex.ncm.R;

/**
 * Instances come only from bind, since the constructor is private, and each field is set once and
 * never reassigned.
 */
public final class AddNotesLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addBtn;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etNotes;

  private AddNotesLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addBtn, @NonNull MaterialButton cancelBtn, @NonNull View divider,
      @NonNull EditText etNotes) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.cancelBtn = cancelBtn;
    this.divider = divider;
    this.etNotes = etNotes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNotesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNotesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout parameters apply; attaching is done by hand below,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.add_notes_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNotesLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id, and
    // the code after the block turns that id into the error message.
    missingId: {
      id = R.id.addBtn;
      MaterialButton addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_notes;
      EditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException instead of the missing-view error.
      return new AddNotesLayoutBinding((ConstraintLayout) rootView, addBtn, cancelBtn, divider,
          etNotes);
    }
    // If et_notes is absent, id holds R.id.et_notes and getResourceName returns a name in
    // package:type/entry form ending in id/et_notes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
