/*
 * Draws a horizontal progress bar whose filled part is a bordered, clipped section overlaid with
 * diagonal stripes. PatternProgressBar clamps the progress and splits a Row by weight between the
 * filled section and an empty spacer. PatternProgressSection paints the border, clip and fill,
 * then passes the same shape to Pattern, which draws rotated stripes on a Canvas clipped to that
 * shape. Three previews show the stripes alone, two sections with and without stripes, and a long
 * list of labelled bars with random values.
 */
package com.calvodex.mes_utils.common.components.progress_bar

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.calvodex.mes_utils.ui.theme.MESColors

import kotlin.math.roundToInt
import kotlin.random.Random

@Composable
fun PatternProgressBar(
    modifier: Modifier = Modifier,
    borderWidth: Dp = 1.dp,
    borderColor: Color,
    fillColor: Color,
    showPattern: Boolean = true,
    shape: Shape = CircleShape,
    trackColor: Color,
    progress : Float
) {
    // Values outside 0..1, such as 1.5, would otherwise give the spacer a negative weight.
    val clampedProgress = progress.coerceIn(0f, 1f)

    // Both children add 0.000001 to their weight because Compose rejects a weight of zero, which
    // the fill would reach at progress 0 and the spacer at 1. At progress 0.25 the weights are
    // 0.250001 and 0.750001, so the fill takes about a quarter of the width and the track colour
    // shows through the rest.
    Row(
        modifier = modifier
            .background(
                color = trackColor,
                shape = shape
            ),
        horizontalArrangement = Arrangement.Start
    ) {

        // Filled progress portion
        PatternProgressSection(
            modifier = Modifier
                .weight(clampedProgress + 0.000001f)
                .animateContentSize(),
            borderWidth = borderWidth,
            shape = shape,
            borderColor = borderColor,
            fillColor = fillColor,
            showPattern = showPattern
        )

        // Remaining portion
        Spacer(modifier = Modifier.weight(1 - clampedProgress + 0.000001f))

    }
}

@Composable
private fun PatternProgressSection(
    modifier: Modifier,
    borderWidth: Dp = 1.dp,
    shape: Shape,
    borderColor: Color,
    fillColor: Color,
    showPattern: Boolean,
) {
    // The border comes before the clip, so the clip only affects the fill and stripes applied
    // after it.
    Box(
        modifier = modifier
            .border(
                width = borderWidth,
                color = borderColor,
                shape = shape
            )
            .clip(shape)
            .background(color = fillColor)
    ) {

        // With showPattern false the stripes are still drawn, but in a transparent colour, so
        // nothing shows.
        Pattern(
            modifier = Modifier.fillMaxSize(),
            color = if (showPattern) MESColors.themeText.copy(alpha = 0.3f) else Color.Transparent,
            shape = shape
        )

    }
}

/**
 * Fills its area with parallel stripes rotated by angle; stripeSpacing is only a target and is
 * adjusted so the stripes divide the width evenly.
 */
@Composable
private fun Pattern(
    modifier: Modifier,
    color: Color,
    angle: Float = 30f,
    stripeSpacing: Dp = 15.dp,
    stripeWidth: Dp = 1.dp,
    shape: Shape,

    ) {

    // Rotated stripes; extra stripes on both sides cover the corners left by the rotation
    val backLineElements: DrawScope.() -> Unit = remember(color, angle, stripeSpacing, stripeWidth) {
        {
            // A width of 100 px with 15 px spacing gives 100/15 ≈ 6.67, which rounds to 7 stripes
            // about 14.29 px apart. The lower bound of 1 avoids dividing by zero when the canvas
            // is narrower than half the spacing.
            val strips: Int = (size.width / stripeSpacing.toPx()).roundToInt().coerceAtLeast(1)
            val spacing = (size.width) / strips

            // Stripes are twice the canvas height and centred vertically, starting at y =
            // -height/2, so their ends still reach past the top and bottom after rotation.
            val stripSize = Size(width = stripeWidth.toPx(), height = size.height * 2)

            // Six extra stripes on each side, plus the fixed 25-pixel left shift in the offset,
            // fill the corners that the tilted stripes would otherwise leave bare.
            for (i in -6..strips + 6) {

                val rect = Rect(
                    offset = Offset(x = 0 + (spacing * i) - 25, y = (size.height - stripSize.height) / 2),
                    size = stripSize
                )

                // Each stripe turns about its own centre, so their spacing along x is kept instead
                // of the whole set turning about the canvas origin.
                withTransform(
                    transformBlock = {
                        rotate(degrees = angle, pivot = rect.center)
                    },
                ) {
                    drawRect(color = color, topLeft = rect.topLeft, size = rect.size)
                }

            }

        }
    }

    // The remembered draw lambda is rebuilt only when colour, angle, spacing or stripe width
    // change.
    Canvas(modifier = modifier.clip(shape), onDraw = backLineElements)

}

/**
 * Shows the stripes alone inside a 100 dp square with a tinted background.
 */
@PlatformPreview
@Composable
private fun PatternPreview() {

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {

        Box(
            modifier = Modifier
                .size(100.dp)
                .border(1.dp, MESColors.themeButton1)
                .background(MESColors.themeButton1.copy(0.1f)),
            contentAlignment = Alignment.TopStart
        ) {

            Pattern(
                modifier = Modifier.fillMaxSize(),
                color = MESColors.themeButton1.copy(0.2f),
                shape = CircleShape
            )
        }

    }

}

/**
 * Two sections that differ in shape and in showPattern, for comparing rounded and circular ends.
 */
@PlatformPreview
@Composable
private fun PatternLoaderPreview() {

    Column(
         modifier = Modifier
             .fillMaxSize()
             .padding(10.dp),
         verticalArrangement = Arrangement.Center,
         horizontalAlignment = Alignment.CenterHorizontally
     ) {

         PatternProgressSection(
             modifier = Modifier
                 .fillMaxWidth()
                 .height(30.dp),
             shape = RoundedCornerShape(8.dp),
             borderColor = MESColors.dashboardSunsetOrange,
             fillColor = MESColors.dashboardIndianRed,
             showPattern = true
         )

         PatternProgressSection(
             modifier = Modifier
                 .padding(top = 10.dp)
                 .fillMaxWidth()
                 .height(30.dp),
             shape = CircleShape,
             borderColor = MESColors.dashboardSunsetOrange,
             fillColor = MESColors.dashboardIndianRed,
             showPattern = false
         )

    }
 }

@PlatformPreview
@Composable
private fun PatternBarPreview() {

    LazyColumn(
        modifier = Modifier
    ) {

        // 100 rows take their colour and progress from Random, so the values change each time an
        // item is composed.
        items(
            count = 100,
            itemContent = {
                MESPlatformLabelWithBar(
                    labelPositionedLeft = true,
                    barWidth = 200.dp,
                    labelText = it.toString() + "A:B:K",
                    label2 = it.toString(),
                    progressColor = hexColor(
                        Utils.getDynamicColorString(
                            Random.nextInt(
                                from = 10000000,
                                until = 255000000
                            )
                        )
                    ),
                    progress = Random.nextFloat()
                )
            }
        )
    }
}
