package com.calvodex.ncmlib.inventory.devices.deviceDetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

@Composable
fun FirmwareVulItemView(
    item: DevFirmWareVulnerability,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Remembered so the same interaction source survives recomposition instead of being recreated
    // on every redraw.
    val mutableInteractionSource = remember { MutableInteractionSource() }
    // The indication is null, so tapping the whole column fires onClick with no ripple shown.
    Column (modifier = Modifier
        .padding(start = 10.dp, top = 15.dp)
        .clickable(mutableInteractionSource, indication = null, onClick = { onClick() })
    ) {

        Text(
            text = item.cve,
            color = colorResource(R.color.lt_font_black),
            fontSize = 15.sp,
            fontFamily = if (isSelected) FontFamily(Font(R.font.roboto_regular)) else FontFamily(Font(R.font.roboto_medium))
        )

        Text(
            text = item.severity,
            modifier = Modifier.padding(top = 8.dp),
            color = getSeverityTextColor(item.severity),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )

        Row (modifier = Modifier.padding(top = 10.dp)){

            // The 0.35/0.65 weights in both rows keep labels and values lined up in the same
            // columns.
            Text(
                text = "Type",
                modifier = Modifier.weight(0.35f),
                fontSize = 15.sp
            )

            Text(
                text = item.vulType,
                modifier = Modifier.weight(0.65f),
                fontSize = 15.sp
            )

        }

        Row (modifier = Modifier.padding(top = 10.dp)){

            Text(
                text = "Base Score",
                modifier = Modifier.weight(0.35f),
                fontSize = 15.sp
            )

            Text(
                text = item.baseScore.toString(),
                modifier = Modifier.weight(0.65f),
                fontSize = 15.sp
            )

        }

        // The spacer and divider close each item, separating it from the next one in a list.
        Spacer(modifier = Modifier.height(14.dp))
        Divider(color = colorResource(R.color.divider_color), thickness = 0.5.dp)

    }
}

/**
 * Marked composable because colorResource can only be read inside a composition.
 */
@Composable
fun getSeverityTextColor(severity: String): Color {
    // Matching is exact and case-sensitive, so a value like "critical" or an empty string falls
    // through to light gray.
    return when(severity) {
        "Critical" -> colorResource(id = R.color.critical_text_color)
        "Important" -> colorResource(id = R.color.important_text_color)
        "Low" -> colorResource(id = R.color.low_text_color)
        "Moderate" -> colorResource(id = R.color.moderate_text_color)
        else -> Color.LightGray
    }
}
