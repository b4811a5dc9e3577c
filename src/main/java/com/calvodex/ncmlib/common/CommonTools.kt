/*
 * Shared Compose helpers that draw dividers and host two modal dialogs. Divider thickness is
 * divided by the screen density, so the default value maps to a fixed number of physical pixels;
 * ListItemDivider pairs that thickness with a color resource. Both dialog builders wrap a content
 * composable in a rounded Surface inside a Dialog whose own dismiss request does nothing.
 * CustomAlertDialogBuilder first copies the view model's flags into local checkbox states, then
 * passes them to the content.
 */
package com.calvodex.ncmlib.common

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.config.AllConfigViewModel

private const val DividerAlpha = 0.12f

@Composable
fun VerticalDivider(
    modifier: Modifier = Modifier,
    color: Color,
    thickness: Dp = 0.5.dp
) {
    // Height follows the parent's constraints and width is exactly thickness, so the background
    // paints a thin vertical bar.
    Box(modifier.fillMaxHeight().width(thickness).background(color = color))
}

/**
 * Returns the thickness that a [Divider][androidx.compose.material.Divider] or a [VerticalDivider]
 * should have, scaled down by the screen density.
 *
 * @param thickness the preferable drawing thickness of the divider
 */
@Composable
fun getDividerThickness(
    thickness: Float = 1.5f
): Dp = with(LocalDensity.current) { (thickness / density).dp }

@Composable
fun ListItemDivider(
    modifier: Modifier = Modifier
) {
    // Uses the default 1.5 pixels: at density 3 this is 1.5 / 3 = 0.5dp, which renders as 1.5
    // physical pixels.
    Divider(
        modifier = modifier,
        color = colorResource(id = R.color.LtItemDividerAndBorderColor),
        thickness = getDividerThickness()
    )
}

@Composable
fun DiffLimitAlertDialogBuilder(onDismiss: () -> Unit, diffTitle: String, diffMessage: String) {
    val interactionSource = remember { MutableInteractionSource() }
    // The empty dismiss request keeps the dialog open on back presses and outside taps, so closing
    // relies on the caller reacting to onDismiss, which only the content receives.
    Dialog(
        onDismissRequest = { },
    ) {
        // Width is fixed at 280dp, and height wraps the content.
        Surface(
            modifier = Modifier
                .width(280.dp),
            shape = RoundedCornerShape(4.dp)) {
            DiffLimitAlertDialogContent(
                diffMessage,
                diffTitle,
                interactionSource,
                onDismiss
            )
        }
    }
}

@Composable
fun CustomAlertDialogBuilder(onDismiss: () -> Unit, viewModel: AllConfigViewModel, addedCount: String, modifiedCount: String, deletedCount: String, scrollStateTop: LazyListState, scrollStateBottom: LazyListState) {
    // This scope is tied to the dialog's composition and is cancelled when the dialog leaves it.
    val coroutineScope = rememberCoroutineScope()
    // Each state is seeded once from the view model's current value, and remember keeps it across
    // recompositions, so later view model changes do not reset it while the dialog stays composed.
    val addedCheckedState = remember { mutableStateOf(viewModel.added.value) }
    val modifiedCheckedState = remember { mutableStateOf(viewModel.modified.value) }
    val deletedCheckedState = remember { mutableStateOf(viewModel.deleted.value) }
    val diffOnlyCheckedState = remember { mutableStateOf(viewModel.diffOnlyClicked.value) }
    val allLinesCheckedState = remember { mutableStateOf(viewModel.allLinesClicked.value) }
    val interactionSource = remember { MutableInteractionSource() }

    Dialog(
        onDismissRequest = {  },
    ) {
        Surface(
            shape = RoundedCornerShape(8.dp)
        ) {
            CustomAlertDialogContent(
                interactionSource,
                onDismiss,
                diffOnlyCheckedState,
                viewModel,
                allLinesCheckedState,
                addedCheckedState,
                modifiedCheckedState,
                deletedCheckedState,
                addedCount,
                modifiedCount,
                deletedCount,
                coroutineScope,
                scrollStateTop,
                scrollStateBottom
            )
        }
    }
}
