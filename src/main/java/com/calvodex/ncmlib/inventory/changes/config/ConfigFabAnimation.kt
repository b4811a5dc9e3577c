/*
 * Steps a floating button's animation through the shared AnimationState once.
 */
package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.runtime.MutableState

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay

suspend fun animateFab(
    fabAnimatingState: MutableState<AnimationState>,
) {
    // Only from YET2START does it wait 1 s, mark ANIMATING, then 1.5 s later mark ENDED, 2.5 s in
    // all; any other state jumps straight to ENDED.
    if (fabAnimatingState.value == AnimationState.YET2START) {
        delay(1.seconds)
        fabAnimatingState.value = AnimationState.ANIMATING
        delay(1.5.seconds)
        fabAnimatingState.value = AnimationState.ENDED
    } else {
        fabAnimatingState.value = AnimationState.ENDED
    }
}
