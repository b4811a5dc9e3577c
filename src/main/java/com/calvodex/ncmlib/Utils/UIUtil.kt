/*
 * Supplies shared Jetpack Compose pieces for the library's screens: search fields, lists whose
 * header slides away while scrolling, snackbar helpers, layouts that measure one composable before
 * composing another, and lookups that turn status strings into colours, drawables and labels.
 * Searchbar wraps Input, sending each keystroke to onSearch and onValueChanged and passing the
 * keyboard's search action through a validity check. SearchAppBar reads and writes the navigation
 * module's shared searchText, searchFocused and dontFocusSearchBar values. The two collapsing
 * layouts watch scroll deltas through a NestedScrollConnection without consuming them, shift the
 * header with an offset and pad the scrolling content by the measured header height. Every status
 * lookup matches exact, case-sensitive strings and falls back to a default branch for anything
 * else.
 */
package com.calvodex.ncmlib.Utils

import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.Divider
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.AppTopBar
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.dontFocusSearchBar
import com.calvodex.ncmlib.NavigationLib.searchFocused
import com.calvodex.ncmlib.NavigationLib.searchText
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.ui.theme.MENCMTheme
import com.google.android.material.snackbar.Snackbar
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private val primaryColor = Color(0xFF2979FF)
/**
 * A plain top-level var, not Compose state, so writing it does not trigger recomposition; any code
 * in the process that reads it sees the last value written.
 */
var isAnyOngoingOperations: Boolean =false
private const val hideOnScrollPercentage = 0.6f

@Composable
fun InitNCMNavigation(navController: NavController) {
    MENCMTheme {
    }
}

/**
 * Reads LocalDensity, so it can only be called from composition; the sp value is scaled by the
 * current font scale before conversion, so with a font scale of 1 the returned number equals the
 * input and larger font scales return larger values.
 */
@Composable
fun convertSpToDp(spValue: Float): Float {
    val dpValue = with(LocalDensity.current) { spValue.sp.toDp() }
    return dpValue.value
}

/**
 * Measures only the first child with the incoming constraints and sizes itself to that child; any
 * further children are never measured or placed, and content that emits nothing makes first()
 * throw NoSuchElementException.
 */
@Composable
fun WrapContentComposable(content: @Composable () -> Unit) = Layout(
    content = content,
    modifier = Modifier,
    measurePolicy = { measurables, constraints ->
        val placeable = measurables.first().measure(constraints)

        layout(placeable.width, placeable.height) {
            // placeRelative mirrors the x position in right-to-left layouts, which at x 0 still
            // puts the child at the start edge.
            placeable.placeRelative(0, 0)
        }
    }
)


/**
 * Renders a header and a horizontal row of chips for the given filters, handing the whole list, a
 * shared interaction source and the clear callback to AppliedFilterItem for each index; the
 * strings inside each pair are passed through unread here.
 */
@Composable
fun ShowAppliedFilters(selectedFilters: List<Pair<String,Pair<String,String>>>, clearAll: () -> Unit, clear: (Pair<String,Pair<String,String>>) -> Unit) {

    // Remembered so the same source survives recomposition; it is shared by "Clear All" and every
    // chip, and with indication null no ripple is drawn.
    val interactionSource = remember { MutableInteractionSource() }

    // An empty list composes nothing at all, so the surrounding layout gets no header and no top
    // padding.
    if(selectedFilters.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) takes all leftover row width, which pushes "Clear All" to the end
                // edge.
                Text(
                    text = "Applied Filters",
                    modifier = Modifier.weight(1f),
                    fontSize = 14.sp,
                    color = colorResource(R.color.lt_font_black_light),
                )
                // Shown only with two or more filters; a single filter is removed through the
                // clear callback handed to its chip. Example: one filter shows only the header
                // text, two show the header plus "Clear All".
                if(selectedFilters.size > 1) {
                    Text(
                        text = "Clear All",
                        color = colorResource(R.color.search_bar_selected),
                        modifier = Modifier
                            .padding(end = 15.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { clearAll() }
                            ),
                        fontSize = 14.sp
                    )
                }
            }
            LazyRow(
                modifier = Modifier.padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Items are addressed by index without keys, so after a removal the remaining
                // chips are matched to slots by position.
                items(selectedFilters.size) { index ->
                    AppliedFilterItem(selectedFilters, interactionSource , clear).Item(index)
                }
            }
        }
    }
}


// Search input field: a basic text field with a leading search icon and a hint
// shown while the text is blank and the field has no focus.
@Composable
fun Input(
    text: String,
    onValueChanged: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Done,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    shape: Shape = RoundedCornerShape(8.dp),
    autoCorrect: Boolean = false,
    padding: PaddingValues = PaddingValues(
        horizontal = 0.dp,
        vertical = 0.dp
    ),
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.None,
        autoCorrect = autoCorrect,
        keyboardType = keyboardType,
        imeAction = imeAction
    ),
    keyboardActions: KeyboardActions,
    modifier: Modifier = Modifier,
    hasFocus: Boolean,
) {
    val localFocusManager = LocalFocusManager.current
    // One size for typed text and the hint, so the hint lines up with what the user will type.
    val fontSize = 15.sp

    // The clip is applied before the 9dp padding, so the rounded shape covers the padding too and
    // the decoration row sits inside it.
    BasicTextField(
        value = text,
        onValueChange = onValueChanged,
        modifier = modifier
            .clip(shape = shape)
            .padding(9.dp)
            .fillMaxWidth(),
        enabled = enabled,
        textStyle = TextStyle(
            color = colorResource(id = R.color.lt_font_black),
            fontSize = fontSize,
        ),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        cursorBrush = SolidColor(colorResource(id = R.color.selected_text_color)),
        decorationBox = { iconTextField ->
            Row(
                modifier = Modifier.background(colorResource(id = R.color.searchbar_bg)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Decorative, so contentDescription is null and accessibility services skip it.
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier.padding(end = 7.dp),
                    tint = colorResource(id = R.color.hint_color),
                )

                // The hint depends on the hasFocus argument passed by the caller, not on the
                // field's own focus; isBlank also treats whitespace-only text as empty, so "  "
                // without focus still shows "Search".
                if (text.isBlank() && !hasFocus) {
                    Text(
                        "Search",
                        Modifier.fillMaxWidth(),
                        style = TextStyle(
                            color = colorResource(id = R.color.hint_color),
                            fontSize = fontSize,
                            fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        )
                    )
                }

                // The inner field that holds the editable text; a decorationBox must call it
                // exactly once or the field cannot be edited.
                iconTextField()
            }
        }
    )
}


// Animates trailing dots after the snackbar text for as long as the snackbar is shown.
suspend fun showTextWithLoading(snackbar: Snackbar, text: String) {
    // Finds the Material snackbar's message TextView; the non-null assertion throws if that view
    // is missing from the snackbar layout.
    val textView = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
    // Each pass takes four 300 ms steps, so a full cycle lasts 1.2 s; the shown check runs only at
    // the start of a cycle, so after dismissal up to one more cycle of updates may run. If the
    // snackbar is not shown when this is called, it returns at once. It touches a View, so the
    // calling coroutine must run on the main thread, and cancelling it stops the loop at the next
    // delay.
    while (true) {
        if (!snackbar.isShown) {
            break
        }
        textView.text = text
        delay(300)
        textView.text = "$text."
        delay(300)
        textView.text = "$text.."
        delay(300)
        textView.text = "$text..."
        delay(300)
    }
}

/**
 * Forwards everything to Material's Button, but defaults to no elevation, text-button colours and
 * zero content padding, so the button draws no filled background or shadow unless the caller
 * passes them.
 */
@Composable
fun BgLessButton(
    onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true,
    source: MutableInteractionSource = remember { MutableInteractionSource() }, elevation: ButtonElevation? = null,
    shape: Shape = MaterialTheme.shapes.small, stroke: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.textButtonColors(), values: PaddingValues = PaddingValues(
        0.dp
    ), content: @Composable (RowScope.() -> Unit)
) {
    // Arguments are passed positionally in Button's own parameter order: interaction source,
    // elevation, shape, border, colours, content padding, content.
    Button(onClick, modifier, enabled, source, elevation, shape, stroke, colors, values, content)
}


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
    // Pixel height of the header, written by onGloballyPositioned; it starts at 0, so until the
    // first measurement the list gets no extra top padding and the header cannot be offset.
    var collapsibleItemHeight by remember { mutableIntStateOf(0) }
    // Header offset in pixels, ranging from 0 when fully shown to minus the header height when
    // fully hidden.
    val collapsibleItemOffset = remember { mutableFloatStateOf(0f) }
    val focusManager = LocalFocusManager.current
    // Runs once when first composed. Without a header the height is set to 200 so that onPreScroll
    // still has a range to move through and can report collapse; the callback is told the header
    // is shown at start.
    LaunchedEffect(Unit){
        if (collapsibleItem == null) {
            collapsibleItemHeight = 200
        }
        collapsibleCallBack?.invoke(true)
    }
    // Restarts whenever canScrollBackward changes; once the list can no longer scroll back, that
    // is, it sits at the very top, the offset is reset and the callback reports the header as
    // shown.
    LaunchedEffect(state.canScrollBackward) {
        if (!state.canScrollBackward) {
            collapsibleItemOffset.floatValue = 0f
            collapsibleCallBack?.invoke(true)
        }
    }
    // Remembered without keys, so the connection keeps the list state, focus manager,
    // removeFocusOnScroll and callback from the first composition; later changes to those
    // parameters are not seen here, while the two remembered state holders are read live.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Returns Offset.Zero, so the list still consumes the whole scroll and the header
             * moves alongside it. The offset moves only while the list can scroll forward, so at
             * the end of the list the header stays put. Example with a 300 px header: a -100 px
             * delta gives offset -100, and 100 < 180 reports true; another -100 gives -200, and
             * 200 < 180 reports false.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Runs on every pre-scroll event, including fling frames, so focus is cleared
                // again and again while scrolling.
                if (removeFocusOnScroll) focusManager.clearFocus()
                if (state.canScrollForward) {
                    val newOffset = collapsibleItemOffset.floatValue + available.y
                    collapsibleItemOffset.floatValue = newOffset.coerceIn(
                        (-collapsibleItemHeight).toFloat(),
                        0f
                    )
                    collapsibleCallBack?.invoke(
                        (-collapsibleItemOffset.floatValue) < collapsibleItemHeight * 0.6f
                    )
                }
                return Offset.Zero
            }
        }
    }
    // derivedStateOf makes readers recompose only when the boolean flips, not on each index
    // change; scrolling within the first item keeps the button hidden until item 1 or later is the
    // first visible one.
    val fabVisible by remember {
        derivedStateOf {
            state.firstVisibleItemIndex != 0
        }
    }
    val coroutineScope = rememberCoroutineScope()

    // Scrolls back to the first item and resets the header offset.
    fun scrollToTop() {
        // The offset is reset only after the animated scroll completes; the canScrollBackward
        // effect also resets it once the top is reached.
        coroutineScope.launch {
            state.animateScrollToItem(0)
            collapsibleItemOffset.floatValue = 0f
        }
    }

    // The nested scroll modifier on the parent Box lets the connection see scroll deltas from the
    // LazyColumn inside it before the list consumes them.
    Box(modifier = modifier.nestedScroll(nestedScrollConnection)) {
        if (collapsibleItem != null) {
            // zIndex 2 draws the header above the list items; onGloballyPositioned sits before
            // offset, so the recorded height is the header's laid-out size, and each change
            // recomposes the list padding.
            val collapsibleModifier = Modifier
                .zIndex(2f)
                .clipToBounds()
                .onGloballyPositioned { coordinates ->
                    collapsibleItemHeight = coordinates.size.height
                }
            collapsibleItem(
                collapsibleModifier.offset {
                    // The offset is clamped again here because the header height can shrink after
                    // the offset was set. Example: an offset of -250 with a header that shrinks to
                    // 200 px is drawn at -200.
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
        // Top padding is the header height in dp plus the caller's top padding, so the first item
        // starts below the header; it does not shrink as the header slides away. Example: a 168 px
        // header at density 2 gives 84dp, plus 8dp from contentPadding gives 92dp.
        val collapsibleItemContentPadding =
            if (collapsibleItem != null) {
                PaddingValues(
                    start = contentPadding.calculateStartPadding(LocalLayoutDirection.current),
                    top = LocalDensity.current.run { collapsibleItemHeight.toDp() } + contentPadding.calculateTopPadding(),
                    end = contentPadding.calculateEndPadding(LocalLayoutDirection.current),
                    bottom = collapsibleBottomPadding + contentPadding.calculateBottomPadding(),
                )
            } else {
                // In both branches the bottom padding adds collapsibleBottomPadding, which
                // defaults to 100dp when the go-to-top button is shown, so the last items can
                // scroll clear of it.
                PaddingValues(
                    start = contentPadding.calculateStartPadding(LocalLayoutDirection.current),
                    top = contentPadding.calculateTopPadding(),
                    end = contentPadding.calculateEndPadding(LocalLayoutDirection.current),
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
        // The button is composed only when showGoToTop is set, then scales in and out as
        // fabVisible changes.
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
                // scrollToTop only launches a coroutine, so gotoTopClicked runs right away, before
                // the scroll animation finishes.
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


/**
 * Lays a header over scrollable content, sliding the header up and down with nested scroll deltas
 * and giving the content a top padding equal to the header's measured height; the content must
 * apply that padding itself.
 */
@Composable
fun CollapseOnScrollContainer(
    collapsibleItem: @Composable (Modifier) -> Unit,
    scrollableContent: @Composable (PaddingValues) -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    // The starting height is 75dp in pixels until the header is measured; at density 3 that is 225
    // px.
    var toolbarHeightPx by remember { mutableFloatStateOf(with(density) { 75.dp.roundToPx().toFloat() }) }
    val collapsibleItemOffset = remember { mutableStateOf(0f) }
    // Moves the collapsible item by the scroll delta, keeping it between fully hidden and fully shown
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Unlike the list variant, the header moves on every delta whether or not the content
             * can still scroll, and nothing is consumed. toolbarHeightPx is a delegated state read
             * at call time, so the latest measured height is used. Example: height 225, offset
             * -200 and a -50 delta give -250, clamped to -225.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val delta = available.y
                val newOffset = collapsibleItemOffset.value + delta
                collapsibleItemOffset.value = newOffset.coerceIn(-toolbarHeightPx, 0f)
                return Offset.Zero
            }
        }
    }
    Box(
        modifier = modifier
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        // The header's height is recorded before the offset is applied, and zIndex 1 draws it
        // above the content.
        collapsibleItem(
            Modifier.onGloballyPositioned {
                toolbarHeightPx = it.size.height.toFloat()
            }.offset {
                IntOffset(x = 0, y = collapsibleItemOffset.value.coerceIn(-toolbarHeightPx,0f).roundToInt())
            }.zIndex(1f)
        )
        // The padding is always the full header height, converted from pixels to dp, whatever the
        // current offset, so the content starts below the fully shown header.
        scrollableContent(PaddingValues(top = with(LocalDensity.current) { toolbarHeightPx.toDp() }))
    }
}


// Search bar with an optional clear button and filter icon; returns the focus manager it uses.
@Composable
fun Searchbar(
    searchText: String,
    onValueChanged: (String) -> Unit,
    onSearch: (String) -> Unit,
    onFilterClicked: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    isHidden: Boolean = false,
    showClearButton: Boolean = false,
    showFilter: Boolean = false,
    focusManager: FocusManager = LocalFocusManager.current,
    triggerSearchOnChange: Boolean = true,
    onFocusChange: (Boolean) -> Unit = {},
    onClearClicked: () -> Unit = {},
): FocusManager {
    // Doubles as the focus flag: it picks the border colour and is passed to Input as hasFocus to
    // hide the hint while focused.
    val isBorder = remember {
        mutableStateOf(false)
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Picks the filter icon variant from whether NCMUtil.selectedFilters is non-empty at the time
    // of each recomposition.
    val isFilterApplied = if (NCMUtil.selectedFilters.size != 0) {
        true
    } else {
        false
    }
    val defaultColors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent
    )
    // One source shared by the clear and filter icons; with indication null neither draws a
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // When hidden nothing is composed, but the focus manager is still returned.
    if (!isHidden) {
        Row(
            modifier = modifier
                .fillMaxWidth()
            , horizontalArrangement = Arrangement.Start
            , verticalAlignment = Alignment.Top,
        ) {
            // The two branches differ only in border colour. With the filter shown the box takes
            // 86% of the row and the icon fills the rest; in a 360dp row that is 309.6dp and
            // 50.4dp.
            Row(
                modifier = if (isBorder.value) {
                    Modifier
                        .border(1.5.dp, color = colorResource(R.color.search_bar_selected), RoundedCornerShape(8.dp))
                        .background(
                            color = colorResource(R.color.searchbar_bg),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .fillMaxWidth(if (showFilter) 0.86f else 1f)

                } else {
                    Modifier
                        .border(1.5.dp, color = colorResource(R.color.search_bar_border), RoundedCornerShape(8.dp))
                        .background(
                            color = colorResource(R.color.searchbar_bg),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .fillMaxWidth(if (showFilter) 0.86f else 1f)
                }
                , horizontalArrangement = Arrangement.Center
                , verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows a search action key on the soft keyboard.
                val keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search)
                // Keyed on searchText so the action sees the current text. Focus is always cleared
                // first; onSearch runs and hide() is called only when the text is empty or
                // isValidString accepts it, otherwise nothing is searched.
                val keyboardActions = remember(focusManager, searchText, onSearch, keyboardController) {
                    KeyboardActions(onSearch = {
                        focusManager.clearFocus()
                        if (searchText == "" || isValidString(searchText)) {
                            onSearch(searchText)
                            keyboardController?.hide()
                        }
                    })
                }
                // Keyed on the callbacks so a new lambda is built only when they change. With
                // triggerSearchOnChange set, onSearch gets the new text before onValueChanged
                // stores it: typing "ab" calls onSearch("ab") and then onValueChanged("ab").
                val onValueChange = remember(triggerSearchOnChange, onSearch, onValueChanged) {
                    { it: String ->
                        if (triggerSearchOnChange) {
                            onSearch(it)
                        }
                        onValueChanged(it)
                    }
                }
                // The explicit keyboardOptions replace Input's own default options, so the IME
                // action here is always Search.
                Input(
                    text = searchText,
                    onValueChanged = onValueChange,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(1f)
                        .background(
                            color = colorResource(R.color.searchbar_bg),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .onFocusChanged {
                            // Called before isBorder is updated; it receives the new focus
                            // state.
                            onFocusChange(it.hasFocus)
                            isBorder.value = it.hasFocus
                        },
                    hasFocus = isBorder.value
                )
                // The icon only calls onClearClicked; clearing the text is left to the caller
                // through the searchText it passes back in.
                if (showClearButton) {
                    // An unspecified tint keeps the drawable's own colours.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_clear),
                        contentDescription = "Clear Search",
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                onClearClicked()
                            }
                            .padding(horizontal = 12.dp, vertical = 5.dp)
                            .size(24.dp),
                        tint = Color.Unspecified
                    )
                }
            }
            if (showFilter) {
                // fillMaxWidth(1f) takes the width left over after the 86% search box.
                Icon(
                    imageVector = if(isFilterApplied){
                        ImageVector.vectorResource(id = R.drawable.ic_filter_applied)
                    }else{
                        ImageVector.vectorResource(id = R.drawable.ic_filter)
                    },
                    contentDescription = "filter",
                    modifier = Modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            onFilterClicked()
                        }
                        .fillMaxWidth(1f)
                        .align(Alignment.CenterVertically),
                    tint = Color.Unspecified
                )
            }
        }
    }
    // Returns the focus manager it was given, or the composition's local one by default, so
    // callers can clear focus later.
    return focusManager
}


// This file holds one section of the UI helper functions: the search bar focus
// handling, backup status colour, text and icon lookups, the snackbar host,
// the scroll helper, the unconstrained width measurer and the compliance tint.
private fun MutableState<Boolean>.isSearchbarVisible(): Boolean {
    return this.value
}

private fun MutableState<Boolean>.setSearchbarVisible(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.onSearchbarFocusChanged(
    focusChange: (Boolean) -> Unit,
    focusState: FocusState,
) {
    this.setSearchbarVisible(focusState.hasFocus)
    focusChange(focusState.hasFocus)
}

/**
 * @param [backupStatus] is the string representation of the backup status enum
 * @return returns the color object based on the input status
 */
@Composable
fun GetBackupColor(backupStatus: String?): Color {
    // Matching is exact and case-sensitive; null and any unknown value, such as "success" in lower
    // case, fall back to the hint colour.
    return when (backupStatus) {
        "NOTSTARTED" -> colorResource(id = R.color.not_backed_up_text)
        "SUCCESS" -> colorResource(id = R.color.success_text)
        "FAILURE" -> colorResource(id = R.color.failed_text)
        else -> colorResource(id = R.color.hint_color)
    }
}

/**
 * @param [backupStatus] is the string representation of the backup status enum
 * @return returns user-friendly string for the input
 */
fun getBackupString(backupStatus: String): String {
    // "NOTSTARTED" has no branch of its own and shares the "Not Backed Up" label with every
    // unknown value.
    return when (backupStatus) {
        "SUCCESS" -> "Backup Success"
        "FAILURE" -> "Backup Failed"
        else -> "Not Backed Up"
    }
}

/**
 * @param [backUpStatus] is the string representation of the backup status enum
 * @return returns the icon objects based on the input status
 */
@Composable
fun GetBackupIcon(backUpStatus: String): Int {
    // Follows the system dark setting rather than the app theme; the returned value is a drawable
    // resource id, not a painter.
    val isDarkTheme = isSystemInDarkTheme()
    return when (backUpStatus) {
        "SUCCESS" -> {
            if (isDarkTheme)
                R.drawable.success_dark
            else R.drawable.backup_success
        }
        "FAILURE" -> {
            if (isDarkTheme)
                R.drawable.failure_dark
            else R.drawable.backup_failure
        }
        else -> {
            if (isDarkTheme)
                R.drawable.not_backedup_dark
            else R.drawable.not_backedup
        }
    }
}

/**
 * Show [snackbarTextState] as a snackbar
 * @param [snackbarHostState] refers to the host state of snackbar
 * @param [snackbarTextState] text shown as snackbar text
 * @param [snackbarVisibilityState] state to mention if snackbar is visible currently
 */
@Composable
fun MakeSnackBar(
    snackbarHostState: SnackbarHostState,
    snackbarTextState: String,
    snackbarVisibilityState: MutableState<Boolean>,
    modifier: Modifier = Modifier,
) {
    // Remembered here so the content keeps the same interaction source and scope across snackbars.
    val interactionSource = remember { MutableInteractionSource() }
    val coroutineScope = rememberCoroutineScope()
    // Nothing appears until some caller runs showSnackbar on snackbarHostState; the action slot is
    // empty, and MakeSnackBarContent returns a composable lambda that is invoked at once inside
    // the content slot.
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = modifier,
        snackbar = { snackbarData ->
            Snackbar(
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
                    .wrapContentHeight(),
                action = {

                },
                content = {
                    MakeSnackBarContent(
                        snackbarData = snackbarData,
                        interactionSource = interactionSource,
                        snackbarHostState = snackbarHostState,
                        snackbarTextState = snackbarTextState,
                        snackbarVisibilityState = snackbarVisibilityState,
                        scope = coroutineScope
                    )()
                }
            )
        }
    )
}

// Scrolling runs in its own main-thread scope; the given scope is not used for launching.
fun scrollToThisPosition(
    scope: CoroutineScope,
    scrollStateLandscape: LazyListState,
    currentListPosition: Int,
    offSet: Int = 0,
) {
    // scrollToItem jumps without animation, and offSet is a pixel offset from the item's start.
    // The new scope is not tied to any composition, so the scroll still runs after the calling
    // screen has left.
    CoroutineScope(Dispatchers.Main).launch {
        scrollStateLandscape.scrollToItem(currentListPosition, offSet)
    }
}

@Composable
fun MeasureUnconstrainedViewWidth(
    viewToMeasure: @Composable () -> Unit,
    content: @Composable (Dp) -> Unit
) {
    // viewToMeasure is measured with empty Constraints(), which impose no size limit, so it
    // reports its natural width; it is never placed, so it is not drawn. Each slot must emit at
    // least one node, or indexing [0] throws, and only that first node is used.
    SubcomposeLayout { constraints ->
        
        val viewWidth = subcompose("viewToMeasure", viewToMeasure)[0]
            .measure(Constraints())
            .width.toDp()
        
        // The measured width reaches content through widthContentPlaceable, and this slot is
        // measured with the parent's real constraints.
        val contentPlaceable = subcompose("content") {
            widthContentPlaceable(content, viewWidth)
        }[0].measure(constraints)
        // Size the layout to the measured content and place it at the origin
        layout(contentPlaceable.width, contentPlaceable.height) {
            contentPlaceable.place(0, 0)
        }
    }
}

@Composable
fun getComplianceTint(complianceStatus: String): Int {
    // Returns a colour resource id; "Compliant" and any unknown status share R.color.clear.
    return when (complianceStatus) {
        "Compliant" -> R.color.clear
        "Violation" -> R.color.critical
        "[NA]" -> R.color.attention
        else -> R.color.clear
    }
}


fun getComplianceStatusIcon(complianceStatus: String) : Int {
    // Returns a drawable id; unknown statuses fall back to the compliant icon.
    return when(complianceStatus) {
        "Compliant" -> R.drawable.complaint
        "Violation" -> R.drawable.violation_ncm
        "[NA]" -> R.drawable.na
        else -> R.drawable.complaint
    }
}

// Measures viewToMeasure without constraints and passes its height to content.
@Composable
fun MeasureUnconstrainedViewHeight(
    viewToMeasure: @Composable () -> Unit,
    content: @Composable (height: Dp) -> Unit
) {
    // The same two-pass scheme as the width variant: viewToMeasure is measured with unbounded
    // constraints but never placed, so it does not draw. Example: a 48 px view at density 2 passes
    // 24.dp to content.
    SubcomposeLayout { constraints ->
        val measurementConstraints = Constraints()

        val measurablesForViewToMeasure = subcompose("viewToMeasure", viewToMeasure)
        val placeableForViewToMeasure = measurablesForViewToMeasure[0].measure(measurementConstraints)

        val dpSize = with(this) { placeableForViewToMeasure.height.toDp() }

        val measuredContent = subcompose("content") {
            content(dpSize)
        }

        // Only the first node emitted by content is measured and placed; extra nodes are dropped,
        // and emitting none makes the index throw.
        val placeablesForContent = measuredContent[0].measure(constraints)

        layout(placeablesForContent.width, placeablesForContent.height) {
            placeablesForContent.place(0, 0)
        }
    }
}

@Composable
fun DashedLine(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier.width(26.dp).height(2.dp)) {
        val lineColor = Color(0xFF6E7AF8)               // blue line
        val start = Offset(0f, size.height / 2)  // start point
        val end = Offset(size.width, size.height / 2) // end point
        // Stroke width and dash intervals are in pixels, not dp, so the dash count varies with
        // density. Example: at density 2 the line is 52 px long; three 10 px dashes with 6 px gaps
        // use 48 px, leaving a 4 px fourth dash.
        drawLine(
            color = lineColor,
            start = start,
            end = end,
            strokeWidth = 2f,
            cap = StrokeCap.Butt,
            // applies the dashed style
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 6f), 0f)
        )
    }
}

/**
 * Exact, case-sensitive match; any other value uses the none background.
 */
@Composable
fun getLastOperationBGcolor(lastOperationStatus: String): Color = when(lastOperationStatus){
    "SUCCESS" -> colorResource(R.color.success_status_bg)
    "FAILURE" -> colorResource(R.color.failure_status_bg)
    else -> colorResource(R.color.none_status_bg)
}

/**
 * Uses the same status strings as the background lookup, so a card's border and fill always come
 * from the same branch.
 */
@Composable
fun getLastOperationBorder(lastOperationStatus: String): Color = when(lastOperationStatus){
    "SUCCESS" -> colorResource(R.color.success_status_border)
    "FAILURE" -> colorResource(R.color.failure_status_border)
    else -> colorResource(R.color.none_status_border)
}

/**
 * "[NA]" maps to none_status, but unknown values get a fixed Color.Gray that does not come from
 * resources, so it does not change with resource qualifiers such as night mode.
 */
@Composable
fun getComplianceStatusColor(lastOperationStatus: String): Color = when(lastOperationStatus){
    "Compliant" -> colorResource(R.color.success_status)
    "Violation" -> colorResource(R.color.failure_status)
    "[NA]" -> colorResource(R.color.none_status)
    else -> Color.Gray
}

/**
 * The same strings as the background and border lookups, resolved to the plain status colours.
 */
@Composable
fun getStatusColor(lastOperationStatus: String): Color = when(lastOperationStatus){
    "SUCCESS" -> colorResource(R.color.success_status)
    "FAILURE" -> colorResource(R.color.failure_status)
    else -> colorResource(R.color.none_status)
}


// Search bar: a focus-requesting field with keyboard actions, a text change filter
// and a divider underneath.
@Composable
fun SearchAppBar(
    text: String,
    onTextChange: (String) -> Unit,
    onBackClicked: () -> Unit,
    title: String,
    onSearch: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Shared by the leading back icon and the trailing icon.
    val mInteractionSource =  remember {
        MutableInteractionSource()
    }
    val textFieldFocusRequester = remember { FocusRequester() }
    val keyBoardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Runs once each time the bar enters composition. dontFocusSearchBar is a one-shot skip: when
    // set, focus is not requested and the flag is cleared, so the next time the bar appears it
    // focuses itself. searchFocused is set right after the request, before the field's focus
    // callback updates it.
    LaunchedEffect(key1 = Unit) {
        if(!dontFocusSearchBar) {
            textFieldFocusRequester.requestFocus()
            searchFocused = true
        }
        if(dontFocusSearchBar) {
            dontFocusSearchBar = false
        }
    }
    Column (
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth()
                .height(55.dp)
                .focusRequester(textFieldFocusRequester),
            color = colorResource(id = R.color.search_background)
        ) {

            // The value is rebuilt on every recomposition from the shared searchText, not the text
            // parameter, with the cursor at the end, so any selection the user makes is reset to
            // the end.
            TextField(
                value = TextFieldValue(searchText, TextRange(searchText.length)),
                onValueChange = {
                    searchText = if(currentScreen == Screen.AllVulnerabilities) {
                        // On the all-vulnerabilities screen the text must keep the "CVE-" prefix;
                        // an edit that breaks it resets the field to "CVE-", e.g. deleting the C
                        // from "CVE-1" leaves "CVE-". Other screens store the text as typed, and
                        // onTextChange is not called here.
                        if(it.text.startsWith("CVE-"))
                                it.text
                            else "CVE-"
                        } else it.text
                },
                modifier = Modifier.fillMaxWidth()
                    .onFocusChanged {
                        // Tracks the field's own focus, so it replaces the value the launch effect
                        // set.
                        searchFocused = it.isFocused
                    },
                placeholder = { searchBarPlaceholder(title = title) },
                leadingIcon = { searchBarLeadingIcon(interactionSource = mInteractionSource, onBackClicked = onBackClicked) },
                trailingIcon = { searchBarTrailingIcon(this, mInteractionSource, onTextChange = onTextChange)} ,
                singleLine = true,
                textStyle = TextStyle(
                    color = colorResource(id = R.color.textcolor_dark),
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    textIndent = TextIndent(firstLine = 10.sp, restLine = 0.sp),
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    imeAction = ImeAction.Search,
                ),
                keyboardActions = KeyboardActions(
                    onSearch = remember<KeyboardActionScope.() -> Unit>(focusManager, onSearch, keyBoardController) {
                        {
                            // Focus is always cleared first; onSearch and hiding the keyboard
                            // happen only for empty text or text that isValidString accepts.
                            focusManager.clearFocus()
                            if(searchText =="" || isValidString(searchText)) {
                                onSearch()
                                if (keyBoardController != null)
                                    keyBoardController.hide()
                            }
                        }
                    }
                ),
                colors = TextFieldDefaults.textFieldColors(
                    textColor = colorResource(id = R.color.textcolor_dark),
                    backgroundColor = Color.Transparent,
                    cursorColor = colorResource(id = R.color.hint_color),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                )
            )
        }
        // A 1dp line under the 55dp search surface.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.blue_divider_color),
            thickness = 1.dp
        )
    }
}


// Places the app top bar and a content slot inside a Scaffold.
@Composable
fun AppToolbar(
    navController: NavController,
    scaffoldState: ScaffoldState,
    content: @Composable () -> Unit
) {
    // Handed to AppTopBar, so work it launches in this scope is cancelled when the toolbar leaves
    // composition.
    val scope = rememberCoroutineScope()

    // AppTopBar receives the same scaffold state the caller passed in, together with the scope
    // remembered here.
    Scaffold(
        topBar = {
            AppTopBar(
                navController = navController,
                scaffoldState = scaffoldState,
                coroutineScope = scope,
                onClick = { uri ->

                }
            )
        },

        content = {
            content()
        }
    )
}
