package com.calvodex.ncmlib.Utils

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Stacks all children at the start-top corner, overlapping, each measured with the parent's
 * constraints. Width and height are maxed separately: children 40x10 and 20x30 give a 40x30
 * layout. With no children the layout is 0x0.
 */
object WrapContentMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Measure each child
        val placeables = measurables.map { measurable ->
            measurable.measure(constraints)
        }

        // Size the layout to the widest and the tallest child
        return layout(placeables.maxByOrNull { it.width }?.width ?: 0,
            placeables.maxByOrNull { it.height }?.height ?: 0
        ) {
            // Place children in the parent layout
            placeables.forEach { placeable ->
                // Position item on the screen
                placeable.placeRelative(x = 0, y = 0)
            }
        }
    }
}
