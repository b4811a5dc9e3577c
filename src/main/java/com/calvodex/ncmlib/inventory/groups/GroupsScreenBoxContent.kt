/*
 * Draws the device-group list screen body, switching between a loading view, the group list and an
 * error view with retry as the wrapped API result changes. groupsScreenContent wraps its plain
 * arguments in state holders and calls a GroupsScreenBoxContent instance as a composable function
 * of a Modifier. While the list is shown, the first group is expanded and its details are
 * requested when the shared currentlyExpandedGroup is still -1. The retry path asks the view model
 * to reload the list with the current search text.
 */
package com.calvodex.ncmlib.inventory.groups

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.material.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlin.jvm.internal.Ref

/**
 * Composable function object that keeps its inputs as constructor fields, so invoke reads
 * groupsList.value and searchString.value at composition time.
 */
class GroupsScreenBoxContent(
    private val refreshingState: Ref.BooleanRef,
    private val state: ScrollState,
    private val groupsList: State<APIResultWrapper<List<Group>>>,
    private val viewModel: GroupsViewModel,
    private val navController: NavController,
    private val searchString: MutableState<String>
) : @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(modifier: Modifier) {
        // Vertical scrolling is turned off while refreshingState.element is true.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .scrollable(
                    state = state,
                    orientation = Orientation.Vertical,
                    enabled = !refreshingState.element
                )
                .background(colorResource(id = R.color.details_page_bg)),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Each new result object from groupsList starts an animated change of content, and the
            // lambda draws the state it is given as grplist.
            AnimatedContent(
                targetState = groupsList.value, label = ""
            ) { grplist ->
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    when (grplist) {
                        is APIResultWrapper.Loading -> {
                            LoadingView()
                        }

                        is APIResultWrapper.Success -> {
                            // Because remember has no key, this holds the data seen when this
                            // branch first composes.
                            val groups = remember {
                                mutableStateOf(grplist.data)
                            }
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(bottom = 16.dp)
                            ) {
                                // The header is the first row, so group rows come after it in the
                                // list.
                                item {
                                    GroupsConfigListHeader()
                                }
                                // The row index is 0 for the first group and skips the header.
                                items(groups.value.size) { index ->
                                    val group = groups.value[index]
                                    // Expand the first group when none is expanded yet
                                    if (index == 0 && currentlyExpandedGroup == -1) {
                                        currentlyExpandedGroup = group.id
                                        viewModel.fetchGroupDetails(group.id)
                                    }
                                    // Only the row whose id equals currentlyExpandedGroup is drawn
                                    // expanded.
                                    GroupItem(
                                        group,
                                        viewModel,
                                        navController,
                                        isMultItemExpanded = group.id == currentlyExpandedGroup
                                    )
                                }
                            }
                        }

                        is APIResultWrapper.Error -> {
                            ErrorView(
                                error = grplist,
                                showRetry = true
                            ) {
                                // Reload the list using the search text that is current when retry
                                // is pressed.
                                viewModel.fetchDeviceGroupList(
                                    true,
                                    searchString.value,
                                    true
                                )
                            }
                        }

                        else -> {
                            // Nothing is shown for other states
                        }
                    }
                }
            }
        }
    }

}

/**
 * The group list under the toolbar: GroupsScreenBoxContent drawn for the current list and search.
 */
@Composable
fun groupsScreenContent(
    refreshingState: Boolean,
    state: ScrollState,
    groups: APIResultWrapper<List<Group>>,
    viewModel: GroupsViewModel,
    navController: NavController,
    searchString: String
) {
    // Gives one State object whose value tracks the latest groups argument on each recomposition.
    val groupsList = rememberUpdatedState(groups)
    // A new MutableState is made whenever searchString changes, so the retry call uses the new
    // text.
    val search = remember(searchString) { mutableStateOf(searchString) }
    // A new BooleanRef with the current refreshing flag is built on each recomposition, and the
    // new instance is called at once with an empty Modifier.
    GroupsScreenBoxContent(Ref.BooleanRef().apply { element = refreshingState }, state, groupsList, viewModel, navController, search)(Modifier)
}

/**
 * First row of the group list.
 */
@Composable
fun GroupsConfigListHeader() {
    // A fixed title styled with the light black font colour at 14sp.
    Text(
        text = "Device Groups",
        modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
        color = colorResource(id = R.color.lt_font_black_light),
        fontSize = 14.sp
    )
}
