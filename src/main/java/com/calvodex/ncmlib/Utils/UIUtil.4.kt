package com.calvodex.ncmlib.Utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.calvodex.ncmlib.R
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

// A lazy column whose collapsible header and go-to-top button react to scrolling.
@Composable
fun LazyColumnWithGoToTopFABAndCollapseOnScroll(
    modifier: Modifier = Modifier,
    collapsibleItem: (@Composable (Modifier) -> Unit)? = null,
    collapsibleCallBack: ((Boolean) -> Unit)? = null,
    showGoToTop: Boolean = true,
    removeFocusOnScroll: Boolean = false,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    collapsibleBottomPadding: Dp = if (showGoToTop) 100.dp else 0.dp,
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical =
        if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollEnabled: Boolean = true,
    gotoTopClicked: () -> Unit,
    content: LazyListScope.() -> Unit
) {
    var collapsibleItemHeight by remember { mutableIntStateOf(0) }
    val collapsibleItemOffset = remember { mutableFloatStateOf(0f) }
    val focusManager = LocalFocusManager.current
    // With no header, the height is fixed at 200 px. The clamp range and the 60% threshold (120
    // px) then work on that value.
    LaunchedEffect(Unit){
        if (collapsibleItem == null) {
            collapsibleItemHeight = 200
        }
        collapsibleCallBack?.invoke(true)
    }
    // Once the list is back at its top, the header is shown in full again and reported as visible.
    LaunchedEffect(state.canScrollBackward) {
        if (!state.canScrollBackward) {
            collapsibleItemOffset.floatValue = 0f
            collapsibleCallBack?.invoke(true)
        }
    }
    // This is remembered without keys, so it keeps the removeFocusOnScroll and collapsibleCallBack
    // values from the first composition.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (removeFocusOnScroll) focusManager.clearFocus()
                // The header only moves while the list can still scroll forward. At the end of the
                // list it stays where it is.
                if (state.canScrollForward) {
                    val newOffset = collapsibleItemOffset.floatValue + available.y
                    // Clamps the header offset to the range from minus its height to zero. For
                    // example, with a 300 px header at -250, a further scroll of -100 gives -350,
                    // which is clamped to -300, so the header is fully hidden.
                    collapsibleItemOffset.floatValue = newOffset.coerceIn(
                        (-collapsibleItemHeight).toFloat(),
                        0f
                    )
                    // Reports true while less than 60% of the header is hidden. With a 300 px
                    // header, that holds until 180 px have scrolled away.
                    collapsibleCallBack?.invoke(
                        (-collapsibleItemOffset.floatValue) < collapsibleItemHeight * 0.6f
                    )
                }
                // Nothing is consumed, so the list still scrolls by the full amount while the
                // header moves alongside it.
                return Offset.Zero
            }
        }
    }
    // derivedStateOf triggers recomposition only when the flag flips, not on every change of the
    // first visible index.
    val fabVisible by remember {
        derivedStateOf {
            state.firstVisibleItemIndex != 0
        }
    }
    val coroutineScope = rememberCoroutineScope()

    // Scrolls back to the first item and resets the header offset.
    fun scrollToTop() {
        coroutineScope.launch {
            state.animateScrollToItem(0)
            // This runs after the scroll animation finishes, so the header reappears once the list
            // is at the top.
            collapsibleItemOffset.floatValue = 0f
        }
    }

    Box(modifier = modifier.nestedScroll(nestedScrollConnection)) {
        if (collapsibleItem != null) {
            val collapsibleModifier = Modifier
                .zIndex(2f)
                .clipToBounds()
                .onGloballyPositioned { coordinates ->
                    collapsibleItemHeight = coordinates.size.height
                }
            collapsibleItem(
                collapsibleModifier.offset {
                    // The offset is clamped again because the header height can shrink after the
                    // offset was stored.
                    IntOffset(
                        x = 0,
                        y = collapsibleItemOffset.floatValue.coerceIn(
                            (-collapsibleItemHeight).toFloat(),
                            0f
                        ).roundToInt()
                    )
                }
            )
        }
        val collapsibleItemContentPadding =
            if (collapsibleItem != null) {
                // The top padding includes the header height so the first item starts below the
                // header, which is drawn over the list.
                PaddingValues(
                    start = contentPadding.calculateStartPadding(LayoutDirection.Rtl),
                    top = LocalDensity.current.run { collapsibleItemHeight.toDp() } + contentPadding.calculateTopPadding(),
                    end = contentPadding.calculateEndPadding(LayoutDirection.Rtl),
                    bottom = collapsibleBottomPadding + contentPadding.calculateBottomPadding(),
                )
            } else {
                PaddingValues(
                    start = contentPadding.calculateStartPadding(LayoutDirection.Rtl),
                    top = contentPadding.calculateTopPadding(),
                    end = contentPadding.calculateEndPadding(LayoutDirection.Rtl),
                    bottom = collapsibleBottomPadding + contentPadding.calculateBottomPadding(),
                )
            }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = collapsibleItemContentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            flingBehavior = flingBehavior,
            userScrollEnabled = userScrollEnabled,
            content = content,
        )
        if (showGoToTop)
            AnimatedVisibility(
                visible = fabVisible,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        start = 0.dp,
                        end = 20.dp,
                        top = 0.dp,
                        bottom = 20.dp
                    ),
                enter = scaleIn(),
                exit = scaleOut(),
            ) {
                FloatingActionButton(
                    modifier = Modifier.size(40.dp),
                    onClick = {
                        scrollToTop()
                        gotoTopClicked()
                    },
                    backgroundColor = colorResource(id = R.color.selected_text_color),
                    contentColor = Color.White,
                    elevation = FloatingActionButtonDefaults.elevation(0.dp, 0.dp)
                ) {
                    GoToTopFabIcon()
                }
            }
    }
}
