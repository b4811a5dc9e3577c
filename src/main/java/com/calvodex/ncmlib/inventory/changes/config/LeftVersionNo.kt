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
 * Renders the left version number on one line; a tap opens its tooltip only when the text may be
 * clipped.
 */
@ExperimentalMaterial3Api
internal class LeftVersionNo(
    private val data: ConfigData,
    private val source: MutableInteractionSource,
    private val scope: CoroutineScope,
    private val leftVersionRowWidth: Ref.IntRef,
    private val tooltipStateVersion: TooltipState
) {
    @Composable
    operator fun invoke() {
        // Written after layout without triggering recomposition; until then it holds 0, which the
        // width check compares as is.
        val leftVersionTextWidth = remember { Ref.IntRef() }
        // The width is captured before padding is applied, so it includes the 10.dp on each side,
        // 20.dp in all.
        Text(
            text = data.leftVersionNo,
            modifier = Modifier
                .onGloballyPositioned { leftVersionTextWidth.element = it.size.width }
                .clickable(interactionSource = source, indication = null) {
                    // show() is a suspend call, so the click launches it in the supplied scope.
                    scope.launch {
                        showLeftVersionTooltip(
                            leftVersionTextWidth,
                            leftVersionRowWidth,
                            tooltipStateVersion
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
