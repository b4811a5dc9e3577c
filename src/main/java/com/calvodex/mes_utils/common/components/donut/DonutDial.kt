/*
 * Draws an animated circular progress gauge on a 0–100 scale: a full track ring, a coloured arc
 * clockwise from twelve o'clock, the rounded value as centred text, and a ringed, shadowed dot at
 * the arc's end. The displayed value lives in an Animatable that a LaunchedEffect tweens toward
 * each new percentage, and the Canvas reads it while drawing, so the arc, text and dot move
 * together. A saveable flag means only the first composition starts from near zero. The preview
 * hosts one dial at 75.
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
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.mes_utils.common.MESConstants
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * getColor receives the target percentage, not the animated value, for both the arc and the dot's
 * fill; dotInset shrinks the whole drawing area, not just the dot.
 */
@Composable
fun DonutDial(
    percentage: Float,
    getColor: (Float) -> Color,
    modifier: Modifier = Modifier,
    trackColor: Color = MESColors.tintGrey,
    remainderColor: Color = MESColors.themeText,
    strokeWidth: Dp = 6.dp,
    remainderStrokeWidth: Dp = 2.dp,
    style: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = MESTypography.fontFamilyRobotoMedium
    ),
    dotInset: Dp = 0.dp,
) {

    val density = LocalDensity.current

    val stroke = with(density) {
        Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
    }

    val remainderStroke = with(density) {
        Stroke(width = remainderStrokeWidth.toPx(), cap = StrokeCap.Round)
    }

    // Survives recreation: it is true only until the first effect runs, so a restored dial starts
    // at its target instead of replaying from 0.1.
    val isAnimationPending = rememberSaveable { mutableStateOf(true) }
    val animatable = remember {
        Animatable(
            if (isAnimationPending.value) 0.1f else percentage
        )
    }
    // Keyed on percentage, so a later change of percentage animates to the new value.
    LaunchedEffect(percentage) {
        // Cleared before animating so that a recreation mid-animation restores with the animatable
        // starting at percentage.
        isAnimationPending.value = false
        animatable.animateTo(
            percentage,
            MESConstants.UiConstants.stdTweenAnimation
        )
    }

    val textMeasurer = rememberTextMeasurer()

    // transparent stroke that only casts a soft shadow around the remainder dot
    val star = run {
        // Twice the remainder ring's width; the blur of 10 with zero offset at 16% alpha gives an
        // even halo on all sides of the dot.
        val paint = Paint().apply {
            this.style = PaintingStyle.Stroke
            this.strokeWidth = remainderStroke.width * 2
        }
        paint.asFrameworkPaint().apply {
            color = MESColors.textPrimary.copy(alpha = 0f).toArgb()
            setShadowLayer(
                10f,
                00f,
                00f,
                MESColors.textPrimary.copy(alpha = 0.16f).toArgb()
            )
        }
        paint
    }




    Canvas(modifier) {

        // Shrinks the drawing area by dotInset on every side, so size and center below refer to
        // the inner area; the finally block undoes it, even if drawing throws.
        drawContext.transform.inset(dotInset.toPx(), dotInset.toPx(), dotInset.toPx(), dotInset.toPx())

        try {

            // For a 100px area and a 6px stroke, radius is 94 and dialRadius 47, so the stroke's
            // outer edge lies at 47 + 3 = 50, touching the bounds.
            val radius = (size.minDimension) - stroke.width
            val dialRadius = radius / 2f
            val center = size / 2f
            val topLeft = Offset(center.width - dialRadius, center.height - dialRadius)
            val bounds = Size(dialRadius * 2f, dialRadius * 2f)
            // Percent to degrees: 75 gives 270°.
            val sweepAngle = animatable.value * 3.6f

            drawArc(
                color = trackColor,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = topLeft,
                size = bounds,
                style = stroke
            )

            // The coloured arc is drawn only for targets above 0.99, so a 0 target shows just the
            // track.
            if (percentage > 0.99) {
                drawArc(
                    color = getColor(percentage),
                    startAngle = -90f,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = topLeft,
                    size = bounds,
                    style = stroke
                )
            }
            // Uses the animated value, so the label counts up during the tween.
            val text = "${animatable.value.roundToInt()}%"
            val textLayout = textMeasurer.measure(AnnotatedString(text), style)

            val centre = center
            val left = centre.width - (textLayout.size.width / 2)
            val top = centre.height - (textLayout.size.height / 2)

            drawText(textLayout, topLeft = Offset(left, top))

            val radiusHalved = dialRadius

            // The dot is hidden near empty and near full, where it would overlap the arc's start.
            if (animatable.value in .5..99.1) {
                // position of the dot at the end of the progress arc
                val angle = Math.toRadians((360 - sweepAngle - (-90f)).toDouble())
                // Turns the clockwise-from-top sweep into a counter-clockwise angle from +x and
                // flips y for screen coordinates: a sweep of 270° gives 180°, placing the dot at
                // (cx − r, cy), the arc's left end.
                val x1 = this.center.x + radiusHalved * cos(angle)
                val y1 = this.center.y - radiusHalved * sin(angle)
                // Outer dot radius: with defaults (6dp + 2 × 2dp) / 2 = 5dp.
                val rad = (strokeWidth.toPx() + (remainderStrokeWidth.toPx() * 2f)) / 2f
                var remainderColor = remainderColor
                val radius = if (percentage < 100f) {
                    rad
                } else {
                    // Uses the raw dp numbers, so with defaults max is 92; at an animated 96 the
                    // ring fades to alpha 0.2 and the radius becomes 4.
                    val max = 100f - (strokeWidth + remainderStrokeWidth).value
                    if (animatable.value > max) {
                        remainderColor = remainderColor.copy(alpha = (100f - animatable.value) / 20)
                    }
                    if (animatable.value < max) {
                        rad
                    } else {
                        100f - animatable.value
                    }
                }
                val dotTopLeft = Offset(
                    (x1 - radius).toFloat(),
                    (y1 - radius).toFloat()
                )
                val dotBounds = Size(radius * 2f, radius * 2f)

                val d = radius * 2f
                // Shadow is drawn first so the ring and fill paint over its centre.
                drawContext.canvas
                    .drawArc(Rect(dotTopLeft, Size(d, d)), 0f, 360f, false, star)

                val dotSweepAngle = 360f

                drawArc(
                    color = remainderColor,
                    startAngle = 0f,
                    sweepAngle = dotSweepAngle,
                    useCenter = false,
                    topLeft = dotTopLeft,
                    size = dotBounds,
                    style = remainderStroke
                )

                // Fill radius with defaults is 5dp − 2dp = 3dp, inside the ring.
                drawCircle(
                    color = getColor(percentage),
                    radius = rad - remainderStrokeWidth.toPx(),
                    center = Offset(x1.toFloat(), y1.toFloat())
                )
            }
        }finally {
            // Negative insets restore the original area and translation.
            drawContext.transform.inset(-dotInset.toPx(), -dotInset.toPx(), -dotInset.toPx(), -dotInset.toPx())
        }
    }
}

@Composable
private fun DonutDialPreview() {
    // Fixed sample value for the preview.
    val percentage = remember {
        mutableStateOf(75f)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Clamps to the dial's 0–100 range; 75 renders red since the colour switches at 50.
        DonutDial(
            percentage = percentage.value.coerceIn(0f, 100f),
            getColor = {
                if (it < 50f)  Color.Green else Color.Red
            },
            modifier = Modifier.size(66.dp)
        )
    }
}
