/*
 * Renders a date string as a full-width, centered header row in a lazy list, drawn over the page
 * background colour.
 */
package com.calvodex.itom_common.modules.alarms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Holds the colour and text given at construction, so every invoke draws the same header.
 */
private class AlarmDateLambda(
    private val pageBackgroundColor: Color,
    private val date: String,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
    ) {
        // The background comes before the padding, so the page colour also fills the 10 dp inset
        // around the text. Turning off font padding leaves the 14 sp line height plus that padding
        // as the row's only height.
        Text(
            text = date,
            modifier = Modifier
                .background(pageBackgroundColor)
                .fillMaxWidth()
                .padding(10.dp, 10.dp),
            color = MESColors.textSecondary,
            fontSize = 14.sp,
            fontFamily = MESTypography.fontFamilyRobotoRegular,
            textAlign = TextAlign.Center,
            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
        )
    }
}
