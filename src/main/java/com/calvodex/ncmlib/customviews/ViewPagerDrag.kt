package com.calvodex.ncmlib.customviews

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Makes a page change need a longer horizontal drag, by raising the touch slop of the pager's
 * inner RecyclerView, so slanted vertical scrolls stay with the page.
 */
fun ViewPager2.reduceDragSensitivity(factor: Int = 4) {
    try {
        val recyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            .apply { isAccessible = true }.get(this) as RecyclerView
        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            .apply { isAccessible = true }
        touchSlopField.set(recyclerView, touchSlopField.get(recyclerView) as Int * factor)
    } catch (_: Exception) {
        // Another library version may name the fields differently; the pager keeps its default.
    }
}
