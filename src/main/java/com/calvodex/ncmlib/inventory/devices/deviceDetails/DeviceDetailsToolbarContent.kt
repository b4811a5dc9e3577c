/*
 * Renders the device details body: a full-screen, vertically scrollable Box with the details
 * background, a Column holding the summary content, and a snackbar drawn over it. Header expansion
 * and success flags are remembered here and handed as MutableState to DeviceDetailsSummaryContent,
 * which can read and change them. Snackbar text and visibility arrive through Ref holders shared
 * with the caller.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.MakeSnackBar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.internal.Ref

@Composable
internal fun DeviceDetailsToolbarContent(
    refreshingState: Ref.BooleanRef,
    scrollState: ScrollState,
    snackbarHostState: SnackbarHostState,
    snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    devSummaryData: State<APIResultWrapper<DevSummaryData>>,
    colState: ScrollState,
    viewModel: DeviceDetailsViewmodel,
    navController: NavController,
    scope: CoroutineScope,
    interactionSource: MutableInteractionSource,
    vulnDetailsViewModel: DevFirmwareViewModel,
    bottomSheetState: ModalBottomSheetState,
    isManaged: MutableState<Boolean>,
    bottomSheetContent: MutableState<BottomSheet>,
    firmwareVulnData: State<APIResultWrapper<List<DevFirmWareVulnerability>>>
) {
    // Scrolling is enabled only while refreshingState.element is false; a Ref is a plain holder,
    // so its value is read when this composes and a later change does not by itself recompose the
    // Box.
    Box(modifier = Modifier
        .fillMaxSize()
        .scrollable(
            scrollState,
            Orientation.Vertical,
            enabled = !refreshingState.element
        )
        .background(color = colorResource(id = R.color.device_details_bg)),
        contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start ) {
            // Starts expanded and survives recomposition; the summary content receives this state
            // and can collapse it, which also changes the animateDp target.
            val isHeaderExpanded = remember {
                mutableStateOf(true)
            }
            val isFirmwareExpanded = remember{
                mutableStateOf(true)
            }

            // remember has no key, so this keeps whether the first composed result was a Success;
            // later devSummaryData changes do not reset it.
            val devIsSuccess = remember {
                mutableStateOf(devSummaryData.value is APIResultWrapper.Success)
            }

            // spring(0.75f, 10000f) sets damping ratio 0.75 and stiffness 10000, so the value
            // settles fast with a slight overshoot.
            val animateDp = animateDpAsState(
                targetValue = if(isHeaderExpanded.value) {
                    160.dp
                } else {
                    Dp.Unspecified
                },
                spring(0.75f, 10000f), label = ""
            )

            // Keyed on the wrapper value, so a new result, for example a change from a non-Success
            // value to Success, runs the content transition.
            AnimatedContent(targetState = devSummaryData.value, modifier = Modifier.fillMaxSize(), label = "") {
                DeviceDetailsSummaryContent(
                    colState = colState,
                    viewModel = viewModel,
                    isHeaderExpanded = isHeaderExpanded,
                    navController = navController,
                    scope = scope,
                    interactionSource = interactionSource,
                    vulnDetailsViewModel = vulnDetailsViewModel,
                    bottomSheetState = bottomSheetState,
                    devIsSuccess = devIsSuccess,
                    isManaged = isManaged,
                    snackbarHostState = snackbarHostState,
                    snackbarVisbilityState = snackbarVisibilityState,
                    snackbarTextState = snackbarTextState,
                    bottomSheetContent = bottomSheetContent,
                    firmwareVulnData = firmwareVulnData,
                )
            }

        }

        // Placed after the Column in the Box so it draws on top at the bottom centre; reading
        // element.value subscribes to the text, but swapping element itself is not observed.
        MakeSnackBar(snackbarHostState, snackbarTextState.element.value, snackbarVisibilityState.element, modifier = Modifier.align(Alignment.BottomCenter))
    }
}
