/*
 * Draws a two-tab header, "All Schedules" and "Schedule Audit", with each tab taking equal weight
 * in the column. Clicking a tab reads the shared onSearch query, clears it, and passes the old
 * value to a pager extension for that tab's page. That call is launched on the given scope. The
 * highlight depends only on selectedTabIndex, so it changes when the caller's state changes, not
 * at the moment of the click.
 */
package com.calvodex.ncmlib.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.zoho.apptics.ncm.ZAEvents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Needs ColumnScope because each Box uses weight(1f) to split the space equally; indication = null
 * on both clickables removes the press ripple.
 */
@Composable
fun ColumnScope.ScheduleScreenTabs(
    scope: CoroutineScope,
    pagerState: PagerState,
    searchedOnAnotherPage: MutableState<Boolean>,
    selectedTabIndex: State<Int>
) {
    //Tab Layout
    Box(
        contentAlignment = Alignment.CenterEnd,
        modifier = Modifier
            .weight(1f)
            .padding(end = 15.dp)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                //Called When Tab Is Clicked
                val currentQuery = onSearch
                // The query is copied before the shared field is cleared, so the page helper still
                // gets the previous value while onSearch starts empty.
                onSearch = ""
                // The pager call is launched in the caller's scope because the click lambda itself
                // cannot suspend.
                scope.launch {
                    pagerState.scrollToFirstPageAndSyncSearch(searchedOnAnotherPage, currentQuery)
                }
            }
    ) {
        // When selected, 12dp outer plus 7dp inner vertical padding gives 19dp on each side, the
        // same as the unselected 19dp. Switching tabs therefore adds the pill and border without
        // moving the text or changing its height.
        Text(
            text = "All Schedules",
            modifier = if (selectedTabIndex.value == 0)
                Modifier
                    .padding(vertical = 12.dp)
                    .background(
                        colorResource(id = R.color.dashboard_tab_layout_bg_selected),
                        RoundedCornerShape(40.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.lt_font_black_light),
                        shape = RoundedCornerShape(40.dp)
                    )
                    .padding(horizontal = 15.dp, vertical = 7.dp)
            else
                Modifier.padding(horizontal = 15.dp, vertical = 19.dp)
        )
    }
    Box(
        contentAlignment = Alignment.CenterStart,
        modifier = Modifier
            .weight(1f)
            .padding(start = 15.dp)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                //Called When Tab Is Clicked
                val currentQuery = onSearch
                onSearch = ""
                // Only the audit tab records an analytics event, and not in demo mode.
                if (!NCMUtil.isDemo)
                    NCMUtil.callbacks.addEvent(ZAEvents.SCHEDULES.ZA_SCHEDULE_AUDIT_TAB_CLICKED)
                scope.launch {
                    pagerState.scrollToSecondPageAndSyncSearch(searchedOnAnotherPage, currentQuery)
                }
            }
    ) {
        // Same styling rule as the first tab, but keyed to index 1.
        Text(
            text = "Schedule Audit",
            modifier = if (selectedTabIndex.value == 1)
                Modifier
                    .padding(vertical = 12.dp)
                    .background(
                        colorResource(id = R.color.dashboard_tab_layout_bg_selected),
                        RoundedCornerShape(40.dp)
                    )
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.lt_font_black_light),
                        shape = RoundedCornerShape(40.dp)
                    )
                    .padding(horizontal = 15.dp, vertical = 7.dp)
            else
                Modifier.padding(horizontal = 15.dp, vertical = 19.dp)
        )
    }
}
