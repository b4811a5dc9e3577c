package com.calvodex.mes_utils.common.components.bottomsheet3

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * State of a sheet made by [rememberBottomSheet3Host]: whether the sheet may be hidden by a swipe
 * or a scrim tap, whether back press is blocked, and the material sheet state it acts on.
 */
@OptIn(ExperimentalMaterial3Api::class)
class BottomSheet3HostState(private val coroutineScope: CoroutineScope) {
    val allowHiding: MutableState<Boolean> = mutableStateOf(true)
    val isBackPressBlocked: MutableState<Boolean> = mutableStateOf(false)
    private var sheetState: SheetState? = null

    fun setSheetState(sheetState: SheetState) {
        this.sheetState = sheetState
    }

    /** Back to the defaults, so the next time the sheet shows it can be hidden and backed out of. */
    fun resetState() {
        allowHiding.value = true
        isBackPressBlocked.value = false
    }

    fun hide() {
        val state = sheetState ?: return
        coroutineScope.launch { state.hide() }
    }
}

/** What [rememberBottomSheet3Host] hands on to ModalBottomSheet. */
class BottomSheet3HostParams(
    val modifier: Modifier,
    val onDismissRequest: () -> Unit,
    val sheetMaxWidth: Dp,
    val shape: Shape,
    val containerColor: Color,
    val contentColor: Color,
    val tonalElevation: Dp,
    val scrimColor: Color,
    val dragHandle: @Composable (() -> Unit)?,
    val contentWindowInsets: @Composable () -> WindowInsets
) {
    companion object {
        @Composable
        fun defaults(): BottomSheet3HostParams {
            val containerColor = BottomSheetDefaults.ContainerColor
            return BottomSheet3HostParams(
                modifier = Modifier,
                onDismissRequest = {},
                sheetMaxWidth = BottomSheetDefaults.SheetMaxWidth,
                shape = BottomSheetDefaults.ExpandedShape,
                containerColor = containerColor,
                contentColor = contentColorFor(containerColor),
                tonalElevation = 0.dp,
                scrimColor = BottomSheetDefaults.ScrimColor,
                dragHandle = { BottomSheetDefaults.DragHandle() },
                contentWindowInsets = { BottomSheetDefaults.windowInsets }
            )
        }
    }
}
