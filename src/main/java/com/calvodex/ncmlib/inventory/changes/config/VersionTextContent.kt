package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.ui.theme.NCMTypography
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Same pattern as the device name: a single-line label whose tooltip opens only when the label
 * fills its row.
 */
class VersionTextContent (
    private val interactionSource: MutableInteractionSource,
    private val versionNo: String,
    private val coroutineScope: CoroutineScope,
    private val topVersionRowWidth: Ref.IntRef,
    private val tooltipStateVersion: TooltipState
        ) {

    @Composable
    operator fun invoke() {
        // Remembered across recompositions, so the last width that layout reported is kept.
        val topVersionTextWidth = remember { Ref.IntRef() }
        // The width is taken outside the padding, so it includes 20dp of horizontal padding.
        Text(modifier = Modifier
            .onGloballyPositioned { coordinates ->
                topVersionTextWidth.element = coordinates.size.width
            }
            .clickable(interactionSource, null,
                onClick = {
                    // Show the tooltip only when the version is wider than its row (i.e. truncated)
                    coroutineScope.launch {
                        // The row width comes from the caller's Ref at click time. If the label
                        // has not been laid out yet, its width is still 0 here.
                        if (topVersionTextWidth.element >= topVersionRowWidth.element) {
                            tooltipStateVersion.show()
                        }
                    }
                }
            )
            .padding(start = 10.dp, end = 10.dp),
            text = versionNo,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = colorResource(id = R.color.lt_font_black),
                fontSize = 15.sp,
                fontFamily = NCMTypography.fontFamilyRobotoRegular
            )
        )
    }
}
