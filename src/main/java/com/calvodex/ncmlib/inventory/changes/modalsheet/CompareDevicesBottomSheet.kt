/*
 * Builds a modal bottom sheet for choosing a device or a version in the compare flow.
 * CompareDevicesBottomSheet wraps the screen content in a ModalBottomSheetLayout and supplies
 * DevicesBottomSheetContent as the sheet body. That body shows a drag handle and a title that
 * depends on viewModel.selectedField, plus a close icon that hides the sheet. Below them come an
 * optional search field and a lazy list of the data strings, filtered by the search text. Each row
 * is drawn by DeviceItemContent, which receives the view model, the filtered list, dl, the
 * context, the coroutine scope and the sheet state. The search text is local state that is cleared
 * whenever the sheet becomes hidden.
 */
package com.calvodex.ncmlib.inventory.changes.modalsheet

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.compare.CompareViewModel
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.ui.theme.NCMTypography
import kotlinx.coroutines.launch

/**
 * The sheet takes 60% of the available height when showHalfSheetOnly is true and 92.5% otherwise,
 * so the same sheet can serve as a short picker or a near-full-screen one.
 */
@Composable
fun CompareDevicesBottomSheet(
    dl: ArrayList<CompareDevices>,
    context: Context,
    viewModel: CompareViewModel,
    sheetState: ModalBottomSheetState,
    showHalfSheetOnly: Boolean,
    data: List<String>,
    lazyListState: LazyListState,
    content: @Composable () -> Unit
) {
    // The same sheetState is passed for both the bottomSheetState and sheetState parameters, so
    // inside the content the keyboard effect, the rows and the close icon all act on one state
    // object.
    ModalBottomSheetLayout(
        sheetContent = {
            DevicesBottomSheetContent(
                dl, context, viewModel,
                Modifier
                    .fillMaxHeight(if (showHalfSheetOnly) 0.6f else 0.925f),
                sheetState, data, sheetState, lazyListState
            )
        },
        modifier = Modifier.fillMaxWidth(),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
        content = content,
    )
}

/**
 * bottomSheetState drives the keyboard/search-reset effect and is handed to each row, while
 * sheetState is only used by the close icon; callers may pass one object for both.
 */
@Composable
fun DevicesBottomSheetContent(
    dl: ArrayList<CompareDevices>,
    context: Context,
    viewModel: CompareViewModel,
    modifier: Modifier,
    bottomSheetState: ModalBottomSheetState,
    data: List<String>,
    sheetState: ModalBottomSheetState,
    lazyListState: LazyListState
) {
    // This scope is tied to the composition; it launches the close-icon hide and is shared with
    // every row so rows can start their own coroutines.
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // A null value means "no filter". Empty input is stored as null rather than "", so the filter
    // and the clear icon treat an emptied field the same as one never typed in.
    var searchText: String? by remember { mutableStateOf(null) }

    // Dismiss the keyboard when the sheet collapses and clear the search once it is hidden
    LaunchedEffect(bottomSheetState.currentValue) {
        // The effect restarts each time the settled sheet value changes; both Hidden and
        // HalfExpanded drop the keyboard and focus, while Expanded leaves them alone.
        if (bottomSheetState.currentValue == ModalBottomSheetValue.Hidden || bottomSheetState.currentValue == ModalBottomSheetValue.HalfExpanded) {
            keyboardController?.hide()
            focusManager.clearFocus()
        }
        if (bottomSheetState.currentValue == ModalBottomSheetValue.Hidden) {
            // Only Hidden resets the query, so moving between half and full expansion keeps what
            // the user typed.
            searchText = null
        }
    }
    Column(
        modifier =
        modifier.background(
            colorResource(R.color.app_background),
        )
    ) {
        // A 30×3 dp grey bar centred at the top, drawn purely as a drag handle.
        Box(
            modifier = Modifier
                .padding(top = 5.dp)
                .height(3.dp)
                .width(30.dp)
                .background(
                    Color(0xff999999),
                    shape = RoundedCornerShape(2.dp)
                )
                .align(Alignment.CenterHorizontally)
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Exactly "Device 1 IP" and "Device 2 IP" give "Select Device"; any other
            // selectedField value, including an empty one, gives "Select Version".
            Text(
                text =
                when (viewModel.selectedField) {
                    "Device 1 IP", "Device 2 IP" -> "Select Device"
                    else -> {
                        "Select Version"
                    }
                },
                modifier =
                Modifier
                    .padding(
                        start = 15.dp,
                        top = 8.dp,
                        end = 15.dp,
                        bottom = 16.dp,
                    )
                    .weight(1f),
                style = TextStyle(
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Normal,
                    fontFamily = NCMTypography.fontFamilyRobotoMedium
                )
            )
            // Passing this source with indication = null makes the close icon clickable without a
            // ripple.
            val interactionSourceBottomCloseIcon = remember {
                MutableInteractionSource()
            }
            Icon(
                painter = painterResource(id = R.drawable.ic_close_white_24dp),
                contentDescription = "Close",
                modifier = Modifier
                    .padding(end = 10.dp)
                    .clickable(interactionSource = interactionSourceBottomCloseIcon, indication = null) {
                        // Hiding is launched in coroutineScope, so the click handler returns at
                        // once while the sheet animates out.
                        coroutineScope.launch { hideSheetOne(sheetState = sheetState) }
                    },
                tint = colorResource(R.color.closeIconBottomSheet),
            )
        }
        Divider(
            color = colorResource(R.color.divider_color),
            thickness = 1.dp
        )

        // The search field appears only for more than five entries: 5 items show no field, 6 show
        // it. searchText still filters the list below even when the field is not shown.
        if (data.size > 5) {
            Spacer(modifier = Modifier.height(15.dp))

            // Focus state is held here so the border colour switches between the focused and
            // unfocused resources.
            var focusedBorderTextField by remember { mutableStateOf(false) }
            val focusRequester = remember { FocusRequester() }
            val textFieldShape = RoundedCornerShape(8.dp)
            val textFieldModifier = Modifier
                .padding(horizontal = 15.dp)
                .defaultMinSize(minHeight = 1.dp)
                .fillMaxWidth()
                .border(1.5.dp,
                    colorResource(id = if (focusedBorderTextField) R.color.focusedBorderColor else R.color.unfocusedBorderColor),
                    shape = RoundedCornerShape(8.dp))
                .focusRequester(focusRequester)
                .onFocusChanged {
                    focusedBorderTextField = it.isFocused
                }
            // Null state is shown as an empty field, so the placeholder appears.
            val textFieldValue = searchText ?: ""
            val textFieldColor = TextFieldDefaults.textFieldColors(backgroundColor = colorResource(id = R.color.LtFilledColor),
                cursorColor = colorResource(id = R.color.focusedBorderColor),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )

            // Typing back to an empty string stores null, which restores the full list and removes
            // the clear icon.
            TextField(value = textFieldValue,
                onValueChange = {
                    searchText = if (it.isEmpty()) null else it
                },
                modifier = textFieldModifier,
                placeholder = {
                    Text(text = "Search")
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = null
                    )
                },
                singleLine = true,
                trailingIcon = {
                    if (!searchText.isNullOrEmpty()) {
                        // The clear icon also uses a remembered source with no indication, so
                        // tapping it shows no ripple.
                        val interactionSourceClearTextIcon = remember {
                            MutableInteractionSource()
                        }
                        Icon(
                            painter = painterResource(id = R.drawable.ic_clear_text_outline),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .clickable(interactionSource = interactionSourceClearTextIcon, indication = null) {
                                    // Clearing goes straight to null rather than "", matching the
                                    // no-filter state.
                                    searchText = null
                                },
                            tint = colorResource(id = R.color.LtTextContentDim),
                        )
                    }
                },
                shape = textFieldShape,
                colors = textFieldColor
            )
        }

        // Matching is a case-insensitive substring test with only leading spaces trimmed. For
        // example, "  ab" matches "xAB1", but "ab " does not match "ab". The list is recomputed on
        // every recomposition.
        val filteredList = data.filter { item ->
            searchText == null || item.contains(searchText!!.trimStart(), ignoreCase = true)
        }

        LazyColumn(
            modifier = Modifier
                .padding(top = 10.dp),
            state = lazyListState
        )
        {
            // Each index refers to filteredList, not to data, so DeviceItemContent must look items
            // up in the list it is given.
            items(filteredList.size) {
                with(DeviceItemContent(viewModel, filteredList, dl, context, coroutineScope, bottomSheetState)) { invoke(it) }
            }
        }

        // Shown when nothing is listed. A search with no hits, for example "zz" over ["a", "b"],
        // also lands here.
        if (data.isEmpty() || filteredList.isEmpty()) {
            val errorMsg = viewModel.errorMessage
            // fillMaxSize lets the box take the space left under the empty list, so its text sits
            // centred in the sheet.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.Center
            ) {
                // A non-empty viewModel.errorMessage takes priority over the generic "No Results
                // Found" text.
                Text(if(errorMsg.isEmpty()) "No Results Found" else errorMsg, textAlign = TextAlign.Center)
            }
        }
    }
}
