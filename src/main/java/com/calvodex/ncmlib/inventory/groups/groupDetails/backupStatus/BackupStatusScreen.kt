/*
 * Builds a Compose screen that lists devices with their backup details. BackupStatusScreen creates
 * a BackupStatusViewModel from id and selectedItem, sets the shared toolbar flags and subtitle,
 * and renders content inside AppToolbar and SwipeDown2Refresh. A pull-to-refresh asks the view
 * model to fetch again, and the list reaches the content as Compose state collected from
 * viewModel.backupStatusList. BackupStatusItemView draws one device entry, TabIndicator draws an
 * animated highlight under the selected tab, and scrolltoPage jumps a pager from non-suspending
 * code.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ScaffoldState
import androidx.compose.material.TabPosition
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.NavigationLib.setFilterEnabled
import com.calvodex.ncmlib.NavigationLib.setSearchEnable
import com.calvodex.ncmlib.NavigationLib.setSubTitle
import com.calvodex.ncmlib.NavigationLib.setSystemInfoVisible
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.GetBackupColor
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.Utils.getBackupString
import com.calvodex.ncmlib.Utils.getStatusColor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun BackupStatusScreen(
    navController: NavController,
    id: String?,
    selectedItem:String?,
    scaffoldState: ScaffoldState,
) {
    // viewModel() returns any instance already held by the current ViewModelStoreOwner, so the
    // factory runs only the first time, and later id or selectedItem values do not reach an
    // existing view model.
    val viewModel = viewModel<BackupStatusViewModel>(
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return BackupStatusViewModel(id, selectedItem) as T
            }
        }
    )
    // These setters sit in the composable body, so they run again on every recomposition of this
    // screen, not only on first entry.
    setDrillDown(true)
    setSearchEnable(false)
    setFilterEnabled(false)
    setSystemInfoVisible(false)
    setSubTitle("Backup Status")
    // The subtitle is cleared on dispose and on ON_STOP and set again on ON_START, so it reappears
    // when the screen returns to the foreground after another screen has cleared it.
    ComposableLifecycle(onDispose = { setSubTitle("") }) { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                setSubTitle("Backup Status")
            }
            Lifecycle.Event.ON_STOP -> {
                setSubTitle("")
            }
            else -> {}
        }
    }
    val scope = rememberCoroutineScope()
    // Collecting into State makes this screen recompose whenever the flow emits. The State object
    // itself is passed down, so the content reads the latest list.
    val backupStatusList = viewModel.backupStatusList.collectAsState()
    val listState = rememberLazyListState()


        AppToolbar(navController,scaffoldState) {
            // A null selectedItem falls back to "success" here and in the content call below, so
            // the refresh and the display use the same status.
            SwipeDown2Refresh(onRefresh = {
                viewModel.fetchBackupStatusList(true,
                    selectedItem?:"success",
                    id)
            }) {
                BackupStatusContentLambda(it, backupStatusList, listState, viewModel, selectedItem ?: "success", navController)
            }
        }

}

@Composable
fun BackupStatusItemView(device: BackupStatusItem,onClick: () -> Unit) {
    // Remembered so the same source survives recomposition. With indication = null the item shows
    // no ripple when tapped.
    val interactionSource = remember { MutableInteractionSource() }

    // Both paddings come before clickable in the chain, so the 15dp margin around the item is
    // outside the tap area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 15.dp)
            .padding(horizontal = 15.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
    ) {
        Text(
            text = device.hostname,
            modifier = Modifier
                .padding(end = 5.dp),
            color = colorResource(id = R.color.lt_font_black),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )
        // Both the label and its color are derived from backupStatus, so they always describe the
        // same value.
        Text(
            text = getBackupString(device.backupStatus),
            modifier = Modifier.padding(top = 8.dp, bottom = 10.dp),
            color = GetBackupColor(device.backupStatus),
            fontSize = 14.sp
        )
        // Equal 0.5 weights split the row in half, putting each value at the midpoint, in line
        // with the other rows.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Type",
                modifier = Modifier.weight(0.5f),
                color = colorResource(id = R.color.lt_font_black_light),
                fontSize = 15.sp
            )
            Text(
                text = device.deviceType,
                modifier = Modifier.weight(0.5f),
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 15.sp
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Last Operation Status",
                modifier = Modifier.weight(0.5f),
                color = colorResource(id = R.color.lt_font_black_light),
                fontSize = 15.sp
            )
            // The weights 0.5 + 0.05 + 0.45 add up to 1. The status dot therefore starts at the
            // same midpoint as the values in the other rows, and the operation text starts at 55%
            // of the width.
            Box(
                modifier = Modifier
                    .weight(0.05f),
            ) {
                // A 10dp circle colored from lastOperationStatus, placed at the start of its slot
                // and centered vertically by CenterStart.
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(
                            color = getStatusColor(device.lastOperationStatus),
                            shape = CircleShape
                        )
                        .align(Alignment.CenterStart)
                )
            }
            Text(
                text = device.lastOperation,
                modifier = Modifier.weight(0.45f),
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 15.sp
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Last Backup at",
                modifier = Modifier.weight(0.5f),
                color = colorResource(id = R.color.lt_font_black_light),
                fontSize = 15.sp
            )
            Text(
                text = device.lastBackupAt,
                modifier = Modifier.weight(0.5f),
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 15.sp
            )
        }
    }
}

/**
 * scrollToPage is a suspend function, so it runs in a coroutine launched on scope. This returns at
 * once, and the jump happens later without animation.
 */
fun scrolltoPage(index: Int, scope: CoroutineScope, pagerState: PagerState) {
    scope.launch {
        pagerState.scrollToPage(index)
    }
}

/**
 * selectedIndex is used directly as an index into tabPosition, so it must be within that list's
 * range.
 */
@Composable
fun TabIndicator(tabPosition: List<TabPosition>, selectedIndex: Int) {
    val transition = updateTransition(selectedIndex, label = "")
    // dampingRatio 1f is critical damping, so neither edge overshoots. Moving to a higher index,
    // the left edge uses stiffness 5000 and the right edge uses 50. Moving to a lower index, the
    // stiffnesses swap, so the two edges travel at different speeds.
    val indicatorLeft by transition.animateDp(
        transitionSpec = {
            if (initialState > targetState)
                spring(dampingRatio = 1f, stiffness = 50f)
            else
                spring(dampingRatio = 1f, stiffness = 5000f)
        },
        label = ""
    ) { tabPosition[it].left }

    val indicatorRight by transition.animateDp(
        transitionSpec = {
            if (initialState > targetState)
                spring(dampingRatio = 1f, stiffness = 5000f)
            else
                spring(dampingRatio = 1f, stiffness = 50f)
        },
        label = ""
    ) { tabPosition[it].right }

    // The box is pinned to the bottom-start corner, shifted by the animated left edge and sized to
    // the edge distance, then inset by the padding. For example, a tab spanning 100dp to 180dp
    // gives an 80dp box whose 10dp-rounded, 18% gray background runs from 104dp to 176dp.
    Box(
        Modifier
            .fillMaxSize()
            .wrapContentSize(align = Alignment.BottomStart)
            .offset(x = indicatorLeft)
            .width(indicatorRight - indicatorLeft)
            .padding(start = 4.dp, top =2.dp, end = 4.dp, bottom = 2.dp)
            .fillMaxSize()
            .background(
                Color.Gray.copy(alpha = 0.18f),
                RoundedCornerShape(10.dp)

            )
    )
}
