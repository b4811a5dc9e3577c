/*
 * Renders a fixed "RETRY" label in a hard-coded blue that ignores color resources; the RowScope
 * receiver means it must be called from a row scope, such as a button's content lambda.
 */
package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.ui.theme.NCMTypography

internal val CompareDevicesRetryText: @Composable RowScope.() -> Unit = {
    Text(
        text = "RETRY",
        color = Color(0, 122, 255),
        style = TextStyle(
            fontFamily = NCMTypography.fontFamilyRobotoMedium,
            fontSize = 14.sp,
            letterSpacing = 1.25.sp
        )
    )
}
