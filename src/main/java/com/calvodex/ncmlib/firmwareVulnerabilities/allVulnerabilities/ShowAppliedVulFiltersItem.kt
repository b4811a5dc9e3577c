/*
 * Draws one removable chip for an applied vulnerability filter inside a lazy list. The chip shows
 * the string at the given index with a clear icon, and a tap passes that string to the clear
 * callback. The caller supplies the list, the index and the shared interaction source.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

/**
 * Index must lie within the list's bounds, because the text and the click handler both read
 * list[index].
 */
@Composable
fun LazyItemScope.ShowAppliedVulFiltersItem(index: Int, interactionSource: MutableInteractionSource,
                                            clear: (String) -> Unit, list: List<String>) {
    // Remembered per clear, list and index, so the lambda is rebuilt only when one of them
    // changes. With list ["a","b","c"] and index 2, a tap calls clear("c").
    val onClick = remember(clear, list, index) { { clear(list[index]) } }

    // Modifier order matters: the end padding spaces chips outside the background, and the
    // clickable sits inside the inner padding. Indication null means no ripple on tap.
    Row(
        Modifier.padding(end = 5.dp)
            .background(color = colorResource(R.color.chip_background), shape = RoundedCornerShape(16.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // CenterVertically overrides the Row's Top alignment for the text.
        Text(
            text = list[index],
            modifier = Modifier.align(Alignment.CenterVertically),
            color = colorResource(R.color.lt_font_black),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_regular))
        )
        // The icon has no handler of its own, so taps on it go through the Row's clickable.
        Icon(
            Icons.Default.Clear, contentDescription = "", modifier = Modifier.padding(start = 5.dp).size(18.dp)
                .align(Alignment.CenterVertically), tint = colorResource(R.color.hint_color)
        )
    }
}
