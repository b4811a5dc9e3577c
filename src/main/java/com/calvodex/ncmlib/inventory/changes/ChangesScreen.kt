/*
 * Shows a list of configuration changes from a view model, with a bottom sheet that authorizes or
 * unauthorizes one change along with a typed message. The list comes from the view model's
 * changesList result, and only a Success result fills the rows. Tapping a row's icon stores that
 * change in the file-level authorizeItem and opens the sheet. Sending from the sheet hides it,
 * shows the message in a snackbar and calls authorizeChange. On success the screen saves the
 * scroll index, refetches with the current search and restores the position through the
 * shouldScroll flag. Search text, filters and toolbar settings pass through globals shared with
 * the navigation code, and effects keyed on them drive refetching.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.calvodex.ncmlib.NavigationLib.*
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.scrollToThisPosition
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.KeyValueView
import com.zoho.apptics.ncm.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Compose state at file level, so the sheet recomposes with the new change when a row assigns it.
 * It stays null until a row's authorize icon is tapped and is never cleared here, so the sheet
 * keeps the last chosen change.
 */
var authorizeItem: Change? by mutableStateOf(null)
/**
 * Holds the last message sent from the sheet, overwritten on each send, and reused as the snackbar
 * text.
 */
var authorizeMessage: String = ""

/**
 * Gets its rows from the view model's StateFlow and keeps search, scroll-restore and snackbar
 * state in remembered values. Global flags are set from lifecycle events and LaunchedEffects keyed
 * on the shared navigation globals.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChangesScreen(
        navController: NavHostController,
        padding: PaddingValues,
        viewModel: ChangesViewModel,
        scaffoldState: ScaffoldState
) {
    // Collected as State so the LazyColumn recomposes each time the view model emits a new result.
    val changesList by viewModel.changesList.collectAsState()
    // The last submitted query. Every refetch passes it: search, clear and the reload after
    // authorizing. A reload therefore keeps the current filter instead of listing everything.
    var searchString by remember {
        mutableStateOf("")
    }
    // One-shot trigger: set true after a successful authorize, consumed and reset by the effect
    // that scrolls back to the saved position.
    var shouldScroll by remember {
        mutableStateOf(false)
    }

    // Replaced from the back stack entry's saved state in the navController effect, or set to an
    // empty list when nothing was saved.
    var selectedFilters by remember {
        mutableStateOf(listOf<Pair<String, Pair<String, String>>>())
    }

    var listState = rememberLazyListState()
    // skipHalfExpanded makes the sheet move only between Hidden and Expanded, so isVisible means
    // fully open.
    val authorizeBottomSheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
    )

    // One host state is shared by the sheet, which calls showSnackbar on it, and by
    // MakeSnackBarForAuthorize, which renders whatever it holds.
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    var snackbarTextState = remember {
        mutableStateOf("")
    }
    // Gates whether the snackbar host is composed at all. It is set true on send and false on
    // success or failure.
    var snackbarVisibilityState = remember {
        mutableStateOf(false)
    }

    val scope = rememberCoroutineScope()
    var refreshingState = true

    val state = rememberScrollState()
    val context = LocalContext.current


    // authorizeEnabled is reset to -1 on every lifecycle event. ON_STOP also turns search off and
    // zeroes the saved list position, so a later return starts at the top.
    ComposableLifecycle { _, event ->
        authorizeEnabled = -1
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                searchEnable = false
                filterEnabled = false
                viewModel.currentListPosition = 0
            }
            Lifecycle.Event.ON_START -> {
                searchEnable = true
                filterEnabled = false
            }
            else -> {}
        }
    }

    // The handler exists only while the sheet is visible, so Back closes the sheet instead of
    // leaving the screen. Once the sheet is hidden, Back falls through to normal navigation.
    if (authorizeBottomSheetState.isVisible) {
        BackHandler(true) {
            scope.launch { authorizeBottomSheetState.hide() }
        }
    }
    if (!isModule)
        drillDown = false


    // Reruns whenever the global onSearch changes. "clear_search" is a command value, and any
    // other non-empty value is a query.
    LaunchedEffect(onSearch) {
        // Coming back from the details screen skips the effect. The list is not refetched, and its
        // saved position survives.
        if (Screen.ChangeDetails.route == prevScreen.route)
            return@LaunchedEffect
        if(onSearch == "clear_search") {
            viewModel.currentListPosition = 0
            searchString = ""
            viewModel.fetchChangesList(true, searchString)
            // Resetting to "" lets a later "clear_search" count as a change and rerun the effect.
            // The "" value itself takes neither branch.
            onSearch = ""
            return@LaunchedEffect
        }

        // For example, onSearch = "core" logs a search event, stores "core", rewinds the position
        // to 0 and fetches with refresh set to true.
        if (onSearch != "") {
            NCMUtil.callbacks.addEvent(ZAEvents.Changes.search)
            searchString = onSearch
            viewModel.currentListPosition = 0
            viewModel.fetchChangesList(true, searchString)
        }
    }


    // Keyed on the navController, so it runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(navController) {
        val backStackEntry = navController.currentBackStackEntry
        // Filters saved under "key" on the current entry, returned as the list-of-pairs type that
        // selectedFilters holds.
        val filtersApplied = backStackEntry?.savedStateHandle?.get<List<Pair<String, Pair<String, String>>>>("key")

        // A row tap sets isOnSearchHold before opening the details screen. On return, the search
        // field is shown again, but focus is suppressed so the keyboard does not pop up.
        if (Screen.ChangeDetails.route == prevScreen.route && isOnSearchHold) {
            showSearchField = true
            isOnSearchHold = false
            searchFocused = false
            dontFocusSearchBar = true
        }
        // Clears the drill-down marker on this entry each time the screen is entered.
        navController.currentBackStackEntry?.savedStateHandle?.set(
                "is_from_drill_down",
                false
        )
        selectedFilters = filtersApplied ?: emptyList()

        // Restores the toolbar to this screen's settings: bar shown, search enabled with a
        // hostname hint, authorize flag reset.
        authorizeEnabled = -1
        hideTopBar = false
        searchHint = "Search Hostname"
        searchEnable = true
    }

    LaunchedEffect(selectedFilters) {
    }

    // Mirrors the sheet's visibility into the global bottomSheetOpen so code outside this screen
    // can read it.
    LaunchedEffect(authorizeBottomSheetState.isVisible) {
        bottomSheetOpen = authorizeBottomSheetState.isVisible
    }

    // Another part of the app can set the global closeBottomSheet to close the sheet. The effect
    // hides it, then clears the flag so the next true triggers again.
    LaunchedEffect(closeBottomSheet) {
        if (closeBottomSheet) {
            authorizeBottomSheetState.hide()
            closeBottomSheet = false
        }
    }

    // Scrolls to the index and offset saved in the view model, then resets the flag so the next
    // success can trigger it again.
    LaunchedEffect(shouldScroll) {
        if (shouldScroll) {
            scrollToThisPosition(scope, listState, viewModel.currentListPosition, viewModel.currentListOffset)
            shouldScroll = false
        }
    }

    // The sheet edits authorizeItem. onSuccess saves firstVisibleItemIndex before refetching and
    // sets shouldScroll, which returns the list to where the user was.
    ModalBottomSheetLayout(
            sheetContent = {
                AuthorizeBottomSheet(
                        sheetState = authorizeBottomSheetState,
                        change = authorizeItem,
                        snackbarHostState = snackbarHostState,
                        snackbarTextState = snackbarTextState,
                        snackbarVisibilityState = snackbarVisibilityState,
                        onAuthorize = {
                            snackbarVisibilityState.value = true
                        },
                        onFailure = {
                            snackbarVisibilityState.value = false
                        },
                        onSuccess = {
                            snackbarVisibilityState.value = false
                            viewModel.currentListPosition = listState.firstVisibleItemIndex
                            viewModel.fetchChangesList(true, searchString)
                            shouldScroll = true
                        }
                )
            },
            modifier = Modifier.fillMaxWidth(),
            sheetState = authorizeBottomSheetState,
            content = {
                AppToolbar(navController, scaffoldState) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Any non-Success result, such as loading or an error, shows an empty list
                        // rather than stale rows.
                        val changes = (changesList as? APIResultWrapper.Success)?.data ?: emptyList()
                        LazyColumn(state = listState) {
                            items(changes) { change ->
                                ChangesListItem(
                                        change = change,
                                        navController = navController,
                                        onClick = {
                                            viewModel.currentListPosition = listState.firstVisibleItemIndex
                                        },
                                        onAuthorize = {
                                            authorizeItem = change
                                            scope.launch { authorizeBottomSheetState.show() }
                                        }
                                )
                            }
                        }
                        // The snackbar host is composed only while the flag is true, so a failed
                        // or finished authorize removes it.
                        if (snackbarVisibilityState.value) {
                            MakeSnackBarForAuthorize(
                                    snackbarHostState,
                                    snackbarTextState.value,
                                    snackbarVisibilityState,
                                    change = authorizeItem
                            )
                        }
                    }
                }
            }
    )
}

/**
 * Opening the sheet focuses the message field and raises the keyboard. Send hides the sheet,
 * stores the message in authorizeMessage, flips visibility through onAuthorize, shows the text in
 * a snackbar and runs authorizeChange with the success and failure callbacks.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
@Composable
fun AuthorizeBottomSheet(
        sheetState: ModalBottomSheetState,
        change: Change?,
        snackbarHostState:SnackbarHostState,
        snackbarTextState: MutableState<String>,
        snackbarVisibilityState:MutableState<Boolean>,
        onAuthorize:(Boolean?)->Unit,
        onFailure: (Boolean) -> Unit,
        onSuccess:(Boolean)->Unit
) {
    Column(
            modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.app_background))
    ) {
        val focusRequester = remember {
            FocusRequester()
        }
        var hasFocus by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val interactionSource = remember {
            MutableInteractionSource()
        }
        val keyboard = LocalSoftwareKeyboardController.current
        val textState = remember {
            mutableStateOf("")
        }
        var text by textState
        // Keyed on visibility: focus and show the keyboard each time the sheet opens, and hide the
        // keyboard when it closes by any means.
        LaunchedEffect(sheetState.isVisible) {
            if (sheetState.isVisible) {
                focusRequester.requestFocus()
                keyboard?.show()
            } else {
                keyboard?.hide()
            }
        }
        TextFieldDefaults.textFieldColors(
                backgroundColor = Color(R.color.dialog_text_field_bg),
                focusedIndicatorColor = Color(R.color.focusedBorderColor),
                unfocusedIndicatorColor = Color(R.color.divider_color)
        )
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp, vertical = 16.dp),
                verticalAlignment = Alignment.Top
        ) {
            // A null change reads false here, so the title falls back to "Authorize Changes".
            Text(
                    text = if ((change?.isAuthorized() == true)) "Unauthorize Changes" else "Authorize Changes",
                    modifier = Modifier.weight(1f),
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    color = colorResource(id = R.color.title_text_color)
            )
            Icon(
                    painter = painterResource(id = R.drawable.ic_baseline_close),
                    contentDescription = "close",
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                        // The keyboard is hidden before the hide animation starts, so it does not
                        // linger over the list.
                        keyboard?.hide()
                        scope.launch { sheetState.hide() }
                    },
                    tint = colorResource(id = R.color.hint_color)
            )
        }
        Divider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = colorResource(id = R.color.divider_color)
        )
        // The border colour follows hasFocus, which the text field's onFocusChanged updates.
        Row(
                modifier = Modifier
                        .padding(15.dp)
                        .border(
                                width = 1.dp,
                                color = colorResource(if (hasFocus) R.color.search_bar_selected else R.color.search_bar_border),
                                shape = RoundedCornerShape(8.dp)
                        )
                        .background(
                                color = colorResource(id = R.color.dialog_text_field_bg),
                                shape = RoundedCornerShape(8.dp)
                        ),
                verticalAlignment = Alignment.Top
        ) {
            // The typed text lives in textState so that authorizeChange receives the same
            // MutableState.
            BasicTextField(
                    value = text,
                    onValueChange = { text = it },
                    modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .weight(1f)
                            .focusRequester(focusRequester)
                            .onFocusChanged { hasFocus = it.hasFocus },
                    cursorBrush = SolidColor(colorResource(id = R.color.selected_text_color)),
                    textStyle = TextStyle(fontSize = 15.sp, color = colorResource(id = R.color.lt_font_black)),
                    decorationBox = { innerTextField ->
                        Row(
                                modifier = Modifier.padding(10.dp),
                                verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Placeholder shown only while the field is empty and unfocused
                            if (text.isBlank() && !hasFocus) {
                                Text(
                                        text = "Message",
                                        modifier = Modifier.weight(1f),
                                        style = TextStyle(
                                                color = colorResource(id = R.color.hint_color),
                                                fontSize = 15.sp,
                                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                                        )
                                )
                            }
                            innerTextField()
                        }
                    }
            )
            Icon(
                    painter = painterResource(R.drawable.send_black_24dp),
                    contentDescription = null,
                    modifier = Modifier
                            .padding(start = 0.dp, end = 11.dp, top = 11.dp, bottom = 11.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // An empty message does nothing. Whitespace counts as non-empty
                                // here, although the placeholder test uses isBlank.
                                if (text.isNotEmpty()) {
                                    scope.launch { sheetState.hide() }
                                    authorizeMessage = text
                                    // Passes the change's current status, or null when no change
                                    // is set. The screen's handler ignores it and only shows the
                                    // snackbar.
                                    onAuthorize(change?.isAuthorized())
                                    // showSnackbar suspends until the snackbar is dismissed or
                                    // times out. Launching it separately keeps it from delaying
                                    // the request below.
                                    scope.launch {
                                        snackbarTextState.value = authorizeMessage
                                        snackbarHostState.showSnackbar(snackbarTextState.value)
                                    }
                                    // Sends the change with the message, then reports success
                                    // or failure. Its own scope, so leaving the screen does not
                                    // abort the request.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        authorizeChange(change, snackbarHostState, onSuccess, onFailure, textState)
                                    }
                                }
                            },
                    tint = if (text.isNotEmpty()) colorResource(id = R.color.selected_text_color)
                            else if (isSystemInDarkTheme()) colorResource(id = R.color.icon_tint_onSecondary)
                            else Color.Unspecified
            )
        }
    }
}

/**
 * Draws one change: capture time, authorize toggle icon, status label and three key/value rows. A
 * tap on the item records the scroll position, logs an event and navigates to the details screen
 * with the change serialized into the route.
 */
@Composable
fun ChangesListItem(
    change: Change,
    navController: NavController,
    onClick: () -> Unit,
    onAuthorize:(Boolean)->Unit
) {
    // A single interaction source is shared by the item click and the icon click. Both use no
    // indication, so there is no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    var authorizeData by remember {
        mutableStateOf(false)
    }

    Column(
            modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // onClick runs first, so the parent saves the scroll index before
                        // navigation moves away.
                        onClick()
                        // Marks the search as held so the navController effect on the list screen
                        // can show the field again after returning.
                        if (showSearchField) {
                            isOnSearchHold = true
                            showSearchField = false
                        }
                        NCMUtil.callbacks.addEvent(ZAEvents.Changes.openChangeDetails)
                        // The whole change goes in the route as Gson JSON, followed by a "false"
                        // segment. The details screen parses it back from this path.
                        navController.navigate(Screen.ChangeDetails.route + "/${Gson().toJson(change)}/false")
                    }
    ) {

        Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                    text = change.capturedOn,
                    modifier = Modifier
                            .padding(end = 5.dp)
                            .weight(1f),
                    color = colorResource(id = R.color.lt_font_black),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
            Row {
                // The icon shows the action that applies: the unauthorize drawable for an
                // authorized change, the authorize drawable otherwise. A tap reports the current
                // status.
                Icon(
                        painter = painterResource(id = if (change.isAuthorized()) R.drawable.unauthorize else R.drawable.authorize),
                        contentDescription = "",
                        modifier = Modifier
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null
                                ) {
                                    onAuthorize(change.isAuthorized())
                                }
                                .size(18.dp),
                        tint = Color.Unspecified
                )
            }
        }

        // The status text and its success or failure colour both come from isAuthorized, so they
        // always match the icon.
        Text(
            text = if (change.isAuthorized()) "Authorized" else "Unauthorized",
            modifier = Modifier.padding(top = 8.dp, bottom = 10.dp),
            color = if (change.isAuthorized()) colorResource(id = R.color.success_text) else colorResource(
                id = R.color.failed_text
            ),
            fontSize = 14.sp
        )

        KeyValueView(
            modifier = Modifier.padding(bottom = 10.dp),
            key = "Host Name",
            value = change.hostName,
            keyWeight = 0.34f,
            valueWeight = 0.66f
        )

        KeyValueView(
            modifier = Modifier.padding(bottom = 10.dp),
            key = "Version",
            value = change.version,
            keyWeight = 0.34f,
            valueWeight = 0.66f
        )

        // The last row has no bottom padding, because the Column's 15dp padding already ends the
        // item.
        KeyValueView(
            key = "Config Type",
            value = change.configType,
            keyWeight = 0.34f,
            valueWeight = 0.66f
        )
    }
}

/**
 * Renders the shared SnackbarHostState with a custom Snackbar. A snackbar appears only while the
 * host state holds data, so the sheet's showSnackbar call is what makes it visible.
 */
@Composable
fun MakeSnackBarForAuthorize(
        snackbarHostState: SnackbarHostState,
        snackbarTextState: String,
        snackbarVisibilityState: MutableState<Boolean>,
        modifier: Modifier = Modifier,
        change: Change?
) {
    val interactionSource = remember { MutableInteractionSource() }
    val scope = rememberCoroutineScope()
    SnackbarHost(
            snackbarHostState,
            modifier
    ) { snackbarData ->
        Snackbar(
                modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .wrapContentHeight(),
                action = {}
        ) {
            // The text comes from the snackbarTextState parameter, not from snackbarData.message.
            // Tapping it dismisses the snackbar, which ends the pending showSnackbar call.
            Text(
                    text = snackbarTextState,
                    modifier = Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null
                    ) {
                        snackbarData.dismiss()
                    }
            )
        }
    }
}
