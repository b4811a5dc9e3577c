/*
 * Shows the configuration file details for one change as a Compose screen. The change arrives as a
 * JSON string and is parsed with Gson; its id is passed to viewModel.getConfigFileDetails by both
 * pull-to-refresh and the error retry. The screen itself only observes viewModel.data and switches
 * between a loading view, the change's top view with the file content, or an error view.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.google.gson.Gson
import com.calvodex.ncmlib.NavigationLib.setDrillDown
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.SwipeDown2Refresh
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.Change

@Composable
fun ChangeDetailsConfigsScreen(navController: NavController, viewModel: ChangeDetailsViewModel, changeJson: String?) {
    setDrillDown(true)
    // The change is parsed again on every recomposition, because the result is not held in
    // remember.
    val change = Gson().fromJson(changeJson, Change::class.java)
    // Turns viewModel.data into Compose state, so each new wrapper value recomposes the screen and
    // drives the AnimatedContent below.
    val changeData = viewModel.data.collectAsState()
    val scrollStateOut = rememberScrollState()
    // This is a plain local, not remembered state, so it stays true. The Box's scrollable modifier
    // is therefore disabled, and scrolling comes from the verticalScroll on the Success column.
    var refreshingState = true
    val scrollStateIn = rememberScrollState()
    // A swipe requests the same details again for this change's id. The result reaches the UI only
    // through viewModel.data, not through a return value.
    SwipeDown2Refresh (onRefresh = {viewModel.getConfigFileDetails(change.id)}){
        Box(
            modifier = Modifier
                .fillMaxSize()
                .scrollable(
                    state = scrollStateIn,
                    orientation = Orientation.Vertical,
                    enabled = !refreshingState
                )
                .padding(10.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Uses the whole wrapper as the target state, so moving from Loading to Success or
                // Error animates between the views.
                AnimatedContent(targetState = changeData.value) { cData ->
                    when (cData) {
                        is APIResultWrapper.Loading -> {
                            LoadingView()
                        }
                        is APIResultWrapper.Success -> {
                            val summaryContent = cData.data.summaryData
                            Column(
                                modifier = Modifier.verticalScroll(rememberScrollState()),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ){
                                // The `!!` asserts that the parsed change is non-null at this
                                // point.
                                TopView(change!!,viewModel)
                                Box(modifier = Modifier.border(BorderStroke(1.dp, color = MaterialTheme.colors.onBackground), shape =RectangleShape).padding(10.dp), contentAlignment = Alignment.TopStart){
                                    Text(text = cData.data.content, modifier = Modifier.fillMaxWidth())
                                }
                            }
                        }
                        is APIResultWrapper.Error -> {
                            // The retry lambda repeats the same fetch as pull-to-refresh.
                            ErrorView(cData, true) {
                                viewModel.getConfigFileDetails(change.id)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
