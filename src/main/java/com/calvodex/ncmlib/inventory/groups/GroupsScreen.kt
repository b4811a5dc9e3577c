/*
 * Renders a Compose screen listing device groups: GroupsScreen reacts to lifecycle events, a
 * shared search trigger and the previous route, then shows a pull-to-refresh list through
 * groupsScreenContent inside AppToolbar. Each GroupItem keeps its own expand state, asks the view
 * model for details when opened, and renders them with groupItemDetails from the view model's
 * groupDetails flow. ItemBox draws a count tile whose left colour bar is sized from the measured
 * height of its text column, with colours picked by GetLineColor and GetSurfaceColor from a
 * Status. The screen reads and writes shared globals such as onSearch, drillDown, searchEnable and
 * prevScreen, and sets currentlyExpandedGroup here.
 */
package com.calvodex.ncmlib.inventory.groups

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController

import com.example.ncm.view.toDp
import com.calvodex.ncmlib.NavigationLib.*
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.Utils.Status
import com.zoho.apptics.ncm.ZAEvents

/**
 * Id of the group most recently opened, with -1 meaning none yet; GroupItem sets it whenever a
 * collapsed row is expanded, and collapsing a row leaves it unchanged.
 */
var currentlyExpandedGroup = -1;

@Composable
fun GroupsScreen(navController: NavController, viewModel: GroupsViewModel, scaffoldState: ScaffoldState){
    // Runs on every recomposition, so outside module mode drillDown is forced back to false each
    // time this screen redraws.
    if (!isModule){
        drillDown = false
    }
    // Search is on only between ON_START and ON_STOP, and the subtitle is cleared each time the
    // screen starts.
    ComposableLifecycle(onEvent = { _, event ->
        when(event) {
            Lifecycle.Event.ON_START -> { searchEnable = true; subTitle = ""}
            Lifecycle.Event.ON_STOP -> { searchEnable = false }
            else -> {}
        }
    })

    val groups by viewModel.groupList.collectAsState()
    // Seeded from the view model's stored query so the list keeps the last search when this
    // composable is recreated.
    var searchString by remember{ mutableStateOf( viewModel.currentSearchQuery ) }
    val context = LocalContext.current
    var refreshingState = true
    val scrollState = rememberScrollState()

    // Reruns each time onSearch changes, but is skipped when arriving from any of the three status
    // screens so their return does not trigger a refetch. The value "clear_search" refetches with
    // an empty query and resets both strings; any other non-empty value logs a search event and
    // fetches with it; an empty string does nothing.
    LaunchedEffect(onSearch){
        if (prevScreen.route != Screen.StartupVsRunningConflictScreen.route &&
            prevScreen.route != Screen.ComplianceStatusScreen.route &&
            prevScreen.route != Screen.BackupStatusScreen.route) {
            if (onSearch == "clear_search") {
                viewModel.fetchDeviceGroupList(true, "", true)
                searchString = ""
                onSearch = ""
            } else if (onSearch != "") {
                NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_SEARCH)
                searchString = onSearch
                viewModel.fetchDeviceGroupList(true, searchString)
            }
        }
    }

    // Keyed on navController, so it runs once per controller rather than per recomposition. When
    // returning from a status screen with a search on hold, it reopens the search field with the
    // previous text while keeping the keyboard unfocused, then resets the drill-down flag, hint,
    // top bar and search switch.
    LaunchedEffect(navController){
        if (prevScreen.route == Screen.StartupVsRunningConflictScreen.route ||
            prevScreen.route == Screen.ComplianceStatusScreen.route ||
            prevScreen.route == Screen.BackupStatusScreen.route
        ) {
            if (isOnSearchHold) {
                showSearchField = true
                searchText = searchString
                isOnSearchHold = false
                searchFocused = false
                dontFocusSearchBar = true
            }
        }
        navController.currentBackStackEntry?.savedStateHandle?.set("is_from_drill_down", false)
        if (!isModule) drillDown = false
        searchHint = "Search Group Name"
        hideTopBar = false
        searchEnable = true
    }

    AppToolbar(navController, scaffoldState) {
        // Pull-to-refresh uses the current query and the same third argument true as the
        // clear-search path.
        val onRefresh = {
            viewModel.fetchDeviceGroupList(true, searchString, true)
        }
        SwipeDown2Refresh(onRefresh) {
            groupsScreenContent(refreshingState, scrollState, groups, viewModel, navController, searchString)
        }
    }
}

@Composable
fun GroupItem(group: Group, viewModel: GroupsViewModel, navController: NavController, isMultItemExpanded: Boolean ) {
    val interactionSource = remember { MutableInteractionSource() }
    // remember has no key, so only the first isMultItemExpanded value is used; later changes to
    // that argument do not reset an already shown row.
    val expandedState = remember { mutableStateOf(isMultItemExpanded) }
    var expanded by expandedState
    // Drives the arrow icon: 0 degrees when collapsed, animating to 180 when expanded.
    val rotationState by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        label = ""
    )
    // The whole card toggles on tap with no ripple because indication is null; the arrow icon has
    // its own clickable, which takes taps that land on it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 5.dp, end = 5.dp, bottom = 3.dp)
            .background(
                shape = RoundedCornerShape(8.dp),
                color = colorResource(id = R.color.white)
            )
            .padding(horizontal = 10.dp, vertical = 15.dp)
            .animateContentSize(animationSpec = tween(easing = LinearOutSlowInEasing))
            .clickable(indication = null, interactionSource = interactionSource) {
                // Details are fetched only on opening; this path does not log the ZA_EXPANDED
                // event that the arrow path logs.
                if (!expanded) {
                    currentlyExpandedGroup = group.id
                    viewModel.fetchGroupDetails(group.id)
                }
                expanded = !expanded
            },
        contentAlignment = Alignment.TopStart,
    ) {
        Column (
            Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Row(
                Modifier.fillMaxWidth(),horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ){
                Icon(painter = painterResource(id = if (isSystemInDarkTheme()) R.drawable.group_dark else R.drawable.group), contentDescription = null, Modifier.size(18.dp), tint = if (isSystemInDarkTheme()) colorResource(id = R.color.icon_tint_secondary) else Color.Unspecified)
                Text(group.title, color = colorResource(id = R.color.lt_font_black), fontSize = 16.sp, fontFamily = FontFamily(Font(R.font.roboto_medium)), modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 10.dp))
                Icon(painter = painterResource(id = R.drawable.arrow_expand_more), contentDescription = null, modifier = Modifier
                    .size(18.dp)
                    .rotate(rotationState)
                    .clickable(indication = null, interactionSource = interactionSource) {
                        // Same toggle as the card, but it also records an analytics event before
                        // fetching.
                        if (!expanded) {
                            NCMUtil.callbacks.addEvent(ZAEvents.ZA_GROUPS.ZA_EXPANDED)
                            viewModel.fetchGroupDetails(group.id)
                            currentlyExpandedGroup = group.id
                        }
                        expanded = !expanded
                    }, tint = colorResource(id = R.color.hint_color))
            }
            AnimatedVisibility(
                visible = expanded,
                enter = fadeIn() +expandVertically(),
                exit = shrinkVertically() + fadeOut()
            ) {
                // groupDetails is one flow on the view model rather than one per group; each
                // fetchGroupDetails call replaces its value, and AnimatedContent animates on every
                // new value.
                val groupDetailsList by viewModel.groupDetails.collectAsState()
                AnimatedContent(targetState = groupDetailsList, label = "") {
                    with(groupDetailsList) {
                        // Passes the MutableState itself, not its Boolean, so groupItemDetails
                        // works on the same expansion state as this row.
                        groupItemDetails(group, viewModel, expandedState, interactionSource, navController, this@AnimatedContent)
                    }
                }
            }
        }
    }
}

@Composable
fun ItemBox(i: Int, title: String, modifier: Modifier, size: Int? = null, status: Status) {
    // Measured height of the text column in pixels, starting at 20 until the first layout pass
    // reports the real value.
    var size by remember{ mutableStateOf(20) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = GetSurfaceColor(status),
                shape = RoundedCornerShape(2.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The bar's height is the measured column height plus 16.dp, which matches the column's
        // 8.dp padding above and below.
        Box(
            Modifier
                .background(
                    color = GetLineColor(status),
                    shape = RoundedCornerShape(topStart = 2.dp, bottomStart = 2.dp)
                )
                .width(2.dp)
                .height(toDp(size) + 16.dp)
        )
        Column(
            modifier = Modifier
                .padding(8.dp)
                .height(IntrinsicSize.Max)
                .onGloballyPositioned {
                    // Writing the state after layout triggers one more recomposition, so the bar
                    // matches the text height from the second frame onward.
                    size = it.size.height
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            Text(
                text = title,
                modifier = modifier.padding(bottom = 5.dp),
                color = colorResource(id = R.color.lt_font_black),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )

            // The count is shown as given, with no formatting or grouping.
            Text(
                text = "$i",
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 20.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        }
    }
}

@Composable
fun GetLineColor(status: Status): Color = when(status) {
    Status.SUCCESS      -> colorResource(id = R.color.status_success)
    Status.FAILURE      -> colorResource(id = R.color.failure_status)
    Status.NOT_BACKED_UP-> colorResource(id = R.color.status_moderate)
}

@Composable
fun GetSurfaceColor(status: Status): Color = when(status) {
    Status.SUCCESS      -> colorResource(id = R.color.success_surface)
    Status.FAILURE      -> colorResource(id = R.color.failure_surface)
    Status.NOT_BACKED_UP -> colorResource(id = R.color.not_backed_up_surface)
}
