/*
 * Each part keeps no state and takes its callback and interaction source from the caller. Taps go
 * straight to the caller's lambdas, so whoever supplies onBackClicked and onTextChange decides
 * what closing the search or clearing its text does.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.calvodex.ncmlib.R

// Placeholder, back arrow and clear icon of SearchAppBar's field.
@Composable
fun searchBarPlaceholder(title: String) {
    Text(text = title, color = colorResource(id = R.color.hint_color))
}

@Composable
fun searchBarLeadingIcon(interactionSource: MutableInteractionSource, onBackClicked: () -> Unit) {
    // The clickable uses a null indication, so the arrow draws no ripple; the interaction source
    // comes from the caller.
    Icon(
        Icons.Default.ArrowBack, contentDescription = "Close search",
        tint = colorResource(id = R.color.textcolor_dark),
        modifier = Modifier.clickable(interactionSource, null, onClick = onBackClicked)
    )
}

/** Clears the search text. */
@Composable
fun searchBarTrailingIcon(
    columnScope: ColumnScope,
    interactionSource: MutableInteractionSource,
    onTextChange: (String) -> Unit
) {
    // A tap sends an empty string through onTextChange and nothing else, so it neither submits the
    // query nor closes the search.
    Icon(
        Icons.Default.Close, contentDescription = "Clear",
        tint = colorResource(id = R.color.textcolor_dark),
        modifier = Modifier.clickable(interactionSource, null) { onTextChange("") }
    )
}
