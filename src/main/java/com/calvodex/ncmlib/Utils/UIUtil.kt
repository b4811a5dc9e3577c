package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.ui.theme.MENCMTheme

private val primaryColor = Color(0xFF2979FF)
var isAnyOngoingOperations: Boolean =false
private const val hideOnScrollPercentage = 0.6f

@Composable
fun InitNCMNavigation(navController: NavController) {
    MENCMTheme {
    }
}

@Composable
fun convertSpToDp(spValue: Float): Float {
    // Converts through the current density and font scale, so the result follows the user's
    // text-size setting.
    val dpValue = with(LocalDensity.current) { spValue.toSp().toDp() }
    return dpValue.value
}

@Composable
fun WrapContentComposable(content: @Composable () -> Unit) = Layout(
    content = content,
    modifier = Modifier,
    measurePolicy = { measurables, constraints ->
        val placeable = measurables.first().measure(constraints)

        layout(placeable.width, placeable.height) {
            placeable.placeRelative(0, 0)
        }
    }
)


@Composable
fun ShowAppliedFilters(selectedFilters: List<Pair<String,Pair<String,String>>>, clearAll: () -> Unit, clear: (Pair<String,Pair<String,String>>) -> Unit) {

    // One interaction source is shared by the Clear All text and every item, and indication is
    // null, so no ripple is drawn.
    val interactionSource = remember { MutableInteractionSource() }

    // With no filters nothing is emitted at all.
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
                Text(
                    text = "Applied Filters",
                    modifier = Modifier.weight(1f),
                    fontSize = 14.sp,
                    color = colorResource(R.color.lt_font_black_light),
                )
                // Clear All appears only for two or more filters.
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
    // One size is shared by the typed text and the hint so the two line up when the hint is
    // replaced.
    val fontSize = 15.sp

    // The caller's modifier comes first, so anything it sets applies before the clip, the 9dp
    // padding and the full width added here.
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
                // A null description marks the icon as decorative, so accessibility services skip
                // it.
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier.padding(end = 7.dp),
                    tint = colorResource(id = R.color.hint_color),
                )

                // Whitespace-only text counts as blank, so "  " still shows the hint. Focus is not
                // tracked here; the caller must pass hasFocus.
                if (text.isBlank() && !hasFocus) {
                    // The hint fills the remaining row width, so while it shows the inner field
                    // gets no room.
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

                // decorationBox must call the inner field exactly once. Placing it after the icon
                // starts typed text to the icon's right.
                iconTextField()
            }
        }
    )
}
