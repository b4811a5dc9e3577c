/*
 * Draws the two-configuration diff screen and keeps its two lists scrolling in step. Rotation, the
 * added, modified and deleted filters, and the diff-only and all-lines toggles each rerun the view
 * model's filtering. That filtering fills the portrait or landscape rows and toggles the two
 * loading flags the layout reads. One effect tracks the top list's position for the go-to-top
 * control; another aligns the second list whenever either first visible index changes. The result
 * is either a side header and line list for each configuration, or one landscape list of paired
 * lines, unless the diff limit was exceeded.
 */
package com.calvodex.ncmlib.inventory.changes.config

import android.app.Activity
import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.common.CustomAlertDialogBuilder
import com.example.ncm.view.LandscapeCustomRow
import com.example.ncm.view.PortraitCustomRow

/**
 * The diff of two configurations: the toolbar, the two names and versions, and the lines kept by
 * the added / modified / deleted filter. Portrait shows the left config above the right one, both
 * lists scrolling together; landscape shows them side by side.
 */
@Composable
fun ConfigScreen(
    viewModel: AllConfigViewModel,
    goToTopVisible: MutableState<Boolean>,
    navController: NavController,
    configData: ConfigData,
    isPrev: Boolean
) {
    // Any orientation other than landscape counts as portrait.
    val portrait = LocalConfiguration.current.orientation != Configuration.ORIENTATION_LANDSCAPE
    // Both start true, so no lines are drawn before the first filtering finishes.
    val portraitLoading = remember { mutableStateOf(true) }
    val landscapeLoading = remember { mutableStateOf(true) }
    val scrollStateTop = rememberLazyListState()
    val scrollStateBottom = rememberLazyListState()
    val previousScrollPosition = remember { mutableStateOf(0) }
    // A plain map from row number to height, shared by both portrait lists; writing to it does not
    // trigger recomposition.
    val itemHeightList = remember { mutableMapOf<String, Int>() }
    // Written on every composition, so the view model knows the orientation before filterData
    // runs.
    viewModel.devicePortraitMode.value = portrait

    // The view model's row lists are plain lists, so the loading flags (set around each filtering)
    // are what recomposes the lists below, which take copies so that they redraw.
    LaunchedEffect(portrait, viewModel.added.value, viewModel.modified.value, viewModel.deleted.value,
        viewModel.diffOnlyClicked.value, viewModel.allLinesClicked.value) {
        // Rotating the device is one of the keys, so the rows are filtered again for the new
        // layout.
        viewModel.filterData(configData.diffLeft, configData.diffRight, portraitLoading,
            configData.allLeft, configData.allRight, landscapeLoading)
    }
    // Keyed on the state object, so one collector runs for the life of this list state.
    LaunchedEffect(scrollStateTop) { collectScrollPosition(scrollStateTop, goToTopVisible, viewModel, previousScrollPosition) }
    // snapshotFlow emits only when the pair changes, so either list moving triggers a sync, but a
    // recomposition with the same indices does not.
    LaunchedEffect(scrollStateTop, scrollStateBottom) {
        snapshotFlow { scrollStateTop.firstVisibleItemIndex to scrollStateBottom.firstVisibleItemIndex }.collect {
            syncScrollPositions(goToTopVisible, scrollStateTop, scrollStateBottom)
        }
    }

    // The dialog stays while the flag is true; dismissing it clears the flag.
    if (viewModel.alertDialog.value) {
        CustomAlertDialogBuilder({ viewModel.alertDialog.value = false }, viewModel, configData.addedCount,
            configData.modifiedCount, configData.deletedCount, scrollStateTop, scrollStateBottom)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // The context must be an Activity, or this cast throws.
        ConfigToolbarContent(navController, viewModel, LocalContext.current as Activity)
        // A null flag counts as not exceeded. When exceeded, the message, or "" if there is none,
        // replaces both lists, and return@Column skips the rest.
        if (configData.diffLimitExceeds == true) {
            Text(text = configData.diffLimitMsg ?: "", modifier = Modifier.padding(15.dp))
            return@Column
        }
        if (portrait) {
            ConfigSideHeader(configData.leftResourceName, configData.leftVersionNo, configData.leftFileType)
            // Each list gets weight(1f), so the two split the remaining height equally. toList
            // hands over a snapshot copy of the rows.
            ConfigLines(viewModel, portraitLoading.value, viewModel.portraitRowLeft.toList(), scrollStateTop, itemHeightList, Modifier.weight(1f))
            Divider(thickness = 2.dp, color = colorResource(id = R.color.blue_divider_color))
            ConfigSideHeader(configData.rightResourceName, configData.rightVersionNo, configData.rightFileType)
            ConfigLines(viewModel, portraitLoading.value, viewModel.portraitRowRight.toList(), scrollStateBottom, itemHeightList, Modifier.weight(1f))
        } else {
            // Each header column takes half the width, matching the left and right halves of the
            // landscape rows.
            Row(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.weight(1f)) {
                    ConfigSideHeader(configData.leftResourceName, configData.leftVersionNo, configData.leftFileType)
                }
                Column(modifier = Modifier.weight(1f)) {
                    ConfigSideHeader(configData.rightResourceName, configData.rightVersionNo, configData.rightFileType)
                }
            }
            // The landscape list reuses scrollStateTop, so the go-to-top tracking keeps working
            // after rotation.
            if (!landscapeLoading.value) {
                val landscapeRows = viewModel.landscapeData.toList()
                LazyColumn(state = scrollStateTop, modifier = Modifier.weight(1f)) {
                    items(landscapeRows.size) { index ->
                        val row = landscapeRows[index]
                        // The line number is drawn once between the two sides, with each side
                        // coloured by its own style class.
                        LandscapeCustomRow(row.leftSideData, row.rowCount.toString(), row.rightSideData,
                            lineColor(row.leftStyleClass), lineColor(row.rightStyleClass), viewModel)
                    }
                }
            }
        }
    }
}

@Composable
private fun ConfigSideHeader(resourceName: String, versionNo: String, fileType: String) {
    // Two spaces separate the name from the version, e.g. "R1  Version 4 (startup)".
    Text(
        text = "$resourceName  Version $versionNo ($fileType)",
        modifier = Modifier.padding(horizontal = 15.dp, vertical = 8.dp),
        color = colorResource(id = R.color.lt_font_black)
    )
}

@Composable
private fun ConfigLines(
    viewModel: AllConfigViewModel,
    loading: Boolean,
    rows: List<ConfigListItemPortrait>,
    state: androidx.compose.foundation.lazy.LazyListState,
    itemHeightList: MutableMap<String, Int>,
    modifier: Modifier
) {
    LazyColumn(state = state, modifier = modifier.fillMaxWidth()) {
        // While loading, the column keeps its state but has no items.
        if (!loading) {
            // A row whose height has not been recorded gets 0.
            items(rows.size) { index ->
                PortraitCustomRow(rows[index].rowCount.toString(), rows[index].data, lineColor(rows[index].styleClass),
                    viewModel, itemHeightList, itemHeightList[rows[index].rowCount.toString()] ?: 0, 40.dp)
            }
        }
    }
}

/**
 * Text colour of a diff line by its style class, as the portrait rows colour them.
 */
@Composable
private fun lineColor(styleClass: String): Color = when (styleClass) {
    "diffNewLine" -> colorResource(id = R.color.addedLineColor)
    "diffDeletedLine" -> colorResource(id = R.color.deletedLineColor)
    "diffModifiedLine" -> colorResource(id = R.color.modifiedLineColor)
    else -> colorResource(id = R.color.lt_font_black)
}
