/*
 * Two stateless Compose tab rows show a list of titles as horizontally scrollable tabs, highlight
 * the tab at the given index, and report taps through a callback without changing the selection
 * themselves. The caller owns the selected index and must pass the new value back in, as both
 * previews do with a remembered int state. ScrollableTabView marks the selection with a thin
 * underline, a medium-weight font and an accent color. FilledScrollableTabView draws a rounded
 * pill behind the selected tab. The index must be a valid position in titles, because each
 * indicator reads tabPositions at that index.
 */
package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults.SecondaryIndicator
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.zIndex
import androidx.compose.ui.unit.dp
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun ScrollableTabView(
    currentSelectedTabIndex: Int,
    titles: List<String>,
    onClick: (Int) -> Unit
) {
    // Zero edgePadding puts the first tab flush with the start of the row. The empty divider
    // removes the row's bottom line, so only the indicator marks the selection.
    ScrollableTabRow(
        selectedTabIndex = currentSelectedTabIndex,
        containerColor = MESColors.themeTextbox,
        contentColor = MESColors.themeButton1,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(
                    currentTabPosition = tabPositions[currentSelectedTabIndex]
                ),
                color = MESColors.themeButton1
            )
        },
        divider = {}
    ) {
        titles.forEachIndexed { index, title ->
            val isSelected = currentSelectedTabIndex == index

            val selectedContentColor = MESColors.themeButton1

            val unselectedContentColor = MESColors.textSecondary

            // The selected title switches from Roboto Regular to Roboto Medium, so it stands out
            // by weight as well as by color.
            val fontFamily =
                if (isSelected) MESTypography.fontFamilyRobotoMedium else MESTypography.fontFamilyRobotoRegular

            // The tab only forwards its index. The highlight moves only when the caller recomposes
            // this view with that index.
            Tab(
                selected = isSelected,
                onClick = { onClick.invoke(index) },
                text = {
                    Text(
                        text = title,
                        fontFamily = fontFamily,
                        style = MESTypography.contentTextStyle
                    )
                },
                selectedContentColor = selectedContentColor,
                unselectedContentColor = unselectedContentColor
            )
        }
    }
}

@Composable
fun FilledScrollableTabView(
    currentSelectedTabIndex: Int,
    titles: List<String>,
    onClick: (Int) -> Unit
) {
    // These theme colors are used for both the bar and the tab text. Selected text is primary on
    // an onPrimary pill, and unselected text is onPrimary on the primary bar.
    val selectedTabColor = MaterialTheme.colorScheme.primary
    val unselectedTabColor = MaterialTheme.colorScheme.onPrimary
    // The indicator is a Box moved under the selected tab, inset 4dp on the sides and 7dp top and
    // bottom, then filled with a 17dp-rounded onPrimary pill. Its zIndex of 1 sits below the tabs'
    // zIndex of 2, so the text is drawn over the pill.
    ScrollableTabRow(
        selectedTabIndex = currentSelectedTabIndex,
        modifier = Modifier
            .defaultMinSize(minHeight = 56.dp),
        containerColor = selectedTabColor,
        contentColor = unselectedTabColor,
        edgePadding = 8.dp,
        indicator = { tabPositions ->
            Box(
                modifier = Modifier
                    .tabIndicatorOffset(
                        currentTabPosition = tabPositions[currentSelectedTabIndex]
                    )
                    .padding(horizontal = 4.dp, vertical = 7.dp)
                    .fillMaxSize()
                    .background(
                        color = MaterialTheme.colorScheme.onPrimary,
                        shape = RoundedCornerShape(17.dp)
                    )
                    .zIndex(1f)
            )
        },
        divider = {}
    ) {
        titles.forEachIndexed { index, title ->
            val isSelected = currentSelectedTabIndex == index

        // This shadows the outer selectedTabColor and holds the same primary color.
        val selectedTabColor = MaterialTheme.colorScheme.primary

            Tab(
                selected = isSelected,
                onClick = { onClick.invoke(index) },
                text = {
                    Text(
                        text = title,
                        fontFamily = MESTypography.fontFamilyRobotoMedium,
                        style = MESTypography.titleTextStyle,
                    )
                },
                selectedContentColor = selectedTabColor,
                unselectedContentColor = unselectedTabColor,
                modifier = Modifier
                    .zIndex(2f)
            )
        }
    }
}

@Preview
@Composable
private fun FilledScrollableTabViewPreview() {
    // The selection lives in a remembered int state. The callback writes the tapped index back, so
    // the row recomposes with the pill on that tab.
    val currentSelectedTabIndex = remember { mutableIntStateOf(0) }
    FilledScrollableTabView(
        currentSelectedTabIndex.intValue,
        listOf("NIST", "ISO", "NERC-CIP", "SOX", "GDPR")
    ) {
        currentSelectedTabIndex.intValue = it
    }
}

@Preview(showBackground = true)
@Composable
fun ScrollableTabViewPreview() {
    val currentSelectedTabIndex = remember {
        mutableIntStateOf(0)
    }

    MaterialTheme {
        // This preview is wrapped in MaterialTheme and starts with the first of three tabs
        // selected. Each tap stores the new index.
        ScrollableTabView(currentSelectedTabIndex.intValue, listOf("Tab 1", "Tab 2", "Tab 3")) {
            currentSelectedTabIndex.intValue = it
        }
    }
}
