/*
 * Animates the offset from its current value to 0 with a default tween, writing each frame back
 * into the state.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState

suspend fun scrollToTopAnimation(collapsibleItemOffset: MutableFloatState) {
    animate(
        initialValue = collapsibleItemOffset.floatValue,
        targetValue = 0f,
        animationSpec = tween()
    ) { value, _ ->
        collapsibleItemOffset.floatValue = value
    }
}
