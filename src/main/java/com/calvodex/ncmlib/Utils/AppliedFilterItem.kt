/*
 * Renders one removable chip for an applied filter, showing the filter's label next to a clear
 * icon. Item reads the entry at the given index and hands that entry to the clear callback when
 * the chip is tapped, so the caller can remove it from its list.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

class AppliedFilterItem(
    private val selectedFilters: List<Pair<String, Pair<String, String>>>,
    private val interactionSource: MutableInteractionSource,
    private val clear: (Pair<String, Pair<String, String>>) -> Unit
) {

    @Composable
    fun Item(index : Int){

        // index must lie within selectedFilters, or this throws IndexOutOfBoundsException.
        val pair = selectedFilters[index]

        // Padding before background leaves a 5dp gap outside the chip, while padding after it
        // spaces the content inside the rounded shape.
        Row(
            Modifier
                .padding(end = 5.dp)
                .background(
                    colorResource(R.color.chip_background),
                    RoundedCornerShape(16.dp)
                )
                .padding(horizontal = 10.dp, vertical = 8.dp)
                .clickable (interactionSource,null){
                    // A null indication means no ripple is drawn, and the tap target is the whole
                    // chip, not just the icon.
                    clear(selectedFilters[index])
                }
        ) {

            // The label is the second value of the entry's nested pair.
            Text(
                pair.second.second,
                Modifier.align(Alignment.CenterVertically),
                colorResource(R.color.lt_font_black),
                14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_regular))
            )

            Icon(
                Icons.Default.Clear,
                "",
                Modifier
                    .padding(start = 5.dp)
                    .size(18.dp)
                    .align(Alignment.CenterVertically),
                colorResource(R.color.hint_color)
            )
        }

    }

}
