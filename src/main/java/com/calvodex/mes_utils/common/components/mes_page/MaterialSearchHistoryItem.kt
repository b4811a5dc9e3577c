/*
 * Builds the content of a single lazy-list row for the recent searches list. It returns an item
 * lambda that takes a row index, so it can be passed to an items call sized to the list. The row
 * shows the string at that index as full-width clickable text. A tap hands the text to
 * submitSearchQuery along with the controller, query cache, keyboard controller and focus manager.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

// Row of the recent searches list; clicking it submits the stored query again
internal fun materialSearchHistoryItem(
    searchHistoryReversed: List<String>,
    searchController: MaterialSearchController,
    searchQueryCache: MutableState<String>,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    submitSearchQuery: (MaterialSearchController, MutableState<String>, SoftwareKeyboardController?, FocusManager, String) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = {
    val text = searchHistoryReversed[it]

    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The string shown in this row is passed as the query. The other arguments are
                // passed through unchanged, so submitSearchQuery decides how the cache, keyboard
                // and focus are updated.
                submitSearchQuery(
                    searchController,
                    searchQueryCache,
                    keyboardController,
                    focusManager,
                    text
                )
            }
            .padding(horizontal = 15.dp)
            .padding(top = 11.5.dp, bottom = 13.5.dp),
        color = MESColors.textPrimary,
        fontSize = 16.sp,
        fontFamily = MESTypography.fontFamilyRobotoRegular
    )
}
