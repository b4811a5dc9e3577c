package com.calvodex.ncmlib.inventory

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.calvodex.ncmlib.Utils.isAnyOngoingOperations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun UpdateHostNameBottomSheetContent(
    showUpdateHostNameBottomSheet: ModalBottomSheetState,
    noOfDevices: Int?,
    viewModel: DeviceViewModel,
    flag: Boolean,
    snackbarHostState: SnackbarHostState,
    snackbarTextState: MutableState<String>,
    snackbarVisibilityState: MutableState<Boolean>,
    onSuccess : () -> Unit,
) {
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()

    val currentSelection = remember { mutableStateOf(0) }

    val isScrolledDown = remember { mutableStateOf(false) }
    val initialHeightFactor = 0.67f
    val finalMaxHeightFactor = 0.925f

    val heightFactor = remember {
        mutableStateOf(initialHeightFactor)
    }

    val animatedHeight: Float by animateFloatAsState(
        targetValue = if (isScrolledDown.value) finalMaxHeightFactor else heightFactor.value,
        animationSpec = spring(stiffness = 400f),
        label = ""
    )

    // Reset the selection and the expanded height whenever the sheet visibility changes.
    LaunchedEffect(showUpdateHostNameBottomSheet.isVisible.not()) {
        currentSelection.value = 0
        isScrolledDown.value = false
    }

    // Nothing is shown while the device count is null.
    noOfDevices?.let { count ->
        // Expand the sheet once its content has been scrolled.
        LaunchedEffect(scrollState.isScrollInProgress) {
            // Expansion is one-way. After the first scroll past the top, the sheet stays at 0.925
            // until the visibility reset clears it.
            if (isScrolledDown.value.not()) {
                // The effect restarts when a scroll starts and when it stops, so the check at the
                // stop sees the scrolled offset.
                isScrolledDown.value = scrollState.value > 0
            }
        }
        val modifier = Modifier.fillMaxHeight(animatedHeight)
        UpdateHostNameContent(
            viewModel,
            showUpdateHostNameBottomSheet,
            count,
            modifier,
            scrollState,
            currentSelection.value
        ) { i, operation: Operations, profile: String ->
            run {
                // While another operation is running, a tap does nothing: the sheet stays open and
                // no snackbar or operation starts.
                if(isAnyOngoingOperations()) return@run
                coroutineScope.launch {
                    showUpdateHostNameBottomSheet.hide()
                }
                // These jobs run in their own scopes, so leaving the composition cancels only the
                // hide animation, not the indefinite snackbar or the operation.
                CoroutineScope(Dispatchers.Main).launch {
                    snackbarHostState.showSnackbar(
                        snackbarTextState.value,
                        duration = SnackbarDuration.Indefinite
                    )
                }
                CoroutineScope(Dispatchers.Default).launch {
                    viewModel.executeInventoryOperation(
                        snackbarHostState,
                        i,
                        operation,
                        profile,
                        snackbarVisibilityState.value,
                        onSuccess
                    )
                    // Reached only after executeInventoryOperation returns normally.
                    viewModel.isOperationOngoing.value = false
                }
            }
        }

    }
}
