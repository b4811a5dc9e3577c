/*
 * Shows a two-pane filter picker, loaded through FilterViewModel for the list chosen by isDevice,
 * and sends the checked items back to the previous navigation entry. FiltersScreen collects the
 * view model's result, seeds each item's isSelected from NCMUtil.selectedFilters once per visit
 * through getCacheSelections, and hands the groups to ShowFilters. ShowFilters lists group titles
 * on the left and the chosen group's checkable items on the right. Checks are written straight
 * onto the shared FilterItem objects, so filterData, ShowFilters' state and the back-press check
 * all read the same flags. APPLY goes through applyFilter; back goes through onBackPressed, which
 * asks for confirmation only when the checks differ from the stored selection.
 */
package com.calvodex.ncmlib.inventory.devices.filters

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.onBackPressed as isBackPressed
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Searchbar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.zoho.apptics.ncm.ZAEvents

/**
 * File-level flag shared by every FiltersScreen call. It stops getCacheSelections from reapplying
 * the stored selection on each recomposition, which would otherwise wipe checks the user has not
 * applied yet. FiltersScreen clears it on entry.
 */
private var isCacheRetained = false
/**
 * Hosts the picker inside AppToolbar and switches on the fetch result. It also owns the
 * apply/discard dialog and both back paths, the imported isBackPressed flag and the system
 * BackHandler, which both run onBackPressed.
 */
@Composable
fun FiltersScreen(
    navController: NavController,
    isDevice: Boolean,
    viewModel: FilterViewModel,
    scaffoldState: ScaffoldState
) {
    // The State object itself is passed to onBackPressed, so that function reads the latest result
    // at the moment back is handled.
    val filterData = viewModel.filterData.collectAsState()

    // Only the onBackPressed callback sets this to true, and only from its Success branch; the
    // dialog's APPLY relies on that when it casts filterData to Success.
    val showConfirmationDialog = remember {
        mutableStateOf(false)
    }

    val interactionSource = remember {
        MutableInteractionSource()
    }

    // Keyed on Unit, so this runs once when the screen enters composition. Clearing the flag
    // before fetching lets the next Success composition reseed the checks from
    // NCMUtil.selectedFilters.
    LaunchedEffect(Unit) {
        isCacheRetained = false
        viewModel.getFilters(isDevice)
    }
    // isBackPressed aliases NavigationLib.onBackPressed. The effect restarts when its value
    // differs from the one seen at the previous composition. Setting it back to false after
    // handling lets a later true start the effect again.
    LaunchedEffect(isBackPressed) {
        if (isBackPressed) {
            onBackPressed(
                viewModel = viewModel,
                navController = navController,
                filterData = filterData,
            ) {
                showConfirmationDialog.value = it
            }
            isBackPressed = false
        }
    }

    AppToolbar(
        navController,
        scaffoldState
    ) {

        Column(modifier = Modifier.padding(vertical = 0.dp, horizontal = 0.dp)) {
            if (isSystemInDarkTheme())
                Divider(color = colorResource(id = R.color.divider_color), thickness = 1.dp)

            //Filters Data View
            when (filterData.value) {
                is APIResultWrapper.Loading -> {
                    LoadingView()
                }
                is APIResultWrapper.Success -> {
                    // filterData.value is a State property and cannot be smart-cast, so each
                    // branch casts explicitly.
                    val data = filterData.value as APIResultWrapper.Success<Filters>
                    // Runs during composition, but the flag limits it to the first Success
                    // composition per visit. It mutates the items in place before ShowFilters
                    // remembers them.
                    getCacheSelections(data.data)
                    // The reset callback clears the flags on the items held by filterData and then
                    // gives it the reset groups, so the back-press comparison and the dialog's APPLY
                    // read the items checked after RESET.
                    ShowFilters(
                        navController,
                        data.data,
                        viewModel,
                    ) {
                        (filterData.value as APIResultWrapper.Success<Filters>).data.mainFilter?.value?.forEach { filterItem ->
                            filterItem.isSelected = false
                        }
                        (filterData.value as APIResultWrapper.Success<Filters>).data.subFilter?.forEach { filterGroup ->
                            filterGroup.value.forEach { filterItem ->
                                filterItem.isSelected = false
                            }
                        }
                        (filterData.value as APIResultWrapper.Success<Filters>).data.apply { mainFilter = it.mainFilter; subFilter = it.subFilter }
                    }
                }

                is APIResultWrapper.Error -> {
                    // Retry fetches again with the same isDevice; the view model's next emission
                    // then replaces this branch.
                    ErrorView((filterData.value as APIResultWrapper.Error), true, onRetry = {
                        viewModel.getFilters(isDevice)
                    })
                }

                else -> {}
            }
        }
    }

    // The dialog is reached only through onBackPressed when the checked items differ from
    // NCMUtil.selectedFilters.
    AnimatedVisibility(visible = showConfirmationDialog.value) {
        AlertDialog(
            onDismissRequest = { showConfirmationDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    applyFilter(
                        navController,
                        viewModel,
                        (filterData.value as APIResultWrapper.Success<Filters>).data
                    )
                }) {
                    Text(text = "APPLY")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showConfirmationDialog.value = false
                    if (navController.previousBackStackEntry != null)
                        navController.popBackStack()
                }) {
                    // DISCARD pops without writing NCMUtil.selectedFilters or the
                    // savedStateHandle, so the previous screen keeps its old selection. The
                    // changed flags left on the items are reseeded on the next visit, because
                    // entry clears isCacheRetained.
                    Text(text = "DISCARD")
                }
            },
            title = { Text(text = "Apply the changed filters?") },
            backgroundColor = colorResource(id = R.color.app_background),
        )
    }

    // Intercepts system back while this screen is composed, so back never pops directly;
    // onBackPressed decides between the dialog and popping.
    BackHandler {
        onBackPressed(
            viewModel = viewModel,
            navController = navController,
            filterData = filterData,
        ) {
            showConfirmationDialog.value = it
        }


    }
}

/**
 * App bar titled "Filters". Its arrow only invokes the given onBackPressed lambda and does no
 * navigation itself.
 */
@Composable
fun TopBar(navController: NavController, onBackPressed:()->Unit){
    TopAppBar(
        title = { Text(text = "Filters") },
        navigationIcon = {
            IconButton(onClick = onBackPressed) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        })
}

/**
 * Decides what back does. On Success it compares the last applied selection with the pairs built
 * from the items' current flags. If they differ, it asks the caller to show the dialog. If they
 * match, it writes the unchanged selection to the previous entry and pops. For example, if the
 * stored list holds one pair and the user checks a second item, the sizes 1 and 2 differ and the
 * dialog opens. When filterData is not Success, it only pops.
 */
fun onBackPressed(
    viewModel: FilterViewModel,
    navController: NavController,
    filterData: State<APIResultWrapper<Filters>>,
    showConfirmationDialog:(Boolean)->Unit
) {
    if (filterData.value is APIResultWrapper.Success) {
        if (!areListsEqual(
                NCMUtil.selectedFilters,
                viewModel.getSelectedFilters((filterData.value as APIResultWrapper.Success<Filters>).data.copy())
            )
        ) {
            showConfirmationDialog(true)
        } else {
            // Re-sends the stored selection under "selected_filters", so the previous screen
            // receives the same value it had.
            val selectedFilters = NCMUtil.selectedFilters
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "selected_filters",
                selectedFilters
            )
            // Pops only when there is a previous entry to return to; with none, back does nothing
            // here.
            if (navController.previousBackStackEntry != null)
                navController.popBackStack()
        }
    } else {
        if (navController.previousBackStackEntry != null)
            navController.popBackStack()
    }
}

/**
 * Order-insensitive comparison of selection pairs by sorting on the first value. Two empty lists
 * are equal.
 */
fun areListsEqual(
    list1: List<Pair<String, Pair<String, String>>>,
    list2: List<Pair<String, Pair<String, String>>>
): Boolean {
    // A size mismatch ends early; for example, 2 stored pairs against 3 current pairs returns
    // false without sorting.
    if (list1.size != list2.size) return false

    // sortedBy is stable, so pairs that share the same first value keep their original relative
    // order and are compared in that order.
    val sortedList1 = list1.sortedBy { it.first }
    val sortedList2 = list2.sortedBy { it.first }

    for (i in sortedList1.indices) {
        if (sortedList1[i] != sortedList2[i]) {
            return false
        }
    }

    return true
}


/**
 * Two-pane editor over one Filters object, with a bottom bar holding RESET and APPLY. Checking an
 * item mutates its isSelected field directly. changeFilterValue lets the caller adopt the new
 * groups that RESET creates.
 */
@Composable
fun ShowFilters(
    navController: NavController,
    filters: Filters,
    viewModel: FilterViewModel,
    changeFilterValue: (Filters) -> Unit,
) {
    val selectedFilters = NCMUtil.selectedFilters

    // remember has no key, so this keeps the first Filters passed in; only RESET replaces it.
    var filtersState by remember { mutableStateOf(filters) }
    val showDialog = remember { mutableStateOf(true) }

    val interactionSource1 = remember {
        MutableInteractionSource()
    }

    var searchText by remember {
        mutableStateOf<String>("")
    }
    // Starts on the main group, falling back to the first sub-group. Elsewhere groups are matched
    // by key, so a reset copy of this group still counts as selected.
    var curSelectedFilterGroup by remember {
        mutableStateOf<FilterGroup?>(filters.mainFilter ?: filters.subFilter?.get(0))
    }

    // Recreated on every recomposition so it follows the selected filter group
    var listValues by mutableStateOf<List<FilterItem>>(curSelectedFilterGroup!!.value)

    val scrollState = rememberScrollState()
    Scaffold(
        modifier = Modifier.fillMaxSize(), bottomBar = {
            Column() {
                Divider(color = colorResource(id = R.color.divider_color), thickness = 1.dp)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 13.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.clickable(
                            interactionSource = interactionSource1,
                            indication = null
                        ) {
                            // oldData supplies the group structure for the reset. The main group's
                            // items come from filtersState and the sub-groups' items from oldData.
                            // Every item is copied with isSelected false, so the reset groups hold
                            // new item objects rather than the ones the caller's filterData holds.
                            val oldData = viewModel.oldData
                            val updatedMainFilter =
                                oldData.mainFilter?.copy(value = filtersState.mainFilter!!.value.map { it.copy(isSelected = false) })
                            val updatedSubFilters = oldData.subFilter?.map {
                                it.copy(value = it.value.map { item -> item.copy(isSelected = false) })
                            }
                            // Create a new Filter instance with the updated lists
                            filtersState = Filters(
                                mainFilter = updatedMainFilter,
                                subFilter = updatedSubFilters?.toMutableList()
                            )
                            // The shown group is swapped for its reset copy, so checks made now
                            // land in filtersState.
                            curSelectedFilterGroup = (listOfNotNull(filtersState.mainFilter) + filtersState.subFilter.orEmpty()).first { it.key == curSelectedFilterGroup?.key }
                            // Also hands the reset groups to filterData, so the back-press
                            // comparison and the dialog's APPLY see the reset state.
                            changeFilterValue(filtersState)
                        },
                        text = "RESET",
                        color = colorResource(id = R.color.selected_text_color),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                            letterSpacing = 1.25.sp
                        )
                    )
                    Spacer(modifier = Modifier.width(21.dp))
                    // Passes filtersState, whose items carry the current checks, including those
                    // made after a RESET.
                    Button(
                        onClick = {
                            NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_APPLY_FILTER)
                            applyFilter(
                                navController,
                                viewModel,
                                filtersState,
                            )
                        },
                        elevation = ButtonDefaults.elevation(
                            defaultElevation = 0.dp
                        ),
                        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.fill_button_color)),
                        contentPadding = PaddingValues(horizontal = 29.dp, vertical = 10.dp),
                        content = {
                            Text(text = "APPLY")
                        }
                    )

                }
            }
        }) { paddingValues ->
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        )
        {
            // Left pane: one title per group, main group first, each title with a dot when any of
            // its items is checked.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
                    .background(colorResource(id = R.color.filter_grey_bg))
            ) {
                var filterGroup: FilterGroup? = null

                filterGroup = filtersState.mainFilter
                var anythingSelected = isAnythingSelected(filterGroup)
                TitleText(
                    filterGroup,
                    anythingSelected,
                    curSelectedFilterGroup
                ) { clickedFilterGroup ->
                    curSelectedFilterGroup = clickedFilterGroup

                }

                // Clicking a sub-group title also clears the search text; the main group's click
                // handler above does not.
                filtersState.subFilter?.forEach {
                    anythingSelected = isAnythingSelected(it)
                    TitleText(
                        it,
                        anythingSelected,
                        curSelectedFilterGroup
                    ) { clickedFilterGroup ->
                        curSelectedFilterGroup = clickedFilterGroup
                        searchText = ""
                    }
                }

            }
            // Scroll is added only when there are items. A vertically scrolled column measures its
            // content with unbounded height, which would stop the empty-state Box below from
            // filling the pane and centring its message.
            Column(
                modifier =
                if (listValues.isNotEmpty())
                    Modifier
                        .weight(2f)
                        .verticalScroll(rememberScrollState())
                else Modifier
                    .weight(2f)
            ) {

                if (curSelectedFilterGroup != null) {
                    // The search bar appears only for groups with more than 10 items: 11 items
                    // show it, 10 show the 5.dp spacer instead.
                    if (curSelectedFilterGroup != null && (curSelectedFilterGroup?.value?.size ?: 0) > 10)
                        // onSearch replaces listValues with the group's items whose title contains
                        // the query, ignoring case; for example, "sw" matches "Switch".
                        Searchbar(
                            searchText = searchText,
                            onValueChanged = { searchText = it },
                            onSearch = { listValues = curSelectedFilterGroup!!.value.filter { data-> data.title.contains(it,true) } },
                            {},
                            true,
                            modifier = Modifier
                                .height(75.dp)
                                .padding(top = 15.dp)
                                .padding(bottom = 10.dp)
                                .padding(horizontal = 15.dp),
                            false,
                            false,
                            false
                        )
                    else {
                        Spacer(modifier = Modifier.height(5.dp))
                    }
                    // Shown when the group has no items or the search matched none.
                    if (listValues.isEmpty()) {
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 15.dp)
                        ) {
                            Text(text = "No Filters Available", textAlign = TextAlign.Center)
                        }
                    } else {
                        listValues.forEach { filterItem ->

                            var isItemChecked by remember {
                                mutableStateOf(filterItem.isSelected)
                            }
                            val checkboxColors = CheckboxDefaults.colors(
                                checkedColor = colorResource(id = R.color.selected_text_color),
                                uncheckedColor = colorResource(id = R.color.hint_color)
                            )
                            // Resynced from the model on every recomposition, so the item's
                            // isSelected flag stays the source of truth and the remembered value
                            // only serves to trigger recomposition.
                            isItemChecked = filterItem.isSelected
                            Row(modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 15.dp, vertical = 10.dp)
                                .clickable(
                                    interactionSource = interactionSource1,
                                    indication = null
                                ) {
                                    // Toggles both values. The state write causes the redraw, and
                                    // the field write is what getSelectedFilters, the back-press
                                    // comparison and the titles' dots read later.
                                    isItemChecked = !isItemChecked
                                    filterItem.isSelected = !filterItem.isSelected
                                },
                                verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    painter = painterResource(
                                        id = if (isItemChecked)
                                            R.drawable.ic_check_box_filled
                                        else
                                            R.drawable.ic_check_box
                                    ),
                                    contentDescription = null, modifier = Modifier
                                        .padding(end = 8.dp)
                                        .size(24.dp),
                                    tint = Color.Unspecified
                                )
                                Text(
                                    modifier = Modifier.padding(bottom = 2.dp),
                                    text = filterItem.title,
                                    color = colorResource(id = if (isItemChecked) R.color.selected_text_color else R.color.lt_font_black),
                                    fontSize = 15.sp
                                )
                            }
                        }
                    }
                }

            }

        }

    }
}

/**
 * Returns true at the first checked item. A null group, null item list or empty list gives false.
 */
fun isAnythingSelected(filterGroup: FilterGroup?): Boolean {
    var anythingSelected = false
    filterGroup?.value?.let {
        it.forEach { filterItem ->
            if (filterItem.isSelected) {
                anythingSelected = true
                // forEach is inline, so this return leaves isAnythingSelected itself rather than
                // just the lambda.
                return anythingSelected
            }
        }
    }
    return anythingSelected
}

/**
 * One clickable group title in the left pane that reports its group through onClicked. It draws
 * nothing when filterGroup is null.
 */
@Composable
fun TitleText(
    filterGroup: FilterGroup?,
    anythingSelected: Boolean,
    curSelectedFilterGroup: FilterGroup?,
    onClicked: (FilterGroup) -> Unit
) {
    val interactionSource1 = remember {
        MutableInteractionSource()
    }
    filterGroup?.let {
        // Compared by key, not identity, so the highlight survives RESET replacing the group
        // objects.
        val isCurrentFilterGroupSelected = it.key == curSelectedFilterGroup?.key
         // End padding shrinks from 15.dp to 8.dp when the dot is drawn, which takes 5.dp of start
         // padding plus 4.dp of width.
         Row(Modifier
            .fillMaxWidth()
            .background(if (isCurrentFilterGroupSelected == true) MaterialTheme.colors.background else colorResource(id = R.color.filter_grey_bg) )
            .padding(vertical = 13.dp)
            .padding(start = 15.dp, end = if (anythingSelected) 8.dp else 15.dp)
            .clickable(
                interactionSource = interactionSource1,
                indication = null
            ) {
                onClicked(filterGroup)
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // IntrinsicSize.Min gives the text its narrowest wrapped width, roughly its longest
            // word, so the dot sits right beside the title instead of at the row's end.
            Text(text = it.title,
                modifier=Modifier.width(IntrinsicSize.Min),
                color = colorResource(
                    id =
                    if (isCurrentFilterGroupSelected == true)
                        R.color.lt_font_black else R.color.lt_font_black_light
                ),
                fontSize = 15.sp,
                fontFamily = if (isCurrentFilterGroupSelected == true) FontFamily(Font(R.font.roboto_medium)) else
                    FontFamily(Font(R.font.roboto_regular)))
            // The dot marks groups with at least one checked item.
            if (anythingSelected) {
                Box(
                    modifier = Modifier
                        .padding(start = 5.dp, top = 9.dp)
                        .size(4.dp)
                        .background(
                            colorResource(id = R.color.filter_selected), CircleShape
                        )
                )
            }

        }

    }
}

/**
 * Commits the selection. It builds the pairs from the items' isSelected flags, logs the analytics
 * event, stores the pairs in NCMUtil, and hands them to the previous entry before popping.
 */
fun applyFilter(
    navController: NavController,
    viewModel: FilterViewModel,
    filters: Filters
) {
    val returningFilters = viewModel.getSelectedFilters(filters)
    var selectedFilterText = ""
    returningFilters.forEach {
        selectedFilterText += it.first + " \n"
    }
    NCMUtil.callbacks.addEvent(
        ZAEvents.DEVICES.ZA_APPLY_FILTER
    )
    // Later back presses compare against this list, and getCacheSelections seeds the next visit's
    // checks from it.
    NCMUtil.selectedFilters = returningFilters.toMutableList()
    // The previous entry reads these three keys. "is_any_changes" and "is_from_filters" are always
    // true on this path, unlike the back-press path, which sets only "selected_filters". Each set
    // is skipped when there is no previous entry.
    navController.previousBackStackEntry?.savedStateHandle?.set(
        "selected_filters",
        returningFilters
    )
    navController.previousBackStackEntry?.savedStateHandle?.set(
        "is_any_changes",
        true
    )
    navController.previousBackStackEntry?.savedStateHandle?.set(
        "is_from_filters",
        true
    )
    if (navController.previousBackStackEntry != null)
        navController.popBackStack()
}

/**
 * Marks each item checked exactly when NCMUtil.selectedFilters holds a pair whose first value is
 * the item's group key and whose second.first is the item's key; every other item is cleared. The
 * items are changed in place on the passed Filters.
 */
fun getCacheSelections(filters: Filters) {
    if (!isCacheRetained) {
        val filtersState = filters

        val selectedFilters = NCMUtil.selectedFilters
        // For example, with a stored pair ("status", ("up", …)), the main group keyed "status"
        // gets its "up" item checked and its "down" item unchecked. The pair's second.second is
        // not read here.
        filtersState.mainFilter?.value?.forEach { filterItem ->
            filterItem.isSelected = selectedFilters.any { filter ->
                filter.first == filtersState.mainFilter?.key &&
                        filter.second.first.equals(filterItem.key)
            }
        }

        filtersState.subFilter?.forEach { filterGroup ->
            filterGroup.value?.forEach { filterItem ->
                filterItem.isSelected = selectedFilters.any { filter ->
                    filter.first == filterGroup.key &&
                            filter.second.first.equals(filterItem.key)
                }
            }
        }
        // Until FiltersScreen clears the flag on its next entry, later Success compositions skip
        // the seeding and keep the user's unapplied checks.
        isCacheRetained = true
    }
}
