/*
 * Builds the search header for list pages: a row with a search field and an optional filter
 * button, above a strip of applied filters. The search text and the selected category are not
 * stored here. They come in as parameters and leave through callbacks, so the caller owns that
 * state and must pass updated values back for the field to change. Whether the filter button and
 * the reset option appear depends on onFilterClick and isFiltered. MESResultsFoundText renders the
 * count line shown with the results.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.components.ListSearchBar
import com.calvodex.mes_utils.common.components.ListSearchBarCategory
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.components.filter.filter_page.MESAppliedFilters
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterListModel
import com.calvodex.mes_utils.common.utils.debounceClickable
import com.calvodex.mes_utils.common.utils.itomStringPlaceHolder
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Stateless composable. A null onFilterClick hides the divider and the filter icon. A null
 * onCategoryChange reaches ListSearchBar as a null onCategorySelected rather than as an empty
 * lambda.
 */
@Composable
fun MESSearchBarStripe(
    modifier: Modifier = Modifier,
    searchText: String,
    categories: Map<String, ListSearchBarCategory> = emptyMap(),
    placeHolderText: String,
    onValueChange: (String) -> Unit,
    selectedCategory: String? = null,
    onCategoryChange: ((String) -> Unit)? = null,
    onFilterClick: (() -> Unit)? = null,
    model: CommonFilterListModel? = null,
    filterContent: (@Composable RowScope.() -> Unit)? = null,
    isFiltered: Boolean = false,
    onFilterOptionsUpdated: (Boolean) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)
    ) {
        // IntrinsicSize.Min gives the row a finite height taken from its children, so the
        // fillMaxHeight of the divider and the icon resolve to that height instead of stretching.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp)
                .padding(start = 15.dp, end = 5.dp)
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the search bar all the width left after the divider and filter icon
            // are measured. Null values from the bar are mapped to empty strings, so onValueChange
            // and onCategoryChange always receive a non-null String.
            ListSearchBar(
                searchQuery = searchText,
                modifier = Modifier.padding(end = 7.dp).weight(1f),
                placeholder = placeHolderText,
                onValueChange = { onValueChange(it ?: "") },
                categories = categories,
                selectedCategory = selectedCategory,
                onCategorySelected = onCategoryChange?.let { change -> { change(it ?: "") } }
            )
            // Filter button is shown only when a click handler is provided
            if(onFilterClick != null) {
                // requiredHeightIn(max = 18.dp) caps the divider at 18 dp even when the row is
                // taller, and the later fillMaxHeight fills only up to that cap.
                VerticalDivider(
                    modifier = Modifier
                        .requiredHeightIn(max = 18.dp)
                        .padding(start = 8.dp)
                        .fillMaxHeight(),
                    thickness = getDividerThickness(1f),
                    color = MESColors.textDisabled
                )
                val painter = painterResource(id = R.drawable.filter_dark)
                val filterOptionsMenu = stringResource(R.string.filter)
                // The interaction source is remembered so the same instance survives recomposition
                // while the button stays shown. ripple(bounded = false) keeps the ripple from
                // being clipped to the icon bounds.
                val debounceInteractionSource = remember { MutableInteractionSource() }
                val debounceIndication = ripple(bounded = false)
                Image(
                    painter = painter,
                    contentDescription = filterOptionsMenu,
                    modifier = Modifier
                        .debounceClickable(
                            interactionSource = debounceInteractionSource,
                            indication = debounceIndication,
                        ) { onFilterClick() }
                        .padding(start = 8.dp, end = 10.dp)
                        .fillMaxHeight()
                )
            }
        }

        // This is always composed, even when model and filterContent are null, and how it renders
        // then is left to MESAppliedFilters. isFiltered only decides whether the reset option is
        // shown.
        MESAppliedFilters(
            modifier = Modifier
                .padding(bottom = 5.dp)
                .fillMaxWidth(),
            extraContent = filterContent,
            showReset = isFiltered,
            filtersModel = model,
            onOptionUpdated = onFilterOptionsUpdated
        )
    }
}

/**
 * There are two formats. With usePlaceholder, the results_found string gets the count through
 * itomStringPlaceHolder. Otherwise the count is joined to the unit string with a space, so count 3
 * with a unit string "items" gives "3 items". unitResId is resolved only in the second case.
 */
@Composable
fun MESResultsFoundText(
    modifier: Modifier = Modifier,
    usePlaceholder: Boolean,
    count: Int,
    @StringRes unitResId: Int
) {
    val result = if(usePlaceholder) stringResource(id = R.string.results_found).itomStringPlaceHolder(
        count.toString()
    ) else "$count ${stringResource(unitResId)}"

    Text(
        text = result,
        modifier = modifier.padding(horizontal = 15.dp),
        color = MESColors.textSecondary,
        fontSize = 14.sp,
        fontFamily = MESTypography.fontFamilyRobotoRegular
    )
}
