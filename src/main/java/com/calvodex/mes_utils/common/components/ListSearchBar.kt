/*
 * Provides two Compose search fields that report their text to the caller as a nullable string,
 * with an empty field reported as null. ListSearchBar draws a bordered field through the private
 * SearchBarTextField wrapper. It can either push each keystroke to the caller or hold the text
 * locally until the keyboard's search action, and it opens a category selection dialog from its
 * leading icon when more than one category is given. MaterialSearchBar is a filled field with a
 * back arrow, a clear icon and a drawn underline, and it reports focus and submits through
 * separate callbacks. In both, the caller owns searchQuery and must feed back what onValueChange
 * reports, and a preview wires both bars to one shared query.
 */
package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ripple
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.utils.thenIf
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Builds an outlined-style field from BasicTextField plus the M3 outlined decoration and container
 * boxes, so shape, colours, icons and placeholder all come from the arguments. The cursor is
 * painted with colors.cursorColor, and maxLines defaults to 1 only when singleLine is true.
 */
@Composable
private fun SearchBarTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    placeholder: String,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    shape: Shape = RoundedCornerShape(8.dp),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: TextFieldColors
) {
    // value and interactionSource go both to the text field and to the decoration box, so the
    // placeholder hides once value is non-empty and the border reacts to the same focus state as
    // the input.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.cursorColor),
        decorationBox = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = {
                    Text(text = placeholder, style = textStyle.copy(color = Color.Unspecified))
                },
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                colors = colors,
                container = {
                    OutlinedTextFieldDefaults.ContainerBox(
                        enabled = true,
                        isError = false,
                        interactionSource = interactionSource,
                        colors = colors,
                        shape = shape
                    )
                }
            )
        }
    )
}

/**
 * Reports changes through onValueChange, with null for an empty query. With submitOnDone false,
 * the shown text is searchQuery and each edit is forwarded at once. With it true, edits stay in
 * typedQuery and reach the caller only on the Search key or when clearing. categories maps a key
 * to a ListSearchBarCategory whose resString is resolved to the dialog label; selectedCategory and
 * onCategorySelected carry that key.
 */
@Composable
fun ListSearchBar(
    searchQuery: String?,
    modifier: Modifier = Modifier,
    submitOnDone: Boolean = false,
    placeholder: String = "Search",
    onValueChange: (String?) -> Unit,
    categories: Map<String, ListSearchBarCategory> = emptyMap(),
    selectedCategory: String? = null,
    onCategorySelected: ((String?) -> Unit)? = null
) {
    //Holds the typed text, which is submitted only from the keyboard's search action when submitOnDone is set
    var typedQuery by remember {
        // Seeded from searchQuery only on first composition; later values of searchQuery do not
        // rewrite it, so in submit mode the shown text is whatever was last typed or cleared here.
        mutableStateOf(searchQuery ?: "")
    }

    //Controls the dialog that lists the search categories as options
    var showSearchByDialog by remember {
        mutableStateOf(false)
    }

    // The category picker and its dropdown arrow appear only with two or more categories; with
    // zero or one, the leading icon is just the search glyph and no dialog is composed.
    val showSearchByDropDown = categories.size > 1

    if (showSearchByDropDown) {
        // The dialog gets each category key mapped to its resolved label, and an empty string in
        // place of a null selection. Its submit callback closes the dialog only when
        // onCategorySelected was supplied, while the trailing lambda always closes it.
        SingleSelectionDialog(
            show = showSearchByDialog,
            title = stringResource(id = R.string.search_by),
            categories = categories.mapValues { stringResource(id = it.value.resString) },
            selectedCategory = selectedCategory ?: "",
            onSubmit = {
                if (onCategorySelected != null) {
                    onCategorySelected(it)
                    showSearchByDialog = false
                }
            }
        ) {
            showSearchByDialog = false
        }
    }
    //region Code for Base Composable of [OutLinedTextField] from M3
    val value =
        if (submitOnDone) typedQuery else searchQuery ?: ""

    // requiredSizeIn comes before the caller's modifier, so the 1.dp minimum height sits first in
    // the chain, ahead of any sizes the caller adds.
    val textFieldModifier =
        Modifier.requiredSizeIn(minHeight = 1.dp).then(modifier)

    // The clear icon shows when the caller already holds a non-empty query, or in submit mode when
    // there is typed text. Example: submitOnDone true, typed "ab" not yet submitted, searchQuery
    // null. The icon shows, and tapping it empties typedQuery without calling onValueChange, since
    // nothing was submitted.
    val trailingIcon: @Composable (() -> Unit)? =
        if ((!searchQuery.isNullOrEmpty()) || (submitOnDone && typedQuery.isNotEmpty())) {
            {
                // Remembered inside the icon lambda, so the same source survives recompositions
                // while the icon stays shown; the click has no indication, so no ripple is drawn.
                val tapInteractionSource = remember {
                    MutableInteractionSource()
                }

                Icon(
                    painterResource(id = R.drawable.ic_clear_text_outline),
                    null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(interactionSource = tapInteractionSource, indication = null) {
                            if (submitOnDone) {
                                typedQuery = ""
                                if (!searchQuery.isNullOrEmpty()) {
                                    onValueChange(null)
                                }
                            } else {
                                // In live mode the field text is searchQuery itself, so reporting
                                // null is what clears it.
                                onValueChange(null)
                            }
                        },
                    MESColors.textTertiary
                )
            }
        } else null

    // Only submit mode asks the keyboard for a Search action key; live mode keeps the default
    // action.
    val keyboardOptions =
        if (submitOnDone) KeyboardOptions.Default.copy(imeAction = ImeAction.Search) else KeyboardOptions.Default

    // Pressing Search sends the held text, with an empty buffer sent as null; for example,
    // typedQuery "pump" calls onValueChange("pump").
    val keyboardActions =
        if (submitOnDone) KeyboardActions(onSearch = {
            onValueChange(typedQuery.ifEmpty { null })
        }) else KeyboardActions.Default

    // Transparent containers leave only the border drawn, which turns themeButton1 when focused
    // and textDisabled otherwise; the focused placeholder colour is textTertiary.
    val colorsOfTextField = OutlinedTextFieldDefaults.colors(
        focusedTextColor = MESColors.textPrimary,
        unfocusedTextColor = MESColors.textPrimary,
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        cursorColor = MESColors.themeButton1,
        focusedBorderColor = MESColors.themeButton1,
        unfocusedBorderColor = MESColors.textDisabled,
        disabledBorderColor = MESColors.textDisabled,
        focusedTrailingIconColor = MESColors.textDisabled,
        unfocusedTrailingIconColor = MESColors.textDisabled,
        focusedPlaceholderColor = MESColors.textTertiary,
    )

    // The theme's current text style is kept except for its colour, and the same style is reused
    // for the placeholder with the colour unset.
    val textStyle = LocalTextStyle.current.copy(color = MESColors.textPrimary)
    //endregion

    SearchBarTextField(
        value = value,
        onValueChange = {
            if (submitOnDone) {
                // In submit mode, emptying the field while a submitted query exists clears that
                // query at once, so the caller's query and the visible text agree. Example:
                // searchQuery "abc", and the user deletes all text, so onValueChange(null) is
                // called and typedQuery becomes empty. Any other edit, including emptying when
                // nothing was submitted, only updates typedQuery.
                if (it.isEmpty() && !searchQuery.isNullOrEmpty()) {
                    onValueChange(null)
                    typedQuery = ""
                } else {
                    typedQuery = it
                }
            } else {
                // Live mode forwards every edit, turning an empty field into null.
                onValueChange(it.ifEmpty { null })
            }
        },
        modifier = textFieldModifier,
        enabled = true,
        readOnly = false,
        textStyle = textStyle,
        placeholder = placeholder,
        leadingIcon = {
            Row(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .thenIf(
                        showSearchByDropDown,
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false)
                        ) {
                            // Tapping the leading row sets showSearchByDialog, which the dialog
                            // composed above reads as its show flag.
                            showSearchByDialog = true
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The search glyph is decorative, so it has no content description.
                Icon(
                    painterResource(id = R.drawable.ic_toolbar_search),
                    contentDescription = null,
                    tint = MESColors.textTertiary
                )
                if (showSearchByDropDown) {
                    Icon(
                        painterResource(id = R.drawable.arrow_drop_down),
                        contentDescription = null,
                        tint = MESColors.textTertiary
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    // The divider has a fixed 20.dp height and a width from
                    // getDividerThickness(3f); IntrinsicSize.Min makes the row's height follow the
                    // minimum intrinsic height of its children.
                    VerticalDivider(
                        modifier = Modifier
                            .height(20.dp)
                            .width(getDividerThickness(3f)),
                        color = MESColors.tintGrey
                    )
                }
                // This spacer separates the leading content from the typed text whether or not the
                // dropdown parts are shown.
                Spacer(modifier = Modifier.width(5.dp))
            }
        },
        trailingIcon = trailingIcon,
        colors = colorsOfTextField,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true
    )
}

/**
 * Fully driven by searchQuery: every edit goes to onValueChange, with empty sent as null, and the
 * keyboard's Search key calls onSubmit without the text. The FocusRequester defaults to one
 * remembered here, but a caller can pass its own to move focus from outside, and focus changes are
 * reported through onFocusChanged.
 */
@Composable
fun MaterialSearchBar(
    searchQuery: String?,
    modifier: Modifier = Modifier,
    placeHolderText: String = "Search",
    requester: FocusRequester = remember {
        FocusRequester()
    },
    onFocusChanged: (isFocused: Boolean) -> Unit = {},
    onBackPressed: () -> Unit,
    onValueChange: (String?) -> Unit,
    onSubmit: () -> Unit
) {

    val lineColor = MESColors.tintGrey

    // 56.sp.value.dp takes the number 56 from the sp value and uses it as dp, so the minimum
    // height is 56.dp whatever the font scale.
    val textFieldModifier = Modifier
        .requiredSizeIn(minHeight = 56.sp.value.dp)
        .then(modifier)
        .focusRequester(requester)
        .onFocusChanged {
            onFocusChanged(it.isFocused)
        }
        .drawWithContent {
            // Content is drawn first, so the line lies on top of it. The 1.dp stroke is centred on
            // size.height minus 1.dp; at density 2 with a 112px height, the line is centred at
            // y=110 and covers y=109 to 111.
            drawContent()
            // Underline along the bottom edge
            drawLine(
                color = lineColor,
                start = Offset(0.dp.toPx(), size.height - 1.dp.toPx()),
                end = Offset(size.width - 0.dp.toPx(), size.height - 1.dp.toPx()),
                strokeWidth = 1.dp.toPx()
            )
        }

    // The close icon appears only for a non-empty query, and tapping it reports null; otherwise an
    // empty lambda, not null, is given as the trailing icon.
    val trailingIcon: @Composable () -> Unit = if (!searchQuery.isNullOrEmpty()) {
        {
            Icon(
                painterResource(id = R.drawable.ic_close),
                null,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false)
                    ) {
                        onValueChange(null)
                    },
                MESColors.textPrimary
            )
        }
    } else {
        {}
    }

    // Starts from the M3 filled defaults; transparent containers and indicator colours remove the
    // fill and the built-in underline, leaving only the line drawn by the modifier.
    val colorsOfTextField = TextFieldDefaults.colors().copy(
        focusedTextColor = MESColors.textPrimary,
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        cursorColor = MESColors.textTertiary,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent
    )

    // includeFontPadding false drops the platform's extra font padding, matching the placeholder's
    // style, so typed text and hint line up.
    val textStyle = TextStyle(
        color = MESColors.textPrimary,
        fontSize = 18.sp,
        fontFamily = MESTypography.fontFamilyRobotoRegular,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    val keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search)

    // onSubmit gets no arguments; the current text is whatever the caller last received through
    // onValueChange.
    val keyboardActions = KeyboardActions(onSearch = { onSubmit() })

    TextField(
        value = searchQuery ?: "",
        onValueChange = { onValueChange(it.ifEmpty { null }) },
        modifier = textFieldModifier,
        singleLine = true,
        placeholder = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The placeholder is cut to one line with an ellipsis, so a long hint does not
                // wrap.
                Text(
                    text = placeHolderText,
                    color = MESColors.textTertiary,
                    fontSize = 18.sp,
                    fontFamily = MESTypography.fontFamilyRobotoRegular,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                )

            }
        },
        leadingIcon = {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                null,
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = onBackPressed
                    ),
                MESColors.textPrimary
            )
        },
        trailingIcon = trailingIcon,
        colors = colorsOfTextField,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        textStyle = textStyle
    )
}

/**
 * Both bars are bound to one query state, so typing in either updates the other; ListSearchBar
 * runs in live mode with no categories, so it shows no dropdown.
 */
@Preview
@Composable
private fun SearchBarPreview() {

    var query: String? by remember {
        mutableStateOf(null)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        ListSearchBar(
            searchQuery = query,
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .fillMaxWidth(),
            onValueChange = {
                query = it
            }
        )
        Spacer(modifier = Modifier.height(5.dp))
        MaterialSearchBar(
            searchQuery = query,
            modifier = Modifier
                .fillMaxWidth(),
            onBackPressed = {},
            onValueChange = { query = it },
            onSubmit = {}
        )
    }
}
