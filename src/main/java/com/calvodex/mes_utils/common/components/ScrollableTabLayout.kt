/*
 * Draws a horizontally scrollable row of text tabs with a sliding selection indicator and arrow
 * buttons at each end. ScrollableTabLayoutWithArrowIndicators turns a list of titles into Tab
 * composables and hands them, with an indicator and divider, to the private ScrollableTabLayout.
 * That layout measures the tabs side by side, records each tab's left edge and width, and places
 * the divider and indicator over the row. The indicator reads those positions through
 * customTabIndicatorOffset, which animates its offset and width toward the selected tab. A shared
 * ScrollState links the pieces: the row scrolls with it, the arrows show or hide by comparing its
 * value with its maxValue, and arrow clicks animate it by 200 pixels.
 */
package com.calvodex.mes_utils.common.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

/**
 * Lower bound on each tab's measured width, applied in ScrollableTabLayout.
 */
private val ScrollableTabRowMinimumTabWidth = 60.dp

/**
 * Used when the arrow buttons scroll the row; its 250ms FastOutSlowIn timing matches the
 * indicator's slide.
 */
internal val ScrollableTabRowScrollSpec: AnimationSpec<Float> = tween<Float>(
    durationMillis = 250,
    easing = FastOutSlowInEasing
)


/**
 * Lays tabs end to end with edgePadding before the first and after the last, then places the
 * divider along the bottom and the indicator across the whole row. The default indicator reads
 * tabPositions[selectedTabIndex], so the index must fall within the tab count when that default is
 * used.
 */
@Composable
private fun ScrollableTabLayout(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    centerIfSpaceAvailable: Boolean,
    containerColor: Color = MaterialTheme.colorScheme.primaryContainer,
    contentColor: Color = contentColorFor(containerColor),
    edgePadding: Dp = TabRowDefaults.ScrollableTabRowEdgeStartPadding,
    state: ScrollState = rememberScrollState(),
    indicator: @Composable
        (tabPositions: List<TabPosition>) -> Unit = @Composable { tabPositions ->
        TabRowDefaults.SecondaryIndicator(
            modifier = Modifier.customTabIndicatorOffset(tabPositions[selectedTabIndex]),
            color = MESColors.themeButton1
        )
    },
    divider: @Composable () -> Unit = {},
    tabs: @Composable () -> Unit
) {
    Surface(
        modifier = modifier,
        color = containerColor,
        contentColor = contentColor,
    ) {
        val scope = rememberCoroutineScope()
        // Keyed on the scroll state and coroutine scope, so a fresh ScrollableTabData is built
        // when either changes and is reused across recompositions otherwise.
        val scrollableTabData = remember(state, scope) { ScrollableTabData(state, scope) }
        // fillMaxWidth goes through thenIf only when centerIfSpaceAvailable is false.
        // horizontalScroll gives the content an unbounded maximum width, so the row can be wider
        // than its container.
        val tabsModifier = Modifier
            .thenIf(!centerIfSpaceAvailable, Modifier.fillMaxWidth())
            .wrapContentSize(Alignment.CenterStart)
            .horizontalScroll(state)
            .selectableGroup()
            .clipToBounds()
        SubcomposeLayout(modifier = tabsModifier) { constraints ->
            val minTabWidth = ScrollableTabRowMinimumTabWidth.roundToPx()
            val edgePaddingPx = edgePadding.roundToPx()
            // Raises only the minimum width, so every tab is at least 60dp wide while the incoming
            // height limits stay as they are.
            val tabConstraints = constraints.copy(minWidth = minTabWidth)
            val tabPlaceables = subcompose(TabSlots.Tabs, tabs).map {
                it.measure(tabConstraints)
            }
            // Total width is both edge paddings plus every tab's width, and height is that of the
            // tallest tab. Example: 16px padding and tabs of 120, 150 and 200px give 32 + 470 =
            // 502px.
            var layoutWidth = edgePaddingPx * 2
            var layoutHeight = 0
            tabPlaceables.forEach {
                layoutWidth += it.width
                layoutHeight = max(layoutHeight, it.height)
            }
            layout(layoutWidth, layoutHeight) {
                val tabPositions = mutableListOf<TabPosition>()
                // Each tab starts where the previous one ended, so with the numbers above the
                // lefts are 16, 136 and 286px; these are recorded in dp for the indicator.
                var left = edgePaddingPx
                tabPlaceables.forEach {
                    it.placeRelative(left, 0)
                    tabPositions.add(TabPosition(left = left.toDp(), width = it.width.toDp()))
                    left += it.width
                }

                // The divider is forced to exactly the row width, may be shorter than the row, and
                // sits flush with the bottom edge.
                subcompose(TabSlots.Divider, divider).forEach {
                    val placeable =
                        it.measure(
                            constraints.copy(
                                minWidth = layoutWidth,
                                maxWidth = layoutWidth,
                                minHeight = 0
                            )
                        )
                    placeable.placeRelative(0, layoutHeight - placeable.height)
                }

                // Measure the indicator at the full row size so that it is not resized
                // while it animates between tab widths.
                subcompose(TabSlots.Indicator) {
                    indicator(tabPositions)
                }.forEach {
                    val placeable = it.measure(Constraints.fixed(layoutWidth, layoutHeight))
                    placeable.placeRelative(0, 0)
                }
                // Runs after every placement pass with the pixel edge padding, the freshly built
                // tab positions and the selected index.
                scrollableTabData.onLaidOut(
                    density = this@SubcomposeLayout,
                    edgeOffset = edgePaddingPx,
                    tabPositions = tabPositions,
                    selectedTab = selectedTabIndex
                )
            }
        }
    }
}

/**
 * Animates an indicator toward the given tab: both the horizontal offset and the width move over
 * 250ms when the tab changes. Example: going from a tab at 8dp, 80dp wide, to one at 88dp, 100dp
 * wide, slides the offset from 8 to 88dp while the width grows from 80 to 100dp. The offset counts
 * from the row's start, so the parent must measure the indicator at full row width.
 */
fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "tabIndicatorOffset"
        value = currentTabPosition
    }
) {
    val currentTabWidth by animateDpAsState(
        targetValue = currentTabPosition.width,
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing
        )
    )
    val indicatorOffset by animateDpAsState(
        targetValue = currentTabPosition.left,
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing
        )
    )
    // fillMaxWidth spans the row, wrapContentSize(BottomStart) lets the narrower box sit at the
    // bottom-left, and offset then width put it over the tab; modifiers chained after this size
    // content inside that tab-wide box.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .width(currentTabWidth)
}


/**
 * Builds one Tab per title, using the medium font for the selected title and the regular font for
 * the rest, and overlays arrow icons that appear while more content lies off that side. Tapping a
 * tab only calls onTabChanged, so the caller must update currentSelectedTab. The default indicator
 * is a rounded pill inset 4dp horizontally and 7dp vertically within the selected tab. It sits at
 * zIndex 1, and the tabs sit at zIndex 2, so their text draws above the pill.
 */
@Composable
fun ScrollableTabLayoutWithArrowIndicators(
    currentSelectedTab: Int,
    titles: List<String>,
    onTabChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
    centerIfSpaceAvailable: Boolean = false,
    state: ScrollState = rememberScrollState(),
    containerColor: Color = MaterialTheme.colorScheme.primary,
    selectedContentColor: Color = MaterialTheme.colorScheme.primary,
    unselectedContentColor: Color = MaterialTheme.colorScheme.onPrimary,
    edgePadding: Dp = 8.dp,
    divider: @Composable () -> Unit = {},
    indicator: @Composable
        (tabPositions: List<TabPosition>) -> Unit = { tabPositions ->
        Box(
            Modifier
                .customTabIndicatorOffset(tabPositions[currentSelectedTab])
                .padding(horizontal = 4.dp, vertical = 7.dp)
                .fillMaxSize()
                .background(
                    color = MaterialTheme.colorScheme.onPrimary,
                    shape = RoundedCornerShape(17.dp)
                )
                .zIndex(1f)
        )
    },
    tabRowMinHeight: Dp = 56.dp,
    arrowBackgroundColor: Color = MaterialTheme.colorScheme.primary,
    arrowColor: Color = MaterialTheme.colorScheme.onPrimary,
    arrowMinHeight: Dp = 46.dp,
) {
    var showLeftArrow by remember { mutableStateOf(false) }
    var showRightArrow by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // An arrow shows only when more than 42dp of content is hidden on its side, so small scroll
    // offsets do not flash an arrow.
    val scrollableThreshold = 42.dp
    val scrollableThresholdPx = with(LocalDensity.current) { scrollableThreshold.toPx() }

    // Re-evaluated whenever the scroll position, its maximum or the selection changes. Example: at
    // density 2 the threshold is 84px; with maxValue 300 and value 100 both arrows show, at value
    // 250 only the left one does, and with maxValue 0 neither does.
    LaunchedEffect(state.value, currentSelectedTab, state.maxValue) {
        showLeftArrow = state.value > scrollableThresholdPx
        showRightArrow = state.value < state.maxValue - scrollableThresholdPx
    }

    // In centered mode the tab row does not fill the width, so contentAlignment centers a row
    // narrower than the Box; otherwise the row is start-aligned.
    Box(
        modifier = modifier
            .background(containerColor)
            .fillMaxWidth(),
        contentAlignment = if (centerIfSpaceAvailable) Alignment.Center else Alignment.CenterStart
    ) {
        ScrollableTabLayout(
            selectedTabIndex = currentSelectedTab,
            centerIfSpaceAvailable = centerIfSpaceAvailable,
            containerColor = containerColor,
            contentColor = selectedContentColor,
            edgePadding = edgePadding,
            modifier = Modifier
                .defaultMinSize(minHeight = tabRowMinHeight)
                .thenIf(!centerIfSpaceAvailable, Modifier.fillMaxWidth()),
            state = state,
            indicator = indicator,
            divider = divider,
            tabs = {
                titles.forEachIndexed { index, title ->
                    Tab(
                        selected = currentSelectedTab == index,
                        text = {
                            Text(
                                text = title,
                                fontFamily = if (index == currentSelectedTab) MESTypography.fontFamilyRobotoMedium
                                else MESTypography.fontFamilyRobotoRegular,
                                style = MESTypography.titleTextStyle,
                            )
                        },
                        selectedContentColor = selectedContentColor,
                        unselectedContentColor = unselectedContentColor,
                        onClick = { onTabChanged(index) },
                        modifier = Modifier.zIndex(2f)
                    )
                }
            }
        )

        // The default slideInHorizontally starts half the arrow's width off to the left, and the
        // default exit slides back the same way.
        val leftArrowAnimationSpec: EnterTransition = fadeIn() + slideInHorizontally()
        val leftArrowAnimationSpecExit: ExitTransition = fadeOut() + slideOutHorizontally()
        AnimatedVisibility(
            visible = showLeftArrow,
            modifier = Modifier.align(Alignment.CenterStart),
            enter = leftArrowAnimationSpec,
            exit = leftArrowAnimationSpecExit
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = null,
                modifier = Modifier
                    .defaultMinSize(minHeight = arrowMinHeight)
                    .clickable {
                        scope.launch {
                            // Scrolls back 200px, clamped at 0: from 150 it stops at 0 rather than
                            // -50.
                            state.animateScrollTo(max(0, state.value - 200), ScrollableTabRowScrollSpec)
                        }
                    }
                    .background(arrowBackgroundColor),
                tint = arrowColor
            )
        }

        // Offsets of the full arrow width make the right arrow enter from, and leave toward, the
        // right edge.
        val rightArrowAnimationSpec: EnterTransition = fadeIn() + slideInHorizontally(initialOffsetX = { it })
        val rightArrowAnimationSpecExit: ExitTransition = fadeOut() + slideOutHorizontally(targetOffsetX = { it })
        AnimatedVisibility(
            visible = showRightArrow,
            modifier = Modifier.align(Alignment.CenterEnd),
            enter = rightArrowAnimationSpec,
            exit = rightArrowAnimationSpecExit
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier
                    .defaultMinSize(minHeight = arrowMinHeight)
                    .clickable {
                        scope.launch {
                            // Scrolls forward 200px, clamped at maxValue: with maxValue 300 and
                            // value 250 it stops at 300.
                            state.animateScrollTo(
                                min(state.maxValue, state.value + 200),
                                ScrollableTabRowScrollSpec
                            )
                        }
                    }
                    .background(arrowBackgroundColor),
                tint = arrowColor
            )
        }
    }
}

/**
 * Keeps the selected index in local state and writes it back from onTabChanged, so tapping a tab
 * moves the indicator.
 */
@Composable
private fun ScrollableTabLayoutWithScrollbarsPreview() {
    var selectedTab by remember {
        mutableIntStateOf(0)
    }
    val titles = listOf("NIST", "ISO", "NERC-CIP", "SOX", "GDPR", "BASEL-II", "GLBA", "PCI DSS")
    ScrollableTabLayoutWithArrowIndicators(
        currentSelectedTab = selectedTab,
        titles = titles,
        onTabChanged = { selectedTab = it },
    )
}
