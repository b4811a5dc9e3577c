/*
 * Overlays left and right arrow buttons on horizontally scrollable content that the caller lays
 * out with the given ScrollState. A LaunchedEffect keyed on the scroll position and its maximum
 * recomputes two visibility flags, so each arrow shows only while more than 42 dp of content lies
 * past its edge. Clicking an arrow launches a coroutine that animates the same ScrollState 200
 * pixels toward that side. This code only reads and drives scrollState, so the caller must attach
 * it to the scrolling element inside content.
 */
package com.calvodex.ncmlib.Utils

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
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import kotlinx.coroutines.launch

/**
 * The content lambda receives a full-width Modifier to apply to its own root; startingOffset moves
 * only the left arrow, in dp, and the right arrow has no such offset.
 */
@Composable
fun HorizontalScrollWithArrows(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    startingOffset: Int = 0,
    arrowBackgroundColor: Color = MaterialTheme.colors.background,
    arrowTintColor: Color = colorResource(R.color.hint_color),
    content: @Composable (Modifier) -> Unit
) {
    // Boolean values to toggle the visibility of the arrows
    val leftArrowVisibility = remember { mutableStateOf(false) }
    // Both flags start false, so neither arrow is shown on the first frame until the effect below
    // has run once.
    val rightArrowVisibility = remember { mutableStateOf(false) }

    // Coroutine scope for initiating the scrolling action on click
    val coroutineScope = rememberCoroutineScope()

    // Toggles the visibility of the arrow
    val scrollThreshold = with(LocalDensity.current) { 42.dp.toPx() }
    // Reruns on every change of the scroll position or of the maximum scroll value.
    LaunchedEffect(scrollState.value, scrollState.maxValue) {
        // The threshold is 42 dp converted to pixels, like the scroll values.
        leftArrowVisibility.value = scrollState.value > scrollThreshold
        // This arrow shows while value is below maxValue less the threshold; with less than that
        // to scroll it stays hidden.
        rightArrowVisibility.value = scrollState.value < scrollState.maxValue - scrollThreshold
    }

    // IntrinsicSize.Min bounds the Box to the content's height, so the arrows' fillMaxHeight
    // matches the content rather than growing past it; the arrows come after content, so they are
    // drawn over it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.Center
    ) {
        // Content passed from the caller
        content(Modifier.fillMaxWidth())

        // Left arrow
        AnimatedVisibility(visible = leftArrowVisibility.value,
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterStart),
            enter = fadeIn() + slideInHorizontally(),
            exit = fadeOut() + slideOutHorizontally()) {
            // The shared drawable is rotated 90 degrees here to point left, and its background
            // covers the content beneath it.
            Icon(painter = painterResource(id = R.drawable.arrow_expand_more),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .offset(x = startingOffset.dp)
                    .clickable {
                        // The scroll runs in a coroutine because animateScrollTo suspends until
                        // the 250 ms tween ends.
                        coroutineScope.launch {
                            // The step is 200 pixels, unlike the dp threshold, and is clamped at
                            // zero: a value of 150 gives max(0, -50) = 0, and a value of 500 gives
                            // 300.
                            val target = maxOf(0, scrollState.value - 200)
                            scrollState.animateScrollTo(
                                target, tween(
                                    durationMillis = 250, easing = FastOutSlowInEasing
                                )
                            )
                        }
                    }
                    .background(arrowBackgroundColor)
                    .rotate(90f),
                tint = arrowTintColor)
        }

        // Right arrow
        AnimatedVisibility(visible = rightArrowVisibility.value,
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterEnd),
            enter = fadeIn() + slideInHorizontally { it },
            exit = fadeOut() + slideOutHorizontally { it }) {
            // This arrow slides in and out by its own full width from the right edge, while the
            // left arrow uses the default slide of half its width from the left.
            Icon(painter = painterResource(id = R.drawable.arrow_expand_more),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable {
                        coroutineScope.launch {
                            // Clamped at maxValue: with maxValue 1000 and value 900 the target is
                            // min(1000, 1100) = 1000.
                            val target = minOf(scrollState.maxValue, scrollState.value + 200)
                            scrollState.animateScrollTo(
                                target, tween(
                                    durationMillis = 250, easing = FastOutSlowInEasing
                                )
                            )
                        }
                    }
                    .background(arrowBackgroundColor)
                    .rotate(-90f),
                tint = arrowTintColor)
        }
    }
}
