package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.currentScreen
import com.calvodex.ncmlib.NavigationLib.dontFocusSearchBar
import com.calvodex.ncmlib.NavigationLib.searchFocused
import com.calvodex.ncmlib.NavigationLib.searchText
import com.calvodex.ncmlib.R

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
    val mInteractionSource =  remember {
        MutableInteractionSource()
    }
    val textFieldFocusRequester = remember { FocusRequester() }
    val keyBoardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Runs once when the bar enters composition. dontFocusSearchBar skips the automatic focus only
    // this one time and is then reset, so the next time the bar appears it takes focus again.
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

            // The value is rebuilt from the shared searchText on every recomposition, with the
            // selection pinned to the end, so the cursor always returns to the end of the text
            // after each change.
            TextField(
                value = TextFieldValue(searchText, TextRange(searchText.length)),
                onValueChange = {
                    searchText = if(currentScreen == Screen.AllVulnerabilities) {
                        // On the AllVulnerabilities screen the "CVE-" prefix cannot be removed.
                        // Any edit that breaks it resets the text to "CVE-". For example, deleting
                        // the dash or typing "X" before the prefix both give "CVE-".
                        if(it.text.startsWith("CVE-"))
                                it.text
                            else "CVE-"
                        } else it.text
                },
                modifier = Modifier.fillMaxWidth()
                    .onFocusChanged {
                        // Keeps the shared searchFocused flag in step with the field's real focus
                        // state.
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
                            // Focus is cleared before the text is checked, so the field loses
                            // focus even when the search is rejected.
                            focusManager.clearFocus()
                            // Empty text always passes, so a cleared search still triggers
                            // onSearch. Other text must pass isValidString.
                            if(searchText =="" || isValidString(searchText)) {
                                onSearch()
                                // The keyboard is hidden only when the search actually runs. The
                                // controller may be null when no software keyboard controller is
                                // available.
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
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.blue_divider_color),
            thickness = 1.dp
        )
    }
}
