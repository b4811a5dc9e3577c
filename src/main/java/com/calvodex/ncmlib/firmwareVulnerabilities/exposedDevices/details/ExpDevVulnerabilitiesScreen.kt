/*
 * Decodes a JSON navigation argument into an ExposedDevDetailsNavItem and shows that device's
 * vulnerabilities in a Scaffold wrapped by a modal bottom sheet. The screen owns a state holder
 * for the selected ExpDevVulnerabilityItem and passes it to scaffoldContent. The sheet reads that
 * holder, turns the item into a DevFirmWareVulnerability and shows it through
 * FirmWareVulnerabilityDetailsBottomSheet. The screen also writes the shared NavigationLib flags
 * filterEnabled, searchEnable, drillDown, bottomSheetOpen and closeBottomSheet. The list-item
 * composables render one item in different layouts, and getSeverity turns the numeric severity
 * codes into the labels used for text and colour.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.details

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.gson.Gson
import com.calvodex.ncmlib.NavigationLib.bottomSheetOpen
import com.calvodex.ncmlib.NavigationLib.closeBottomSheet
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevDetailsNavItem
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DevFirmWareVulnerability
import com.calvodex.ncmlib.inventory.devices.deviceDetails.KeyValueView
import com.calvodex.ncmlib.inventory.devices.deviceDetails.getSeverityTextColor
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.FirmWareVulnerabilityDetailsBottomSheet
import com.calvodex.ncmlib.ui.theme.getSeverityColor
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.launch

/**
 * Builds both view models, keeps the bottom sheet in step with the shared navigation flags, and
 * lays out the sheet over the Scaffold; the sheet shows whatever item is held in the selection
 * state.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter", "SuspiciousIndentation")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExpDevVulnerabilitiesScreen(
    navController: NavController,
    navArgJson: String?,
    scaffoldState: ScaffoldState
) {
    // navArgJson must decode to a non-null item, or the !! in the factory throws when the view
    // model is first created.
    val expDev = Gson().fromJson(navArgJson, ExposedDevDetailsNavItem::class.java)
    // A custom factory is needed because ExpDevVulnerabilitiesViewModel takes the decoded item as
    // a constructor argument; viewModel() calls create only when no instance exists yet for this
    // owner, so later recompositions reuse the first instance.
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ExpDevVulnerabilitiesViewModel(expDev!!) as T
        }
    }
    val expDevViewModel: ExpDevVulnerabilitiesViewModel = viewModel(factory = factory)
    // Uses the default factory; this details view model is shared with the sheet, and its cached
    // details are cleared whenever the sheet becomes hidden.
    val btmViewModel: DevFirmwareViewModel = viewModel()

    val mutableInteractionSource = remember { MutableInteractionSource() }

    // Keyed on Unit, so the flags are set once when the screen enters composition and are not set
    // again on recomposition.
    LaunchedEffect(Unit) {
        filterEnabled = false
        searchEnable = false
        drillDown = true
    }

    val coroutineScope = rememberCoroutineScope()
    // skipHalfExpanded makes the sheet move straight between Hidden and Expanded.
    val bottomSheetState =
        rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // The back handler is only registered while the sheet is visible, so Back closes the sheet
    // first; once it is hidden, Back goes to normal navigation. hide() suspends, so it runs in the
    // remembered scope.
    if (bottomSheetState.isVisible) {
        BackHandler {
            coroutineScope.launch {
                bottomSheetState.hide()
            }
        }
    }
    // Holds the item whose details the sheet shows; while it is null the sheet content is empty.
    val state = remember {
        mutableStateOf<ExpDevVulnerabilityItem?>(null)
    }
    // drop the cached details once the sheet is hidden
    LaunchedEffect(!bottomSheetState.isVisible) {
        // The boolean key changes on every visibility change, so the effect runs both on showing
        // and on hiding; this check lets only the hidden case clear the cache, including the first
        // composition, when the sheet starts hidden.
        if (!bottomSheetState.isVisible) btmViewModel.clearCacheDetailsData()
    }

    LaunchedEffect(bottomSheetState.isVisible) {
        // Mirrors the sheet's visibility into the shared bottomSheetOpen flag each time it
        // changes.
        bottomSheetOpen = bottomSheetState.isVisible
    }

    // hide the sheet when closeBottomSheet is raised, then reset the flag
    LaunchedEffect(closeBottomSheet) {
        // hide() suspends until the sheet is hidden, and only then is the flag reset; resetting it
        // changes the key, so the next true value starts this effect again.
        if (closeBottomSheet) {
            bottomSheetState.hide()
            closeBottomSheet = false
        }
    }
    // Only the top corners are rounded, because the sheet rises from the bottom edge.
    val roundedCornerShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
    ModalBottomSheetLayout(
        sheetContent = {
            state.value?.let {
                // Maps the selected item into the sheet's model: a null id becomes an empty
                // string, the severity code becomes its label (for example "3" becomes
                // "Important"), and only the first vulType entry is used, or "NA" when the list is
                // empty.
                val vulnerability = DevFirmWareVulnerability(
                    id = it.id ?: "",
                    cveId = it.cveId,
                    severity = getSeverity(it.severity),
                    type = if (it.vulType.isEmpty()) "NA" else it.vulType[0],
                    baseScore = it.baseScore
                )
                FirmWareVulnerabilityDetailsBottomSheet(
                    vulnerability = vulnerability,
                    viewModel = btmViewModel,
                    sheetState = bottomSheetState,
                    navController = navController
                ) {
                    // The trailing lambda records the ZA_REF_URL_CLICKED analytics event through
                    // NCMUtil.callbacks each time the sheet invokes it.
                    NCMUtil.callbacks.addEvent(ZAEvents.VULNERABILITIES.ZA_REF_URL_CLICKED)
                }
            }
        },
        modifier = Modifier.fillMaxWidth(),
        sheetState = bottomSheetState,
        sheetShape = roundedCornerShape
    ) {
        // topBarContent and scaffoldContent return the composable lambdas for the slots; the
        // content gets the selection state and sheet state so that a tap can select an item and
        // open the sheet.
        Scaffold(
            topBar = topBarContent(navController, scaffoldState, coroutineScope),
            content = scaffoldContent(
                expDevViewModel = expDevViewModel,
                expDev = expDev,
                navController = navController,
                mutableInteractionSource = mutableInteractionSource,
                btmViewModel = btmViewModel,
                coroutineScope = coroutineScope,
                bottomSheetState = bottomSheetState,
                state = state
            )
        )
    }
}

/**
 * Shows a label and a value side by side; the value is cut off with an ellipsis after three lines.
 */
@Composable
fun CustomItemView(key: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both texts have weight 0.45, and the row shares width in proportion to weight, so each
        // gets 0.45 / 0.9, which is half the row.
        Text(key, modifier = Modifier.weight(0.45f))
        Text(
            value,
            modifier = Modifier.weight(0.45f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}

/**
 * Collects the view model's vulnerability list as state and shows it inside a pull-to-refresh
 * container that calls viewModel.refresh(); each new list value is animated in by AnimatedContent.
 */
@OptIn(ExperimentalComposeApi::class, ExperimentalAnimationApi::class)
@Composable
fun VulnerabilityListView(
    viewModel: ExpDevVulnerabilitiesViewModel,
    expDev: ExposedDevDetailsNavItem,
    navController: NavController,
    mutableInteractionSource: MutableInteractionSource,
    onClick: (ExpDevVulnerabilityItem, Int) -> Unit
) {
    val vulnerabilitiesList by viewModel.vulnerabilitiesList.collectAsState()
    // Because refreshing is fixed at true, the scrollable modifier below is built with enabled set
    // to false.
    val refreshing = true

    val scrollState = rememberScrollState()
    SwipeDown2Refresh(onRefresh = {
        viewModel.refresh()
    }) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .scrollable(
                    state = scrollState,
                    orientation = Orientation.Vertical,
                    enabled = !refreshing
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            // AnimatedContent compares successive list values with equals, so it animates only
            // when the list content changes; the content lambda from vulnerabilityListContent
            // renders each target list and forwards taps to onClick.
            AnimatedContent(targetState = vulnerabilitiesList, label = "", content = vulnerabilityListContent(
                viewModel = viewModel,
                mutableInteractionSource = mutableInteractionSource,
                expDev = expDev,
                onClick = onClick
            )
            )
        }
    }
}

/**
 * Card for one item that shows the hostname, a coloured severity label and four key/value rows;
 * the whole column is the tap target.
 */
@Composable
fun VersionDetailsListItem(item: ExpDevVulnerabilityItem, onClick: () -> Unit) {
    // Remembered per item so that the interaction source survives recomposition; indication is
    // null below, so taps show no ripple.
    val mutableInteractionSource = remember {
        MutableInteractionSource()
    }
    Column(
        modifier = Modifier
            .padding(15.dp)
            .clickable(
                interactionSource = mutableInteractionSource, indication = null,
                onClick = { onClick() }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The hostname line is left out entirely when hostname is null.
        item.hostname?.let {
            Text(
                text = it,
                color = colorResource(R.color.lt_font_black),
                fontSize = 15.sp,
                fontFamily = FontFamily(
                    Font(
                        R.font.roboto_medium
                    )
                )
            )
        }
        // getSeverity runs twice, once for the text and once for the colour; an unknown code gives
        // an empty label.
        Text(
            text = getSeverity(item.severity),
            color = getSeverityTextColor(getSeverity(item.severity)),
            fontSize = 14.sp,
            fontFamily = FontFamily(
                Font(
                    R.font.roboto_medium
                )
            ),
            modifier = Modifier.padding(top = 8.dp)
        )
        // Each key/value row splits its width 47 to 53 between key and value.
        KeyValueView(key = "CVE ID", item.cveId, keyWeight = 0.47f, valueWeight = 0.53f, modifier = Modifier.padding(top = 10.dp))
        KeyValueView(key = "Base Score", value = item.baseScore, keyWeight = 0.47f, valueWeight = 0.53f, modifier = Modifier.padding(top = 10.dp))
        // Only the first vulnerability type is shown, or "NA" when the list is empty.
        KeyValueView(key = "Type", value = if (item.vulType.isEmpty()) "NA" else item.vulType[0], keyWeight = 0.47f, valueWeight = 0.53f, modifier = Modifier.padding(top = 10.dp))
        // Series and model are joined with " / " into one value.
        KeyValueView(key = "Series / Model", value = (item.series + " / " + item.model), keyWeight = 0.47f, valueWeight = 0.53f, modifier = Modifier.padding(top = 10.dp))
    }
}

/**
 * Card for one item that uses the CVE id as its heading, then a severity label and Type, Base
 * Score and Exploits rows whose label and value split the width 35 to 65.
 */
@Composable
fun DeviceVulListItem(
    item: ExpDevVulnerabilityItem,
    onClick: () -> Unit
) {
    val mutableInteractionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .padding(15.dp)
            .clickable(
                interactionSource = mutableInteractionSource, indication = null,
                onClick = { onClick() }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = item.cveId,
            color = colorResource(R.color.lt_font_black),
            fontSize = 15.sp,
            fontFamily = FontFamily(
                Font(
                    R.font.roboto_medium
                )
            )
        )
        // The colour is chosen from the label, not from the raw code, so the code passes through
        // getSeverity first.
        Text(
            text = getSeverity(item.severity),
            color =
            getSeverityTextColor(getSeverity(item.severity)),
            fontSize = 14.sp,
            fontFamily = FontFamily(
                Font(
                    R.font.roboto_medium
                )
            ),
            modifier = Modifier.padding(top = 8.dp)
        )
        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text("Type", modifier = Modifier.weight(0.35f), fontSize = 15.sp)
            Text(text = if(item.vulType.isEmpty()) "NA" else item.vulType[0], modifier = Modifier.weight(0.65f), fontSize = 15.sp)
        }
        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text("Base Score", modifier = Modifier.weight(0.35f), fontSize = 15.sp)
            Text(text = item.baseScore, modifier = Modifier.weight(0.65f), fontSize = 15.sp)
        }
        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text("Exploits", modifier = Modifier.weight(0.35f), fontSize = 15.sp)
            // A true exploit flag is shown as "Patch Available"; false shows "NA".
            Text(
                if (item.exploit) "Patch Available" else "NA",
                modifier = Modifier.weight(0.65f), fontSize = 15.sp
            )
        }
    }
}

/**
 * List row using an interaction source supplied by the caller: a severity square, the CVE id and
 * the base score, an exploit line, and a host block when a hostname is present.
 */
@Composable
fun VersionDistVulListItem(
    expDevVulnerabilityItem: ExpDevVulnerabilityItem,
    mutableInteractionSource: MutableInteractionSource,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = mutableInteractionSource,
                indication = null,
                onClick = { onClick() }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Weights 0.05, 0.85 and 0.15 add up to 1.05, so the square, id and score get about 5, 81
        // and 14 percent of the width.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.weight(0.05f), contentAlignment = Alignment.TopStart) {
                // The 10dp square is coloured from the raw severity code, not from the getSeverity
                // label.
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(getSeverityColor(expDevVulnerabilityItem.severity), shape = RectangleShape)
                        .align(Alignment.Center)
                )
            }
            Text(
                text = expDevVulnerabilityItem.cveId,
                modifier = Modifier
                    .weight(0.85f)
                    .padding(start = 10.dp),
                color = MaterialTheme.colors.onBackground,
                fontSize = 16.sp,
            )
            Text(
                text = expDevVulnerabilityItem.baseScore,
                modifier = Modifier.weight(0.15f)
            )
        }
        Spacer(modifier = Modifier.height(5.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The 0.05-weight spacer indents this line under the severity square; with the text at
            // weight 1, the spacer gets 0.05 / 1.05 of the width.
            Spacer(modifier = Modifier.weight(0.05f))
            Text(
                text = if (expDevVulnerabilityItem.exploit) "Available" else "Not available",
                modifier = Modifier
                    .weight(1f)
            )
        }
        Spacer(modifier = Modifier.height(5.dp))
        // The host block and its spacing are drawn only when hostname is non-null and not empty;
        // otherwise the item ends after the exploit line.
        expDevVulnerabilityItem.hostname?.let {
            if (it.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Spacer(modifier = Modifier.weight(0.05f))
                    Text(text = "Host name", modifier = Modifier.weight(0.5f))
                    Text(
                        text = expDevVulnerabilityItem.hostname ?: "",
                        modifier = Modifier.weight(0.5f)
                    )
                }
                Spacer(modifier = Modifier.height(5.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Spacer(modifier = Modifier.weight(0.05f))
                    Text("Series / Model", modifier = Modifier.weight(0.5f))
                    // A null series is replaced by an empty string, so the value reads " / "
                    // followed by the model.
                    Text(
                        text = (expDevVulnerabilityItem.series ?: "") + " / " + expDevVulnerabilityItem.model,
                        modifier = Modifier.weight(0.5f)
                    )
                }
                // This 15dp gap, which separates items, only appears when the host block is drawn.
                Spacer(modifier = Modifier.height(15.dp))
            }
        }

    }
}

/**
 * Same first two rows as VersionDistVulListItem (severity square, CVE id, base score, then the
 * exploit line) but with no host block.
 */
@Composable
fun VulListItem(
    expDevVulnerabilityItem: ExpDevVulnerabilityItem,
    navController: NavController,
    mutableInteractionSource: MutableInteractionSource,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = mutableInteractionSource, indication = null, onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.weight(0.05f), contentAlignment = Alignment.TopStart) {
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(getSeverityColor(expDevVulnerabilityItem.severity), shape = RectangleShape)
                        .align(Alignment.Center)
                )
            }
            Text(
                text = expDevVulnerabilityItem.cveId,
                modifier = Modifier
                    .weight(0.85f)
                    .padding(start = 10.dp),
                color = MaterialTheme.colors.onBackground,
                fontSize = 16.sp,
            )
            Text(
                text = expDevVulnerabilityItem.baseScore,
                modifier = Modifier.weight(0.15f)
            )
        }
        Spacer(modifier = Modifier.height(5.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.weight(0.05f))
            // The extra 10dp start padding lines the exploit text up with the CVE id, which has
            // the same padding.
            Text(
                text = if (expDevVulnerabilityItem.exploit) "Available" else "Not available",
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp)
            )
        }
    }
}

/**
 * Maps a severity code to its label: "1" to "Low" up to "4" to "Critical"; any other value, such
 * as "0", "5" or an empty string, gives an empty string.
 */
fun getSeverity(sev: String): String {
    return when(sev) {
        "1" -> "Low"
        "2" -> "Moderate"
        "3" -> "Important"
        "4" -> "Critical"
        else -> {""}
    }
}
