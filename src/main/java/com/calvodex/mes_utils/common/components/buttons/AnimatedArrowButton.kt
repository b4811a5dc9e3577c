/*
 * Draws a Material 3 button with a label followed by a right-arrow icon that slides back and forth
 * without end. One infinite transition drives a float between 0 and 1, and the icon's draw layer
 * reads it on every frame to shift the arrow by up to animationDistance. The caller supplies the
 * colors and the click handler.
 */
package com.calvodex.mes_utils.common.components.buttons

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun AnimatedArrowButton(
    text: String,
    containerColor: Color,
    contentColor: Color,
    animationDistance: Dp = 15.dp,
    onClick: () -> Unit
) {

    // rememberInfiniteTransition keeps the same transition across recompositions, so the arrow
    // carries on moving instead of restarting whenever the button recomposes.
    val infiniteTransition = rememberInfiniteTransition()
    // A 500 ms linear tween in Reverse mode makes one out-and-back cycle last 1000 ms, so the
    // value reaches 0.5 after 250 ms and returns to 0 at 1000 ms.
    val animatedProgress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // Only the container color is overridden here, while contentColor is passed directly to the
    // text and the icon.
    val colors = ButtonDefaults.buttonColors(
        containerColor = containerColor
    )

    Button(
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .height(48.dp),
        shape = RoundedCornerShape(6.dp),
        colors = colors
    ) {
        // The 8.dp end padding leaves a gap between the label and the arrow's resting position at
        // progress 0.
        Text(
            text = text,
            modifier = Modifier.padding(end = 8.dp),
            color = contentColor,
            fontSize = 15.sp,
            fontFamily = MESTypography.fontFamilyRobotoMedium
        )

        // graphicsLayer moves only the drawn arrow, not its layout slot, so the text and button
        // size stay fixed. At progress 0.5 with the default 15.dp, translationX is 7.5.dp in pixels.
        Icon(
            painterResource(R.drawable.arrow_right_dark),
            contentDescription = null,
            modifier = Modifier
                .graphicsLayer {
                    // Because animatedProgress is read inside the layer block, each frame only
                    // updates the layer and does not recompose the button, and toPx converts the
                    // distance using the current density.
                    translationX = (animatedProgress * animationDistance.toPx())
                },
            tint = contentColor
        )
    }
}
