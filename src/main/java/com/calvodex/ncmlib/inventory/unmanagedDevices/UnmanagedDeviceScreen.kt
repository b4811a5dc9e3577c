/*
 * Shows a swipe-to-refresh list of unmanaged devices from the view model's deviceList flow, and
 * keeps the shared search and navigation flags in NavigationLib in step with it. Search text
 * arrives through the shared onSearch value and becomes a fetch on the view model. A true
 * refreshDeviceList flag causes one refresh. Tapping a row hides an open search field and marks it
 * held, so the screen can restore the field with its saved query when it comes back from device
 * details.
 */
package com.calvodex.ncmlib.inventory.unmanagedDevices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.dontFocusSearchBar
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.isModule
import com.calvodex.ncmlib.NavigationLib.isOnSearchHold
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.prevScreen
import com.calvodex.ncmlib.NavigationLib.refreshDeviceList
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.searchFocused
import com.calvodex.ncmlib.NavigationLib.searchHint
import com.calvodex.ncmlib.NavigationLib.searchText
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.NavigationLib.systemInfoVisible
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.zoho.apptics.ncm.ZAEvents
import kotlin.jvm.internal.Ref

@Composable
fun UnmanagedDeviceScreen(navController: NavHostController,viewModel:UnmanagedDeviceViewModel,scaffoldState: ScaffoldState)
{
    // Ties the shared searchEnable flag to the host lifecycle: it is set on start, cleared on
    // stop, and all other events are ignored.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_START ->
            {
                searchEnable = true

            }
            Lifecycle.Event.ON_STOP ->
            {
                searchEnable = false
            }
            else -> {	}
        }
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    // collectAsState recomposes the screen each time deviceList emits a new list.
    val deviceList = viewModel.deviceList.collectAsState()

    // Takes the view model's currentSearchQuery only on first composition; after that the onSearch
    // effect below updates it.
    val searchString  = remember{mutableStateOf(viewModel.currentSearchQuery)}
    var refreshingState = true
    val scrollState = rememberScrollState()
    val source = remember{ MutableInteractionSource() }
    val snackbarHostState = remember{ SnackbarHostState() }
    var snackbarTextState = remember{ mutableStateOf("")}
    var snackbarVisibilityState = remember{ mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Runs again whenever onSearch changes. Nothing happens when the previous screen was Filters
    // or DeviceDetails, so coming back from either does not send the search a second time.
    LaunchedEffect(key1 = onSearch){


        if (prevScreen.route != Screen.Filters.route && prevScreen.route != Screen.DeviceDetails.route)
        {

            // "clear_search" empties the query and fetches with an empty filter. onSearch is then
            // reset to "" so that a later clear changes the key and runs the effect again.
            if(onSearch == "clear_search")
            {
                searchString.value = ""
                viewModel.fetchDeviceList(true,"")
                onSearch = ""
            }
            else if(onSearch != "")
            {
                // Any other non-empty value becomes the query, logs a search event and fetches
                // with that text. onSearch is left unchanged here.
                searchString.value = onSearch
                NCMUtil.callbacks.addEvent(ZAEvents.UNNANAGED_DEVICES.ZA_SEARCH)
                viewModel.fetchDeviceList(true,onSearch)

            }
        }
    }


    // refreshDeviceList works as a one-shot flag set elsewhere. When it is true the list is
    // refreshed and the flag is cleared, so the run that follows with false does nothing.
    LaunchedEffect(key1 = refreshDeviceList){
        if(refreshDeviceList == true){
            viewModel.refresh()
            refreshDeviceList = false
        }

    }

    // Keyed on navController, so it runs when the screen enters composition rather than on every
    // recomposition. It restores search state and resets the top bar settings.
    LaunchedEffect(navController)
    {
        // Restore the search bar when coming back from the device details screen
        if(prevScreen.route == Screen.DeviceDetails.route && isOnSearchHold)
        {
            showSearchField = true
            isOnSearchHold = false
            // The restored field shows the query that was active before the drill-down, and it is
            // not focused.
            searchText = searchString.value
            searchFocused = false
            dontFocusSearchBar = true
        }

        // drillDown is cleared only when the screen is not running as a module.
        if(!isModule)
            drillDown = false


        searchEnable = true
        systemInfoVisible = false
        searchHint = "Search Hostname"
        hideTopBar = false
    }


    AppToolbar(navController, scaffoldState) {

        // A manual pull calls viewModel.refresh, the same call the refreshDeviceList effect makes.
        SwipeDown2Refresh (
            onRefresh = { viewModel.refresh() }
        ) {

            // The refresh and snackbar values are passed in new Ref holders built on each
            // recomposition. They wrap the current objects.
            UnmanagedDeviceScreenContent(Ref.BooleanRef().apply { element = refreshingState },scrollState,snackbarHostState
                ,Ref.ObjectRef<MutableState<String>>().apply { element = snackbarTextState },Ref.ObjectRef<MutableState<Boolean>>().apply { element = snackbarVisibilityState },viewModel,deviceList,searchString,navController
                ,coroutineScope)

        }

    }

}
/**
 * Shows one device row: the name with a MANAGE action at its end, and the IP address below.
 * Tapping the row opens details, and tapping MANAGE calls manage.
 */
@Composable
fun UnmanagedDeviceListItem(device : UnmanagedDevice, navController : NavHostController , manage :()->Unit){


    // The row and the MANAGE text share this source, and both set indication to null, so neither
    // shows a press indication.
    var source = remember{ MutableInteractionSource() }
    Column (modifier = Modifier
        .fillMaxWidth()
        .padding(15.dp)
        .clickable(interactionSource = source, indication = null) {
            // Hides an open search field and sets isOnSearchHold. The screen's navController
            // effect reads that flag to bring the field back on return.
            if(showSearchField) {
                isOnSearchHold = true
                showSearchField = false
            }
            // For a device id of 42 the route becomes the DeviceDetails route followed by
            // "/42/false".
            navController.navigate(Screen.DeviceDetails.route+"/${device.id}"+"/${false}")
            drillDown = true

        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            // weight(1f) gives the name all the width that is left, so MANAGE stays at the row's
            // end.
            Text(text = device.resourceName,
                modifier = Modifier.weight(1f),
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
            Spacer(Modifier.width(5.dp))
            // The inner clickable takes the tap, so pressing MANAGE runs manage instead of the
            // row's navigation. With softWrap off and maxLines set to 1, the label stays on a
            // single line.
            Text(text = "MANAGE",
                modifier = Modifier.clickable(interactionSource = source, indication = null) {

                    manage()
                }.align(Alignment.Top),
                color = Color(0,122,255),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontFamily = NCMTypography.fontFamilyRobotoMedium,
                    letterSpacing = 1.25.sp),
                textAlign = TextAlign.End,
                overflow = TextOverflow.Visible,softWrap = false,maxLines = 1
            )

        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(text = device.ipAddress,
            color = colorResource(id = R.color.lt_font_black_light))
    }
}
