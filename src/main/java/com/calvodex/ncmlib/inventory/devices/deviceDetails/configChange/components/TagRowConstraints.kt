/*
 * Places an element at a fixed inset from the parent's start and vertically level with a tag
 * reference.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Start inset from the parent, top and bottom aligned with [tag].
 */
internal class TagRowConstraints(
    private val tag: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, 10.dp)
        // Linking both top and bottom to the tag centers this element on the tag's vertical span,
        // whatever its own height.
        scope.top.linkTo(tag.top)
        scope.bottom.linkTo(tag.bottom)
    }
}
