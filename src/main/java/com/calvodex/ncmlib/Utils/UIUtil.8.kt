package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R

/**
 * Matching is exact and case-sensitive; any unrecognised status gets the same icon as "Compliant".
 */
fun getComplianceStatusIcon(complianceStatus: String) : Int {
    return when(complianceStatus) {
        "Compliant" -> R.drawable.complaint
        "Violation" -> R.drawable.violation_ncm
        "[NA]" -> R.drawable.na
        else -> R.drawable.complaint
    }
}

// Measures viewToMeasure without constraints and passes its height to content.
@Composable
fun MeasureUnconstrainedViewHeight(
    viewToMeasure: @Composable () -> Unit,
    content: @Composable (height: Dp) -> Unit
) {
    SubcomposeLayout { constraints ->
        val measurementConstraints = Constraints()

        val measurablesForViewToMeasure = subcompose("viewToMeasure", viewToMeasure)
        // Constraints() is unbounded, so this is the view's natural height whatever the parent
        // allows. [0] throws if viewToMeasure emits nothing, and any extra roots are ignored.
        val placeableForViewToMeasure = measurablesForViewToMeasure[0].measure(measurementConstraints)

        // Converted with this layout's density, so content receives dp rather than pixels.
        val dpSize = with(this) { placeableForViewToMeasure.height.toDp() }

        val measuredContent = subcompose("content") {
            content(dpSize)
        }

        // Only content gets the parent's real constraints and is placed; it must emit at least one
        // root.
        val placeablesForContent = measuredContent[0].measure(constraints)

        layout(placeablesForContent.width, placeablesForContent.height) {
            placeablesForContent.place(0, 0)
        }
    }
}

@Composable
fun DashedLine(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier.width(26.dp).height(2.dp)) {
        val lineColor = Color(0xFF6E7AF8)               // blue line
        val start = Offset(0f, size.height / 2)  // start point
        val end = Offset(size.width, size.height / 2) // end point
        // The dash lengths and stroke width are pixels, so the pattern scales with screen density
        // differently from the 26dp×2dp box.
        drawLine(
            color = lineColor,
            start = start,
            end = end,
            strokeWidth = 2f,
            cap = StrokeCap.Butt,
            // applies the dashed style
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 6f), 0f)
        )
    }
}

@Composable
fun getLastOperationBGcolor(lastOperationStatus: String): Color = when(lastOperationStatus){
    "SUCCESS" -> colorResource(R.color.success_status_bg)
    "FAILURE" -> colorResource(R.color.failure_status_bg)
    else -> colorResource(R.color.none_status_bg)
}

@Composable
fun getLastOperationBorder(lastOperationStatus: String): Color = when(lastOperationStatus){
    "SUCCESS" -> colorResource(R.color.success_status_border)
    "FAILURE" -> colorResource(R.color.failure_status_border)
    else -> colorResource(R.color.none_status_border)
}

/**
 * Unrecognised statuses get plain gray here, not the none_status resource the other helpers fall
 * back to.
 */
@Composable
fun getComplianceStatusColor(lastOperationStatus: String): Color = when(lastOperationStatus){
    "Compliant" -> colorResource(R.color.success_status)
    "Violation" -> colorResource(R.color.failure_status)
    "[NA]" -> colorResource(R.color.none_status)
    else -> Color.Gray
}

@Composable
fun getStatusColor(lastOperationStatus: String): Color = when(lastOperationStatus){
    "SUCCESS" -> colorResource(R.color.success_status)
    "FAILURE" -> colorResource(R.color.failure_status)
    else -> colorResource(R.color.none_status)
}
