/*
 * Adds a tap modifier that shows a text popup above the finger while the element is pressed, and
 * calls onClick when the press ends in a release. The layout callback stores the element's window
 * position, and the press handler stores the local tap offset and switches the popup on and off.
 * The popup's position provider adds these two values to place the bubble. Press, release and
 * cancel events go to an interaction source so that an optional indication can draw pressed
 * feedback.
 */
package com.calvodex.mes_utils.common.utils.modifiers

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

fun Modifier.clickableWithToolTip(
    tooltipText: String? = null,
    interactionSource: MutableInteractionSource? = null,
    indication: Indication? = null,
    onClick: () -> Unit = {},
) = composed {
    val title = tooltipText
    var clickTriggered = false
    val showTooltip = remember { mutableStateOf(false) }
    val tooltipPosition = remember { mutableStateOf(Offset(0f, 0f)) }
    val popupOffset = remember { mutableStateOf(IntOffset(0, 0)) }
    val density = LocalDensity.current
    // When the caller passes no source, a remembered one is used, so emitted presses still pair up
    // across recompositions.
    val source = interactionSource ?: remember { MutableInteractionSource() }
    // The pointer coroutine outlives recompositions, so it reads onClick through this state to
    // call the latest lambda without restarting gesture detection.
    val currentOnClick = rememberUpdatedState(onClick)
    // The popup is composed only during a press and only when there is text to show.
    if (showTooltip.value && title != null) {
        Popup(
            popupPositionProvider = object : PopupPositionProvider {
                override fun calculatePosition(
                    anchorBounds: IntRect,
                    windowSize: IntSize,
                    layoutDirection: LayoutDirection,
                    popupContentSize: IntSize
                ): IntOffset {
                    // Centre the tooltip horizontally above the tapped point
                    val tap = tooltipPosition.value
                    // The tap offset is local to the element, so the element's window origin is
                    // added to it. For example, an origin of (100,400), a tap at (30,20) and a
                    // 120x40 popup give (70,380), which puts the bubble's bottom centre on the
                    // tap.
                    val origin = popupOffset.value
                    return IntOffset(
                        origin.x + tap.x.toInt() - popupContentSize.width / 2,
                        origin.y + tap.y.toInt() - popupContentSize.height
                    )
                }
            },
            properties = PopupProperties(
                focusable = false
            ),
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(3.dp)
                    .background(MESColors.tintGrey, RoundedCornerShape(4.dp))
                    .padding(8.dp),
                color = MESColors.textSecondary,
                fontSize = 14.sp
            )
        }
    }
    // Runs after each layout, so the origin follows the element when it moves.
    onGloballyPositioned { layoutCoordinates ->
        val position = layoutCoordinates.positionInWindow()
        popupOffset.value = IntOffset(position.x.toInt(), position.y.toInt())
    }.thenIf(
        indication != null,
        Modifier.indication(source, indication)
    ).pointerInput(source) {
        // This scope lets the handler start interaction emissions with launch without suspending
        // the gesture.
        coroutineScope {
            detectTapGestures(
                onPress = { offset ->
                    // Show the tooltip while pressed and fire onClick once on release
                    clickTriggered = false
                    tooltipPosition.value = offset
                    val press = PressInteraction.Press(offset)
                    launch { source.emit(press) }
                    showTooltip.value = true
                    val released = tryAwaitRelease()
                    showTooltip.value = false
                    launch {
                        // A lifted finger sends Release and a cancelled gesture sends Cancel, so
                        // the Press always gets a matching end event.
                        source.emit(
                            if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press)
                        )
                    }
                    if (released && !clickTriggered) {
                        clickTriggered = true
                        currentOnClick.value()
                    }
                }
            )
        }
    }
}

/**
 * Preview of a tappable label centred on a phone-sized screen.
 */
@Preview(showSystemUi = true, device = "spec:width=1080px,height=2340px,dpi=440")
@Composable
fun TooltipModifierDemo() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = "Tap anywhere here...",
            modifier = Modifier
                .background(MESColors.textDisabled)
                .clickableWithToolTip(
                    tooltipText = "This is a tooltip text box",
                    onClick = { },
                    interactionSource = remember { MutableInteractionSource() }
                )
                .padding(16.dp)
        )
    }

}
