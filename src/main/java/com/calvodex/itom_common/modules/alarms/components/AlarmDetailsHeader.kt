/*
 * Draws a one-line header row holding an icon, a label that ends in an ellipsis when too long,
 * and, for a positive count, the number inside a grey circular outline. The caller's modifier
 * styles only the row.
 */
package com.calvodex.itom_common.modules.alarms.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun AlarmDetailsHeader(
    modifier: Modifier = Modifier,
    @DrawableRes resId: Int,
    text: String,
    count: Int = 0
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label doubles as the icon's content description, so screen readers announce the same
        // text that is shown.
        Image(
            painter = painterResource(id = resId),
            contentDescription = text,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(5.dp))
        // maxLines 1 with softWrap off keeps the header one line tall, and any overflow ends in a
        // trailing ellipsis.
        Text(
            text = text,
            fontSize = 16.sp,
            fontFamily = MESTypography.fontFamilyRobotoMedium,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
        // A zero or negative count hides the badge, and zero is the default when count is omitted.
        if (count > 0) {
            // Padding before the border spaces the badge from the label, while padding after it
            // sits inside the outline. Turning off font padding keeps the circle tight around the
            // digits.
            Text(
                text = "$count",
                modifier = Modifier
                    .padding(start = 10.dp)
                    .border(BorderStroke(1.dp, MESColors.tintGrey), CircleShape)
                    .padding(horizontal = 14.dp, vertical = 2.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 15.sp,
                fontFamily = MESTypography.fontFamilyRobotoMedium,
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
            )
        }
    }
}
