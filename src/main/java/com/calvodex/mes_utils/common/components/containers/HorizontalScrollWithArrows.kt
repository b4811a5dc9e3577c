/*
 * Overlays left and right arrow buttons on horizontally scrollable content that is driven by a
 * caller-owned ScrollState. The code never attaches that state to a layout, so the content lambda
 * must apply it for its value to change. An effect turns the scroll position and range into two
 * visibility flags, and each flag shows or hides an animated arrow pinned to one edge. Tapping an
 * arrow starts an animated scroll of 200 pixels in its direction, clamped to the scroll range.
 */
package com.calvodex.mes_utils.common.components.containers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

@Composable
fun HorizontalScrollWithArrows(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    arrowBackgroundColor: Color = MaterialTheme.colorScheme.primary,
    arrowTintColor: Color = MaterialTheme.colorScheme.onPrimary,
    content: @Composable (modifier: Modifier) -> Unit
) {

    // Both flags start false, so no arrow shows until the effect below has run once.
    var leftArrowVisibility by remember { mutableStateOf(false) }
    var rightArrowVisibility by remember { mutableStateOf(false) }

    // animateScrollTo suspends, so the click handlers need this scope, which is tied to this
    // composable's place in the composition.
    val scope = rememberCoroutineScope()


    // 42 dp converted to pixels, like the scroll values.
    val scrollThreshold = with(LocalDensity.current) { 42.dp.toPx() }

    // Show each arrow only while there is more than the threshold left to scroll in its direction.
    LaunchedEffect(scrollState.value, scrollState.maxValue) {
        leftArrowVisibility = scrollState.value > scrollThreshold
        // Example at density 1 with maxValue 500: the right arrow shows while value is below 458;
        // when content fits and maxValue is 0, 0 < -42 fails and neither arrow appears.
        rightArrowVisibility = scrollState.value < (scrollState.maxValue - scrollThreshold)
    }

    // Min intrinsic height makes the box as tall as the content, so the arrows' fillMaxHeight
    // matches the content instead of growing.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.Center
    ) {

        // Drawn first so the arrows, placed later in the same box, draw on top of it.
        content(
            modifier = Modifier.fillMaxWidth()
        )

        AnimatedVisibility(
            visible = leftArrowVisibility,
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterStart),
            enter = fadeIn() + slideInHorizontally(),
            exit = fadeOut() + slideOutHorizontally(),
        ) {

            // The down-arrow glyph turned 90 degrees points left; rotate follows background so
            // only the glyph turns.
            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable {
                        scope.launch {
                            // Example: from value 150 the target is max(0, -50) = 0, never a
                            // negative offset.
                            scrollState.animateScrollTo(
                                max(0, scrollState.value - 200), animationSpec = tween(
                                    durationMillis = 250,
                                    easing = FastOutSlowInEasing
                                )
                            )
                        }
                    }
                    .background(arrowBackgroundColor)
                    .rotate(90f),
                tint = arrowTintColor
            )
        }

        AnimatedVisibility(
            visible = rightArrowVisibility,
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterEnd),
            enter = fadeIn() + slideInHorizontally {
                // A full-width offset slides this arrow in from beyond the right edge, unlike the
                // default, which enters from the left.
                it
            },
            exit = fadeOut() + slideOutHorizontally {
                it
            },
        ) {

            Icon(
                imageVector = Icons.Default.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable {
                        scope.launch {
                            // Example: with value 450 and maxValue 500 the target is min(500, 650)
                            // = 500, stopping at the end.
                            scrollState.animateScrollTo(
                                min(scrollState.maxValue, scrollState.value + 200),
                                animationSpec = tween(
                                    durationMillis = 250,
                                    easing = FastOutSlowInEasing
                                )
                            )
                        }
                    }
                    .background(arrowBackgroundColor)
                    .rotate(-90f),
                tint = arrowTintColor
            )
        }
    }
}
