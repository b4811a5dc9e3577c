package com.calvodex.mes_utils.common.utils

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Extension function to conditionally apply a modifier based on a boolean condition.
 * If the condition is true, the provided modifier is applied; otherwise, the elseModifier is used.
 * @param isActive Boolean condition to determine which modifier to apply.
 * @param modifier The modifier to apply if the condition is true.
 * @param elseModifier The modifier to apply if the condition is false (default is an empty modifier).
 */
fun Modifier.thenIf(
    isActive: Boolean,
    modifier: Modifier,
    elseModifier: Modifier = Modifier
): Modifier {
    // With the default elseModifier, then returns this modifier unchanged.
    return then(if (isActive) modifier else elseModifier)
}

/**
 * Extension function to detect when a touch is held down on the UI element.
 * It invokes the provided callback with the duration of the touch hold at regular intervals.
 * The touch hold is canceled when the touch is released or the gesture is canceled.
 * @param pollDelay The interval duration to trigger the callback while the touch is held.
 * @param onTouchHeld Callback function that is invoked with the duration of the touch hold.
 */
fun Modifier.onTouchHeld(
    pollDelay: Duration,
    onTouchHeld: (duration: Duration) -> Unit
): Modifier {
    return composed {
        val scope = rememberCoroutineScope()

        // The handler is rebuilt only when scope, callback or pollDelay changes, which restarts
        // gesture detection through the pointerInput keys.
        val pointerInputEventHandler: suspend PointerInputScope.() -> Unit =
            remember<suspend PointerInputScope.() -> Unit>(scope, onTouchHeld, pollDelay) {
                {
                    awaitEachGesture {
                        val down = awaitFirstDown()
                        val touchHeldStartTime = System.nanoTime()

                        // Polling runs in the composition scope, not the gesture coroutine,
                        // because that coroutine is suspended in waitForUpOrCancellation until
                        // release or cancellation.
                        val initialTouchHeldJob = scope.launch {
                            while (down.pressed) {
                                // The first call comes at once with a duration near zero; later
                                // calls follow roughly every pollDelay.
                                onTouchHeld((System.nanoTime() - touchHeldStartTime).nanoseconds)
                                delay(pollDelay)
                            }
                        }

                        waitForUpOrCancellation()
                        // Stops polling on release or gesture cancellation; the job ends at its
                        // next suspension point.
                        initialTouchHeldJob.cancel()
                    }
                }
            }

        pointerInput(onTouchHeld, pointerInputEventHandler)
    }
}

/**
 * Extension function to create a debounce clickable modifier.
 * It prevents rapid consecutive clicks by enforcing a minimum debounce interval between clicks.
 * @param debounceInterval The minimum interval in milliseconds between allowed clicks (default is 400ms).
 * @param interactionSource An optional MutableInteractionSource for handling interactions (default is null).
 * @param indication The visual indication to show when the element is clicked.
 * @param onClick The callback function to invoke when a valid click occurs.
 */
fun Modifier.debounceClickable(
    debounceInterval: Long = 400,
    interactionSource: MutableInteractionSource? = null,
    indication: IndicationNodeFactory,
    onClick: () -> Unit
) = composed {
    // Starts at 0, so the first click passes for any realistic interval.
    var lastClickTime by remember { mutableLongStateOf(0L) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
    ) {
        val currentTime = System.currentTimeMillis()
        // Rejected clicks leave lastClickTime unchanged, so the window counts from the last
        // accepted click. With 400 ms, clicks at 1000 and 1300 run only the first; a click at 1400
        // runs.
        if (currentTime - lastClickTime >= debounceInterval) {
            lastClickTime = currentTime
            onClick()
        }
    }
}
