/*
 * Binds the dialog_common_single_choice_list layout: a title section with a title text and a close
 * ImageButton, and a NestedScrollView holding an items LinearLayout. inflate creates the layout
 * detached, attaches it by hand when asked, and calls bind. bind resolves the five children in
 * order and throws on the first one that is absent.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.ncm.R;

public final class DialogCommonSingleChoiceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton icClose;

  /**
   * Container for the choice rows; this binding only holds the reference and adds no children
   * itself.
   */
  @NonNull
  public final LinearLayout items;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleSection;

  private DialogCommonSingleChoiceListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton icClose, @NonNull LinearLayout items, @NonNull NestedScrollView scrollview,
      @NonNull TextView title, @NonNull LinearLayout titleSection) {
    this.rootView = rootView;
    this.icClose = icClose;
    this.items = items;
    this.scrollview = scrollview;
    this.title = title;
    this.titleSection = titleSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent makes the addView call below throw.
    View root = inflater.inflate(R.layout.dialog_common_single_choice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonSingleChoiceListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run ic_close, items, scrollview, title, title_section; id keeps the last one tried,
    // so a break reports exactly the view that was missing.
    missingId: {
      id = R.id.ic_close;
      ImageButton icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.items;
      LinearLayout items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_section;
      LinearLayout titleSection = ViewBindings.findChildViewById(rootView, id);
      if (titleSection == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new DialogCommonSingleChoiceListBinding((LinearLayout) rootView, icClose, items,
          scrollview, title, titleSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
