/*
 * Shows a device's configuration change history as a date-grouped timeline, driven by a view
 * model's list result and the current search text. The result wrapper chooses what is shown: a
 * loading view, the list, or an error view with retry. On success the items are sorted, grouped by
 * date under sticky headers, and drawn over a dashed vertical line. A trailing row shows
 * pagination progress. Scrolling near the end asks the view model for the next page, keeping the
 * search query.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavController

import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models.ConfigChangesModel
import com.calvodex.ncmlib.ui.theme.NCMTypography

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ConfigChangesScreenBody(
    listState: LazyListState,
    viewModel: ConfigChangesViewModel,
    changesList: State<APIResultWrapper<List<ConfigChangesModel.ConfigChangeItemModel>>>,
    searchString: MutableState<String>,
    lineColor: Color,
    navController: NavController
) {

    val changesListWrapper = changesList.value

    // When pagination fires, the current first visible index is saved first so the view model can
    // restore the scroll position. The next page is fetched with reset = false and paginate =
    // true. With totalRecords "8" nothing is requested; with "25" the fetch runs.
    listState.Paginate(changesListWrapper){
        if (viewModel.totalRecords.toInt() > 10) {
            viewModel.currentListPosition = listState.firstVisibleItemIndex
            viewModel.fetchConfigChangesList(reset = false, searchQuery = searchString.value, paginate = true)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.details_page_bg)),
        verticalArrangement = Arrangement.Top
    ){
        when (changesListWrapper) {
            is APIResultWrapper.Loading -> {
                LoadingView()
            }
            is APIResultWrapper.Success -> {
                // The count banner appears only after a search with a known total. totalRecords
                // "1" gives "1 Result Found" and "12" gives "12 Results Found". With an empty
                // search it is hidden even when records exist.
                if (viewModel.totalRecords != "" && searchString.value.isNotEmpty() && searchString.value != "") {
                    Column(Modifier
                        .fillMaxWidth()) {
                        Text(
                            text = viewModel.totalRecords + (if(viewModel.totalRecords == "1") " Result Found" else " Results Found"),
                            modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                            color = colorResource(R.color.lt_font_black_light),
                            fontSize = 14.sp
                        )
                        Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
                    }
                }
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 5.dp),
                    contentAlignment = Alignment.TopStart){
                    // This blank 25dp-wide text sits above the list (zIndex 1) at the top-left
                    // corner. It is filled with the page background, so it paints over the top of
                    // the dashed line, which runs at 15dp inside that strip.
                    Text(text = " ", modifier = Modifier
                        .zIndex(1f)
                        .align(Alignment.TopStart)
                        .background(colorResource(R.color.details_page_bg))
                        .width(25.dp)
                        .padding(bottom = 5.dp),
                        fontSize = 15.sp,
                        fontFamily = NCMTypography.fontFamilyRobotoMedium
                    )
                    LazyColumnWithGoToTopFABAndCollapseOnScroll(
                        state = listState,
                        contentPadding = PaddingValues(bottom = 100.dp),
                        showGoToTop = !showSearchField,
                        modifier = Modifier
                            .fillMaxSize()
                            .drawBehind {
                                // The line is drawn behind the list at 15dp from the left and
                                // spans the list's full height. Dashes and gaps are each 4dp. The
                                // phase follows the first item's scroll offset, so the dash
                                // pattern moves as the content scrolls rather than staying fixed
                                // to the screen.
                                val x = 15.dp.toPx()
                                val height = size.height
                                drawLine(
                                    color = lineColor,
                                    start = Offset(x, 0f),
                                    end = Offset(x, height),
                                    strokeWidth = 1.dp.toPx(),
                                    pathEffect = PathEffect.dashPathEffect(
                                        intervals = floatArrayOf(
                                            4.dp.toPx(),
                                            4.dp.toPx()
                                        ), // Dash and gap length
                                        phase = listState.firstVisibleItemScrollOffset.toFloat() // Initial offset for the dash pattern
                                    )
                                )
                            },
                        gotoTopClicked = {},
                        content = {

                            when (val changesData = changesList.value) {
                                is APIResultWrapper.Success -> {

                                    // Items are sorted newest date first before grouping. groupBy
                                    // keeps the order in which each key first appears, so sections
                                    // come out in descending date order. Items that share a date
                                    // stay in their sorted relative order.
                                    val groupedList = changesData.data.sortedByDescending { it.date }
                                        .groupBy { it.date }

                                    for (section in groupedList) {

                                        // Each date group gets one sticky header, which stays
                                        // pinned at the top while that group's items scroll under
                                        // it.
                                        stickyHeader {
                                            with(StickyDateHeader(section.key)) { Header() }
                                        }

                                        // One row is created per item in the group. Each row gets
                                        // the whole group list plus its index, so it reads its own
                                        // element.
                                        items(section.value.size) {
                                            with(ConfigChangeListItem(section.value, navController)) { Item(it) }
                                        }
                                    }

                                    // A single trailing row is always added after all groups. It
                                    // reflects the outer wrapper state for pagination progress.
                                    item {
                                        with(PaginationProgress(changesListWrapper)) { Item() }
                                    }
                                }
                                else -> {}
                            }
                        }
                    )
                }

            }
            is APIResultWrapper.Error -> {
                ErrorView(
                    changesListWrapper,
                    true,
                ) {
                    // Retry clears the saved scroll position and asks for a fresh first page with
                    // reset = true, keeping the current search text.
                    viewModel.currentListPosition = 0
                    viewModel.fetchConfigChangesList(reset = true, searchQuery = searchString.value)
                }
            }
            else -> {}
        }

    }

}
