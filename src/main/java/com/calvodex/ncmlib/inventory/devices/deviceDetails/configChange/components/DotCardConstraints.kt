/*
 * Constrains one element so it sits beside a dot reference, inside the top and end edges of a card
 * reference.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Placed after [dot], at the top of [card] and stretched to the card's end.
 */
internal class DotCardConstraints(
    private val dot: ConstrainedLayoutReference,
    private val card: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(dot.end, 7.5.dp)
        scope.top.linkTo(card.top, 15.dp)
        scope.end.linkTo(card.end, 15.dp)
        // The width spans from the dot's end plus 7.5dp to the card's end minus 15dp; a dot ending
        // at 40dp and a card ending at 300dp give 237.5dp.
        scope.width = Dimension.fillToConstraints
    }
}
