/*
 * Concrete binding for the alarm details layout. The static id table maps view ids to slots in a
 * 47-element array, and mapBindings fills that array from the view tree. The constructor casts
 * those slots and hands them to the parent's fields. It then builds the three included-layout
 * bindings and the divider binding, but only for slots that were found. The dirty-flag methods
 * track a pending rebind, but executeBindings only clears the flags and onFieldChange reports no
 * change, so no view is updated from the state variable.
 */
package com.calvodex.ncm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvodex.ncm.R;

public class FragmentAlarmDetailsNewBindingImpl extends FragmentAlarmDetailsNewBinding  {

    /**
     * Null means no include descriptors are supplied; the included layouts at slots 4 to 7 are
     * bound afterwards by calling their own bind methods on the mapped views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array, here slots 5 to 46; every
        // slot must stay below the 47 passed to mapBindings, or the array has no room for it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.notes_loading, 5);
        sViewsWithIds.put(R.id.common_loader, 6);
        sViewsWithIds.put(R.id.common_error, 7);
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.alarmDetail_mainLayout, 9);
        sViewsWithIds.put(R.id.status_color, 10);
        sViewsWithIds.put(R.id.message, 11);
        sViewsWithIds.put(R.id.btn_acknowledge_image, 12);
        sViewsWithIds.put(R.id.ack_progress, 13);
        sViewsWithIds.put(R.id.btn_open_linked, 14);
        sViewsWithIds.put(R.id.source, 15);
        sViewsWithIds.put(R.id.alarm_time, 16);
        sViewsWithIds.put(R.id.alarm_technician, 17);
        sViewsWithIds.put(R.id.btn_group, 18);
        sViewsWithIds.put(R.id.btn_ping, 19);
        sViewsWithIds.put(R.id.btn_ping_image, 20);
        sViewsWithIds.put(R.id.btn_ping_text, 21);
        sViewsWithIds.put(R.id.btn_clear, 22);
        sViewsWithIds.put(R.id.btn_clear_image, 23);
        sViewsWithIds.put(R.id.btn_clear_text, 24);
        sViewsWithIds.put(R.id.btn_more, 25);
        sViewsWithIds.put(R.id.btn_more_image, 26);
        sViewsWithIds.put(R.id.btn_more_text, 27);
        sViewsWithIds.put(R.id.btn_traceroute, 28);
        sViewsWithIds.put(R.id.btn_traceroute_image, 29);
        sViewsWithIds.put(R.id.btn_traceroute_text, 30);
        sViewsWithIds.put(R.id.btn_add_note, 31);
        sViewsWithIds.put(R.id.btn_add_note_image, 32);
        sViewsWithIds.put(R.id.btn_add_note_text, 33);
        sViewsWithIds.put(R.id.btn_delete, 34);
        sViewsWithIds.put(R.id.btn_delete_image, 35);
        sViewsWithIds.put(R.id.btn_delete_text, 36);
        sViewsWithIds.put(R.id.notes_icon, 37);
        sViewsWithIds.put(R.id.notes_title, 38);
        sViewsWithIds.put(R.id.add_notes, 39);
        sViewsWithIds.put(R.id.notes_list, 40);
        sViewsWithIds.put(R.id.notes_list_empty_view, 41);
        sViewsWithIds.put(R.id.frame_events, 42);
        sViewsWithIds.put(R.id.events_icon, 43);
        sViewsWithIds.put(R.id.events_title, 44);
        sViewsWithIds.put(R.id.events_list, 45);
        sViewsWithIds.put(R.id.fab, 46);
    }
    /**
     * mboundView1, mboundView2 and mboundView21 are private and used only inside the constructor,
     * where their tags are cleared and the divider is bound.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Binding of the divider layout found at slot 4; it is null when that slot was not filled.
     */
    @NonNull
    private final com.calvodex.ncm.databinding.DividerBinding mboundView21;

    /**
     * mapBindings walks root and returns 47 slots; a slot stays null when no matching view is
     * found.
     */
    public FragmentAlarmDetailsNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must match the id table, for example ackProgress comes from slot 13 because
     * R.id.ack_progress maps to 13; a mismatch gives a ClassCastException or the wrong view.
     */
    private FragmentAlarmDetailsNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.TextView) bindings[39]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , bindings[7] != null ? CommonErrorInfoLayoutBinding.bind((View) bindings[7]) : null
            , bindings[6] != null ? CommonLoadingLayoutBinding.bind((View) bindings[6]) : null
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.TextView) bindings[44]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[46]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[3]
            , (com.calvodex.ncm.customviews.ExpandableTextView) bindings[11]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.TextView) bindings[41]
            , bindings[5] != null ? CommonLoadingLayoutBinding.bind((View) bindings[5]) : null
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[10]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        // Slots 0 to 3 are not in the id table; clearing their tags means getTag on these views
        // returns null afterwards.
        this.frameNotes.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // The divider binding is created only when slot 4 holds a view; otherwise the field stays
        // null, as with the three included bindings passed to super.
        this.mboundView21 = bindings[4] != null ? DividerBinding.bind((View) bindings[4]) : null;
        this.swipe2Refresh.setTag(null);
        // Ties this binding to the root view, so a later bind call on the same root finds this
        // instance instead of building a new one.
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than OR-ing a bit in, so any earlier value,
                // including the initial all-ones, is replaced by 0x2.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it at once, so several invalidations before
        // the next frame lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, such as 0x2 after invalidateAll, until
            // executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the variable id routed to setState; for example, setVariable(11, 3) stores 3 and
        // returns true, while any other id returns false without storing anything.
        if (11 == variableId) {
            // A non-Integer value makes this cast throw ClassCastException; null passes through
            // and clears mState.
            setState((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable Integer State) {
        // Only stores the value; it touches no dirty flag and requests no rebind.
        this.mState = State;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass, after which hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones so the binding counts as pending from creation; the initializer runs
     * after super() returns and before the constructor body calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
