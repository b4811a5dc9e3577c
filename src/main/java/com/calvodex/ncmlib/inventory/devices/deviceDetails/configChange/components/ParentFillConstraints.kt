package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Fills the parent vertically and from an inset after the start of [tag] to the parent's end.
 */
internal class ParentFillConstraints(
    private val tag: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.end.linkTo(scope.parent.end)
        // The start edge is set by the tag, not the parent: 16.5dp after the tag's start.
        scope.start.linkTo(tag.start, 16.5.dp)
        scope.width = Dimension.fillToConstraints
        // Both dimensions come from the links: the parent's full height, and width up to the
        // parent's end.
        scope.height = Dimension.fillToConstraints
    }
}
