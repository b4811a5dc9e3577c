/*
 * Constrains an element to sit below a tag reference and inside the bottom and end edges of a card
 * reference.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Placed below [tag], inset from its start and stretched to the end of [card].
 */
internal class TagCardConstraints(
    private val tag: ConstrainedLayoutReference,
    private val card: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(tag.bottom, 12.dp)
        // Top and bottom are both linked and no height is set, so the element keeps its own height
        // and is placed between these anchors.
        scope.bottom.linkTo(card.bottom, 3.dp)
        scope.start.linkTo(tag.start, 31.5.dp)
        scope.end.linkTo(card.end, 15.dp)
        // A tag starting at 10dp and a card ending at 300dp give a width of 300 − 15 − (10 + 31.5)
        // = 243.5dp.
        scope.width = Dimension.fillToConstraints
    }
}
