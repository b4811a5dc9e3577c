package com.calvodex.mes_utils.common.components

import androidx.compose.ui.unit.Dp

/**
 * Contains useful information about a tab.
 *
 * @param left the left bound of the tab, in [Dp] from the start of the parent
 * @param width the width of the tab
 */
class TabPosition(val left: Dp, val width: Dp) {
    /** the right bound of the tab, in [Dp] from the start of the parent */
    val right: Dp
        get() = left + width

    /**
     * Equality uses only left and width. right is derived from them, so left 10dp with width 40dp
     * always gives right 50dp.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabPosition) return false

        if (left != other.left) return false
        if (width != other.width) return false

        return true
    }

    /**
     * Hashes the same two fields as equals, so equal positions share a hash.
     */
    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + width.hashCode()
        return result
    }

    override fun toString(): String {
        return "TabPosition(left=$left, right=$right, width=$width)"
    }
}
