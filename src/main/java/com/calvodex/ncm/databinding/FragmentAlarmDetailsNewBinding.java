/*
 * Gives the alarm details screen typed, final references to its views and one bindable Integer
 * state value. Fragment code then needs no id lookups. Every static inflate and bind method goes
 * through ViewDataBinding with the fragment_alarm_details_new layout. The library chooses the
 * concrete subclass for that layout, and that subclass fills the fields through the protected
 * constructor and implements setState. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take a component
 * explicitly.
 */
package com.calvodex.ncm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.ncm.R;
import com.calvodex.ncm.customviews.ExpandableTextView;

public abstract class FragmentAlarmDetailsNewBinding extends ViewDataBinding {

  @NonNull
  public final ProgressBar ackProgress;

  @NonNull
  public final TextView addNotes;

  @NonNull
  public final LinearLayout alarmDetailMainLayout;

  @NonNull
  public final TextView alarmTechnician;

  @NonNull
  public final TextView alarmTime;

  @NonNull
  public final ImageView btnAcknowledgeImage;

  @NonNull
  public final LinearLayout btnAddNote;

  @NonNull
  public final ImageView btnAddNoteImage;

  @NonNull
  public final TextView btnAddNoteText;

  @NonNull
  public final LinearLayout btnClear;

  @NonNull
  public final ImageView btnClearImage;

  @NonNull
  public final TextView btnClearText;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final ImageView btnDeleteImage;

  @NonNull
  public final TextView btnDeleteText;

  @NonNull
  public final ConstraintLayout btnGroup;

  @NonNull
  public final LinearLayout btnMore;

  @NonNull
  public final ImageView btnMoreImage;

  @NonNull
  public final TextView btnMoreText;

  @NonNull
  public final ImageView btnOpenLinked;

  @NonNull
  public final LinearLayout btnPing;

  @NonNull
  public final ImageView btnPingImage;

  @NonNull
  public final TextView btnPingText;

  @NonNull
  public final LinearLayout btnTraceroute;

  @NonNull
  public final ImageView btnTracerouteImage;

  @NonNull
  public final TextView btnTracerouteText;

  /**
   * commonError, commonLoader and notesLoading are bindings of included layouts, not views, so
   * reach their inner views through each nested binding's own fields.
   */
  @NonNull
  public final CommonErrorInfoLayoutBinding commonError;

  @NonNull
  public final CommonLoadingLayoutBinding commonLoader;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final ImageView eventsIcon;

  @NonNull
  public final LinearLayout eventsList;

  @NonNull
  public final TextView eventsTitle;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout frameEvents;

  @NonNull
  public final LinearLayout frameNotes;

  @NonNull
  public final ExpandableTextView message;

  @NonNull
  public final ImageView notesIcon;

  @NonNull
  public final LinearLayout notesList;

  @NonNull
  public final TextView notesListEmptyView;

  @NonNull
  public final CommonLoadingLayoutBinding notesLoading;

  @NonNull
  public final TextView notesTitle;

  @NonNull
  public final TextView source;

  /**
   * Typed as a plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View statusColor;

  /**
   * In the implementation below this comes from slot 0 of the mapped bindings, which is the
   * layout's root view, so it is also the view returned by getRoot().
   */
  @NonNull
  public final SwipeRefreshLayout swipe2Refresh;

  /**
   * Backing field for the state variable, read by getState and written only through the subclass's
   * setState; it is null until setState is first called.
   */
  @Bindable
  protected Integer mState;

  /**
   * The subclass passes every view already cast, and each argument is stored unchanged in its
   * matching final field, so the argument order must match the parameter list exactly;
   * _localFieldCount is the number of observable fields the subclass tracks, and the
   * implementation passes 0.
   */
  protected FragmentAlarmDetailsNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar ackProgress, TextView addNotes,
      LinearLayout alarmDetailMainLayout, TextView alarmTechnician, TextView alarmTime,
      ImageView btnAcknowledgeImage, LinearLayout btnAddNote, ImageView btnAddNoteImage,
      TextView btnAddNoteText, LinearLayout btnClear, ImageView btnClearImage,
      TextView btnClearText, LinearLayout btnDelete, ImageView btnDeleteImage,
      TextView btnDeleteText, ConstraintLayout btnGroup, LinearLayout btnMore,
      ImageView btnMoreImage, TextView btnMoreText, ImageView btnOpenLinked, LinearLayout btnPing,
      ImageView btnPingImage, TextView btnPingText, LinearLayout btnTraceroute,
      ImageView btnTracerouteImage, TextView btnTracerouteText,
      CommonErrorInfoLayoutBinding commonError, CommonLoadingLayoutBinding commonLoader,
      NestedScrollView content, ImageView eventsIcon, LinearLayout eventsList, TextView eventsTitle,
      FloatingActionButton fab, LinearLayout frameEvents, LinearLayout frameNotes,
      ExpandableTextView message, ImageView notesIcon, LinearLayout notesList,
      TextView notesListEmptyView, CommonLoadingLayoutBinding notesLoading, TextView notesTitle,
      TextView source, View statusColor, SwipeRefreshLayout swipe2Refresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ackProgress = ackProgress;
    this.addNotes = addNotes;
    this.alarmDetailMainLayout = alarmDetailMainLayout;
    this.alarmTechnician = alarmTechnician;
    this.alarmTime = alarmTime;
    this.btnAcknowledgeImage = btnAcknowledgeImage;
    this.btnAddNote = btnAddNote;
    this.btnAddNoteImage = btnAddNoteImage;
    this.btnAddNoteText = btnAddNoteText;
    this.btnClear = btnClear;
    this.btnClearImage = btnClearImage;
    this.btnClearText = btnClearText;
    this.btnDelete = btnDelete;
    this.btnDeleteImage = btnDeleteImage;
    this.btnDeleteText = btnDeleteText;
    this.btnGroup = btnGroup;
    this.btnMore = btnMore;
    this.btnMoreImage = btnMoreImage;
    this.btnMoreText = btnMoreText;
    this.btnOpenLinked = btnOpenLinked;
    this.btnPing = btnPing;
    this.btnPingImage = btnPingImage;
    this.btnPingText = btnPingText;
    this.btnTraceroute = btnTraceroute;
    this.btnTracerouteImage = btnTracerouteImage;
    this.btnTracerouteText = btnTracerouteText;
    this.commonError = commonError;
    this.commonLoader = commonLoader;
    this.content = content;
    this.eventsIcon = eventsIcon;
    this.eventsList = eventsList;
    this.eventsTitle = eventsTitle;
    this.fab = fab;
    this.frameEvents = frameEvents;
    this.frameNotes = frameNotes;
    this.message = message;
    this.notesIcon = notesIcon;
    this.notesList = notesList;
    this.notesListEmptyView = notesListEmptyView;
    this.notesLoading = notesLoading;
    this.notesTitle = notesTitle;
    this.source = source;
    this.statusColor = statusColor;
    this.swipe2Refresh = swipe2Refresh;
  }

  /**
   * The implementation only stores the value in mState and requests no rebind, so calling this
   * changes no view on its own.
   */
  public abstract void setState(@Nullable Integer state);

  @Nullable
  public Integer getState() {
    // Returns the last value passed to setState or setVariable with the state id, or null if
    // neither was ever called.
    return mState;
  }

  @NonNull
  public static FragmentAlarmDetailsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlarmDetailsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaches it when attachToRoot is true, and
    // binds the new view tree with the given component, returning the layout's binding subclass.
    return ViewDataBinding.<FragmentAlarmDetailsNewBinding>inflateInternal(inflater, R.layout.fragment_alarm_details_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlarmDetailsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is not attached anywhere and the layout's root layout
    // parameters are not resolved against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlarmDetailsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, which is the detached case used by the overload above.
    return ViewDataBinding.<FragmentAlarmDetailsNewBinding>inflateInternal(inflater, R.layout.fragment_alarm_details_new, null, false, component);
  }

  @NonNull
  public static FragmentAlarmDetailsNewBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlarmDetailsNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_alarm_details_new, because
    // the layout id passed here selects the binding class that is returned.
    return (FragmentAlarmDetailsNewBinding)bind(component, view, R.layout.fragment_alarm_details_new);
  }
}
