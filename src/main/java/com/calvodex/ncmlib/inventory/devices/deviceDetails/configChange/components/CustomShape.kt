/*
 * Defines a path-based shape: a rounded rectangle with a small arrow notch on its left edge,
 * centred vertically. It also defines a private composable that draws two tinted labels framed by
 * that shape. The shape reads the screen density from the given Context each time it builds an
 * outline, so every hard-coded offset is treated as dp. Both columns in the composable use the
 * same modifiers, except that the order of clip and border is swapped.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Rounded rectangle with an arrow notch on its left edge; offsets are in dp, scaled by the screen density.
fun getCustomShape(context: Context): GenericShape {
    return GenericShape { size: Size, _: LayoutDirection ->
        val width = size.width
        val height = size.height
        // Density is read inside the lambda, so it is applied each time an outline is built for a
        // new size.
        val density = context.resources.displayMetrics.density

        // Start 7.32dp from the left and 5.39dp above the vertical centre; the two lines and two
        // curves that follow trace the notch and return to x=7.32dp at centre+5.39dp.
        val (startX, startY) = Pair(7.32f * density, (height / 2) + -5.39f * density)
        moveTo(startX, startY)

        relativeLineTo( -5.99f * density,  3.18f * density)

        // Together with the next curve, this reaches x=0 at centre height (7.32−5.99−1.33) and
        // comes back out to x=1.33dp at centre+2.21dp.
        relativeCubicTo(
            -0.83f * density,
            0.44f * density,
            -1.33f * density,
            1.27f * density,
            -1.33f * density,
            2.21f * density
        )

        relativeCubicTo(
            0f * density,
            0.94f * density,
            0.50f * density,
            1.77f * density,
            1.33f * density,
            2.21f * density
        )

        relativeLineTo( 5.99f * density,  3.18f * density)


        // Go down the left body edge and stop 2.5dp above the bottom, so the corner curve can
        // finish the turn.
        lineTo(startX, height - 2.5f*density)


        // This 2.5dp corner uses control points 1.38dp from the ends, a cubic close to a quarter
        // circle. The other three corners use the same values.
        relativeCubicTo(0f*density, 1.38f*density, 1.12f*density, 2.5f*density, 2.5f*density, 2.5f*density)

        lineTo(width - 2.5f*density,  height)

        relativeCubicTo(1.38f*density, 0f*density, 2.5f*density, -1.12f*density, 2.5f*density, -2.5f*density)

        lineTo( width, 2.5f*density)

        relativeCubicTo(0f*density, -1.38f*density, -1.12f*density, -2.5f*density, -2.5f*density, -2.5f*density)

        // Stop 2.5dp right of startX, because the body's left edge is startX, not 0.
        lineTo(startX + 2.5f*density,  0f)

        relativeCubicTo( -1.38f*density, 0f*density, -2.5f*density, 1.12f*density, -2.5f*density, 2.5f*density)

        // Come back down to startY to close the top half of the notch.
        lineTo(startX, startY)

        close()
    }
}

@Composable
private fun CustomShapeComponent() {
    val borderStroke = 0.5.dp
    val borderColor = Color.Blue.copy(alpha = 0.7f)


    val stroke = BorderStroke(borderStroke, borderColor)

    Column(
        modifier = Modifier
    ){
        Column(
            modifier = Modifier
                .padding(10.dp)
                .border(stroke,getCustomShape(LocalContext.current))
                .clip(getCustomShape(LocalContext.current))
                .background(Color.Blue.copy(alpha = 0.1f))
                .padding(start = 17.dp)
        ) {
            Text(text = "06:45 pm, by john",
                modifier = Modifier
                .padding(vertical = 6.dp, horizontal = 0.dp)
                .padding(end = 10.dp)
            , fontSize = 15.sp
                )

        }
        Spacer(Modifier.height(10.dp))
        // Same setup as the column above, but clip is applied before border.
        Column(
            modifier = Modifier
                .padding(10.dp)
                .clip(getCustomShape(LocalContext.current))
                .border(stroke,getCustomShape(LocalContext.current))
                .background(Color.Blue.copy(alpha = 0.1f))
                .padding(start = 17.dp)
        ) {

            Text(text = "06:45 pm, by john",
                modifier = Modifier
                    .padding(vertical = 6.dp, horizontal = 0.dp)
                    .padding(end = 10.dp)
                , fontSize = 15.sp
            )


        }

    }
}
