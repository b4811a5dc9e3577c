package com.calvodex.mes_utils.common.components.containers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.calvodex.mes_utils.ui.theme.MESColors
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * A container that moves the given collapsibleItem out of view while the scrollableContent is
 * scrolled forward and brings it back once the content is scrolled back to the start.
 *
 * @param scrollableContent The content to be displayed below the collapsibleItem.
 * @param modifier The modifier to be applied to the CollapseOnScrollContainer.
 * @param collapsibleItem The collapsible item to be displayed above the scrollableContent.
 * @param collapsibleCallBack A callback function invoked with true while less than 60% of the
 * collapsibleItem is hidden, and with false otherwise.
 * @param floatingContent Content to be displayed above the scrollableContent.
 * @param listScrollState The scroll state of the scrollableContent.
 */
@Composable
fun CollapseOnScrollContainer(
    scrollableContent: @Composable (Modifier) -> Unit,
    modifier: Modifier = Modifier,
    collapsibleItem: @Composable ((Modifier) -> Unit)? = null,
    collapsibleCallBack: ((Boolean) -> Unit)? = null,
    floatingContent: @Composable (() -> Unit)? = null,
    listScrollState: ScrollState,
) {
    // Remember the height of the collapsible content
    val collapsibleItemHeight = remember {
        mutableIntStateOf(0)
    }

    // Remember the offset of the collapsible content
    val collapsibleItemOffset = remember {
        mutableFloatStateOf(0F)
    }

    val canScrollBackward = listScrollState.canScrollBackward

    // Keyed on the flag so it runs each time it flips. Reaching the start always shows the whole
    // item again and reports true, whatever the offset was.
    LaunchedEffect(canScrollBackward) {
        if (!listScrollState.canScrollBackward) {
            collapsibleItemOffset.floatValue = 0F
            collapsibleCallBack?.invoke(true)
        }
    }

    // Without a collapsible item, a fixed height is used as the hiding threshold
    LaunchedEffect(Unit) {
        if (collapsibleItem == null) {
            // With no measured item, the offset range becomes -200..0 and the callback threshold
            // 120 px, so the callback still switches.
            collapsibleItemHeight.intValue = 200
        }
        // Reports the shown state once on entry, before any scroll has happened.
        collapsibleCallBack?.invoke(true)
    }

    // Create a NestedScrollConnection instance
    val nestedScrollConnection = remember {
        // Remembered without keys, so the scroll state and callback captured at first composition
        // are used for as long as this call stays in the composition.
        object : NestedScrollConnection {
            // Override the onPreScroll method
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Check if the scrollable content can scroll forward
                if (listScrollState.canScrollForward) {
                    // Example: height 150, offset -100, delta -80 gives -180, clamped to -150. The
                    // offset moves by the same delta the content receives, so the item slides out
                    // in step with the scroll.
                    collapsibleItemOffset.floatValue =
                        (collapsibleItemOffset.floatValue + available.y).coerceIn(
                            minimumValue = -collapsibleItemHeight.intValue.toFloat(),
                            maximumValue = 0F
                        )
                    // Invoke the collapsibleCallBack
                    collapsibleCallBack?.invoke(
                        -collapsibleItemOffset.floatValue < collapsibleItemHeight.intValue * hideOnScrollPercentage
                    )
                }
                // Nothing is consumed, so the scrollable content still scrolls by the full delta;
                // the item's offset only tracks it.
                return Offset.Zero
            }
        }
    }

    Box(
        modifier = modifier.nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        if (collapsibleItem != null) {
            // Drawn over the Column, so the part moved above the top is what gets hidden.
            collapsibleItem(
                Modifier
                    .onGloballyPositioned {
                        // Starts at 0, so until the first layout the offset is clamped to 0 and
                        // nothing can be hidden.
                        collapsibleItemHeight.intValue = it.size.height
                    }
                    .offset {
                        // The lambda form reads the offset during layout, so a scroll moves the
                        // item without recomposing it. It clamps again because the height can
                        // shrink after the offset was stored.
                        IntOffset(
                            x = 0,
                            y = collapsibleItemOffset.floatValue.coerceIn(
                                minimumValue = -collapsibleItemHeight.intValue.toFloat(),
                                maximumValue = 0F
                            ).roundToInt()
                        )
                    }
                    .zIndex(1F)
            )
        }
        Column(
            modifier = Modifier
                .padding(
                    if (collapsibleItem != null) {
                        // Top padding is the part of the item still visible. Example: height 150
                        // px, offset -60 gives 90 px, so the content starts right below it. This
                        // reads state during composition, so every delta recomposes the Column.
                        PaddingValues(
                            top = with(LocalDensity.current) {
                                (collapsibleItemHeight.intValue +
                                        collapsibleItemOffset.floatValue).toDp()
                            }
                        )
                    } else {
                        PaddingValues()
                    }
                )
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Sits in the Column above the content and takes its own height. The content gets the
            // rest through weight.
            floatingContent?.invoke()
            scrollableContent(Modifier.weight(1f))
        }
    }
}

/**
 * A LazyColumn composable that displays a go-to-top FloatingActionButton once the list has been
 * scrolled. It also allows for the display of a collapsible item that appears above the
 * LazyColumn and moves out of view while the list is scrolled forward.
 *
 * @param modifier Modifier to apply to the container.
 * @param collapsibleItem A composable function that displays the collapsible item above the
 * LazyColumn.
 * @param collapsibleCallBack A callback function invoked with true while less than 60% of the
 * collapsible item is hidden, and with false otherwise.
 * @param showGoToTopFab Whether or not to show the go-to-top FloatingActionButton.
 * @param fabPadding Padding to apply to the go-to-top FloatingActionButton.
 * @param removeFocusOnScroll Whether or not to clear focus when the LazyColumn is scrolled.
 * @param state The LazyColumn's scroll state.
 * @param contentPadding Padding to apply to the LazyColumn's content.
 * @param bottomSpacing Extra space added below the LazyColumn's content.
 * @param reverseLayout Whether or not to reverse the LazyColumn's layout.
 * @param verticalArrangement Arrangement of the LazyColumn's items along the vertical axis.
 * @param horizontalAlignment Alignment of the LazyColumn's items along the horizontal axis.
 * @param flingBehavior Behavior of the LazyColumn when it is flung.
 * @param userScrollEnabled Whether or not the LazyColumn can be scrolled by the user.
 * @param content The LazyColumn's content.
 */
@Composable
fun LazyColumnWithGoToTopFABAndCollapseOnScroll(
    modifier: Modifier = Modifier,
    collapsibleItem: @Composable ((Modifier) -> Unit)? = null,
    collapsibleCallBack: ((Boolean) -> Unit)? = null,
    showGoToTopFab: Boolean = true,
    fabPadding: PaddingValues = PaddingValues(end = 20.dp, bottom = 20.dp),
    removeFocusOnScroll: Boolean = false,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    bottomSpacing: Dp = if (showGoToTopFab) 100.dp else 0.dp,
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical =
        if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit,
) {
    // Remember the height of the collapsible item
    val collapsibleItemHeight = remember {
        mutableIntStateOf(0)
    }
    // Remember the offset of the collapsible item
    val collapsibleItemOffset = remember {
        mutableFloatStateOf(0F)
    }

    // Read here because CompositionLocals cannot be read inside the scroll connection.
    val manager = LocalFocusManager.current

    // Without a collapsible item, a fixed height is used as the hiding threshold
    LaunchedEffect(Unit) {
        if (collapsibleItem == null) {
            collapsibleItemHeight.intValue = 200
        }
        collapsibleCallBack?.invoke(true)
    }

    // Whenever the list reaches its start, the item is fully shown again and true is reported.
    LaunchedEffect(state.canScrollBackward) {
        if (!state.canScrollBackward) {
            collapsibleItemOffset.floatValue = 0F
            collapsibleCallBack?.invoke(true)
        }
    }

    // Define the nested scroll connection
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            // Override the onPreScroll function
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Runs on every scroll delta before the list moves, for example to dismiss the
                // keyboard while the user scrolls.
                if (removeFocusOnScroll)
                    manager.clearFocus()
                // Check if the content can be scrolled forward
                if (state.canScrollForward) {
                    // Same rule as the container: follows the list by the full delta, stays within
                    // -height..0, and is only updated while the list can scroll forward.
                    collapsibleItemOffset.floatValue =
                        (collapsibleItemOffset.floatValue + available.y).coerceIn(
                            minimumValue = -collapsibleItemHeight.intValue.toFloat(),
                            maximumValue = 0F
                        )
                    collapsibleCallBack?.invoke(
                        -collapsibleItemOffset.floatValue <
                                collapsibleItemHeight.intValue * hideOnScrollPercentage
                    )
                }
                // Nothing is consumed; the list always scrolls by the whole delta.
                return Offset.Zero
            }
        }
    }

    val showFab by remember {
        // Derived, so only a change of the boolean recomposes the FAB. It shows beyond the first
        // item, or when more than 250 px of the first item have scrolled past.
        derivedStateOf {
            state.firstVisibleItemIndex != 0 || (
                    state.firstVisibleItemIndex == 0 &&
                            state.firstVisibleItemScrollOffset > 250)
        }
    }

    val coroutineScope = rememberCoroutineScope()

    // Scrolls the list to the first item and resets the collapsible item's offset
    fun scrollToTop() {
        // The offset is reset in a child coroutine, so the item is shown while the animation runs
        // rather than after it.
        coroutineScope.launch {
            launch {
                collapsibleItemOffset.floatValue = 0F
            }
            // Suspends until the animation ends. A second tap starts a new animation.
            state.animateScrollToItem(
                index = 0,
                scrollOffset = 0
            )
        }
    }

    // Create the main content
    Box(
        modifier = modifier.nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        // Create the collapsible item if it is not null
        if (collapsibleItem != null) {
            // Drawn above the list and clipped to its own bounds. The list scrolls underneath it
            // instead of moving down with it.
            collapsibleItem(
                Modifier
                    .zIndex(2F)
                    .clipToBounds()
                    .onGloballyPositioned {
                        collapsibleItemHeight.intValue = it.size.height
                    }
                    .offset {
                        IntOffset(
                            x = 0,
                            y = collapsibleItemOffset.floatValue.coerceIn(
                                minimumValue = -collapsibleItemHeight.intValue.toFloat(),
                                maximumValue = 0F
                            ).roundToInt()
                        )
                    }
            )
        }

        // Create the list
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = if (collapsibleItem != null) {
                // The top padding is the full item height, not height plus offset. The first item
                // starts below the item while the list sits at its start, and the item overlaps
                // the list as it slides out.
                PaddingValues(
                    top = with(LocalDensity.current) {
                        collapsibleItemHeight.intValue.toDp()
                    } + contentPadding.calculateTopPadding(),
                    start = contentPadding.calculateStartPadding(LocalLayoutDirection.current),
                    end = contentPadding.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = bottomSpacing + contentPadding.calculateBottomPadding()
                )
            } else {
                PaddingValues(
                    top = contentPadding.calculateTopPadding(),
                    start = contentPadding.calculateStartPadding(LocalLayoutDirection.current),
                    end = contentPadding.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = bottomSpacing + contentPadding.calculateBottomPadding()
                )
            },
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior,
            userScrollEnabled = userScrollEnabled,
            content = content
        )

        // Needs both the scroll position and the caller's switch. Scaling in and out keeps its
        // BottomEnd anchor while animating.
        AnimatedVisibility(
            visible = showFab && showGoToTopFab,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(fabPadding),
            enter = scaleIn(),
            exit = scaleOut()
        ) {
            FloatingActionButton(
                onClick = {
                    scrollToTop()
                },
                modifier = Modifier
                    .size(40.dp),
                containerColor = MESColors.themeButton1,
                contentColor = MESColors.themeText,
                elevation = FloatingActionButtonDefaults.elevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp
                )
            ) {
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowUp,
                    contentDescription = "Go to top",
                    tint = MESColors.themeText
                )
            }
        }
    }
}

@Preview
@Composable
private fun LazyColumnWithGoToTopFABPreview() {
    LazyColumnWithGoToTopFABAndCollapseOnScroll(
        modifier = Modifier.fillMaxSize(),
        content = {
            items(100) {
                Text("Index : $it")
            }
        }
    )
}

@Preview
@Composable
private fun LazyColumnWithGoToTopFABAndCollapsibleHeaderPreview() {
    val mod = Modifier.fillMaxSize()
    LazyColumnWithGoToTopFABAndCollapseOnScroll(
        modifier = mod,
        collapsibleItem = {
            Text(text = "Header", modifier = it)
        },
        content = {
            items(200) {
                Text("Index : $it")
            }
        }
    )
}

@Preview
@Composable
private fun LazyColumnWithGoToTopFABAndHidingHeaderPreview() {
    val state = remember {
        mutableStateOf(true)
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header lives outside the list and follows only the callback, not a collapsible item.
        AnimatedVisibility(visible = state.value) {
            Text(text = "Header")
        }
        LazyColumnWithGoToTopFABAndCollapseOnScroll(
            modifier = Modifier.weight(1f),
            collapsibleCallBack = {
                state.value = it
            },
            content = {
                items(200) {
                    Text("Index : $it")
                }
            }
        )
    }
}

@Preview
@Composable
private fun CollapseOnScrollContainerPreview() {
    val scroll = rememberScrollState(0)
    CollapseOnScrollContainer(
        modifier = Modifier.fillMaxSize(),
        collapsibleItem = {
            Text(text = "Header", modifier = it)
        },
        floatingContent = null,
        listScrollState = scroll,
        scrollableContent = {
            Column(
                modifier = it
                    .padding(horizontal = 16.dp)
                    .fillMaxSize()
                    .verticalScroll(scroll)
            ) {
                // Two rows do not fill the screen, so the content never scrolls forward and the
                // header never moves.
                for (i in 1..2) {
                    Text(
                        text = "Index : $i",
                        modifier = Modifier.padding(4.dp)
                    )
                }
            }
        }
    )
}

@Preview
@Composable
private fun HideOnScrollContainerPreview() {
    val scroll = rememberScrollState(0)
    val state = remember {
        mutableStateOf(true)
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Without a collapsible item, the 200 px fallback sets when this header switches.
        AnimatedVisibility(visible = state.value) {
            Text(text = "Header")
        }
        CollapseOnScrollContainer(
            modifier = Modifier.weight(1f),
            collapsibleCallBack = {
                state.value = it
            },
            listScrollState = scroll,
            scrollableContent = {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxSize()
                        .verticalScroll(scroll)
                ) {
                    for (i in 1..200) {
                        Text(
                            text = "Index : $i",
                            modifier = Modifier.padding(4.dp)
                        )
                    }
                }
            }
        )
    }
}

/**
 * Fraction of the item's height that must be hidden before the callback reports false.
 */
private const val hideOnScrollPercentage = 0.6F
