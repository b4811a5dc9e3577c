/*
 * Shows the details of one change according to the state of the API result: a loading view, the
 * loaded details, or an error view with a retry. When the result is a success, the first lazy-list
 * item is the header built by ChangeDetailsItem. If isConfigurationVisible is true, the loaded
 * content follows as separately composed text chunks. The caller owns isConfigurationVisible and
 * shouldScrollDown, so they are shared with the header and with the caller.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.Change

@Composable
fun AnimatedContentScope.ChangeDetailsContent(
    cData: APIResultWrapper<ChangeDetailsData>,
    viewModel: ChangeDetailsViewModel,
    change: Change,
    isConfigurationVisible: MutableState<Boolean>,
    lazyListState: LazyListState,
    navController: NavController,
    interactionSource: MutableInteractionSource,
    shouldScrollDown: MutableState<Boolean>,
) {
    when (cData) {
        is APIResultWrapper.Loading -> {
            LoadingView()
        }
        is APIResultWrapper.Success -> {
            // These flags are remembered only inside the Success branch, so they survive
            // recompositions but reset to false whenever another state replaces the success
            // content.
            val isHeaderVisible = remember {
                mutableStateOf(false)
            }
            val isTextVisible = remember {
                mutableStateOf(false)
            }
            val windowSizeInfo = LocalConfiguration.current
            val screenHeightDp = windowSizeInfo.screenHeightDp
            val density = LocalDensity.current.density
            val view = LocalView.current
            // Animates between 0 and 180 each time isConfigurationVisible flips, and the animated
            // state goes to ChangeDetailsItem rather than being read here.
            val degrees = animateFloatAsState(
                targetValue = if (isConfigurationVisible.value) 180f else 0f,
                label = ""
            )
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
            ) {
                Column(
                    modifier=Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    LazyColumnWithGoToTopFABAndCollapseOnScroll(
                        state = lazyListState, gotoTopClicked = {}
                    ) {
                        // The header is always the first item, so the content chunks below it only
                        // appear or disappear with the visibility flag.
                        item {
                            with(ChangeDetailsItem(cData, change, screenHeightDp, navController, interactionSource,
                                isTextVisible, isConfigurationVisible, isHeaderVisible, degrees)) { Content() }
                        }
                        if (isConfigurationVisible.value) {
                            // The content becomes a list of strings, each its own lazy item, so
                            // only the chunks near the viewport are composed.
                            val list = splitTextIntoChunks(cData.data.content)
                            items(list.size) {
                                // This matches only when the final chunk is composed, e.g. with 3
                                // chunks at index 2. An empty list never sets shouldScrollDown.
                                if (it == list.size -1) {
                                    shouldScrollDown.value = true
                                }
                                Text(text = list[it], modifier = Modifier.padding(horizontal = 15.dp))
                            }
                        }
                    }

                }
            }
        }
        is APIResultWrapper.Error -> {
            // Retry asks the view model to fetch the details again for the same change id.
            ErrorView(cData, true, onRetry = {
                viewModel.getConfigFileDetails(change.id)
            })
        }
        else -> {}
    }
}
