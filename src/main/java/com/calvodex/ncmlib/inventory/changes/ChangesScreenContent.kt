/*
 * Renders the changes list screen as a composable function object, built from state holders and
 * callbacks handed in by its caller. Each composition reads the current result in changesList and
 * picks a loading, success or error view. The success view shows the applied filters, a search
 * header, one row per change and a footer. The error view resets the view model's list position
 * and fetches again. Scrolling feeds onLoadMore to Paginate, and a snackbar tied to the view
 * model's authorizeItem sits at the bottom of the box.
 */
package com.calvodex.ncmlib.inventory.changes

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.ShowAppliedFilters
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlin.Pair
import kotlin.jvm.internal.Ref

/**
 * Implementing a composable function type lets an instance be passed wherever a composable
 * Modifier lambda is expected. The Ref wrappers are read through element each time invoke runs, so
 * whatever value the caller has stored there at that moment is used.
 */
internal class ChangesScreenContent(
    private val refreshingState: Ref.BooleanRef,
    private val state: ScrollState,
    private val listState: Ref.ObjectRef<LazyListState>,
    private val viewModel: ChangesViewModel,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val changesList: State<APIResultWrapper<List<Change>>>,
    private val searchString: MutableState<String>,
    private val selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>,
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val authorizeBottomSheetState: ModalBottomSheetState,
) : @Composable (Modifier) -> Unit {


    @Composable
    override fun invoke(it: Modifier) {
        // refreshingState is a plain BooleanRef, not snapshot state, so a change to it only takes
        // effect on the box's next recomposition.
        Box(
            Modifier
                .fillMaxWidth()
                .scrollable(
                    state,
                    orientation = Orientation.Vertical,
                    enabled = !refreshingState.element
                ),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Loads the next page only when there are more records than the first page holds
            val onLoadMore = remember(viewModel) {
                {
                    // With totalRecords 100 the test fails and nothing is fetched; with 101 or
                    // more a non-reset, paginated fetch runs. The lambda is remembered only per
                    // viewModel, yet it reads searchString.value when it is called, so it always
                    // uses the current query.
                    if (100 < viewModel.totalRecords.toInt()) {
                        viewModel.fetchChangesList(
                            reset = false,
                            searchQuery = searchString.value,
                            paginate = true
                        )
                    }
                }
            }

            // Paginate receives the same list state the lazy column scrolls with, plus the current
            // result, and decides when to invoke onLoadMore.
            Paginate(
                listState.element,
                changesList.value,
                onLoadMore
            )

            // Holding the result in a local val lets the when below smart cast it to each wrapper
            // subtype.
            val changes = changesList.value

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                when (changes) {
                    is APIResultWrapper.Loading -> {
                        LoadingView()
                    }

                    is APIResultWrapper.Success -> {
                        // The filter list is passed as a fresh mutable copy, so nothing done to it
                        // changes selectedFilters. The callbacks are remembered so the same
                        // instances survive recomposition.
                        ShowAppliedFilters(
                            selectedFilters.value.toMutableList(),
                            remember { { } },
                            remember { { _: Pair<String, Pair<String, String>> -> } }
                        )

                        // Collapse on scroll is switched off whenever the search field is shown.
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            modifier = Modifier.fillMaxWidth(),
                            collapseOnScroll = !showSearchField,
                            listState = listState.element,
                            contentPadding = PaddingValues(bottom = 16.dp),
                            rememberFontSize = remember { { } }) {
                            // The list content lambda reads changesList.value again instead of the
                            // captured result. If that value is no longer a success, no items are
                            // emitted.
                            if (changesList.value is APIResultWrapper.Success) {
                                item {
                                    ChangesSearchHeader(viewModel, searchString)
                                }
                                // One row is emitted per element of the success data. Each row
                                // gets its index and the whole changesList state and looks up its
                                // own entry.
                                items((changesList.value as APIResultWrapper.Success<List<Change>>).data.size) { itemIndex ->
                                    ChangesListItem(
                                        navController = navController,
                                        scope = scope,
                                        viewModel = viewModel,
                                        authorizeBottomSheetState = authorizeBottomSheetState,
                                        changesList = changesList,
                                        listState = listState,
                                        snackbarHostState = snackbarHostState,
                                        itemIndex = itemIndex
                                    )
                                }

                                item {
                                    // The footer is given the success result captured for this
                                    // composition.
                                    ChangesFooter(changes)
                                }
                            }
                        }
                    }

                    is APIResultWrapper.Error -> {
                        // The retry resets currentListPosition to 0 before fetching with reset
                        // true, so the list reloads from its start with the current search text.
                        ErrorView(error = changes, previousData = true, onRetry =
                        remember(viewModel) {
                            {
                                viewModel.currentListPosition = 0
                                viewModel.fetchChangesList(
                                    reset = true,
                                    searchQuery = searchString.value
                                )
                            }
                        }
                        )
                    }

                    else -> {}
                }
            }

            // Because the snackbar is drawn after the Column in a box aligned to BottomCenter, it
            // overlays the bottom of the list. The text value is read now, while the visibility
            // state object is passed whole.
            MakeSnackBarForAuthorize(
                snackbarHostState = snackbarHostState,
                snackbarText = snackbarTextState.element.value,
                snackbarVisibility = snackbarVisibilityState.element,
                authorizeItem = viewModel.authorizeItem
            )
        }
    }
}
