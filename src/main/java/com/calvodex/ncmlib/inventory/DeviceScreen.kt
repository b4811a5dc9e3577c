package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.isAnyOngoingOperations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import kotlin.jvm.internal.Ref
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


@Composable
fun UpdateHostNameContent(
    viewmodel: DeviceViewModel,
    sheetState: ModalBottomSheetState,
    id: Int,
    modifier: Modifier,
    scrollState: ScrollState,
    selectedIndex: Int,
    performOperation: (Int, Operations, String) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()

    // remember has no key, so later changes to selectedIndex are ignored while this stays in
    // composition.
    var indexSelected by remember { mutableStateOf(selectedIndex) }
    val radioColors = RadioButtonDefaults.colors(
        selectedColor = colorResource(id = R.color.selected_text_color),
        unselectedColor = colorResource(id = R.color.hint_color)
    )
    // One source is shared by the close icon and both rows, and every use passes indication =
    // null, so none of them shows a ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // This is a plain local, not remembered, so it is 0 again on every composition. The check
    // below therefore passes whenever indexSelected is 1, and profiles reload each time SNMP is
    // chosen. That includes a start with selectedIndex 1.
    var indexBeforeScreenRotation = 0
    var contentHeight by remember { mutableStateOf(0) }
    var searchString by remember { mutableStateOf("") }
    // This is a mutable holder rather than state, so a child can set element and the button reads
    // it at click time without recomposing. A new holder starting at the placeholder is created on
    // every recomposition.
    val selectedProfile = Ref.ObjectRef<String>()
    selectedProfile.element = "RandomInitialValue"
    val snmpProfile by viewmodel.snmpProfile.collectAsState()

    // Load the SNMP profiles only when the selection switches to SNMP
    LaunchedEffect(indexSelected) {
        if (indexBeforeScreenRotation != indexSelected) {
            if (indexSelected == 1) {
                viewmodel.getSnmpProfiles()
            }
        }
        indexBeforeScreenRotation = indexSelected
    }

    // The key flips on both show and hide, and the effect also runs on first composition. Right
    // after start, the remembered selectedIndex is replaced by 0, after the effect above has
    // already launched.
    LaunchedEffect(!sheetState.isVisible) {
        indexSelected = 0
        searchString = ""
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.app_background))
    ) {
        // The bottom bar overlays this column, so bottom padding keeps content clear of it.
        // contentHeight is in pixels but is applied as dp. At density 2, a 60 px bar reserves 60
        // dp (120 px). With SNMP selected, a fixed 80 dp is used instead.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    bottom = if (indexSelected == 0) contentHeight.dp
                    else 80.dp
                )
        ) {
            Box(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .height(3.dp)
                    .width(30.dp)
                    .background(Color(0xFF999999), RoundedCornerShape(2.dp))
                    .align(Alignment.CenterHorizontally)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp)
                    .padding(top = 8.dp, bottom = 16.dp)
            ) {
                Text(
                    modifier = Modifier
                        .weight(1f),
                    text = "Update Hostname",
                    color = colorResource(id = R.color.title_text_color),
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )

                // Hiding the sheet changes isVisible, which triggers the reset effect above.
                Icon(
                    painter = painterResource(id = R.drawable.ic_baseline_close),
                    contentDescription = "close",
                    modifier = Modifier
                        .clickable(
                            indication = null,
                            onClick = { coroutineScope.launch { hideUpdateHostNameBottomSheet(sheetState) } },
                            interactionSource = interactionSource
                        ),
                    tint = colorResource(id = R.color.hint_color)
                )
            }

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.divider_color),
                thickness = 1.dp
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
            ) {
                // Clicking anywhere on the row selects the option, the same as the radio button
                // does.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 15.dp)
                        .clickable(onClick = {
                            indexSelected = 0
                        },
                            indication = null,
                            interactionSource = interactionSource
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = indexSelected == 0,
                        onClick = { indexSelected = 0 },
                        colors = radioColors
                    )

                    Text(
                        text = "DNS Server",
                        color = colorResource(
                            id = if (indexSelected == 0)
                                R.color.selected_text_color
                            else
                                R.color.lt_font_black
                        )
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = {
                            indexSelected = 1
                        },
                            indication = null,
                            interactionSource = interactionSource
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = indexSelected == 1,
                        onClick = { indexSelected = 1 },
                        colors = radioColors
                    )

                    Text(
                        text = "SNMP",
                        color = colorResource(
                            id = if (indexSelected == 1)
                                R.color.selected_text_color
                            else
                                R.color.lt_font_black
                        )
                    )
                }

                // The profile list is only composed while SNMP is selected.
                AnimatedVisibility(visible = indexSelected == 1) {
                    SnmpProfileContent(
                        snmpProfile,
                        viewmodel,
                        selectedProfile,
                        searchString,
                        interactionSource,
                        radioColors
                    )
                }
            }
        }

        // This is drawn after the column in the same Box, so it sits on top, pinned to the bottom.
        // Its measured height feeds contentHeight, which stays 0 until the first layout.
        Column(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    contentHeight = coordinates.size.height
                }
                .background(color = MaterialTheme.colors.background)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        ) {
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.divider_color),
                thickness = 0.5.dp
            )

            // The selection and profile holder are read when the click happens, not when the
            // button is composed.
            Button(
                onClick = {
                    performSelected(
                        performOperation,
                        id,
                        selectedProfile,
                        indexSelected = indexSelected
                    )
                },
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 10.dp)
                    .fillMaxWidth(),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp
                ),
                colors =
                ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.fill_button_color)
                ),
                content = ComposableSingletonsDeviceScreen.lambda3
            )
        }
    }

}
