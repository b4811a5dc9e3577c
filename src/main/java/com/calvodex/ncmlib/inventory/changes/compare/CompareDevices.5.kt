package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

// A composable that lays out a bordered text label between two horizontal divider lines.

@Composable
fun CustomSpacerWithText(text: String) {
    Box(modifier = Modifier.padding(top = 30.dp), contentAlignment = Alignment.Center) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Both dividers take weight 1f, so the width left after the label is split evenly
            // between them and the label stays centred. A label that fills the row leaves them no
            // width.
            Divider(
                modifier = Modifier
                    .weight(1f)
                    .height(0.25.dp), color = colorResource(id = R.color.compare_divider)
            )
            // The border comes before the padding, so it wraps the padding and the text sits 10dp
            // in from the sides and 5dp from the top and bottom.
            Text(
                text = text,
                modifier = Modifier
                    .border(
                        0.5.dp,
                        colorResource(id = R.color.compare_divider),
                        shape = RoundedCornerShape(12.5.dp)
                    )
                    .padding(start = 10.dp, end = 10.dp, top = 5.dp, bottom = 5.dp),
                style = TextStyle(
                    color = colorResource(id = R.color.lt_font_black_light),
                    fontSize = 12.sp
                )
            )
            // This needs the same weight as the first divider, or the label shifts off centre.
            Divider(
                modifier = Modifier
                    .weight(1f)
                    .height(0.25.dp), color = colorResource(id = R.color.compare_divider)
            )
        }
    }
}
