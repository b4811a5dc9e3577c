package com.calvodex.mes_utils.common.components.progress_bar

import android.content.res.Configuration
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/** Previews a composable in the light and the dark theme. */
@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class PlatformPreview

/**
 * A label, a [PatternProgressBar] of barWidth filled to progress, and a second label; the first
 * label is put before the bar when labelPositionedLeft, after it otherwise.
 */
@Composable
fun MESPlatformLabelWithBar(
    labelPositionedLeft: Boolean,
    barWidth: Dp,
    labelText: String,
    label2: String,
    progressColor: Color,
    progress: Float
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        val label = @Composable {
            Text(text = labelText, modifier = Modifier.padding(horizontal = 5.dp), color = MESColors.textPrimary, style = MESTypography.contentTextStyle)
        }
        if (labelPositionedLeft) label()
        PatternProgressBar(
            modifier = Modifier.width(barWidth).height(12.dp),
            borderColor = progressColor,
            fillColor = progressColor,
            trackColor = MESColors.tintGrey,
            progress = progress
        )
        if (!labelPositionedLeft) label()
        Text(text = label2, modifier = Modifier.padding(horizontal = 5.dp), color = MESColors.textSecondary, style = MESTypography.contentTextStyle)
    }
}

/** A colour from a "#RRGGBB" or "#AARRGGBB" string. */
fun hexColor(hex: String): Color = Color(android.graphics.Color.parseColor(hex))

object Utils {
    /** The low 24 bits of value as a "#RRGGBB" colour string: 0x12AB34 gives "#12AB34". */
    fun getDynamicColorString(value: Int): String = String.format("#%06X", value and 0xFFFFFF)
}
