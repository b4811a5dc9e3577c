/*
 * Provides the concrete binding for the alarms layout. The public constructor lets mapBindings
 * gather ten views into an array, filling slots 2 to 9 from the id table below. It then passes
 * them to the parent constructor, wrapping the four included layouts in their own binding classes.
 * The layout declares no variables or observable fields, so the dirty-flag methods only track
 * whether a rebind is pending, and executeBindings just clears that state.
 */
package com.calvodex.ncm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.ncm.R;
import com.calvodex.ncmlib.customviews.CustomSwipeRefreshLayout;

public class AlarmsLayoutWithRefreshBindingImpl extends AlarmsLayoutWithRefreshBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no include table, included layouts are reached through their ids in sViewsWithIds
        // and bound in the constructor.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 (the root swipe
        // layout and the container) are not listed: mapBindings fills them from those views' tags,
        // which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_searchbar, 2);
        sViewsWithIds.put(R.id.common_applied_filters, 3);
        sViewsWithIds.put(R.id.common_loader, 4);
        sViewsWithIds.put(R.id.common_error, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.recycler_view_list, 7);
        sViewsWithIds.put(R.id.in_page_loader, 8);
        sViewsWithIds.put(R.id.fab, 9);
    }

    public AlarmsLayoutWithRefreshBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the size of the bindings array, one slot for each index 0 through 9 used in
        // the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AlarmsLayoutWithRefreshBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. If an include's view was not found,
        // its slot is null and the matching field receives null instead of a binding.
        super(bindingComponent, root, 0
            , (bindings[3] != null) ? CommonAppliedFiltersLayoutBinding.bind((View) bindings[3]) : null
            , (bindings[5] != null) ? CommonErrorInfoLayoutBinding.bind((View) bindings[5]) : null
            , (bindings[4] != null) ? CommonLoadingLayoutBinding.bind((View) bindings[4]) : null
            , (bindings[2] != null) ? CustomListviewSearchbarBinding.bind((View) bindings[2]) : null
            , (LinearLayout) bindings[1]
            , (ConstraintLayout) bindings[6]
            , (FloatingActionButton) bindings[9]
            , (ProgressBar) bindings[8]
            , (RecyclerView) bindings[7]
            , (CustomSwipeRefreshLayout) bindings[0]
            );
        // Clears the tags mapBindings read, and setRootTag then attaches this binding to root so
        // it can be looked up from that view.
        this.container.setTag(null);
        this.swipe2Refresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this layout uses; setting it and calling requestRebind
                // schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the instance lock, the same lock invalidateAll and
            // executeBindings take when writing them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id without storing anything, because the layout has no
        // variables to set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no values to push into views, running bindings only marks the state clean, so
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
