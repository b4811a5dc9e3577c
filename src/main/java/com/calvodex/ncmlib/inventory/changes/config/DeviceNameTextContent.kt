/*
 * Renders a device name as one centered, ellipsized line and, on click, may show a device tooltip.
 * During layout, the text's width is saved in a remembered reference. The row width is a shared
 * reference passed in by the caller, and it is read only when the text is clicked. The tooltip's
 * show call runs inside a coroutine launched in the supplied scope, because TooltipState.show
 * suspends.
 */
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
 * The row width is held by reference, so whatever value it holds at click time is what gets
 * compared.
 */
class DeviceNameTextContent (
    private val interactionSource: MutableInteractionSource,
    private val resourceName: String,
    private val coroutineScope: CoroutineScope,
    private val topDeviceRowWidth: Ref.IntRef,
    private val tooltipStateDevice: TooltipState

        ) {

    @Composable
    operator fun invoke() {
        // Remembered across recompositions, so the last width that layout reported is kept.
        val topDeviceTextWidth = remember { Ref.IntRef() }
        // onGloballyPositioned sits before padding, so the reported width includes the 10dp added
        // on each side, not just the glyphs.
        Text(modifier = Modifier
            .onGloballyPositioned { coordinates ->
                topDeviceTextWidth.element = coordinates.size.width
            }
            .clickable(interactionSource, null,
                onClick = {
                    // Show the tooltip only when the name is wider than its row (i.e. truncated)
                    coroutineScope.launch {
                        // Equal widths also pass, so a text width of 300 against a row width of
                        // 300 still shows the tooltip.
                        if (topDeviceTextWidth.element >= topDeviceRowWidth.element) {
                            // If the row reference was never set it stays 0, and then any laid-out
                            // width passes this check.
                            tooltipStateDevice.show()
                        }
                    }
                }
            )
            .padding(start = 10.dp, end = 10.dp),
            text = resourceName,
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
