/*
 * Draws a ring-shaped progress indicator on a Canvas. A full-circle track sits underneath, and a
 * colored arc starting at 12 o'clock lies on top of it. The arc's sweep follows an Animatable that
 * is animated toward the percentage each time the percentage changes. A saved flag keeps the
 * grow-from-near-zero animation to the first composition, so restored state starts at the current
 * value. The preview shows a 75% ring in a 46dp box.
 */
package com.calvodex.mes_utils.common.components.donut

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.inset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.calvodex.mes_utils.common.MESConstants
import com.calvodex.mes_utils.ui.theme.MESColors

@Composable
fun DonutProgress(
    percentage: Float,
    getColor: (Float) -> Color,
    modifier: Modifier = Modifier,
    trackColor: Color = MESColors.tintGrey,
    strokeWidth: Dp = 10.dp,
    padding: Dp = 0.dp,
    strokeCap: StrokeCap = StrokeCap.Butt
) {
    val density = LocalDensity.current
    val stroke = with(density) { Stroke(width = strokeWidth.toPx(), cap = strokeCap) }
    // Because rememberSaveable survives state restoration, this flag is false after a restore, so
    // the Animatable below starts at the percentage instead of replaying the intro.
    val isAnimationPending = rememberSaveable { mutableStateOf(true) }
    val animatable = remember { Animatable(if (isAnimationPending.value) 0.1f else percentage) }

    // Keyed on percentage, so this runs on entry into composition and again whenever the
    // percentage changes, animating toward the latest value.
    LaunchedEffect(percentage) {
        isAnimationPending.value = false
        animatable.animateTo(
            percentage,
            MESConstants.UiConstants.stdTweenAnimation
        )
    }
    Canvas(
        modifier = modifier
    ) {
        val paddingPx = padding.toPx()

        inset(paddingPx, paddingPx, paddingPx, paddingPx) {
            // The stroke is centered on the arc path, so the diameter is reduced by one stroke
            // width to keep the ring inside the inset area. For example, a 46dp box with a 10dp
            // stroke gives a 36dp diameter and an 18dp radius.
            val arcDiameter = size.minDimension - stroke.width
            val arcRadius = arcDiameter / 2
            // This centers a square arc box inside a drawing area that may not be square.
            val topLeft = Offset(size.width / 2 - arcRadius, size.height / 2 - arcRadius)
            val arcSize = Size(arcDiameter, arcDiameter)
            // Percentage (0..100) mapped to degrees
            val sweepAngle = (animatable.value) * 3.6f

            drawArc(
                color = trackColor,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = stroke
            )

            // The check uses the target percentage, not the animated value. When the target drops
            // to 0.01 or below, the colored arc vanishes at once rather than shrinking.
            if (percentage > 0.01) {
                // The arc starts at -90 degrees (the top) and sweeps clockwise; 75 gives 270
                // degrees and ends at 9 o'clock. Its color comes from the target percentage, so it
                // does not change during the animation.
                drawArc(
                    color = getColor(percentage),
                    startAngle = -90f,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = topLeft,
                    size = arcSize,
                    style = stroke
                )
            }
        }
    }
}

@Composable
@Preview
private fun DonutProgressPreview() {
    val percentage = remember {
        mutableStateOf(75f)
    }
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // The value is clamped to 0..100, so the sweep stays within one full turn.
        DonutProgress(
            percentage = percentage.value.coerceIn(0f, 100f),
            getColor = { p -> if (p < 50) Color.Green else Color.Red },
            modifier = Modifier.size(46.dp)
        )
    }
}
