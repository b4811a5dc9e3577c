package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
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
 * Renders the left device name on one line; a tap opens the tooltip only when the name may be
 * clipped.
 */
@ExperimentalMaterial3Api
internal class LeftDeviceName(
    private val data: ConfigData,
    private val source: MutableInteractionSource,
    private val scope: CoroutineScope,
    private val leftDeviceRowWidth: Ref.IntRef,
    private val tooltipStateDevice: TooltipState
) {
    @Composable
    operator fun invoke() {
        // Plain ref rather than Compose state, so storing the measured width never recomposes; it
        // stays 0 until first layout.
        val leftDeviceTextWidth = remember { Ref.IntRef() }
        // onGloballyPositioned sits before padding, so the stored width includes both 10.dp
        // insets: 100.dp of text records 120.dp.
        Text(
            text = data.leftResourceName,
            modifier = Modifier
                .onGloballyPositioned { leftDeviceTextWidth.element = it.size.width }
                .clickable(interactionSource = source, indication = null) {
                    // TooltipState.show() suspends, so it has to run in a coroutine rather than
                    // directly in the click handler.
                    scope.launch {
                        showLeftDeviceTooltip(
                            leftDeviceTextWidth,
                            leftDeviceRowWidth,
                            tooltipStateDevice
                        )
                    }
                }
                .padding(start = 10.dp, end = 10.dp),
            style = TextStyle(
                fontFamily = NCMTypography.fontFamilyRobotoRegular,
                fontSize = 15.sp,
                color = colorResource(id = R.color.lt_font_black)
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
