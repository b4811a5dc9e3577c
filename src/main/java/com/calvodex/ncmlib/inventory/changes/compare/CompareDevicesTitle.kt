/*
 * Renders the "Compare Devices Config" heading in 20sp medium Roboto, colored from the top-bar
 * text color resource.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

/**
 * Held to one line, a title wider than its space is cut off with a trailing ellipsis instead of
 * wrapping.
 */
internal val CompareDevicesTitle: @Composable () -> Unit = {
    Text(
        text = "Compare Devices Config",
        color = colorResource(id = R.color.top_bar_text),
        fontSize = 20.sp,
        fontFamily = FontFamily(
            Font(R.font.roboto_medium)
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
