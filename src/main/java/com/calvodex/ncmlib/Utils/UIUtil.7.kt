package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
    // Visibility is written before the callback runs, so the callback already sees the new value.
    this.setSearchbarVisible(focusState.hasFocus)
    focusChange(focusState.hasFocus)
}

/**
 * @param [backupStatus] is the string representation of the backup status enum
 * @return returns the color object based on the input status
 */
@Composable
fun GetBackupColor(backupStatus: String?): Color {
    // Matching is exact and case-sensitive; null or any other value falls back to the hint colour.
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
    // Any value other than these two, including "NOTSTARTED", reads as not backed up.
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
    // Follows the system dark setting, so the icon changes when that setting changes.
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
    // Remembered so the same source and scope survive recomposition; the scope is cancelled when
    // this host leaves composition.
    val interactionSource = remember { MutableInteractionSource() }
    val coroutineScope = rememberCoroutineScope()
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
    // Every call builds a new scope, so cancelling the caller's scope does not stop this scroll.
    CoroutineScope(Dispatchers.Main).launch {
        // Jumps without animation; offSet is in pixels past the start of the item.
        scrollStateLandscape.scrollToItem(currentListPosition, offSet)
    }
}

@Composable
fun MeasureUnconstrainedViewWidth(
    viewToMeasure: @Composable () -> Unit,
    content: @Composable (Dp) -> Unit
) {
    // Measures the first node of viewToMeasure with empty Constraints, so its width is its natural
    // width whatever the parent allows; if viewToMeasure emits nothing, taking index 0 throws.
    SubcomposeLayout { constraints ->
        
        val viewWidth = subcompose("viewToMeasure", viewToMeasure)[0]
            .measure(Constraints())
            .width.toDp()
        
        // Composed in a separate slot only after the width is known, then measured under the
        // parent's real constraints.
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
    // Unknown labels get the same clear tint as "Compliant".
    return when (complianceStatus) {
        "Compliant" -> R.color.clear
        "Violation" -> R.color.critical
        "[NA]" -> R.color.attention
        else -> R.color.clear
    }
}
