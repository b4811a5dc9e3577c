package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.components.containers.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Composable that displays a bottom sheet containing a list of selectable items.
 * The user can choose a single item from the list, and a search functionality is provided if needed.
 * This component handles single-item selection, where the user can pick one item from the provided list.
 *
 * @param modifier A [Modifier] to adjust the layout and behavior of the composable.
 * @param title The title displayed at the top of the bottom sheet.
 * @param closeSheet A lambda that will be invoked to close the bottom sheet when needed.
 * @param data The list of items to choose from.
 * @param showSearchPredicate A lambda that decides whether to show the search bar based on the data list.
 * @param initialScrollToIndex An optional index to scroll to in the list when the sheet is opened.
 * @param searchFilterPredicate A lambda that filters data based on the search query.
 * @param lazyListState The [LazyListState] for managing the scroll state of the list (defaults to [rememberLazyListState]).
 * @param onSelected A lambda that will be invoked when an item is selected, providing the selected item and the search query.
 * @param isItemSelectedPredicate A lambda to determine whether a given item should be marked as selected.
 * @param itemTextPredicate A lambda that extracts the text to display for each item.
 */
@Composable
fun <K> MESSingleItemChooserBottomSheet(
    modifier: Modifier = Modifier,
    title: String,
    closeSheet: () -> Unit,
    data: List<K>,
    showSearchPredicate: (List<K>) -> Boolean = { it.size > 6 },
    initialScrollToIndex: Int? = null,
    searchFilterPredicate: (String?, K) -> Boolean,
    lazyListState: LazyListState = rememberLazyListState(),
    onSelected: (K, String?) -> Unit,
    isItemSelectedPredicate: (K) -> Boolean,
    itemTextPredicate: (K) -> String,
) {
    // State to manage the search query
    var searchQuery by remember { mutableStateOf<String?>(null) }
    // State to determine whether to show the search bar
    var showSearch by remember { mutableStateOf(showSearchPredicate(data)) }

    // Scroll near the initial index if provided and not already visible
    LaunchedEffect(true) {
        if (initialScrollToIndex != null && (initialScrollToIndex < 0 || initialScrollToIndex > lazyListState.layoutInfo.visibleItemsInfo.lastIndex)) {
            // Lands five rows above the target so it shows with some context. For example, index
            // 20 scrolls to 15, leaving the target sixth from the top, and index 3 scrolls to 0.
            lazyListState.scrollToItem((initialScrollToIndex - 5).coerceAtLeast(0))
        }
    }

    Column(modifier = modifier.background(MESColors.tintSurface)) {
        // Header section with title and close button
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 16.dp)
                    .weight(1F),
                text = title,
                color = MESColors.textPrimary,
                style = MESTypography.titleTextStyle.copy(fontSize = 20.sp)
            )

            // Closing here never calls onSelected, so the caller's selection stays as it was.
            DialogCloseIcon(
                modifier = Modifier.padding(end = 13.dp),
                onClick = closeSheet
            )
        }

        // Divider after the header
        ListItemDivider(
            modifier = Modifier
                .height(getDividerThickness(3f))
                .fillMaxWidth()
        )

        // Check if there is no data available and show an error message if true
        if (data.isEmpty()) {
            // With no data at all, the search bar is never shown. The refresh callbacks do
            // nothing, so this state only changes when the caller passes a new list.
            MESErrorSection(
                modifier = Modifier.fillMaxSize(),
                errorMessage = stringResource(R.string.no_data_available),
                onRefresh = {},
                apiExpiredCallback = {},
            )
        } else {
            // Filter data based on the search query
            val filteredData = data.filter { searchFilterPredicate(searchQuery, it) }

            // Show the search bar if needed
            if (showSearch) {
                // showSearch is remembered from the first data list and is not recomputed when
                // data changes.
                Spacer(Modifier.height(15.dp))
                ListSearchBar(
                    searchQuery = searchQuery,
                    modifier = Modifier
                        .padding(
                            horizontal = 15.dp,
                        )
                        .fillMaxWidth(),
                    onValueChange = { newSearchQuery -> searchQuery = newSearchQuery }
                )
            }

            // Display the list of filtered items or show a 'no results' message if empty
            if (filteredData.isEmpty()) {
                // Here data is non-empty but the query matches nothing. The search bar above stays
                // visible so the query can be edited.
                MESErrorSection(
                    modifier = Modifier.fillMaxSize(),
                    errorMessage = stringResource(R.string.no_results_found),
                    onRefresh = {},
                    apiExpiredCallback = {},
                )
            } else {
                // LazyColumn to display the list of items
                LazyColumnWithGoToTopFABAndCollapseOnScroll(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .weight(1F),
                    state = lazyListState,
                ) {
                    // Indices refer to filteredData, not data. The shared lazyListState therefore
                    // follows positions in the filtered list.
                    items(filteredData.size) { index ->
                        val item = filteredData[index]
                        // Both predicates run again for each item every time it is composed, so
                        // they should be cheap.
                        val itemIsSelected = isItemSelectedPredicate(item)
                        val itemText = itemTextPredicate(item)

                        // Selection is reported before the sheet closes. The query passed is the
                        // current one, which stays null if the user never typed.
                        RadioListItem(
                            modifier = Modifier.fillMaxWidth(),
                            text = itemText,
                            checked = itemIsSelected,
                            onClick = {
                                // Call onSelected lambda when an item is selected
                                onSelected(item, searchQuery)
                                // Close the bottom sheet
                                closeSheet()
                            }
                        )
                    }
                }
            }
        }
    }
}
