/*
 * Draws a small tag label as the content of an animated visibility block. The class implements the
 * composable function type that takes an AnimatedVisibilityScope receiver, so an instance can be
 * passed wherever such content is expected. The scope is ignored, and only the stored text is
 * drawn, centred at 12 sp on a rounded tinted background.
 */
package com.calvodex.mes_utils.common.components.sidenav

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

private class TagTextContent(
    private val tagText: String
) : @Composable (AnimatedVisibilityScope.()->Unit) {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
            // The 32 dp minimum width includes the 4 dp side padding. Because background comes
            // first in the chain, the tint fills that whole area. With font padding turned off,
            // the 20 sp line height does not gain extra space.
            Text(
                text = tagText,
                modifier = Modifier
                    .background(
                        MESColors.tintNotes,
                        RoundedCornerShape(3.dp)
                    )
                    .defaultMinSize(
                        minWidth = 32.dp,
                    )
                    .padding(
                        horizontal = 4.dp,
                        vertical = 1.dp
                    ),
                color = colorResource(id = R.color.text_primary),
                fontSize = 12.sp,
                fontFamily = MESTypography.fontFamilyRobotoRegular,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
                style = TextStyle(
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )
    }
}
