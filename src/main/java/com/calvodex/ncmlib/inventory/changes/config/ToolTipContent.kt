/*
 * Shows a tooltip's text as white 13sp type on a dark rounded box.
 */
package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

/**
 * Body of the config diff tooltips: the full text that the one-line label may cut off.
 */
@Composable
fun ToolTipContent(text: String) {
    // The background is applied before the padding, so the rounded box includes the 8dp of space
    // around the text.
    Text(
        text = text,
        modifier = Modifier
            .background(colorResource(id = R.color.lt_font_black), RoundedCornerShape(4.dp))
            .padding(8.dp),
        color = Color.White,
        fontSize = 13.sp
    )
}
