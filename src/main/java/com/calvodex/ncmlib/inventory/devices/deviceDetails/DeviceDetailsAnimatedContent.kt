/*
 * Renders the body of a device details screen from one device-summary API result, choosing a
 * loading view, a scrolling detail column or an error view by result type. While drawing, it
 * writes shared MutableState flags that the caller owns: isLoading, isSuccess and isManaged. The
 * detail column stacks the summary, the action list, a Config Changes entry and the firmware
 * vulnerability section. Actions either open the hostname bottom sheet or show a snackbar while
 * the operation runs on a background coroutine. Taps elsewhere log an analytics event, clear the
 * search text and navigate.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.google.gson.Gson
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.setSearchText
import com.calvodex.ncmlib.NavigationLib.setSystemInfoVisible
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds only state and handles passed in by the caller, so scroll position, flags, snackbar state
 * and bottom sheet content stay with the caller across recompositions. snackbarVisibilityState and
 * snackbarTextState are declared var, but only their values are changed here.
 */
internal class DeviceDetailsAnimatedContent(
    private val scrollState: ScrollState,
    private val viewModel: DeviceDetailsViewmodel,
    private val isLoading: MutableState<Boolean>,
    private val navController: NavController,
    private val scope: CoroutineScope,
    private val interactionSource: MutableInteractionSource,
    private val vulnDetailsViewModel: DevFirmwareViewModel,
    private val bottomSheetState: ModalBottomSheetState,
    private val isSuccess: MutableState<Boolean>,
    private val isManaged: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private var snackbarVisibilityState: MutableState<Boolean>,
    private var snackbarTextState: MutableState<String>,
    private val bottomSheetContent: MutableState<BottomSheet>,
    private val firmwareVuLData: State<APIResultWrapper<List<DevFirmWareVulnerability>>>
) {
    /**
     * Runs on every recomposition, so the flag writes in each branch repeat each time the same
     * result is drawn again.
     */
    @Composable
    fun Content(devdata: APIResultWrapper<DevSummaryData>) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            when (devdata) {
                is APIResultWrapper.Loading -> {
                    // Writing the flag during composition lets the caller show its own loading
                    // state alongside LoadingView.
                    isLoading.value = true
                    LoadingView()
                }

                is APIResultWrapper.Success -> {
                    // Uses the caller's scrollState so the position survives recomposition and can
                    // be reset by scrollColumnToTop.
                    Column(
                        modifier = Modifier.verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Success sets isSuccess here, and neither the Error nor the else branch
                        // sets it back to false.
                        isSuccess.value = true
                        isLoading.value = false
                        val devSummaryData = devdata.data
                        // A null managed value from SummaryView is stored as false. The trailing
                        // lambda scrolls this column back to the top in the caller's scope.
                        SummaryView(
                            { isManaged.value = it ?: false },
                            devSummaryData,
                            navController
                        ) {
                            scope.launch {
                                scrollColumnToTop(scrollState)
                            }
                        }
                        // Reading isManaged.value here ties ActionsView to the flag that
                        // SummaryView's callback just set. Any snackbar already on screen is
                        // dismissed before each operation.
                        ActionsView(
                            isManaged.value,
                            { op, msg ->
                                snackbarHostState.currentSnackbarData?.dismiss()
                                // Hostname updates open a bottom sheet instead of running at once,
                                // so no snackbar or performOperation call happens on this path.
                                if (op == Operations.UPDATE_HOSTNAME) {
                                    scope.launch {
                                        showUpdateHostnameSheet(
                                            bottomSheetState,
                                            bottomSheetContent
                                        )
                                    }
                                } else {
                                    snackbarVisibilityState.value = true
                                    // The message gets a trailing ellipsis while the operation
                                    // runs. For example, "Rebooting" becomes "Rebooting...".
                                    snackbarTextState.value = "$msg..."
                                    // Both this scope and the Default one below are new and not
                                    // tied to composition. The snackbar display and the operation
                                    // therefore run at the same time, and neither is cancelled if
                                    // this content leaves the screen.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        showSnackbar(snackbarHostState, snackbarTextState)
                                    }
                                    // performOperation runs off the main thread and receives the
                                    // snackbar host, its visibility state and the caller's scope,
                                    // so it can update or close the snackbar when it finishes.
                                    CoroutineScope(Dispatchers.Default).launch {
                                        performOperation(
                                            viewModel,
                                            op,
                                            snackbarHostState,
                                            snackbarVisibilityState,
                                            scope
                                        )
                                    }
                                }
                            }
                        )
                        // The padding before background sets the outer margin, and the padding
                        // after it sets the space inside the rounded card. The click has no ripple
                        // because indication is null.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 5.dp)
                                .background(
                                    colorResource(id = R.color.device_details_fg),
                                    RoundedCornerShape(8.dp)
                                )
                                .padding(horizontal = 10.dp, vertical = 15.dp)
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null
                                ) {
                                    // Clears the shared search text before leaving, so the next
                                    // screen opens without a filter.
                                    setSearchText("")
                                    NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_CONFIG_CHANGES_CLICKED)
                                    // The destination route carries this device's resourceID as a
                                    // path segment.
                                    navController.navigate("${Screen.ConfigChanges.route}/${viewModel.resourceID}")
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The Config Changes icon comes from a drawable that depends on the
                            // system theme. Its tint is Unspecified, so the drawable's own colours
                            // are kept.
                            val isDarkTheme = isSystemInDarkTheme()
                            Icon(
                                painter = painterResource(id = if (isDarkTheme) R.drawable.config_changes_dark else R.drawable.config_changes),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(end = 5.dp)
                                    .size(30.dp),
                                tint = Color.Unspecified
                            )
                            Text(
                                text = "Config Changes",
                                color = colorResource(id = R.color.lt_font_black),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_medium))
                            )
                            // The weighted spacer takes up the free width and pushes the trailing
                            // arrow to the end of the row.
                            Spacer(modifier = Modifier.weight(1f))
                            // The expand icon is rotated -90 degrees to act as the row's trailing
                            // arrow.
                            Icon(
                                painter = painterResource(id = R.drawable.arrow_expand_more),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(end = 5.dp)
                                    .rotate(-90f),
                                tint = colorResource(
                                    id = R.color.hint_color
                                )
                            )
                        }
                        // Reading firmwareVuLData.value here redraws this section whenever the
                        // vulnerability result changes. The first lambda handles a tap on one
                        // item, and the second handles "view all" with the whole list.
                        FirmwareVulView(
                            firmwareVuLData.value,
                            viewModel,
                            Modifier
                                .padding(top = 3.dp, bottom = 15.dp)
                                .padding(horizontal = 5.dp),
                            {
                                // Opening details runs in the caller's scope and passes the tapped
                                // item on with the shared sheet state and content holder.
                                scope.launch {
                                    openVulnerabilityDetails(
                                        it,
                                        vulnDetailsViewModel,
                                        bottomSheetState,
                                        bottomSheetContent
                                    )
                                }
                            },
                            {
                                // The analytics event is logged before the search text is cleared
                                // and navigation starts.
                                NCMUtil.callbacks.addEvent(ZAEvents.DEVICE_DETAILS.ZA_FIRMWARE_VUL_VIEW_ALL)
                                setSearchText("")
                                // The whole list is put into the route as a URI-encoded Gson JSON
                                // string, so the destination has to parse it back from the path.
                                navController.navigate("${Screen.DevFirmwareVul.route}/${Uri.encode(Gson().toJson(it))}")
                            }
                        )
                    }
                }

                is APIResultWrapper.Error -> {
                    // Errors clear the loading flag but leave isSuccess and isManaged as they
                    // were.
                    isLoading.value = false
                    // Hide the system info when there is no internet
                    if (devdata.errorType == APIResultWrapper.ErrorType.NO_INTERNET) setSystemInfoVisible(
                        false
                    )
                    // The retry action calls viewModel.refresh(), which is expected to emit a new
                    // result that is drawn again through this same when.
                    ErrorView(
                        devdata,
                        true,
                        Modifier.padding(vertical = 20.dp),
                        { viewModel.refresh() },
                    )
                }

                else -> {
                    // Any other result type draws nothing and only clears the loading flag.
                    isLoading.value = false
                }
            }
        }
    }
}
