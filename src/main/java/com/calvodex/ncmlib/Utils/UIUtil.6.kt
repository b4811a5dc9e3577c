package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.R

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
    val isBorder = remember {
        mutableStateOf(false)
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Picks the filled filter icon whenever any filter is selected.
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
    // Shared by the clear and filter icons. Both pass indication = null, so a tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // When hidden, nothing is drawn, but the focus manager is still returned.
    if (!isHidden) {
        Row(
            modifier = modifier
                .fillMaxWidth()
            , horizontalArrangement = Arrangement.Start
            , verticalAlignment = Alignment.Top,
        ) {
            // The border colour follows focus, using isBorder, which is set in onFocusChanged
            // below.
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
                val keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search)
                // Keyed on searchText so the IME Search action sends the current text, not the
                // text from when the lambda was first built.
                val keyboardActions = remember(focusManager, searchText, onSearch, keyboardController) {
                    KeyboardActions(onSearch = {
                        focusManager.clearFocus()
                        if (searchText == "" || isValidString(searchText)) {
                            onSearch(searchText)
                            keyboardController?.hide()
                        }
                    })
                }
                // With triggerSearchOnChange, onSearch gets the new text before onValueChanged
                // passes it back to the caller.
                val onValueChange = remember(triggerSearchOnChange, onSearch, onValueChanged) {
                    { it: String ->
                        if (triggerSearchOnChange) {
                            onSearch(it)
                        }
                        onValueChanged(it)
                    }
                }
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
                            // Called before isBorder is updated, so it receives the focus state
                            // from before this change.
                            onFocusChange(isBorder.value)
                            isBorder.value = it.hasFocus
                        },
                    hasFocus = isBorder.value
                )
                if (showClearButton) {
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
    // Returns the same focus manager that was passed in or the default one, so callers can clear
    // focus from outside.
    return focusManager
}
