/*
 * Shows a group's devices whose startup or baseline configuration conflicts with the running one,
 * read from a view model's conflictList flow. StartupVsRunningConflictScreen builds the view model
 * from the route arguments and sets the shared navigation flags and subtitle. It then collects the
 * flow and renders a loading, error or success view. On success it shows a count header and one
 * StartupVSRunningItemView row per item. Tapping a row logs an analytics event and navigates to
 * that device's details.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.NavigationLib.subTitle
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.getStatusColor
import com.calvodex.ncmlib.api.APIResultWrapper
import com.zoho.apptics.ncm.ZAEvents

@Composable
fun StartupVsRunningConflictScreen(
    groupId: String?,
    selectedItem: Int?,
    isStartup: Boolean,
    navController: NavController,
    scaffoldState: ScaffoldState,
) {
    // A custom factory is needed because the view model takes constructor arguments. viewModel()
    // returns the instance already stored for this owner and default key, so the factory only runs
    // the first time; later recompositions with different arguments reuse that first instance.
    val viewModel: StartupVsRunningViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The unchecked cast holds only because this factory is used for
                // StartupVsRunningViewModel alone.
                return StartupVsRunningViewModel(selectedItem, groupId, isStartup) as T
            }
        }
    )

    // These shared navigation flags are reassigned on every recomposition. For this screen they
    // turn drill-down on and switch off search and filtering.
    drillDown = true
    searchEnable = false
    filterEnabled = false
    // isStartup picks the subtitle: true shows the startup comparison, false the baseline one.
    subTitle = if(isStartup) "Startup vs Running Conflict" else "Baseline vs Running Conflict"
    // The subtitle is cleared when the composable is disposed and on ON_STOP. ON_START writes the
    // same text back, so it reappears when the screen returns to the foreground.
    ComposableLifecycle(onDispose = {
        subTitle = ""
    }) { _, event ->
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                subTitle = ""
            }
            Lifecycle.Event.ON_START -> {
                subTitle = if(isStartup) "Startup vs Running Conflict" else "Baseline vs Running Conflict"
            }
            else -> {}
        }
    }
    val coroutineScope = rememberCoroutineScope()
    // collectAsState turns the view model's flow into Compose state. Each new emission recomposes
    // this screen and drives the AnimatedContent switch below.
    val conflictListState by viewModel.conflictList.collectAsState()
    val scrollState = rememberScrollState()
    val lazyListState = rememberLazyListState()
    val colState = rememberScrollState()

    // A null selectedItem becomes -1, which later selects the empty category label.
    val index: Int = selectedItem ?: -1
    AppToolbar(navController, scaffoldState) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier
                .scrollable(colState, orientation = Orientation.Vertical)
                .fillMaxSize()
        ) {
            // AnimatedContent animates between result states; any state other than Loading, Error
            // or Success renders nothing.
            AnimatedContent(targetState = conflictListState,  label = "") {
                when (it) {
                    is APIResultWrapper.Loading -> {
                        LoadingView()
                    }
                    is APIResultWrapper.Error -> {
                        ErrorView(it, true, onRetry = {})
                    }
                    is APIResultWrapper.Success -> {
                        // conflictData is read by size and index, so it must support positional
                        // access.
                        val conflictData = it.data
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            state = lazyListState,
                            gotoTopClicked = {},
                            content = {
                                item {
                                    // The count header is emitted only once totalRecords holds
                                    // text, so the list can show rows without a header.
                                    if (viewModel.totalRecords != "") {
                                        Column(
                                            modifier = Modifier,
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // This uses the outer index derived from selectedItem,
                                            // not the items lambda parameter below that shadows
                                            // it. For example, totalRecords "12" with index 1
                                            // gives "12 Violation"; index -1 gives "12 " with a
                                            // trailing space.
                                            val s = when(index) {
                                                0 -> "In Sync"
                                                1 -> "Violation"
                                                2 -> "Not Available"
                                                else -> ""
                                            }
                                            Text(
                                                text = "${viewModel.totalRecords} $s",
                                                modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                                                color = colorResource(id = R.color.lt_font_black_light),
                                                fontSize = 14.sp
                                            )

                                            Divider(
                                                color = colorResource(id = R.color.blue_divider_color),
                                                thickness = 1.dp
                                            )
                                        }
                                    }
                                }
                                items(conflictData.size) { index ->
                                    val item = conflictData[index]
                                    // The click handler records the analytics event before
                                    // navigating, so the event is logged even if navigation fails.
                                    StartupVSRunningItemView(item) {
                                        NCMUtil.callbacks.addEvent(ZAEvents.GROUPS_DETAILS.ZA_DEVICE_DETAILS_CLICKED)
                                        // The route appends the device id and a literal false,
                                        // e.g. the DeviceDetails route followed by "/42/false" for
                                        // id 42.
                                        navController.navigate(Screen.DeviceDetails.route + "/" + item.id + "/" + false)
                                    }
                                    // Each row, including the last, is followed by a 2dp divider,
                                    // thicker than the 1dp header divider.
                                    Divider(
                                        color = colorResource(id = R.color.blue_divider_color),
                                        thickness = 2.dp
                                    )
                                }
                            }
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}

/**
 * Renders one conflict row: hostname as a title, then label/value rows for device type, last
 * operation with a status dot, and model. The whole block calls onClick when tapped.
 */
@Composable
fun StartupVSRunningItemView(
    item: ConflictDataItem,
    onClick: () -> Unit
) {
    // The interaction source is remembered so the same instance survives recomposition. With
    // indication set to null, taps give no ripple or other visual feedback.
    val source = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 15.dp)
            .padding(horizontal = 15.dp)
            .clickable(indication = null, interactionSource = source) {
                onClick.invoke()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The hostname uses the Roboto medium font resource and a larger size to stand out from
        // the label rows.
        Text(
            text = item.hostname,
            modifier = Modifier.padding(end = 5.dp, bottom = 10.dp),
            color = colorResource(id = R.color.lt_font_black),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )
        // The label and value each take half the row width through equal weights.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Type",
                modifier = Modifier.weight(0.5f),
                color = colorResource(id = R.color.lt_font_black_light),
                fontSize = 15.sp
            )
            Text(
                text = item.deviceType,
                modifier = Modifier.weight(0.5f),
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 15.sp
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Last Operation Status",
                modifier = Modifier.weight(0.5f),
                color = colorResource(id = R.color.lt_font_black_light),
                fontSize = 15.sp
            )
            // The status dot takes 5% of the width and the value 45%. Together with the 50% label
            // this sums to 1, so values line up with the other rows' value column.
            Box(
                modifier = Modifier.weight(0.05f),
                contentAlignment = Alignment.TopStart
            ) {
                // The dot's color comes from getStatusColor applied to lastOperationStatus, while
                // the text beside it shows lastOperation.
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(
                            getStatusColor(item.lastOperationStatus),
                            CircleShape
                        )
                        .align(Alignment.CenterStart)
                )
            }
            Text(
                text = item.lastOperation,
                modifier = Modifier.weight(0.45f),
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 15.sp
            )

        }
        // The last row has no bottom padding; the column's vertical padding provides the spacing
        // before the next divider.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Model",
                modifier = Modifier.weight(0.5f),
                color = colorResource(id = R.color.lt_font_black_light),
                fontSize = 15.sp
            )
            Text(
                text = item.model,
                modifier = Modifier.weight(0.5f),
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 15.sp
            )
        }
    }
}
