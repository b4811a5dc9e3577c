/*
 * Extension that optionally adds a vertical divider and sets the adapter's state restoration
 * policy; the adapter must be attached before it is called.
 */
package com.calvodex.ncm.alarms.utils

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.ncmlib.R

fun RecyclerView.initRecyclerview(context: Context, addDivider: Boolean = true, @DrawableRes customDrawable: Int = R.drawable.shape_vertical_divider){
    if (addDivider) {
        val deprecatedDivider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(context, customDrawable)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        if (drawable != null) {
            deprecatedDivider.setDrawable(drawable)
        }
        // Each call adds another decoration, so repeated calls stack dividers.
        addItemDecoration(deprecatedDivider)
    }

    if(adapter == null){
        throw Exception("Add Adapter for the recyclerview before initializing the recyclerview")
    }
    // Restore saved state only once the adapter has items
    adapter?.stateRestorationPolicy =
        RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
}
