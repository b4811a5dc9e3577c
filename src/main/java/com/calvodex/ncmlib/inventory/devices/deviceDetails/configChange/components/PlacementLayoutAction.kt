/*
 * Runs the placement half of a constraint layout pass, giving the measurer the placement scope and
 * the measure pass's results.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Placement block passed to [androidx.compose.ui.layout.MeasureScope.layout]; places the measured children.
 */
class PlacementLayoutAction(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // placeableMap must already hold the placeables from the matching measure pass.
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
