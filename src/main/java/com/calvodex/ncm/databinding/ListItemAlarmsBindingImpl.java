/*
 * Binds the alarm list row. The constructor gathers the row's eleven views into slots, passes them
 * to the superclass, then marks the binding dirty so one rebind is requested. With no variables, a
 * rebind only resets mDirtyFlags, and hasPendingBindings reads that value.
 */
package com.calvodex.ncm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.ncm.R;

/**
 * list_item_alarms declares no variables, so executeBindings only clears the dirty flag. Slot 0 is
 * the root cell, found by its layout tag; the other views are found by id.
 */
public class ListItemAlarmsBindingImpl extends ListItemAlarmsBinding {

    /**
     * Null because the row includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 stays free for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_color, 1);
        sViewsWithIds.put(R.id.alarm_message, 2);
        sViewsWithIds.put(R.id.device, 3);
        sViewsWithIds.put(R.id.tv_dot, 4);
        sViewsWithIds.put(R.id.category, 5);
        sViewsWithIds.put(R.id.time_elapsed, 6);
        sViewsWithIds.put(R.id.technician, 7);
        sViewsWithIds.put(R.id.ic_acknowledgement, 8);
        sViewsWithIds.put(R.id.ack_progress, 9);
        sViewsWithIds.put(R.id.more_options, 10);
    }

    public ListItemAlarmsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten ids below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ListItemAlarmsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order.
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[3]
            , (ImageButton) bindings[8]
            , (ImageButton) bindings[10]
            , (View) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            );
        // Removes the layout tag that was used to find the cell; setRootTag then links root to
        // this binding so it can be looked up from the view.
        this.cell.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so hasPendingBindings returns true until
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every access to mDirtyFlags locks this, so a flag set here cannot be lost while
        // executeBindings clears it.
        synchronized(this) {
                // A single bit stands for the whole row; there are no per-variable bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
