package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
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
