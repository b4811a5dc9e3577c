/*
 * Shows a Material 3 modal bottom sheet whose rules come from a BottomSheet3HostState, plus a
 * header row and a drag indicator for sheet content. rememberBottomSheet3Host creates the host
 * state once and combines its hide rule with the caller's confirmValueChange. It builds the
 * Material sheet state from that filter, hands the sheet state to the host state, and composes the
 * sheet only while it is visible. Content runs with the host state as receiver, and a dismiss
 * request resets the host state before the caller's callback runs.
 */
package com.calvodex.mes_utils.common.components.bottomsheet3

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.mes_utils.common.components.DialogCloseIcon
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberBottomSheet3Host(
    skipPartiallyExpanded: Boolean = true,
    confirmValueChange: (SheetValue) -> Boolean = { true },
    params: BottomSheet3HostParams = BottomSheet3HostParams.defaults(),
    content: @Composable BottomSheet3HostState.() -> Unit
): BottomSheet3HostState {
    val coroutineScope = rememberCoroutineScope()
    val applicationContext = LocalContext.current
    val hostState = remember { BottomSheet3HostState(coroutineScope) }
    val localAllowHiding = remember(hostState) { hostState.allowHiding }
    // Vetoes any move to Hidden while allowHiding is false and lets every other target through; it
    // reads the current value on each call, so changes after creation take effect.
    val localConfirmValueChange = remember(localAllowHiding) {
        { newValue: SheetValue ->
            val hiddenBlocked = newValue == SheetValue.Hidden && !localAllowHiding.value
            !hiddenBlocked
        }
    }
    // Both filters must agree, and the host rule runs first; for example, a move to Hidden while
    // hiding is disallowed returns false without calling the caller's confirmValueChange.
    val confirmChange = remember(localConfirmValueChange, confirmValueChange) {
        { newValue: SheetValue ->
            val isValid = localConfirmValueChange(newValue)
            isValid && confirmValueChange(newValue)
        }
    }
    val materialSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = skipPartiallyExpanded,
        confirmValueChange = confirmChange
    )
    // Keep sheet state in host state
    LaunchedEffect(hostState) {
        hostState.setSheetState(materialSheetState)
    }
    val localAllowHideState = remember(hostState) { hostState.allowHiding }
    val localIsBackPressBlocked = remember(hostState) { hostState.isBackPressBlocked }
    // Nothing is composed until the sheet state turns visible, so the sheet appears only when
    // something shows it through the host state.
    if (materialSheetState.isVisible) {
        // The 52dp top padding is added after the system bar insets, so the sheet's top edge stays
        // at least 52dp below the status bar.
        val updatedModifier = params.modifier
            .systemBarsPadding()
            .padding(top = 52.dp)

        val localProperties = ModalBottomSheetProperties()
        // Remembered per hostState and params; the host state is reset before the caller hears of
        // the dismissal, and the trailing Unit gives the lambda a Unit result.
        val onDismissRequestHandler = remember(hostState, params) {
            {
                hostState.resetState()
                params.onDismissRequest()
                Unit
            }
        }
        ModalBottomSheet(
            onDismissRequest = onDismissRequestHandler,
            modifier = updatedModifier,
            sheetState = materialSheetState,
            sheetMaxWidth = params.sheetMaxWidth,
            shape = params.shape,
            containerColor = params.containerColor,
            contentColor = params.contentColor,
            tonalElevation = params.tonalElevation,
            scrimColor = params.scrimColor,
            dragHandle = params.dragHandle,
            contentWindowInsets = params.contentWindowInsets,
            properties = localProperties,
        ) {
            // While back presses are blocked, the BackHandler still consumes the press but does
            // nothing, so the sheet stays open.
            val handleBackPress: () -> Unit = remember(localIsBackPressBlocked, hostState) {
                {
                    val isBackPressAllowed = !localIsBackPressBlocked.value
                    if (isBackPressAllowed) {
                        hostState.hide()
                    }
                }
            }
            BackHandler(
                onBack = handleBackPress
            )

            // Content receives the LocalContext captured outside ModalBottomSheet instead of the
            // value provided inside the sheet.
            CompositionLocalProvider(
                LocalContext provides applicationContext,
            ) {
                hostState.content()
            }
        }
    }
    return hostState
}

@Composable
fun BottomSheetHeaderRow(
    modifier: Modifier = Modifier,
    title: String,
    closeSheet: () -> Unit
) {
    // The title takes all remaining width through weight, which pins the close icon to the end
    // edge even with a long title.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //title
        Text(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 16.dp)
                .weight(1f),
            text = title,
            color = MESColors.textPrimary,
            style = MESTypography.titleTextStyle.copy(
                fontSize = 20.sp
            ),
        )
        //close icon
        DialogCloseIcon(
            modifier = Modifier
                .padding(end = 13.dp),
            onClick = closeSheet
        )
    }
}

@Composable
fun BottomSheetDragIndicator(
    modifier: Modifier = Modifier,
    height: Dp = 3.dp,
    width: Dp = 30.dp,
    color: Color = MESColors.textTertiary,
    cornerRadius: Dp = 2.dp
) {
    // With the defaults, this draws a 30dp by 3dp pill with 2dp rounded corners.
    Box(
        modifier
            .size(width, height)
            .background(
                color,
                RoundedCornerShape(cornerRadius)
            )
    )
}
