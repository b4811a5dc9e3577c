/*
 * Draws a shadow of a shape behind a composable's content or, when inset, over the content inside
 * the shape. boxShadow checks its arguments first. Then, on each draw, it grows or shrinks the
 * shape's outline by the spread, paints it with a blur mask at the offset, and restores the canvas
 * before or after drawing the content. For inset shadows it clips through clipToOutline and
 * inverts the painted alpha in a layer.
 */
package com.calvodex.mes_utils.common.utils

import android.graphics.BlurMaskFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified

fun Modifier.boxShadow(
    color: Color,
    blurRadius: Dp,
    spreadRadius: Dp = 0.dp,
    offset: DpOffset = DpOffset.Zero,
    shape: Shape = RectangleShape,
    clip: Boolean = true,
    inset: Boolean = false
): Modifier {
    // Each check throws IllegalArgumentException on failure. spreadRadius may be negative, since
    // only NaN is rejected, and an infinite blurRadius passes here.
    require(color.isSpecified) { "color must be specified." }
    require(!blurRadius.value.isNaN()) { "blurRadius must be specified." }
    require(!spreadRadius.value.isNaN()) { "spreadRadius must be specified." }
    require(blurRadius.value >= 0) { "blurRadius can't be negative." }
    require(offset.isSpecified) { "offset must be specified." }

    val drawModifier = drawWithCache {
        onDrawWithContent {
            if (inset)
                this@onDrawWithContent.drawContent()
            val canvas = drawContext.canvas
            val frameworkColor = color.toArgb()
            // A zero or infinite blur leaves the paint with no mask filter, so the shape gets hard
            // edges. BlurMaskFilter needs a positive, finite radius.
            val hasBlur = !blurRadius.value.isInfinite() && !blurRadius.value.isNaN() && blurRadius.value != 0f

            val paint = Paint()
            paint.asFrameworkPaint().apply {
                if (hasBlur)
                    maskFilter =
                        BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
                this.color = frameworkColor
            }
            // Inset shadows shrink the shape by the spread and outer shadows grow it, so in both
            // cases a positive spreadRadius moves the shadow edge further into the visible area.
            val spread =
                { if (inset) -spreadRadius.toPx() else spreadRadius.toPx() }()
            val givenSize = size
            // The spread is added on each side. A 100x50 px box with an 8 px spread gives a 116x66
            // outline, or 84x34 when inset.
            val targetSize = if (spread == 0f) size else {
                Size(
                    givenSize.width + (2 * spread),
                    givenSize.height + (2 * spread)
                )
            }
            // Passes the draw scope's density so dp-based corner sizes in the shape resolve to
            // pixels.
            val density = Density(this@onDrawWithContent.density, this@onDrawWithContent.fontScale)
            val outline = shape.createOutline(targetSize, layoutDirection, density)
            val nativeCanvas = canvas.nativeCanvas
            // Saves the native canvas so one restoreToCount undoes the clip, the layer and the
            // translation below together.
            val checkPoint = nativeCanvas.save()
            if (inset) {
                // Clip to the shape at its real size, not the spread one
                val actualOutline = if (spread == 0f) outline else shape.createOutline(
                    givenSize,
                    layoutDirection,
                    density
                )
                canvas.clipToOutline(actualOutline)
                val bounds = actualOutline.bounds
                val left = bounds.left
                val top = bounds.top
                val right = bounds.right
                val bottom = bounds.bottom
                // Inverts the alpha so the shadow shows inside the shape instead of outside
                val invertAlphaPaint = android.graphics.Paint().apply {
                    // The alpha row sets each pixel's alpha to color.alpha*255 minus its drawn
                    // alpha. With color.alpha 0.5, an undrawn pixel ends at 127.5 and a pixel
                    // drawn at 127.5 ends at 0, so the shadow lands in the rim the shrunken shape
                    // leaves uncovered.
                    colorFilter = ColorMatrixColorFilter(
                        ColorMatrix(
                            floatArrayOf(
                                1f, 0f, 0f, 0f, 0f,
                                0f, 1f, 0f, 0f, 0f,
                                0f, 0f, 1f, 0f, 0f,
                                0f, 0f, 0f, -1f, color.alpha * 255f
                            )
                        )
                    )
                }
                // The layer spans only the real shape's bounds. It goes through the inverting
                // filter once, as a whole, when restored.
                nativeCanvas.saveLayer(left, top, right, bottom, invertAlphaPaint)
            }
            // Stepping back by the spread centres the resized outline on the content. With spread
            // 8 px and no offset, the 116x66 outline starts at -8,-8. An inset spread of -8 starts
            // it at 8,8.
            canvas.translate(
                offset.x.toPx() - spread,
                offset.y.toPx() - spread
            )
            canvas.drawOutline(outline, paint)
            // The translation must be undone here, or the content drawn next for an outer shadow
            // would be shifted by the offset.
            nativeCanvas.restoreToCount(checkPoint)
            // Outer shadows are painted before the content so the content covers them. Inset
            // shadows were painted after it.
            if (!inset)
                this@onDrawWithContent.drawContent()
        }

    }
    // The clip follows the draw modifier in the chain, so it clips the content drawn inside to the
    // shape. The outer shadow drawn here can still extend past the shape.
    return if (clip) {
        drawModifier.clip(shape)
    } else {
        drawModifier
    }
}

/**
 * Turns each outline kind into a canvas clip. A rounded rectangle goes through a Path because the
 * Canvas offers only rect and path clips.
 */
fun Canvas.clipToOutline(
    outline: Outline,
    clipOp: ClipOp = ClipOp.Intersect
) = when (outline) {
    is Outline.Generic -> clipPath(outline.path, clipOp)
    is Outline.Rectangle -> clipRect(outline.rect, clipOp)
    is Outline.Rounded -> clipPath(
        Path().also { it.addRoundRect(outline.roundRect) },
        clipOp
    )
}
