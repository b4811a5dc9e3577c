/*
 * Renders the body of a filter dialog where the user picks a diff-only view or an all-lines view
 * and, in diff-only mode, switches the added, modified and deleted categories on or off. Every
 * selection lives in MutableState holders owned by the caller. Clicks change only those holders,
 * and AllConfigViewModel sees the new values only when Apply copies them across. Apply then
 * launches scrollListsToTop for both list states on the given scope and dismisses the dialog,
 * while the close icon dismisses without copying anything.
 */
package com.calvodex.ncmlib.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.config.AllConfigViewModel
import com.calvodex.ncmlib.ui.theme.NCMTypography

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each checked-state parameter is read to draw the dialog and written by its clicks, so the caller
 * has to keep these holders alive across recompositions for a toggle to persist. The three count
 * strings are shown exactly as passed, wrapped in parentheses.
 */
@Composable
internal fun CustomAlertDialogContent(
    interactionSource: MutableInteractionSource,
    onDismiss: () -> Unit,
    diffOnlyCheckedState: MutableState<Boolean>,
    viewModel: AllConfigViewModel,
    allLinesCheckedState: MutableState<Boolean>,
    addedCheckedState: MutableState<Boolean>,
    modifiedCheckedState: MutableState<Boolean>,
    deletedCheckedState: MutableState<Boolean>,
    addedCount: String,
    modifiedCount: String,
    deletedCount: String,
    coroutineScope: CoroutineScope,
    scrollStateTop: LazyListState,
    scrollStateBottom: LazyListState
) {
    // The background is painted with an 8dp rounded shape, so the dialog keeps rounded corners
    // whatever container hosts it.
    Column(
        Modifier
            .background(
                colorResource(id = R.color.app_background),
                RoundedCornerShape(8.dp)
            )
    ) {
        // The header row pushes the title to the left and the close icon to the right through
        // SpaceBetween.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = "Filters",
                style = TextStyle(
                    fontFamily = NCMTypography.fontFamilyRobotoMedium,
                    fontSize = 20.sp,
                    color = colorResource(id = R.color.lt_font_black)
                ),
                modifier = Modifier.padding(start = 15.dp, top = 16.dp, bottom = 16.dp)
            )
            // The close icon shares the caller's interactionSource and sets indication to null, so
            // tapping it shows no ripple. It calls onDismiss directly, which drops any staged
            // toggles because nothing is copied into the view model.
            Icon(
                painter = painterResource(id = R.drawable.ic_close_white_24dp),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 20.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onDismiss
                    ),
                tint = colorResource(id = R.color.closeIconBottomSheet)
            )
        }
        Divider(thickness = 0.5.dp)
        // This outer row only centres the two-tab selector and adds vertical spacing around it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The border and the clip both use the same 8dp shape. The selected tab's background
            // is therefore cut to the rounded outline instead of showing square corners past the
            // border.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 46.dp, top = 10.dp, end = 46.dp)
                    .height(36.dp)
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.tab_border),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .clip(RoundedCornerShape(8.dp)),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Choosing Diffs reloads the three category checks from the view model's last
                // applied values rather than keeping the all-true set left by All. For example, if
                // only added was applied, then pressing All followed by Diffs gives added true,
                // modified false and deleted false.
                TextButton(
                    onClick = {
                        allLinesCheckedState.value = false
                        diffOnlyCheckedState.value = true
                        addedCheckedState.value = viewModel.added.value
                        modifiedCheckedState.value = viewModel.modified.value
                        deletedCheckedState.value = viewModel.deleted.value
                    },
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(8.dp)),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = if (diffOnlyCheckedState.value) {
                            // The highlight follows diffOnlyCheckedState. Both tab buttons set
                            // this flag and allLinesCheckedState to opposite values, so after
                            // either click only one tab looks selected.
                            colorResource(id = R.color.tab_selection_bg)
                        } else {
                            colorResource(id = R.color.app_background)
                        },
                        contentColor = if (diffOnlyCheckedState.value) {
                            colorResource(id = R.color.selected_text_color)
                        } else {
                            colorResource(id = R.color.lt_font_black_light)
                        }
                    )
                ) {
                    Text(
                        text = "Diffs",
                        style = TextStyle(fontSize = 14.sp),
                        maxLines = 1
                    )
                }
                // Vertical Divider
                Divider(
                    color = colorResource(id = R.color.tab_border),
                    modifier = Modifier
                        .height(36.dp)
                        .width(1.dp)
                )
                // Choosing All ticks every category, so the staged state describes all lines being
                // shown. The earlier diff-mode choices are not kept here and come back only from
                // the view model when Diffs is pressed.
                TextButton(
                    onClick = {
                        diffOnlyCheckedState.value = false
                        allLinesCheckedState.value = true
                        addedCheckedState.value = true
                        modifiedCheckedState.value = true
                        deletedCheckedState.value = true
                    },
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(8.dp)),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = if (allLinesCheckedState.value) {
                            colorResource(id = R.color.tab_selection_bg)
                        } else {
                            colorResource(id = R.color.app_background)
                        },
                        contentColor = if (allLinesCheckedState.value) {
                            colorResource(id = R.color.selected_text_color)
                        } else {
                            colorResource(id = R.color.lt_font_black_light)
                        }
                    )
                ) {
                    Text(
                        text = "All",
                        style = TextStyle(fontSize = 14.sp),
                        maxLines = 1
                    )
                }
            }
        }
        // The whole row is the tap target, not just the checkbox. The toggle applies only in
        // diff-only mode, and in All mode a tap changes nothing.
        Row(
            modifier = Modifier.padding(top = 10.dp)
                .clickable (
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    if (diffOnlyCheckedState.value) {
                        addedCheckedState.value = !addedCheckedState.value
                    }
                }
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is filled when checked. Its tint is blue when checked and dark grey when
            // unchecked in diff-only mode, and light grey in All mode, so the categories look
            // disabled while they cannot be toggled.
            Icon(
                painter = painterResource(
                    id = if (addedCheckedState.value) R.drawable.ic_check_box_filled else R.drawable.ic_check_box
                ),
                contentDescription = null,
                modifier = Modifier.padding(start = 15.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                tint = if (diffOnlyCheckedState.value) {
                    if (addedCheckedState.value) Color(0, 122, 255) else Color(60, 60, 60) } else Color.LightGray
            )
            Text("Added", modifier = Modifier.padding(start = 8.dp))
            // The count is shown in parentheses as the caller formatted it. An empty string would
            // appear as "()".
            Text("($addedCount)", modifier = Modifier.padding(start = 5.dp))
            // The coloured dot ties this category to its colour resource, green here. The modified
            // and deleted rows use blue and red in the same way.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = 5.dp)
                    .background(colorResource(id = R.color.greenBox), shape = CircleShape)
                    .size(10.dp)
            )
        }
        // This follows the same rule as the added row: a tap flips modified only while diff-only
        // mode is active.
        Row(
            modifier = Modifier.padding(top = 20.dp)
                .clickable (
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    if (diffOnlyCheckedState.value) {
                        modifiedCheckedState.value = !modifiedCheckedState.value
                    }
                }
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox tint logic matches the added row: blue or dark grey in diff-only mode,
            // light grey otherwise.
            Icon(
                painter = painterResource(
                    id = if (modifiedCheckedState.value) R.drawable.ic_check_box_filled else R.drawable.ic_check_box
                ),
                contentDescription = "Filter Icon",
                modifier = Modifier.padding(start = 15.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                tint = if (diffOnlyCheckedState.value) {
                    if (modifiedCheckedState.value) Color(0, 122, 255) else Color(60, 60, 60) } else Color.LightGray
            )
            Text("Modified", modifier = Modifier.padding(start = 8.dp))
            Text("($modifiedCount)", modifier = Modifier.padding(start = 5.dp))
            Box(
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(10.dp)
                    .align(Alignment.CenterVertically)
                    .background(
                        colorResource(id = R.color.blueBox),
                        shape = CircleShape
                    )
            )
        }

        // This follows the same rule as the other rows: a tap flips deleted only while diff-only
        // mode is active.
        Row(
            modifier = Modifier.padding(top = 20.dp)
                .clickable (
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    if (diffOnlyCheckedState.value) {
                        deletedCheckedState.value = !deletedCheckedState.value
                    }
                }
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The deleted checkbox follows the same filled and tint rules as the other two
            // categories.
            Icon(
                painter = painterResource(
                    id = if (deletedCheckedState.value) R.drawable.ic_check_box_filled else R.drawable.ic_check_box
                ),
                contentDescription = "Filter Icon",
                modifier = Modifier.padding(start = 15.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                tint = if (diffOnlyCheckedState.value) {
                    if (deletedCheckedState.value) Color(0, 122, 255) else Color(60, 60, 60)
                } else Color.LightGray
            )
            Text("Deleted", modifier = Modifier.padding(start = 8.dp))
            Text("($deletedCount)", modifier = Modifier.padding(start = 5.dp))
            Box(
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(10.dp)
                    .background(
                        colorResource(id = R.color.redBox),
                        shape = CircleShape
                    )
            )
        }
        // The divider separates the category checkboxes from the Apply action.
        Divider(modifier = Modifier.padding(top = 10.dp), thickness = 0.5.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Apply is the only place that writes staged selections into AllConfigViewModel, and
            // it then resets scroll positions and closes the dialog.
            Button(
                onClick = {
                    viewModel.apply {
                        // All five flags are copied at once, so the view model receives the mode
                        // together with the three category choices. In All mode the categories
                        // arrive as all true.
                        diffOnlyClicked.value = diffOnlyCheckedState.value
                        allLinesClicked.value = allLinesCheckedState.value
                        added.value = addedCheckedState.value
                        modified.value = modifiedCheckedState.value
                        deleted.value = deletedCheckedState.value
                        // selectedRowCount is reset on every apply, whether or not any filter
                        // value changed.
                        selectedRowCount.value = ""
                    }
                    coroutineScope.launch {
                        // Scrolling runs in a coroutine launched on the supplied scope. onDismiss
                        // is called right after the launch and does not wait for both lists to
                        // reach the top.
                        scrollListsToTop(
                            scrollStateTop,
                            scrollStateBottom
                        )
                    }
                    onDismiss()
                },
                modifier = Modifier
                    .width(128.dp)
                    .height(36.dp),
                shape = RoundedCornerShape(3.dp),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp
                ),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.fill_button_color)
                )
            ) {
                // The label colour is set to white directly instead of coming from the button's
                // content colour.
                Text(
                    text = "Apply",
                    style = TextStyle(color = Color.White),
                    maxLines = 1
                )
            }
        }
    }
}
