/*
 * Measures a constraint layout's children and hands their placement to a separate block. Each pass
 * builds an empty placeable map and lets performMeasure size the layout against the incoming
 * constraints and layout direction. It then gives the same measurer, child list and map to
 * PlacementLayoutAction, so placement works from this pass's results.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

/**
 * [MeasurePolicy] that measures the children with [measurer]; reading [contentTracker] and
 * [remeasureRequesterState] makes the measure pass observe them.
 */
class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<*>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<*>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Created fresh each pass and shared by reference with the placement block, so placement
        // uses exactly what this pass measured.
        val placeables = mutableMapOf<Measurable, Placeable>()

        // The value is discarded; only the state read matters.
        contentTracker.value
        val size =
            measurer.performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                placeables,
                optimizationLevel,
            )

        remeasureRequesterState.value

        return layout(size.width, size.height, PlacementLayoutAction(measurer, measurables, placeables))
    }
}
